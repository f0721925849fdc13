/*
 * Pager adapter that shows one image per page from an array of drawable ids. Each page view is
 * inflated once and kept in a map keyed by position, so revisited pages reuse it. Views removed by
 * destroyItem remain in the map.
 */
package com.mm.android.direct.guide;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mm.logic.R;

import java.util.HashMap;

public class ViewPagerNewAdapter extends PagerAdapter {
    private int [] imgRes;
    private Activity activity;
    private HashMap<Integer,View>views;
    private LayoutInflater inflater;

    public ViewPagerNewAdapter(int [] imgRes,Activity activity){
        this.imgRes =imgRes;
        this.activity=activity;
        this.views = new HashMap<>();
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        // A null array gives zero pages.
        return imgRes == null ? 0 : imgRes.length;
    }

    @Override
    public Object instantiateItem(View container, int position) {

        // A cached view has its image set again and is re-added at index 0. The view itself is the
        // page object, and isViewFromObject matches it by identity.
        View view = views.get(position);
        if (view == null){
            // page views are cached per position
            view = inflater.inflate(R.layout.guide_new_item,null);
            views.put(position,view);
        }

        ImageView img = (ImageView) view.findViewById(R.id.guide);
        img.setImageResource(imgRes[position]);
        ((ViewPager)container).addView(view, 0);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
