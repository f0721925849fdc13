/*
 * Tests the More module and the screens under it, each starting from the MoreActivity built in
 * start and moving on with the Screens helpers. Help pages are matched against the bundled HTML
 * assets, the About screen's log switch against real-time tapping, the update check against a
 * local UpdateServer and a registered market app, and the user-experience switch against the
 * analytics library's set of open timed events. versionItems narrows the listed items and is reset
 * after every test, so no test inherits another's items.
 */
package com.mm.android.direct.more;

import static com.mm.android.direct.Screens.next;
import static com.mm.android.direct.Screens.tap;
import static com.mm.android.direct.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.mm.android.direct.Screens;
import com.mm.android.direct.about.AboutActivity;
import com.mm.android.direct.about.HelpListActivity;
import com.mm.android.direct.about.UserExperienceActivity;
import com.mm.android.direct.about.WebViewActivity;
import com.mm.android.direct.guide.GuideActivity;
import com.mm.logic.R;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import updateserver.UpdateServer;

/** More: help and its pages, about (version, log switch, new features), feedback, the user-experience switch. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	private Application app;
	private MoreActivity more;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		more = Robolectric.buildActivity(MoreActivity.class).setup().get();
	}

	@After
	public void resetVersionItems() throws Exception {
		// null restores the default item list.
		Screens.versionItems((String[]) null);
	}

	@SuppressWarnings("unchecked")
	private static Set<String> pageEvents() throws Exception {
		Field f = FlurryAgent.class.getDeclaredField("sTimedEvents");
		f.setAccessible(true);
		return (Set<String>) f.get(null);
	}

	/**
	 * Each row view is built through the adapter, so the labels come from the same code the list
	 * uses.
	 */
	private List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.device_item_desc)).getText().toString());
		}
		return rows;
	}

	@Test
	public void helpListsAPageForEachItemOfTheVersion() throws Exception {
		tap(more, R.id.more_help);
		HelpListActivity help = next(more, HelpListActivity.class);
		ListView list = (ListView) help.findViewById(R.id.list);
		assertEquals(Arrays.asList("Common questions", "Live view", "Playback", "Devices", "Local files", "E-map",
				"Favorites", "Push notifications", "Local settings"), rows(list));
		// Each row must open a web page whose URL is a bundled English asset, whose HTML has the
		// row label as an h3 heading, and whose title is that label.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			tapRow(list, i);
			WebViewActivity page = next(help, WebViewActivity.class);
			String url = shadowOf(help).getNextStartedActivity().getStringExtra("URL");
			assertTrue(url, url.startsWith("file:///android_asset/help/html-en/"));
			InputStream in = app.getAssets().open(url.substring("file:///android_asset/".length()));
			// The \A delimiter makes next return the whole stream as one token.
			String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			assertTrue(html, html.contains("<h3>" + rows(list).get(i) + "</h3>"));
			assertEquals(rows(list).get(i), ((TextView) page.findViewById(R.id.title_center)).getText().toString());
		}

		// an item the version leaves out has no help; the common questions always stay
		Screens.versionItems("6");
		// A new help screen is built after the version change, and its list keeps only Favorites
		// besides the common questions.
		help = Robolectric.buildActivity(HelpListActivity.class).setup().get();
		assertEquals(Arrays.asList("Common questions", "Favorites"), rows((ListView) help.findViewById(R.id.list)));
	}

	@Test
	public void aboutShowsTheVersionAndFastTapsOnTheIconSwitchTheLog() throws Exception {
		tap(more, R.id.more_about);
		AboutActivity about = next(more, AboutActivity.class);
		TextView version = (TextView) about.findViewById(R.id.version);
		// With the log switched on the label gains a V before the number.
		assertEquals("Version 1.0", version.getText().toString());
		// a slow tap, then four fast ones, switch it on; then off the same way
		tapLog(about, 5);
		assertEquals("Version V1.0", version.getText().toString());
		assertTrue(app.getSharedPreferences("dss_config", Context.MODE_PRIVATE).getBoolean("openLog", false));
		// After the pause, 4 taps give one slow and only three fast ones, too few to switch, so
		// the label stays as it is.
		tapLog(about, 4);
		assertEquals("Version V1.0", version.getText().toString());
		tapLog(about, 5);
		assertEquals("Version 1.0", version.getText().toString());
		assertFalse(app.getSharedPreferences("dss_config", Context.MODE_PRIVATE).getBoolean("openLog", true));
	}

	/** the taps are timed by the wall clock: a pause, then quick taps */
	private static void tapLog(AboutActivity about, int taps) throws InterruptedException {
		// 600 ms of real sleep makes the next tap the slow one; the rest follow with no delay.
		Thread.sleep(600);
		for (int i = 0; i < taps; i++) {
			about.findViewById(R.id.log_enter).performClick();
		}
	}

	@Test
	public void updateCheckOffersTheMarketForANewerVersion() throws Exception {
		// the market app that the update server names (stubs/update.properties)
		ResolveInfo market = new ResolveInfo();
		market.activityInfo = new ActivityInfo();
		market.activityInfo.packageName = "com.android.vending";
		market.activityInfo.name = "Market";
		// Registering it for the market view intent lets the package manager resolve that intent,
		// so the app has an app to offer.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mm.android.direct.asmsLite")), market);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Stopped in finally, so a failing check does not leave the server running for later
		// tests.
		UpdateServer.start();
		try {
			tap(about, R.id.checkversion);
			Intent chooser = null;
			// Polls up to 500 times every 10 ms, about 5 s, idling the main looper each time so
			// the answer can arrive; if nothing starts, chooser stays null and the next line
			// throws.
			for (int i = 0; i < 500 && chooser == null; i++) {
				Thread.sleep(10);
				Screens.idle();
				chooser = shadowOf(about).getNextStartedActivity();
			}
			// The chooser carries the real market intent in EXTRA_INTENT.
			Intent offered = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("com.android.vending", offered.getPackage());
			assertEquals("market://details?id=com.mm.android.direct.asmsLite", offered.getDataString());
		} finally {
			UpdateServer.stop();
		}
	}

	@Test
	public void feedbackOpensTheFeedbackPage() {
		tap(more, R.id.more_feedback);
		CommonWebViewActivity page = next(more, CommonWebViewActivity.class);
		Intent asked = shadowOf(more).getNextStartedActivity();
		// Only the end of the URL is checked, so the host may be anything.
		assertTrue(asked.getStringExtra("URL").endsWith("/feedback/feedback.jsp"));
		assertEquals("Feedback", ((TextView) page.findViewById(R.id.title_center)).getText().toString());
	}

	@Test
	public void leavingTheUserExperienceProgrammeStopsThePageEvents() throws Exception {
		Set<String> events = pageEvents();
		// Cleared so that only events from this test are counted.
		events.clear();
		ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
		assertTrue(events.contains("page_" + AboutActivity.class.getName()));
		// Stopping the page ends its timed event.
		about.pause().stop();
		assertFalse(events.contains("page_" + AboutActivity.class.getName()));

		tap(about.get(), R.id.user_experience);
		UserExperienceActivity ux = next(about.get(), UserExperienceActivity.class);
		assertTrue(ux.findViewById(R.id.user_experience_checkbox).isSelected());
		tap(ux, R.id.user_experience_checkbox);
		assertFalse(ux.findViewById(R.id.user_experience_checkbox).isSelected());
		// Unticking stores flurryEnable false in dss_config.
		assertFalse(app.getSharedPreferences("dss_config", Context.MODE_PRIVATE).getBoolean("flurryEnable", true));

		// Resumed after leaving the programme, About no longer opens a page event.
		about.start().resume();
		assertFalse(events.contains("page_" + AboutActivity.class.getName()));
	}

	@Test
	public void newFeaturesArePagedFromAbout() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		tap(about, R.id.new_fun_introduction);
		GuideActivity guide = next(about, GuideActivity.class);
		assertEquals(3, ((ViewPager) guide.findViewById(R.id.guide_viewpager)).getAdapter().getCount());
		// The back key finishes the guide when it was opened from About.
		guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(guide.isFinishing());
	}
}
