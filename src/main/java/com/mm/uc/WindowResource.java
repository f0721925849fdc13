/*
 * Supplies sizes, colours and toolbar images to PlayWindow cells. Sizes are dp values scaled by
 * the display density read once in the constructor. Image IDs come first from keys registered with
 * setToolbarImage, then from a built-in table of normal and highlighted images indexed by button
 * number.
 */
package com.mm.uc;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.mm.logic.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The look that a PlayWindow gives its cells, with the toolbar images registered by key.
 */
public class WindowResource implements IResource {
    /**
     * ARGB colours: 0x99 alpha gives the plain toolbar about 60% opaque black, and 0xCC makes the
     * focused blue about 80% opaque.
     */
    private static final int TOOLBAR_COLOR = 0x99000000;
    private static final int TOOLBAR_FOCUS_COLOR = 0xCC1565C0;
    /**
     * The row is the button number; column 0 holds the normal image and column 1 the highlighted
     * one.
     */
    private static final int[][] BUTTON_IMAGES = {
            { R.drawable.livepreview_body_eptz_n, R.drawable.livepreview_body_eptz_h },
            { R.drawable.livepreview_body_talk_n, R.drawable.livepreview_body_talk_h },
            { R.drawable.livepreview_body_video_n, R.drawable.livepreview_body_video_h } };

    private final float mDensity;
    private final Map<String, Integer> mImages = new HashMap<String, Integer>();

    public WindowResource(Context context) {
        // The density is read only here, so a later change of display metrics is not picked up by
        // this instance.
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /** Registers image for key, used by getToolbarImageID. */
    public void setToolbarImage(String key, int image) {
        // Registering the same key again replaces its image.
        mImages.put(key, image);
    }

    @Override
    public int getToolbarHeight() {
        // 20 dp converted to pixels and truncated, e.g. density 2.75 gives 55 and 1.5 gives 30.
        return (int) (20 * mDensity);
    }

    @Override
    public void setToolbarProperty(TextView textView) {
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    @Override
    public int getTextPaddingLeft() {
        return (int) (4 * mDensity);
    }

    @Override
    public boolean isToolbarTextMarquee() {
        return false;
    }

    @Override
    public int getImageBtnGap() {
        return (int) (4 * mDensity);
    }

    @Override
    public int getToolbarImageID(int btn, String key, boolean normal) {
        // A registered key takes priority over the table, whatever btn is; a null key skips the
        // map lookup entirely.
        Integer image = key == null ? null : mImages.get(key);
        if (image != null) {
            return image;
        }
        // Unknown buttons yield 0 instead of an ArrayIndexOutOfBoundsException.
        if (btn < 0 || btn >= BUTTON_IMAGES.length) {
            return 0;
        }
        // For example, btn 1 with normal false returns the highlighted talk image.
        return BUTTON_IMAGES[btn][normal ? 0 : 1];
    }

    @Override
    public void setPlayWinBackground(View view) {
        view.setBackgroundColor(TOOLBAR_COLOR);
    }

    @Override
    public void setToolbarNormalBackground(View view) {
        view.setBackgroundColor(TOOLBAR_COLOR);
    }

    @Override
    public void setToolbarFocusBackground(View view) {
        view.setBackgroundColor(TOOLBAR_FOCUS_COLOR);
    }
}
