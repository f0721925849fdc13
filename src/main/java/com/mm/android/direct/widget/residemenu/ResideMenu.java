/*
 * Stacks, from bottom to top, a background image, a dimming shadow, the menu view and, once
 * attached, the activity's content. Opening shows the menu and the shadow and animates the
 * content's scale, horizontal shift and optional Y rotation so the menu appears to its left.
 * attachToActivity() must be called before opening, or there is no content to move. The open state
 * also routes touches: while open, touches to the right of the menu width are taken here, and a
 * release there closes the menu.
 */
package com.mm.android.direct.widget.residemenu;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Side menu of a module screen. attachToActivity() puts the screen's content above a background
 * and the given menu view; openMenu() shrinks the content and slides it right to show the menu,
 * a touch on the shrunk content or closeMenu() brings it back.
 */
public class ResideMenu extends FrameLayout {

	private static final long DURATION_MS = 250;

	/** part of the width that the menu takes when open */
	private static final float MENU_WIDTH = 0.65f;

	private final ImageView mBackground;

	private final View mShadow;

	private final FrameLayout mMenuHolder;

	private View mContent;

	private OnMenuListener mListener;

	private boolean mOpened;

	private boolean mUse3D;

	private boolean mShadowVisible = true;

	private float mScale = 0.75f;

	public ResideMenu(Activity activity, View leftMenuView) {
		super(activity);
		mBackground = new ImageView(activity);
		mBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The order of the addView calls sets the drawing order: background, then shadow, then
		// menu, with the content added last on top.
		addView(mBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mShadow = new View(activity);
		mShadow.setBackgroundColor(Color.argb(0x60, 0, 0, 0));
		mShadow.setVisibility(View.GONE);
		addView(mShadow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mMenuHolder = new FrameLayout(activity);
		mMenuHolder.addView(leftMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mMenuHolder.setVisibility(View.GONE);
		addView(mMenuHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** moves the activity's content into this menu, which takes its place in the window */
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The decor's first child is the window's content root. It is removed before being added
		// here, because a view can have only one parent.
		mContent = decor.getChildAt(0);
		decor.removeViewAt(0);
		addView(mContent);
		// Inserting at index 0 puts this layout where the content was.
		decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setBackground(int drawableRes) {
		mBackground.setImageResource(drawableRes);
	}

	public void setUse3D(boolean use3D) {
		mUse3D = use3D;
	}

	/** the size of the content while the menu is open, 0 to 1 */
	public void setScaleValue(float scale) {
		mScale = scale;
	}

	public void setShadowVisible(boolean visible) {
		mShadowVisible = visible;
	}

	public void setMenuListener(OnMenuListener listener) {
		mListener = listener;
	}

	public boolean isOpened() {
		return mOpened;
	}

	public void openMenu() {
		mOpened = true;
		mMenuHolder.setVisibility(View.VISIBLE);
		mShadow.setVisibility(mShadowVisible ? View.VISIBLE : View.GONE);
		// The content scales about its centre. With a width of 1000 and a scale of 0.75, the left
		// edge moves to 125, so a shift of 650 - 125 = 525 puts it at 650, the menu's right
		// boundary. In 3D mode the content also turns -10 degrees about Y.
		moveContent(mScale, getWidth() * MENU_WIDTH - getWidth() * (1 - mScale) / 2, mUse3D ? -10 : 0);
		if (mListener != null) {
			mListener.openMenu();
		}
	}

	public void closeMenu() {
		mOpened = false;
		mMenuHolder.setVisibility(View.GONE);
		mShadow.setVisibility(View.GONE);
		// The listener runs after the state changes, so isOpened() already gives the new value
		// inside the callback.
		moveContent(1, 0, 0);
		if (mListener != null) {
			mListener.closeMenu();
		}
	}

	private void moveContent(float scale, float x, float rotationY) {
		if (mContent != null) {
			// A new animate() call cancels a running animation of the same properties, so quick
			// open and close calls end at the last target.
			mContent.animate().scaleX(scale).scaleY(scale).translationX(x).rotationY(rotationY)
					.setDuration(DURATION_MS).start();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// while open, a touch on the shrunk content closes the menu instead of reaching it
		if (mOpened && ev.getX() >= getWidth() * MENU_WIDTH) {
			// Intercepting sends this event and the rest of the gesture to onTouchEvent here
			// instead of to the content.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches left of the boundary fall on the menu and reach it as usual.
		if (mOpened && ev.getX() >= getWidth() * MENU_WIDTH) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				// The menu closes only on release, and the whole gesture is consumed.
				closeMenu();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public interface OnMenuListener {
		void openMenu();

		void closeMenu();
	}
}
