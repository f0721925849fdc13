/*
 * Keeps two bitmaps and a focus flag. The state setters swap the shown bitmap, and each source
 * setter updates it only when its picture is the one on show. With touch off, onTouchEvent skips
 * super and returns false, so no press or click happens and the event goes back to the parent.
 */
package com.mm.UIControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image with a normal and a focus picture; the state picks which one shows.
 */
public class UCImageView extends ImageView {
    private Bitmap mNormalSrc;
    private Bitmap mFocusSrc;
    private boolean mFocus = false;
    private boolean mTouchEnable = true;

    public UCImageView(Context context) {
        super(context);
    }

    public boolean isFocus() {
        return mFocus;
    }

    public void setNormalState() {
        mFocus = false;
        // Shows no image if the normal picture was never set.
        setImageBitmap(mNormalSrc);
    }

    public void setFocusState() {
        mFocus = true;
        setImageBitmap(mFocusSrc);
    }

    public void setNormalSrc(Bitmap bitmap) {
        mNormalSrc = bitmap;
        if (!mFocus) {
            setImageBitmap(bitmap);
        }
    }

    public void setFocusSrc(Bitmap bitmap) {
        mFocusSrc = bitmap;
        if (mFocus) {
            setImageBitmap(bitmap);
        }
    }

    public void setTouchEnable(boolean enable) {
        mTouchEnable = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mTouchEnable && super.onTouchEvent(event);
    }
}
