/*
 * Shows a fixed list of page views in a ViewPager. Each view is added to the pager when its page
 * is needed and removed when the page leaves. The view itself serves as the page key, so
 * isViewFromObject compares identity. The activity argument is not kept.
 */
package com.mm.android.direct.guide;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pager over ready-made page views, one page each.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    public ViewPagerAdapter(List<View> views, Activity activity) {
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        // A null list gives no pages rather than an exception.
        return views == null ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
