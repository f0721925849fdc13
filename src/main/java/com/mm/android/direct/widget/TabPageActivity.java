/*
 * Collects pages in the order they are added. initTabPage() then starts each page's activity
 * through the local activity manager and uses each window's decor view as a ViewPager page.
 * addTabPage looks the pager up by id, so it must run after the content view is set. initTabPage
 * must run after every page is added and before setPage. Page changes reach the overridable
 * onPageSelected.
 */
package com.mm.android.direct.widget;

import android.app.ActivityGroup;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity whose pages are other activities, run inside it and shown side by side in a
 * ViewPager. Subclasses add their pages, call initTabPage() and hear of page changes in
 * onPageSelected().
 */
public class TabPageActivity extends ActivityGroup {

	private final List<TabPage> mPages = new ArrayList<TabPage>();

	private final List<View> mPageViews = new ArrayList<View>();

	private ViewPager mViewPager;

	protected void addTabPage(TabPage page, int viewPagerId) {
		mPages.add(page);
		// The pager is looked up again on every call, so the id from the last call is the one
		// used.
		mViewPager = (ViewPager) findViewById(viewPagerId);
	}

	/** starts every page's activity and shows the first page */
	protected void initTabPage() {
		// Clearing first means a repeated call rebuilds the view list instead of appending to it.
		mPageViews.clear();
		for (TabPage page : mPages) {
			mPageViews.add(getLocalActivityManager().startActivity(page.getTag(), page.getIntent()).getDecorView());
		}
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mPageViews.get(position));
				return mPageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Only the view leaves the pager; its activity keeps running and the same view is
				// added again when the page comes back.
				container.removeView((View) object);
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				TabPageActivity.this.onPageSelected(position);
			}
		});
	}

	protected void setPage(int index) {
		// When the index differs from the current page, the page change listener fires and
		// onPageSelected is called.
		mViewPager.setCurrentItem(index);
	}

	protected void onPageSelected(int index) {
	}
}
