/*
 * Checks the update query end to end: it starts the local update server, asks VersionControlModule
 * for version info the way a screen does, and collects the listener's callback arguments on a real
 * activity. It then repeats the same query with the server stopped. The answer arrives
 * asynchronously, so check() polls while draining the main looper.
 */
package com.mm.buss.versioncontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import updateserver.UpdateServer;

/** The update check against the update server stand-in, which answers from stubs/update.properties. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

	/** A screen that asks, as the about screen does. */
	public static class AskingActivity extends Activity implements GetVersionInfoTask.OnGetVersionInfoResultListener {
		/**
		 * Filled by the callback in argument order, so index 0 is the status, 1 the package and 2
		 * the version code; it stays empty until an answer arrives.
		 */
		final List<Object> answers = new ArrayList<Object>();

		public void OnGetEncodeInfoResult(int status, Package pkg, int versionCode) {
			answers.addAll(Arrays.<Object>asList(status, pkg, versionCode));
		}
	}

	private List<Object> check() throws InterruptedException {
		AskingActivity activity = Robolectric.buildActivity(AskingActivity.class).setup().get();
		VersionControlModule.instance().getVerSionInfo(activity, "VerPlus", "Phone");
		// Waits at most 500 rounds of 10 ms, about five seconds, and returns whatever has arrived
		// by then, possibly an empty list.
		for (int i = 0; i < 500 && activity.answers.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity.answers;
	}

	@Test
	public void updateCheckReportsTheServersNewerVersionOrFailsWithoutIt() throws Exception {
		UpdateServer.start();
		List<Object> answer;
		try {
			// The server is stopped in finally so that a failed first check cannot leave it
			// running during the second, server-less check.
			answer = check();
		} finally {
			UpdateServer.stop();
		}
		// With no server the module must still answer, and the answer carries status 0.
		List<Object> noServer = check();

		Package pkg = (Package) answer.get(1);
		assertEquals(Arrays.<Object>asList(1, 2), Arrays.asList(answer.get(0), answer.get(2)));
		assertEquals("market://details?id=com.mm.android.direct.asmsLite", pkg.getmURL());
		assertEquals(Arrays.asList("com.android.vending"), pkg.getmMarkets());
		assertEquals(0, noServer.get(0));
	}
}
