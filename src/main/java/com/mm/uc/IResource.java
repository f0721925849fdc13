/*
 * Supplies the sizes, text styling, backgrounds and button images that each cell and its toolbar
 * are drawn with; every cell is given the same one when it is set up.
 */
package com.mm.uc;

import android.view.View;
import android.widget.TextView;

/**
 * The look of the cells: toolbar size, text style, backgrounds and button images.
 */
public interface IResource {
    int getToolbarHeight();

    void setToolbarProperty(TextView textView);

    int getTextPaddingLeft();

    boolean isToolbarTextMarquee();

    int getImageBtnGap();

    /**
     * Image of toolbar button btn (0 e-zoom, 1 talk, 2 record); key names an image set with
     * PlayWindow.setToolbarImage, which then wins.
     */
    int getToolbarImageID(int btn, String key, boolean normal);

    /**
     * Background of a cell's video area; the two toolbar backgrounds below match a cell without
     * focus and a cell with focus.
     */
    void setPlayWinBackground(View view);

    void setToolbarNormalBackground(View view);

    void setToolbarFocusBackground(View view);
}
