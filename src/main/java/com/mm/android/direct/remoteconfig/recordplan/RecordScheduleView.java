/*
 * Draws a weekly recording schedule as a grid with a left column of hour labels, a header row of
 * day labels, and one column per day split into three lanes for normal, motion and alarm periods.
 * onDraw paints in a fixed order (time column, header, top-left corner, grid lines, then schedule
 * bars), so later layers cover earlier ones. Each drawing method recomputes cell size by dividing
 * mWidth by mCol+1 and mHeight by mRow+1, so the label column and the header row each take one
 * cell. setTimes supplies the header labels and the bars, and setTimeInterval changes how many
 * hour rows are drawn.
 */
package com.mm.android.direct.remoteconfig.recordplan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.mm.android.direct.remoteconfig.common.Time;
import com.mm.logic.R;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

public class RecordScheduleView extends View{
    private static final String NAMESPACE = "http://schemas.android.com/apk/res/android";
    
    /**
     * Seconds in a day; a time's seconds divided by this gives its fraction of the day, which
     * places a bar vertically.
     */
    private static final int SECONDS = 24*60*60;

    private int mUnChooseColor = Color.rgb(225, 222, 214);
    private int mNormalColor = Color.rgb(165, 216, 104);
    private int mMotionColor = Color.rgb(241, 171, 101);
    private int mAlarmColor = Color.rgb(241, 104, 101);    
    private int mLineColor1 = Color.rgb(177, 177, 148);
    private int mLineColor2 = Color.rgb(255, 255, 255);
    
    private int mDateFontColor = Color.rgb(255, 255, 255);
    private int mDateBackColor = Color.rgb(105, 105, 97); 
    
    private int mTimeFontColor = Color.rgb(82, 82, 70);
    private int mTimeBackColor = Color.rgb(169, 168, 158);
    
    private int mInterval = 2;//时间间隔(小时)
    private int mRow = 0;//行
    private int mCol = 0;//列
    
    private int mDateFontSize = 0;
    private int mTimeFontSize = 0;
    
    /**
     * Seven blank labels, so the header draws empty cells until setTimes replaces this array with
     * the schedule's keys.
     */
    private String[] mDateArray = {" "," "," "," "," "," "," "};
    
    /**
     * Schedule keyed by header label. It stays null until setTimes gets a non-empty map, and
     * drawTimes draws nothing while it is null.
     */
    private Map<String,List<RecordTime>> mSetTimes = null;
    
    
    /**
     * Drawing size, first read from the layout attributes with a default of 250, then replaced by
     * the real size in onSizeChanged.
     */
    private int mWidth;
    private int mHeight;
    
    /**
     * Column count comes from the length of the week string-array resource, not from the schedule
     * map. Rows are 24 / mInterval in integer division, so the default of 2 hours gives 12 rows.
     */
    public RecordScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWidth = attrs.getAttributeIntValue(NAMESPACE, "layout_width", 250);
        mHeight = attrs.getAttributeIntValue(NAMESPACE, "layout_height", 250);
        this.setBackgroundColor(mUnChooseColor);
        mCol = context.getResources().getStringArray(R.array.week).length;
        mRow = 24/mInterval;
    }

    private void drawDate(Canvas canvas){
        // With 7 days and a width of 400, each cell is 50 wide and the first cell holds the time
        // labels.
        float cellWidth = (float)mWidth/ (mCol+1);
        float cellHeight = (float)mHeight/ (mRow+1);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Style.FILL);
        paint.setColor(mDateBackColor);
        canvas.drawRect(0, 0, mWidth, cellHeight, paint);
        
        // The font is a third of the header height.
        mDateFontSize = (int)(cellHeight/3);
        paint.setStyle(Style.STROKE);
        paint.setColor(mDateFontColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(mDateFontSize);
        FontMetrics fm = paint.getFontMetrics();
        float fontHeight = fm.bottom - fm.top;
        // Puts the baseline half a font height below the cell's middle. For example, cellHeight 30
        // and fontHeight 12 give 21.
        float offsetY = (fontHeight + cellHeight)/2;
        for(int col = 0;col<mCol && col<mDateArray.length;col++){
            // Middle of grid column col+1, between (col+1)*cellWidth and (col+2)*cellWidth. The
            // sum is cut to an int before the shift halves it; with cellWidth 50 and col 0 this
            // gives (50+100)>>1 = 75.
            float cellCentorCx = (int)((col+1)*cellWidth+(col+2)*cellWidth)>>1 ;
            // setTimes can replace mDateArray with a shorter array, so the loop stops at its
            // length and the remaining header cells stay blank.
            canvas.drawText(mDateArray[col], cellCentorCx, offsetY, paint);

        }
    }
    /**
     * Draws the grid twice: first in darker colours through and, then in lighter colours one pixel
     * right or down through andplus, so each line has a paired highlight. paint is for body lines,
     * paint4 for separators in the header row, and paint6 for row lines inside the time column.
     */
    private void drawLines(Canvas canvas){
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(mLineColor1);
        paint.setStrokeWidth(1);
        paint.setStyle(Style.STROKE);
        
        float cellWidth = (float)mWidth/ (mCol+1);
        float cellHeight = (float)mHeight/ (mRow+1);
        
        Paint paint4 = new Paint();
        paint4.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint4.setAntiAlias(true);
        paint4.setColor(Color.rgb(92, 92, 79));
        paint4.setStrokeWidth(1);
        paint4.setStyle(Style.STROKE);
        
        Paint paint6 = new Paint();
        paint6.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint6.setAntiAlias(true);
        paint6.setColor(Color.rgb(148, 148, 129));
        paint6.setStrokeWidth(1);
        paint6.setStyle(Style.STROKE);
        
        and(canvas, cellWidth, cellHeight, paint, paint4, paint6);
        
        paint.setColor(mLineColor2);
        paint4.setColor(Color.rgb(113, 113, 108));
        paint6.setColor(Color.rgb(182, 182, 176));
        
        andplus(canvas, cellWidth, cellHeight, paint, paint4, paint6);
    }

    /**
     * For each day column, draws its left edge in the header and the body, plus lane dividers at
     * one and two thirds of the cell, and fills the first lane with a light background. It then
     * draws each row line, split where the time column ends.
     */
    private void and(Canvas canvas, float cellWidth, float cellHeight,
			Paint paint, Paint paint4, Paint paint6) {
		float rowLen =0;
        float colLen = 0;
        
        Paint paint5 = new Paint();
        paint5.setAntiAlias(true);
        paint5.setStyle(Style.FILL);
        paint5.setColor(Color.rgb(212, 209, 200));
        
        float cellWidth13 = cellWidth/3;
        float cellWidth23 = (cellWidth/3)*2;
        // col starts at 1 because column 0 is the time column; rowLen is the x of the day column's
        // left edge.
        for(int col = 1;col<=mCol;col++){
            rowLen = col*cellWidth;
            canvas.drawLine(rowLen, 0, rowLen, cellHeight, paint4);
            canvas.drawLine(rowLen, cellHeight, rowLen, mHeight, paint);
            
            //画分隔线
            canvas.drawLine(rowLen+cellWidth13, cellHeight, rowLen+cellWidth13, mHeight, paint);
            canvas.drawLine(rowLen+cellWidth23, cellHeight, rowLen+cellWidth23, mHeight, paint);
            canvas.drawRect(rowLen, cellHeight , rowLen+cellWidth13, mHeight , paint5);

        }
        
        // Row lines start at row 1, the first one being the bottom of the header at y =
        // cellHeight.
        for(int row = 1;row<=mRow;row++){
            colLen = row * cellHeight;
            canvas.drawLine(0, colLen, cellWidth, colLen, paint6);
            canvas.drawLine(cellWidth, colLen, mWidth, colLen, paint);
        }
	}
    
    /**
     * Repeats the lines of and, offset by one pixel and using the lighter paints, without the lane
     * fill.
     */
    private void andplus(Canvas canvas, float cellWidth, float cellHeight,
			Paint paint, Paint paint4, Paint paint6) {
        //画对应的线条
        float rowLen =0 ;
        float colLen = 0;
        
        float cellWidth13 = cellWidth/3;
        float cellWidth23 = (cellWidth/3)*2;
        for(int col = 1;col<=mCol;col++){
            rowLen = col*cellWidth+1;
            canvas.drawLine(rowLen, 0, rowLen, cellHeight, paint4);
            canvas.drawLine(rowLen, cellHeight, rowLen, mHeight, paint);
            
            //画分隔线
            canvas.drawLine(rowLen+cellWidth13, cellHeight, rowLen+cellWidth13, mHeight, paint);
            canvas.drawLine(rowLen+cellWidth23, cellHeight, rowLen+cellWidth23, mHeight, paint);
        }
        
        for(int row = 1;row<=mRow;row++){
            colLen = row * cellHeight+1;
            canvas.drawLine(0, colLen, cellWidth, colLen, paint6);
            canvas.drawLine(cellWidth, colLen, mWidth, colLen, paint);
        }
	}
	/**
	 * Fills the top-left cell where the header row and the time column meet. It is drawn after
	 * both, so it covers their overlap.
	 */
	private void drawOther(Canvas canvas){
        float cellWidth = (float)mWidth/ (mCol+1);
        float cellHeight = (float)mHeight/ (mRow+1);

        // 画第一个空白格子
        Paint paint3 = new Paint();
        paint3.setAntiAlias(true);
        paint3.setStyle(Style.FILL);
        paint3.setColor(Color.rgb(116, 116, 107));
        canvas.drawRect(0, 0, cellWidth, cellHeight, paint3);
    }
    /**
     * Fills the whole left column, then writes one label per row boundary.
     */
    private void drawTime(Canvas canvas){
        float cellWidth = (float)mWidth/ (mCol+1);
        float cellHeight = (float)mHeight/ (mRow+1);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Style.FILL);
        paint.setColor(mTimeBackColor);
        canvas.drawRect(0, 0, cellWidth, mHeight, paint);
        
        mTimeFontSize = (int)(cellHeight/3);
        paint.setStyle(Style.STROKE);
        paint.setColor(mTimeFontColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(mTimeFontSize);
        FontMetrics fm = paint.getFontMetrics();
        float fontHeight = fm.bottom - fm.top;
        // The baseline sits two thirds of a font height below each boundary, so each label hangs
        // just under its line.
        float offsetY = fontHeight*2/3.0f;
        // Runs mRow+1 times. Row 0, "00:00", sits at y = cellHeight, the top of the body; the last
        // row sits at y = mHeight, the bottom edge.
        for(int row = 0;row<=mRow;row++){
            float cellCentorCx = (int)cellWidth>>1 ;
            float cellCentorCy = (int)(row*cellHeight +cellHeight);
            canvas.drawText(getTime(row),cellCentorCx , cellCentorCy + offsetY, paint);
        }
    }
    
    /**
     * For each header label, looks up that label's RecordTime list and draws up to three bars per
     * entry, one per lane. y = seconds*(mHeight-cellHeight)/SECONDS + cellHeight. For example,
     * with mHeight 390 and cellHeight 30, 06:00 (21600 s) maps to 21600*360/86400 + 30 = 120.
     */
    private void drawTimes(Canvas canvas){
        if(mSetTimes == null) return;
        float cellWidth = (float)mWidth/ (mCol+1);
        float cellHeight = (float)mHeight/ (mRow+1);
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Style.FILL);

        // Each lane is a third of a column. The 0.5 start offset and subWidth leave a half-pixel
        // gap beside the grid lines.
        float partWidth = cellWidth/3;
        float subWidth = 0.5f;
        for(int i = 0; i<mDateArray.length;i++){
            if(mDateArray[i] != null){
                // Column i shows the i-th key in the order setTimes read them from the map.
                List<RecordTime> times = mSetTimes.get(mDateArray[i]);
                for(RecordTime time : times){
                    //普通
                    if(time.normalTime != null){
                        Time startTimeM = time.normalTime.startTime;
                        Time endTimeM = time.normalTime.endTime;
                        
                        float startYM  = startTimeM.getSeconds()*(mHeight-cellHeight)/SECONDS + cellHeight;
                        float endYM = endTimeM.getSeconds()*(mHeight-cellHeight)/SECONDS + cellHeight;
                        // Normal bars take the first lane, motion bars start one partWidth further
                        // right, and alarm bars start two partWidths further right.
                        float startXM = 0.5f + (i+1)*cellWidth;
                        paint.setColor(mNormalColor); 
                        canvas.drawRect(startXM, startYM, startXM + partWidth-subWidth, endYM, paint);

                    }
                    
                    //移动
                    if(time.motionTime!= null){
                        Time startTimeO = time.motionTime.startTime;
                        Time endTimeO = time.motionTime.endTime;
                        
                        float startYO  = startTimeO.getSeconds()*(mHeight-cellHeight)/SECONDS + cellHeight;
                        float endYO = endTimeO.getSeconds()*(mHeight-cellHeight)/SECONDS + cellHeight;
                        float startXO = 0.5f + (i+1)*cellWidth+ partWidth;
                        paint.setColor(mMotionColor); 
                        canvas.drawRect(startXO, startYO, startXO + partWidth-subWidth, endYO, paint);

                    }
                    
                    //报警
                    if(time.alarmTime!= null){
                        Time startTimeA = time.alarmTime.startTime;
                        Time endTimeA = time.alarmTime.endTime;
                        
                        float startYA  = startTimeA.getSeconds()*(mHeight-cellHeight)/SECONDS + cellHeight;
                        float endYA = endTimeA.getSeconds()*(mHeight-cellHeight)/SECONDS + cellHeight;
                        float startXA = 0.5f + (i+1)*cellWidth+ partWidth*2;
                        paint.setColor(mAlarmColor); 
                        canvas.drawRect(startXA, startYA, startXA + partWidth-subWidth, endYA, paint);

                    }                    
                }
            }
        }
    }
    
    /**
     * For example, row 3 with a 2-hour interval gives "06:00"; Locale.US keeps the digits in ASCII
     * whatever the device locale.
     */
    private String getTime(int row) {
        String time = null;
        time = String.format(Locale.US, "%02d:00", row * mInterval);
        return time;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        drawTime(canvas);
        drawDate(canvas);
        drawOther(canvas);
        drawLines(canvas);
        drawTimes(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    /**
     * Values of 0 or less are ignored. The parameter hides the field, hence this.mInterval. For
     * example, 3 gives 8 rows, and a value above 24 gives 0 rows.
     */
    public void setTimeInterval(int  mInterval){
        if(mInterval >0){
            this.mInterval = mInterval;
            mRow = 24/this.mInterval;
            invalidate();
        }
    }

    /**
     * A null or empty map keeps the current schedule. Keys are copied into a new header array in
     * the map's iteration order (insertion order for a LinkedHashMap, for example). mCol is
     * unchanged, so the header shows at most mCol labels, while drawTimes draws bars for every
     * key.
     */
    public void setTimes(Map<String,List<RecordTime>> mTimes){
        if(mTimes == null || mTimes.isEmpty()) return;
        String[] dateArray = new String[mTimes.size()];
        int i = 0;
        Iterator<Entry<String, List<RecordTime>>> it = mTimes.entrySet().iterator();
        while(it.hasNext()){
            Entry<String, List<RecordTime>> entry = it.next();
            String key = entry.getKey();
            dateArray[i++] = key;
        }
        mDateArray = dateArray;
        mSetTimes = mTimes;
        
        invalidate();
    }

}
