/*
 * A GridLayoutManager that reports a measured size for its RecyclerView derived from the items
 * rather than from the parent alone. onMeasure measures each position through measureScrapChild
 * into a shared two-int array. It adds one item's size per row (vertical) or per column
 * (horizontal) and takes the first item's size across the other axis. An exact measure spec from
 * the parent overrides the computed value on that axis.
 */
package com.mm.android.direct.alarm.box;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyGridLayoutManager extends GridLayoutManager
{
    private Context mContext;
    /**
     * Scratch array reused on every measure pass, with width at index 0 and height at index 1.
     * When measureScrapChild returns early or fails, the array keeps its previous values.
     */
    private int[] mMeasuredDimension = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout)
    {
        super(context, spanCount, orientation, reverseLayout);
        this.mContext = context;
    }

    public FullyGridLayoutManager(Context context, int spanCount)
    {
        super(context, spanCount);
        this.mContext = context;
    }
    private int dip2px(Context context, float dp) {

        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds: 120 dp at density 1.5 gives 180.5,
        // stored as 180.
        return (int)(0.5F + density * dp);
    }

    // Measures the first item as a template size for every item.
    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension)
    {
        // Positions past the item count leave the array unchanged.
        if (position >= getItemCount())
            return;
        try
        {
            View view = recycler.getViewForPosition(0);
            if (view == null)
                return;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)view.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), layoutParams.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), layoutParams.height);
            view.measure(childWidthSpec, childHeightSpec);
            measuredDimension[0] = (layoutParams.leftMargin + layoutParams.rightMargin + view.getMeasuredWidth());
            measuredDimension[1] = (layoutParams.bottomMargin + view.getMeasuredHeight() + layoutParams.topMargin);
            // Hands the measured view back to the recycler so the layout pass can reuse it.
            recycler.recycleView(view);
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec)
    {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int measuredHeight = dip2px(mContext, 120.0F);//设置布局中的高度
        int measuredWidth = 0;
        int itemCount = getItemCount();
        int spanCount = getSpanCount();
        for (int i = 0; i < itemCount; i++) {
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int childHeightSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            measureScrapChild(recycler, i, childWidthSpec, childHeightSpec, mMeasuredDimension);
            // Only the first item of each span group adds to the size along the scrolling axis.
            // Vertical with 3 spans and 7 items 50 px tall: rows start at 0, 3 and 6, adding 150
            // px to the 120 dp starting height.
            if(getOrientation() == HORIZONTAL){
                if(i % spanCount == 0) {
                    measuredWidth = mMeasuredDimension[0] + measuredWidth;
                }
                if(i == 0){
                    measuredHeight = mMeasuredDimension[1];
                }
            } else {
                if(i % spanCount == 0) {
                    measuredHeight = mMeasuredDimension[1] + measuredHeight;
                }
                if(i == 0){
                    measuredWidth = mMeasuredDimension[0];
                }
            }
        }
        // 1073741824 is View.MeasureSpec.EXACTLY, so an exact parent size wins over the computed
        // one; the case falls into default, which only breaks.
        switch(widthMode){
            case 1073741824:
                measuredWidth = widthSize;
            default:
                break;
        }
        switch(heightMode){
            case 1073741824:
                measuredHeight = heightSize;
            default:
                break;
        }
        // With no items, the height stays at the 120 dp start and the width at 0, unless a spec is
        // exact.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
