/*
 * Draws a two-state slide switch from three bitmaps and moves its thumb with the finger. Touch
 * handling updates currentX and isSliping and calls invalidate, and onDraw reads both to pick the
 * background and the thumb offset. On release, a half-width test sets isOn, and the listener is
 * called only when that changes the state. The measured size is always the bg_on bitmap size, so
 * drawing and touch math share one coordinate range.
 */
package com.mm.android.direct.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mm.logic.R;

public class SlipButton extends View {
    /**
     * Settled state: set by a touch release or by setSelected, and left as it was by a cancel.
     */
    private boolean isOn = false;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while it is set, onDraw follows
     * currentX instead of isOn.
     */
    private boolean isSliping = false;
    private boolean isChgLsnOn = false;
    private OnChangedListener changedListener;
    private Bitmap bg_on;
    private Bitmap bg_off;
    private Bitmap slip_btn;
    /**
     * Touch x in view coordinates; currentX drives both the background choice and the thumb offset
     * in onDraw.
     */
    private float downX, currentX;
    /**
     * Only the left edges are read: btn_On.left is 0, and btn_Off.left is the bg_off width minus
     * the thumb width, the thumb's rest offsets for off and on.
     */
    private Rect btn_On;
    private Rect btn_Off;

    public interface OnChangedListener {
        public abstract void OnChanged(boolean isOn);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        bg_on = BitmapFactory.decodeResource(getResources(), R.drawable.tab_left_normal);
        bg_off = BitmapFactory.decodeResource(getResources(), R.drawable.tab_left_pressed);
        slip_btn = BitmapFactory.decodeResource(getResources(), R.drawable.thumb);
        btn_On = new Rect(0, 0, slip_btn.getWidth(), slip_btn.getHeight()); // 开关框位置设置
        btn_Off = new Rect(bg_off.getWidth() - slip_btn.getWidth(), 0, bg_off
                .getWidth(), slip_btn.getHeight());
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        float x = 0;
        // 滑动到前半部分
        if (currentX < (bg_on.getWidth() / 2)) {
            canvas.drawBitmap(bg_off, matrix, paint);// 画出关闭时的图片
        } else {// 滑动到后半部分
            canvas.drawBitmap(bg_on, matrix, paint);// 画出打开时的图片
        }
        // Centres the thumb under the finger with integer halving: with a 40 px thumb, currentX 30
        // gives x = 10.
        if (isSliping) {// 如果正在滑动,则跟随手指位置移动滑块
            if (currentX >= bg_on.getWidth()) {// 避免超出右边框
                x = bg_on.getWidth() - slip_btn.getWidth() / 2;
            } else {
                x = currentX - slip_btn.getWidth() / 2;
            }
        } else {// 不在滑动状态
            // When idle, the background is drawn again from isOn over the one chosen above, so a
            // state set by setSelected shows even though currentX was not moved.
            if (isOn) {// 在ON的位置
                x = btn_Off.left;
                canvas.drawBitmap(bg_on, matrix, paint);// 画出打开时的图片
            } else {// 在OFF的位置
                x = btn_On.left;
                canvas.drawBitmap(bg_off, matrix, paint);// 画出关闭时的图片
            }
        }
        // Keeps the thumb inside [0, width − thumb]: with a 100 px background and a 40 px thumb,
        // currentX 90 gives x = 70, which is cut to 60.
        if (x < 0) {
            x = 0;
        } else if (x > bg_on.getWidth() - slip_btn.getWidth()) {
            x = bg_on.getWidth() - slip_btn.getWidth();
        }
        canvas.drawBitmap(slip_btn, x, 0, paint);// 画出滑块

    }

    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        Log.d("as", "widthMeasureSpec: " + widthMeasureSpec + " heightMeasureSpec: " + heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides whatever super chose, ignoring both measure specs.
        setMeasuredDimension(bg_on.getWidth(), bg_on.getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.d("as", "w: " + w + " h: " + h + "oldw: " + oldw + "oldh: " + oldh);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Returning true for every action claims the gesture, so MOVE and UP events keep arriving
     * after DOWN.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                invalidate();
                Log.d("as","move");
                break;
            case MotionEvent.ACTION_DOWN:
                isSliping = true;
                downX = event.getX();
                currentX = downX;
                Log.d("as","down");
                break;
            // The release position decides the state, not the drag distance: on a 100 px
            // background, lifting at x 50 or more turns it on. currentX is snapped to the rest
            // offset so the next draw matches.
            case MotionEvent.ACTION_UP:
                isSliping = false;
                boolean lastStatus = isOn;
                if (event.getX() >= (bg_on.getWidth() / 2)) {
                    currentX = btn_Off.left;
                    isOn = true;
                } else {
                    currentX = btn_On.left;
                    isOn = false;
                }
                // Only real changes reach the listener, so releasing on the side that is already
                // active makes no call.
                if (isChgLsnOn && lastStatus != isOn) {
                    changedListener.OnChanged(isOn);
                }
                invalidate();
                Log.d("as","up");
                break;
            // A cancelled gesture keeps the previous state and puts the thumb back at its rest
            // offset.
            case MotionEvent.ACTION_CANCEL:
                isSliping = false;
                currentX = isOn ? btn_Off.left : btn_On.left;
                invalidate();
                break;
            case MotionEvent.ACTION_OUTSIDE:
                Log.d("as","1");
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Log.d("as","2");
                break;
        }
        return true;
    }

    public void setOnChangedListener(OnChangedListener listener) {
        isChgLsnOn = true;
        this.changedListener = listener;
    }

    /**
     * Sets the state without calling the listener; currentX is not moved, so the idle branch of
     * onDraw places the thumb from isOn.
     */
    public void setSelected(boolean on){
        isOn = on;
        invalidate();

    }
}
