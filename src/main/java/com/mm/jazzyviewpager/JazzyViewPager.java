/*
 * Extends ViewPager with a page transformer set once in the constructor. The transformer reads
 * mEffect and mFadeEnabled on every scroll frame, so the setters take effect on the next frame.
 * Outline settings come only from XML attributes and apply as pages are added. The adapter must
 * call setObjectForPosition as it creates and destroys pages, or findViewFromObject finds nothing.
 */
package com.mm.jazzyviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mm.logic.R;

import java.util.HashMap;

/**
 * ViewPager with a page transition (Stack: the next page waits underneath while the current one
 * slides off it), pages that fade while they move, and an optional outline around each page. The
 * adapter registers the object of each position so that the pager finds its view.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, Stack
	}

	private final HashMap<Integer, Object> mObjects = new HashMap<Integer, Object>();

	private TransitionEffect mEffect = TransitionEffect.Standard;

	private boolean mFadeEnabled;

	private boolean mOutlineEnabled;

	private int mOutlineColor;

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JazzyViewPager);
		mFadeEnabled = a.getBoolean(R.styleable.JazzyViewPager_FadeEnabled, false);
		mOutlineEnabled = a.getBoolean(R.styleable.JazzyViewPager_outlineEnabled, false);
		mOutlineColor = a.getColor(R.styleable.JazzyViewPager_outlineColor, Color.WHITE);
		a.recycle();
		// true reverses the drawing order, so lower-index pages are drawn over higher ones and the
		// current page covers the next one in Stack mode.
		setPageTransformer(true, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// position: 0 = shown, -1 = one page to the left, 1 = one page to the right
				float inPlace = mEffect == TransitionEffect.Stack && position > 0 && position < 1
						? -position * page.getWidth() : 0;
				// Only the page entering from the right is shifted, and the shift cancels its
				// scroll, e.g. position 0.3 on a 1000 px page gives -300 px, so it stays in place.
				// Every other page, and every page in Standard, is set back to 0, so no page stays
				// shifted.
				page.setTranslationX(inPlace);
				// Example: position -0.25 gives alpha 0.75; pages at |position| >= 1, or with
				// fading off, are fully opaque.
				page.setAlpha(mFadeEnabled && Math.abs(position) < 1 ? 1 - Math.abs(position) : 1);
			}
		});
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public void setObjectForPosition(Object object, int position) {
		if (object == null) {
			// Null removes the entry, so a destroyed page is no longer found.
			mObjects.remove(position);
		} else {
			mObjects.put(position, object);
		}
	}

	/** the pager's child (the page, or its outline frame) of the object registered for the position */
	public View findViewFromObject(int position) {
		Object object = mObjects.get(position);
		if (object == null || getAdapter() == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (getAdapter().isViewFromObject(child, object)) {
				return child;
			}
		}
		return null;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// With outlines on, each page is put inside an OutlineContainer; the instanceof check
		// stops a container from being wrapped again.
		if (mOutlineEnabled && !(child instanceof OutlineContainer)) {
			OutlineContainer container = new OutlineContainer(getContext(), mOutlineColor);
			container.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			child = container;
		}
		super.addView(child, index, params);
	}
}
