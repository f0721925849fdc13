/*
 * A reusable list row that inflates the device_item layout into itself, keeps references to its
 * root, icon, arrow and title views, and lets callers restyle or relabel them; each setter does
 * nothing if its view was not found in the layout.
 */
package com.mm.android.direct.widget.tableItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.direct.utility.UIUtility;
import com.mm.logic.R;

public class TableItem extends LinearLayout{

	private View mContentView;
    private ImageView mIcon;
    private ImageView mArrow;
    private TextView mTitle;

	public TableItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as the parent attaches the layout's children to this view, so the
		// findViewById calls below can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.device_item, this);
		
		mContentView = findViewById(R.id.root);
        mIcon = (ImageView) findViewById(R.id.device_icon);
		mArrow = (ImageView) findViewById(R.id.device_arrow);
		mTitle = (TextView) findViewById(R.id.device_item_desc);
	}
	
	public ImageView getArrow() {
		return mArrow;
	}
	
	public void setArrowBackgroundRes(int resId) {
		if (mArrow != null) {
			mArrow.setBackgroundResource(resId);
		}
	}
	
	public void setArrowVisibility(int visibility) {
		if (mArrow != null) {
			mArrow.setVisibility(visibility);
		}
	}
	
	public void setContentBackgroundRes(int resId) {
	       if (mContentView != null) {
	           mContentView.setBackgroundResource(resId);
	           // Fixed padding of 12, 8, 4 and 8 dp (left, top, right, bottom), converted to
	           // pixels, is applied after the background, because a new background drawable can
	           // replace the view's padding with its own.
	           mContentView.setPadding(UIUtility.dip2px(this.getContext(), 12), UIUtility.dip2px(this.getContext(), 8),
	                   UIUtility.dip2px(this.getContext(), 4), UIUtility.dip2px(this.getContext(), 8));
	       }
	}
	
	public void setIconBackgroundRes(int resId) {
		if (mIcon != null) {
			mIcon.setBackgroundResource(resId);
		}
	}
	
	public void setIconVisibility(int visibility) {
		if (mIcon != null) {
			mIcon.setVisibility(visibility);
		}
	}
	
	public void setTitleText(int resId) {
		if (mTitle != null) {
			mTitle.setText(getContext().getString(resId));
		}
	}
	
	public void setTitleText(String text) {
        if (mTitle != null) {
            mTitle.setText(text);
        }
	}
}
