/*
 * Supplies zoomable photo pages to a JazzyViewPager. Each page is a PhotoView inflated for one
 * path, loaded through BaseImageLoader and registered with the pager by position; destroyItem
 * later uses that registration to find the page, remove it and clear the entry.
 */
package com.mm.android.direct.localfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.direct.gdmssphone.BaseImageLoader;
import com.mm.jazzyviewpager.JazzyViewPager;
import com.mm.jazzyviewpager.OutlineContainer;
import com.mm.logic.R;
import com.mm.photoview.PhotoView;
import com.mm.photoview.PhotoViewAttacher;
import com.mm.photoview.TwoTipDoubleTapListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class PhotoViewPagerAdapter extends PagerAdapter {
	Context mContext;
	ArrayList<String> mPaths;
	JazzyViewPager mViewPager;
	DisplayImageOptions mResetOptions;

	public PhotoViewPagerAdapter(Context context, ArrayList<String> paths,
			JazzyViewPager jazzyViewPager) {
		this.mContext = context;
		this.mPaths = paths;
		this.mViewPager = jazzyViewPager;
		// RGB_565 uses two bytes per pixel instead of four, and resetViewBeforeLoading clears the
		// view before the image arrives.
		this.mResetOptions = new DisplayImageOptions.Builder().bitmapConfig(
				Bitmap.Config.RGB_565).resetViewBeforeLoading().build();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mViewPager.findViewFromObject(position));
		mViewPager.setObjectForPosition(null, position);
		System.gc();
	}

	@Override
	public int getCount() {
		// A null path list counts as zero pages.
		return mPaths == null ? 0 : mPaths.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = (PhotoView) LayoutInflater.from(mContext)
				.inflate(R.layout.localfile_ui_photoview, container, false);
		// position must be below the list size; the pager only asks for positions under getCount.
		BaseImageLoader.display(photoView, mPaths.get(position),
				mResetOptions);
		container.addView(photoView);
		photoView.setOnDoubleTapListener(new TwoTipDoubleTapListener(
				(PhotoViewAttacher) photoView.getIPhotoViewImplementation()));
		mViewPager.setObjectForPosition(photoView, position);
		return photoView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// JazzyViewPager can wrap pages in an OutlineContainer, so for such a view the page is its
		// first child.
		if (view instanceof OutlineContainer) {
			return ((OutlineContainer) view).getChildAt(0) == object;
		} else {
			return view == object;
		}
	}

}
