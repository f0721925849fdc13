/*
 * Rebuilds its children on every setCurrentTip(). It shows either one reusable text view with
 * "index/count" or a fresh ImageView for each page, using the normal or the selected drawable. XML
 * attributes set the dot drawables, their margin, and the text colour and size. Later calls to the
 * setters change these, and new dot drawables only appear at the next setCurrentTip().
 */
package com.mm.android.direct.widget.pageTips;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.AppDefine;
import com.mm.logic.R;

/**
 * Page indicator of the play window: "2/5" in portrait; in landscape one dot a page with the
 * current one highlighted, or the text again when there are more pages than dots fit.
 */
public class PageTips extends LinearLayout {

	private final TextView mText;

	private int mTipsBgNormal;

	private int mTipsBgSelected;

	private int mTipsMargin;

	public PageTips(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageTips);
		mTipsBgSelected = a.getResourceId(R.styleable.PageTips_tipsBg_h, 0);
		mTipsBgNormal = a.getResourceId(R.styleable.PageTips_tipsBg_n, 0);
		// The default of 4 is in pixels, not dp.
		mTipsMargin = a.getDimensionPixelSize(R.styleable.PageTips_tips_margin, 4);
		mText = new TextView(context);
		mText.setGravity(Gravity.CENTER);
		mText.setTextColor(a.getColor(R.styleable.PageTips_text_color, Color.WHITE));
		// getDimension returns pixels, so the size is set in px. Without the attribute, the
		// TextView keeps its current size.
		mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.PageTips_text_size, mText.getTextSize()));
		a.recycle();
	}

	public void setTextBackground(int resId) {
		mText.setBackgroundResource(resId);
	}

	public void setTextColor(int color) {
		mText.setTextColor(color);
	}

	/** in sp */
	public void setTextSize(int size) {
		mText.setTextSize(size);
	}

	public void setBackGroud(int resId) {
		setBackgroundResource(resId);
	}

	public void setTipsBgRes(int normalRes, int selectedRes) {
		mTipsBgNormal = normalRes;
		mTipsBgSelected = selectedRes;
	}

	/** index counts from 1 */
	public void setCurrentTip(int count, int index, boolean portrait) {
		// Removing all views also detaches mText, so it can be added again without already having
		// a parent.
		removeAllViews();
		// Dots are used only in landscape, and only when count is at most
		// AppDefine.SHOW_HOR_MAX_TIPS.
		if (portrait || count > AppDefine.SHOW_HOR_MAX_TIPS) {
			mText.setText(index + "/" + count);
			addView(mText);
			return;
		}
		for (int i = 1; i <= count; i++) {
			ImageView dot = new ImageView(getContext());
			// For count 3 and index 2 the dots are normal, selected, normal. An index of 0 or
			// above count highlights no dot, and a count of 0 in landscape leaves the view empty.
			dot.setImageResource(i == index ? mTipsBgSelected : mTipsBgNormal);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(mTipsMargin, 0, mTipsMargin, 0);
			addView(dot, lp);
		}
	}
}
