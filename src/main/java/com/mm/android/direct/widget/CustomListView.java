/*
 * Lets a ListView take as much height as its rows need, however the parent limits it, by replacing
 * the height constraint passed to it.
 */
package com.mm.android.direct.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class CustomListView extends ListView
{
    public CustomListView(Context context)
    {
        super(context);
    }
    
    public CustomListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public CustomListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    // measure with an unbounded height so that all items are laid out
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Shifting right by two keeps the size inside the bits a MeasureSpec has left beside its
        // mode bits.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
