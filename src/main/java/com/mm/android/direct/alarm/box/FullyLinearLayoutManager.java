/*
 * Measures by building every adapter item once: each is fetched from the recycler, measured with
 * no height limit, added up and handed back. The list therefore asks for its full content height
 * unless the parent fixes a size.
 */
package com.mm.android.direct.alarm.box;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vertical list layout manager that reports the summed height of all its items, so the
 * RecyclerView shows them all inside a ScrollView.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager
{
    public FullyLinearLayoutManager(Context context)
    {
        super(context);
        // RecyclerView counts the adapter's items before it calls onMeasure only without auto-measure
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec)
    {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getItemCount(); i++)
        {
            View view = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), params.width);
            // An unspecified height lets each item take its natural height instead of being
            // squeezed into the space the list was given.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, params.height);
            view.measure(childWidthSpec, childHeightSpec);
            // Width is the widest item plus its side margins. Height adds each item plus its
            // vertical margins; for example, three 100 px items with 8 px top and bottom margins
            // give 3 * (100 + 16) = 348.
            width = Math.max(width, view.getMeasuredWidth() + params.leftMargin + params.rightMargin);
            height += view.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            // Hands the view back so normal layout can reuse it instead of inflating it again.
            recycler.recycleView(view);
        }
        // An exact size from the parent overrides the content size on that axis.
        if (View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.EXACTLY)
        {
            width = View.MeasureSpec.getSize(widthSpec);
        }
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY)
        {
            height = View.MeasureSpec.getSize(heightSpec);
        }
        setMeasuredDimension(width, height);
    }
}
