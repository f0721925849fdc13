/*
 * Presents one cell of a video grid as a LinearLayout holding a CellPlayWindow content area, to
 * which a toolbar and, when the policy puts the toolbar on top, a record bar are added. Touches
 * flow through dispatchTouchEvent into the zoom handler, a delayed long-press message and a
 * GestureDetector, and gesture and surface callbacks are forwarded to the IMessage with this cell
 * as the source. Page-wide state such as the selected window and PTZ or fish-eye support is read
 * through the parent PlayWindow's WindowControlApi, so those queries give null or false while the
 * cell is detached. A one-second Timer drives mHandle, which turns byte counts from
 * refreshReceivingBytes into a four-second average bitrate for the toolbar and for
 * IMessage.onStreamSpeed.
 */
package com.mm.uc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mm.Api.WindowControlApi;

import java.util.Timer;
import java.util.TimerTask;

/**
 * cell 窗口
 *
 */
@SuppressLint({ "HandlerLeak", "ResourceAsColor" })
public class CellWindow extends LinearLayout implements ICellWinow, IWindow {
    // Grid position of this cell; page-handle calls turn it into a window index and back.
    int mPosition;
    IResource mResource;
    private CellPlayWindow mViewContain;
    private CellWindowBar mToolbar;
    GestureDetector mGesture;
    CellWindowGestureListener mlistener;
    int mViewType;
    CellWindowZoomDeal mZoomDeal;
    IMessage mMessage;
    IWindowPolicy mPolicy;
    // The what-code of the delayed message that mLongMsg turns into onLongClick.
    private static final int longClickMSG_ID = 6;

    // Length of the sliding window of per-second byte deltas that the bitrate display averages
    // over.
    private final int STATICS_SECONDS = 4;
    Timer m_StaticsTimer;
    // nTotalBytes as it was at the last tick, so each tick's delta is the bytes received since
    // then.
    long nLastBytes;
    long nTotalBytes;
    // Per-second byte deltas, oldest at index 0; each tick shifts them left and writes the newest
    // at the end.
    long[] nLastBytesPerSecond = new long[STATICS_SECONDS];


    boolean mShowFocus = false;
    boolean mIsScaled = false;

    // Raw screen coordinates of the down that armed the long press; isMoving measures from here
    // and onLongClick receives them.
    float mDownX;
    float mDownY;

    // While true, each bitrate tick is also reported through mMessage.onStreamSpeed, not only
    // shown on the toolbar.
    boolean isPlaying = false;
    // Fixed toolbar view id, so the record bar can be placed BELOW it with a RelativeLayout rule.
    final int barID = 0x5EFF0210;
    final int recordID = 0x5EFF0211;
    private CellWindowRecord mRecord;
    private PlayWindow mPlayWindow;
    
    // Set when the zoom handler takes a down event; until the next up, events skip long-press,
    // gesture and child handling, and that up is swallowed.
    boolean bFilerTouch = false;

   
    // The Handler is bound to the looper of the thread that builds the view; when the 450 ms
    // message comes due, the press is reported as a long click at the stored down point.
    final Handler mLongMsg = new Handler()
    {
    	public void handleMessage(android.os.Message msg) {
    		if (msg.what == longClickMSG_ID) {
    			onLongClick(mDownX, mDownY);
    		}
    	};
    };

    public CellWindow(Context context) {
        super(context);
    }

    public CellWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCellWindow(context, null, null);
    }

    public CellWindow(Context context, IResource resource, IMessage msg,
            IWindowPolicy policy) {
        super(context);
        mResource = resource;

        initCellWindow(context, msg, policy);
    }

    // playVideo and stopVideo both land here, and the choice ignores which one was called: the
    // page handle decides from the window index mapped from mPosition. Nothing happens while the
    // cell has no parent.
    private void doNotifyVideoChange() {
        if (getPageHandle() != null) {            
            int windowiIndex = getPageHandle().getWinIndexByPostion(mPosition);
            boolean isplaying = getPageHandle().isWinIndexPlaying(windowiIndex);
            if (isplaying == true)
                mViewContain.playVideo();
            else
                mViewContain.stopVideo();
        }
    }

    private CellWindowBar getBarNewInstance(Context context) {
        return new CellWindowBar(context, this);
    }

    // 获取录像操作窗口NewInstance
    private CellWindowRecord getRecordNewInstance(Context context) {
        return new CellWindowRecord(context, this);
    }

    public void cellWindowRecordGone(){
        if (mRecord != null) {
            mRecord.setVisibility(View.GONE);
        }
    }

    // The zoom handler sees every event first, and a second finger cancels any pending long press.
    // The method always returns true, so the parent never treats a touch here as unhandled.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        boolean actionZoom = mZoomDeal.dealZoomMode(event);
        
        removeLongClickMsgInMorePoint(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            // Only a down or pointer-down that the zoom handler takes starts filtering.
            if (actionZoom) {
                bFilerTouch = true;
            }
            break;
        case MotionEvent.ACTION_UP:
            // Ends the filtered gesture; returning here keeps the up from the gesture detector,
            // doEndTask and the children.
            if (bFilerTouch == true) {
                 bFilerTouch = false;
                return true;
            }
            break;

        default:
            break;
        }
        
        if (bFilerTouch == false){
	        hitLongClick(event);
	        if (mGesture != null) {
	            mGesture.onTouchEvent(event);
	        }
	
	        // Compares the unmasked action, so only a plain single-finger up ends the gesture
	        // listener's task; pointer-up events do not.
	        if (event.getAction() == MotionEvent.ACTION_UP
	                && event.getPointerCount() == 1) {
	            mlistener.doEndTask(event, event, 0, 0);
	        }
	
	
	        // Children still get the event, but their result is ignored because true is returned
	        // below.
	        super.dispatchTouchEvent(event);
        }
        return true;
    }

    public CellPlayWindow getCellPlayWin() {
        return mViewContain;
    }

    // The record bar exists only when the toolbar is on top, so without it a zero time string is
    // returned.
    public String getCurrentRecordTime(){
        if (mRecord == null)
            return "00:00:00";
        return mRecord.getCurrentRecordTime();
    }

    public IResource getCusResource() {
        return mResource;
    }

    public SurfaceView getDispalyView() {
        return getCellPlayWin().getSurfaceView();
    }

    protected IMessage getEventHandle() {
        return mMessage;
    }

    /**
     * 获取页面操作句柄
     */
    public WindowControlApi getPageHandle() {
        // The parent is assumed to be a PlayWindow; while detached the result is null, and callers
        // below check for that.
        PlayWindow wnd = (PlayWindow) getParent();
        if (wnd == null) {
            return null;
        }

        return wnd.getPageHandle();
    }

    public int getPosition() {
        return mPosition;
    }

    public SurfaceView getSurfaceView() {
        return mViewContain == null ? null : mViewContain.getSurfaceView();
    }

    public CellWindowBar getToolBar() {
        return mToolbar;
    }

    public int getToolbarVisiblity()
    {
    	return mToolbar.getVisibility();
    }
    public int getViewType() {
        return mViewType;
    }

    public void hideAllBtn() {
        getCellPlayWin().hideWaitProgress();
        getCellPlayWin().hideReplayBtn();
        getCellPlayWin().hideRefreshBtn();
        getCellPlayWin().hideOpenBtn();
    }

    protected void hideCellWindow() {
        setVisibility(View.GONE);
        if (mViewContain != null) {
            mViewContain.hidPlayWindow();
        }
    }

    // The visibility change is posted to mHandle, so it runs on that handler's looper thread
    // rather than the caller's.
    public void hideCellWindowRecord() {
        if (mRecord != null) {
            mHandle.post(new Runnable(){

                @Override
                public void run() {
                    mRecord.setVisibility(GONE);
                }});
        }
    }

    // The argument is passed straight to setVisibility, so it must be a View visibility value.
    public void hideCellWindowbar(int delay) {

        mToolbar.setVisibility(delay);

    }

    @Override
    public void hideOpenBtn() {
        getCellPlayWin().hideOpenBtn();
    }

    public void hidePlayRander() {
        if (mViewContain != null)
            mViewContain.stopVideo();
    }

    @Override
    public void hideRefreshBtn() {
        getCellPlayWin().hideRefreshBtn();
    }

    @Override
    public void hideReplayBtn() {
        getCellPlayWin().hideReplayBtn();
    }

    @Override
    public void hideWaitProgress() {
        getCellPlayWin().hideWaitProgress();
    }

    // Down arms a single 450 ms message, and coordinates are stored only when one is armed. Up
    // cancels it, and so does a move past the isMoving threshold. A press held 450 ms within that
    // radius fires onLongClick.
    public void hitLongClick(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            if (mLongMsg.hasMessages(longClickMSG_ID) == false) {
                Message msg = new Message();
                msg.what = longClickMSG_ID;
                mLongMsg.sendMessageDelayed(msg, 450);
                mDownX = event.getRawX();
                mDownY = event.getRawY();
            }
            
            break;
        case MotionEvent.ACTION_UP:
            if (mLongMsg.hasMessages(longClickMSG_ID) == true) {
                mLongMsg.removeMessages(longClickMSG_ID);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (isMoving(event)) {
                if (mLongMsg.hasMessages(longClickMSG_ID) == true) {
                    mLongMsg.removeMessages(longClickMSG_ID);
                }
            }
            break;

        default:
            break;
        }


    }

    // addView gives the child default LinearLayout params, which is why the cast works; weight 1
    // makes the content take the cell's free space.
    void initCellPlayWin(Context context) {
        addView(mViewContain);
        LinearLayout.LayoutParams pars = (LinearLayout.LayoutParams) mViewContain
                .getLayoutParams();
        pars.weight = 1;
        mViewContain.initCellPlayWindow();
    }

    // Must run after initCellToolbarLayout, because the BELOW rule reads mToolbar's id. The bar is
    // added inside mViewContain above the video with a small 2 px by 3 px offset, and it starts
    // GONE until showCellWindowRecord or startRecordCount shows it.
    void initCellRecordLayout(Context context) {
        mRecord = getRecordNewInstance(context);
        mRecord.setId(recordID);
        mViewContain.addView(mRecord);
        mRecord.bringToFront();
        RelativeLayout.LayoutParams pars = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        pars.setMargins(2, 3, 0, 0);
        pars.addRule(RelativeLayout.BELOW, mToolbar.getId());
        mRecord.setLayoutParams(pars);
        mRecord.setBackgroundColor(android.R.color.transparent);
        mRecord.setVisibility(View.GONE);
    }

    // The toolbar lives inside mViewContain, brought in front of the video, at full width and with
    // its height taken from mResource. The params set at the end replace whatever the position
    // methods set before.
    void initCellToolbarLayout(Context context) {
        mToolbar = getBarNewInstance(context);
        mToolbar.setId(barID);
        if (mPolicy.isToolbarOnTop() == false) {
            setToolbarPosOnButtom();
        }else
        {
            setToolbarPosOnTop();
        }

        mViewContain.addView(mToolbar);
        mToolbar.bringToFront();

        RelativeLayout.LayoutParams pars = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, mResource
                        .getToolbarHeight());
        mToolbar.setLayoutParams(pars);
    }

    // Used by the AttributeSet constructor. The toolbar is added to the content before the content
    // is added to this cell, and no record bar is built on this path.
    void initCellWindow(Context context, IMessage msg, IWindowPolicy policy) {
        mMessage = msg;
        mPolicy = policy;
        Log.d("apptest", "initCellWindow win: " + this + " msg:"+mMessage);

        setBackgroundColor(Color.GRAY);

        mViewContain = new CellPlayWindow(getContext(), mResource, this);
        initCellToolbarLayout(context);
        initCellPlayWin(context);

        mZoomDeal = new CellWindowZoomDeal(this);
        mlistener = new CellWindowGestureListener(this);
        mGesture = new GestureDetector(mlistener);

    }

    // The first call builds the content, toolbar, zoom handler and gesture detector. Later calls
    // keep those objects and only reInit the content and toolbar with the new resource, so a
    // toolbar-position change in the new policy does not add or remove the record bar.
    public void initCellWindow(IResource resource, IMessage msg, IWindowPolicy policy) {
        mResource = resource;
        mMessage = msg;
        mPolicy = policy;

        setBackgroundColor(Color.TRANSPARENT);
        setOrientation(LinearLayout.VERTICAL);
        if (mViewContain == null) {

            mViewContain = new CellPlayWindow(getContext(), mResource, this);
            if (mPolicy.isToolbarOnTop()) {
                initCellPlayWin(getContext());
                initCellToolbarLayout(getContext());
                initCellRecordLayout(getContext());
            } else {
                initCellPlayWin(getContext());
                initCellToolbarLayout(getContext());
            }


            mZoomDeal = new CellWindowZoomDeal(this);
            mlistener = new CellWindowGestureListener(this);
            mGesture = new GestureDetector(mlistener);

        } else {
            mViewContain.reInit(resource, mMessage);
            mToolbar.reInit(getContext(), mResource);
            invalidate();
        }
    }

    // Passes the cell position, not a window index, to the page handle.
    @Override
    public boolean isEnableEPTZ() {
        PlayWindow wnd = (PlayWindow) getParent();
        if (wnd == null) {
            return false;
        }
        return wnd.getPageHandle().isEPTZEnable(mPosition);
    }

    @Override
    public boolean isEnableFishEye() {
        if (getPageHandle() == null) {
            return false;
        }
        return getPageHandle().isFishEyeEnable(mPosition);
    }

    @Override
    public boolean isEnablePTZ() {
        if (getPageHandle() == null) {
            return false;
        }
        return getPageHandle().isPTZEnable(mPosition);
    }

    // Compares the squared distance to 300 to avoid a square root, so the radius is about 17.3 px:
    // a move of (10,10) gives 200 and is not moving, while (15,12) gives 369 and is.
    boolean isMoving(MotionEvent e) {
        float x = e.getRawX() - mDownX;
        float y = e.getRawY() - mDownY;
        float d = x*x + y*y;
        if (d > 300) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isScaled() {
        return mIsScaled;
    }

    protected boolean isShowFocusState() {
        return mShowFocus;
    }

    // Does nothing, and leaves mShowFocus unchanged, if the content or toolbar is missing.
    protected void lostFocus() {
        CellWindowBar bar = mToolbar;
        if (mViewContain == null || bar == null) {
            return;
        }

        mShowFocus = false;
        mViewContain.lostFocus();
        bar.lostFocus();
    }

    public void lostFocusCell() {
        lostFocus();
    }

    public boolean onCellMoveDown(MotionEvent event) {
        return mMessage.onCellMoveDown(this, event);
    }

    @Override
    public boolean onCellMoveEnd(MotionEvent event1, MotionEvent event2,
            float distanceX, float distanceY, IWindowListener.Direction direction, boolean isMoving) {
        return mMessage.onCellMoveEnd(this, event1, event2, distanceX,
                distanceY, direction, isMoving);
    }

    @Override
    public boolean onCellMoving(MotionEvent event1, MotionEvent event2,
            float distanceX, float distanceY, IWindowListener.Direction direction) {
        return mMessage.onCellMoving(this, event1, event2, distanceX,
                distanceY, direction);
    }

    public void onControlClick(IWindowListener.ControlType control) {
        mMessage.onControlClick(this, control);
    }

    @Override
    public void onDoingZoom(float scale) {
        mMessage.onDoingZoom(this, scale);
    }


    @Override
    public void onDoubleClick() {
        mMessage.onDBCLick(this);
    }

    @Override
    public boolean onFishEyeBegin(float x, float y) {
        return mMessage.onFishEyeBegin(this, x, y);
    }

    @Override
    public void onFishEyeDoing(float x, float y) {
        mMessage.onFishEyeDoing(this, x, y);
    }

    @Override
    public boolean onFishEyeEnd() {
        return mMessage.onFishEyeEnd(this);
    }

    @Override
    public boolean onFlingBegin(IWindowListener.Direction direction) {
        return mMessage.onFlingBegin(this, direction);
    }

    @Override
    public boolean onFlingEnd(IWindowListener.Direction direction) {
        return mMessage.onFlingEnd(this, direction);
    }

    // Always reports the fling as handled, whatever mMessage does with it.
    @Override
    public boolean onFlinging(IWindowListener.Direction direction) {
        mMessage.onFlinging(this, direction);
        return true;
    }

    // Goes through the PlayWindow given to setPlayWindow, so hiding affects the record bars it
    // manages; nothing happens if none was set.
    @Override
    public void onHideRecordbar() {
        if (mPlayWindow != null) {
            mPlayWindow.hideAllRecordbar();
        }
    }
    @Override
    public void onLongClick(float x, float y) {
        mMessage.onLongCLick(this, x, y);
    }

    // Only forwards the surface callbacks with this cell as the source; IMessage does the real
    // work.
    public void onSurfaceChanged(SurfaceHolder holder, int w, int h)
    {
        // 做了一层转发
        Log.d("surface", "index:" + mPosition + " onSurfaceChanged, " +  w + ":" + h);

        mMessage.onSurfaceChanged(this, holder, w, h);

    }

    /**
     * surface状态回调函数
     *
     * @param holder
     */
    public void onSurfaceCreated(SurfaceHolder holder) {

        // 做了一层转发
        Log.d("surface", "index:" + mPosition + " onSurfaceCreated");

        mMessage.onSurfaceCreated(this, holder);

    }

    /**
     * surface状态回调函数
     *
     * @param holder
     */
    public void onSurfaceDestroyed(SurfaceHolder holder) {

        // 做了一层转发

        Log.d("surface", "index:" + mPosition + " onSurfaceCreated");

        mMessage.onSurfaceDestroyed(this, holder);

    }

    // Last point seen by onTranslate; (0,0) means no point has been seen since onTranslateBegin.
    float preX = 0.0f;
    float preY = 0.0f;
    
    // The first call after begin only records the point and returns false. Later calls send the
    // move since the last point, scaled so a drag across the full width or height is 2, with y
    // flipped so upward is positive. For example, width 400 and x from 100 to 150 gives dx 0.25;
    // height 300 and y from 200 to 180 gives dy about 0.133. A real point at exactly (0,0) counts
    // as no point.
    @Override
    public boolean onTranslate(float x, float y) {
        if (preX == 0 && preY == 0) {
            preX = x;
            preY = y;
            return false;
        }

        final float w = getWidth();
        final float h = getHeight();

        float dx = (x - preX) * 2 / w;
        float dy = -(y - preY) * 2 / h;

        boolean ret = mMessage.onTranslate(this, dx, dy);
        preX = x;
        preY = y;
        return ret;
    }

    // Clears the previous point so the next onTranslate only sets the start.
    @Override
    public boolean onTranslateBegin() {
        preX = 0.0f;
        preY = 0.0f;
        return mMessage.onTranslateBegin(this);
    }

    @Override
    public boolean onTranslateEnd(IWindowListener.Direction direction) {
        return mMessage.onTranslateEnd(this);
    }

    public void onZoom(IWindowListener.ZoomType type) {
        mViewContain.onZoom(type);
    }

    @Override
    public void onZoomBegin() {
        mMessage.onZoomBegin(this);
    }

    @Override
    public void onZoomEnd(int value) {
        mMessage.onZoomEnd(this, value);
    }

    @Override
    public void playVideo() {
        doNotifyVideoChange();
    }

    public void reLoadReocordResource() {
        if (mRecord == null)
            return;
        mRecord.reLoadResource();
        mRecord.refreshRecordbar();
    }

    // Shows focus only when the selected window index maps back to this cell's position. It then
    // reapplies toolbar layout and reloads the record bar. Nothing happens while detached.
    public void refreshCellWindow() {

        if (getPageHandle() == null) {
            return;
        }

        int selIndex = getPageHandle().getSelectWinIndex();

        if (getPageHandle().getPositionByWinIndex(selIndex) == mPosition) {
            showFocus();
        } else {
            lostFocus();
        }


        if (mToolbar != null) {
            mToolbar.refreshToolbar();
            if (mPolicy.isToolbarOnTop() == false) {
                setToolbarPosOnButtom();
            }else
            {
                setToolbarPosOnTop();
            }
        }

        if (mRecord != null) {
            mRecord.reLoadResource();
            mRecord.refreshRecordbar();
        }

    }

    // Only adds to the running total; the per-second delta is taken on mHandle's next tick.
    public void refreshReceivingBytes(int lReceivingSize) {
        nTotalBytes += lReceivingSize;
    }
    public void reloadToolbarResource() {
        if (mToolbar != null) {
            mToolbar.reLoadResource();
            if (mRecord != null) {
                mRecord.reLoadResource();
            }
        }
    }

    // Drops pending long presses, posted record runnables and queued bitrate ticks. The Timer is
    // not cancelled, so its next tick queues a new message; stopCalculateStreamSpeed cancels it.
    public void removeAllMessageHandle() {


        if (mHandle != null) {
            mHandle.removeCallbacksAndMessages(null);
        }
        if (mLongMsg != null) {
            mLongMsg.removeCallbacksAndMessages(null);
        }

        if (mToolbar != null) {
            mToolbar.removeAllMsgHandle();
        }
        if (mViewContain != null) {
            mViewContain.removeAllMsgHandle();
        }

        if (mRecord != null) {
            mRecord.removeAllMsgHandle();
        }
    }

    // A second finger on screen cancels any pending long press.
    public void removeLongClickMsgInMorePoint(MotionEvent event)
    {
        if (event.getPointerCount() > 1 && mLongMsg.hasMessages(longClickMSG_ID) == true)
        {
            mLongMsg.removeMessages(longClickMSG_ID);
        }
    }

    // After this, mViewContain is null: the null-checking methods such as showFocus return early,
    // while the getCellPlayWin callers do not check.
    public void removeViewContain() {
        removeView(mViewContain);
        mViewContain = null;
    }

    // Focus is shown only once the toolbar exists.
    public void setFocusCell() {
        if (mToolbar != null) {
            mToolbar.requestFocus();
            showFocus();
        }
    }

    public void setPlayWindow(PlayWindow playWindow) {
        mPlayWindow = playWindow;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public void setRecordStartTime(String startTime){
        if (mRecord != null) {
            mRecord.setRecordStartTime(startTime);
        }
    }

    public void setScaled(boolean scaled) {
        mIsScaled = scaled;
    }

    public void setSendStreamSpeedFlag(boolean flag) {
        isPlaying = flag;
    }

    public void setToolBar(RelativeLayout bar) {
    }

    public void setToolbarImage(int index,String dragLoc)
    {
    	mToolbar.setToolbarImage(index,dragLoc);
    }
    public void setToolbarImageVisible(int index,int state)
    {
    	mToolbar.setToolbarImageVisible(index, state);
    }
    
    // Rebuilds full-width params with the resource's toolbar height and asks for a new layout
    // pass.
    public void setToolbarPosOnButtom() {
        RelativeLayout.LayoutParams pars = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, mResource
                        .getToolbarHeight());
        mToolbar.setLayoutParams(pars);
        mToolbar.requestLayout();
    }

    public void setToolbarPosOnTop() {
    }

    // Makes the content fill the cell in both directions instead of relying on weight.
    public void setViewContainOnTop() {
     	 LinearLayout.LayoutParams pars = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
         mViewContain.setLayoutParams(pars);
    }
    
    @Override
    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    protected void showCellWindow() {
        setVisibility(View.VISIBLE);
        mViewContain.showCellWindow();
    }

    // bringToFront puts the bar last among mViewContain's children, so it draws above the video
    // and toolbar.
    public void showCellWindowRecord()
    {
        if (mRecord != null) {
            mRecord.setVisibility(VISIBLE);
            mRecord.bringToFront();
        }
    }

    public void showCellWindowbar() {
        mToolbar.setVisibility(View.VISIBLE);

    }

    public void showDefaultView() {
        if (mViewContain != null) mViewContain.showDefaultView();
        if (mToolbar != null) mToolbar.showDefaultView();
    }

    protected void showDictionPic(IWindowListener.Direction direction) {
        mViewContain.onFling(direction);
    }

    protected void showFocus() {
        CellWindowBar bar = mToolbar;
        if (mViewContain == null || bar == null) {
            return;
        }

        mShowFocus = true;
        mViewContain.showFocus();
        bar.showFocus();
    }

    // Each show method for the four overlays (open, refresh, replay, wait progress) shows one and
    // hides the other three, so these calls leave at most one of them visible.
    @Override
    public void showOpenBtn() {
        getCellPlayWin().showOpenBtn();
        getCellPlayWin().hideReplayBtn();
        getCellPlayWin().hideRefreshBtn();
        getCellPlayWin().hideWaitProgress();
    }

    public void showPlayRander() {

        if (mViewContain != null)
            mViewContain.playVideo();
    }

    @Override
    public void showRefreshBtn() {
        getCellPlayWin().showRefreshBtn();
        getCellPlayWin().hideReplayBtn();
        getCellPlayWin().hideOpenBtn();
        getCellPlayWin().hideWaitProgress();
    }

    @Override
    public void showReplayBtn() {
        getCellPlayWin().showReplayBtn();
        getCellPlayWin().hideWaitProgress();
        getCellPlayWin().hideRefreshBtn();
        getCellPlayWin().hideOpenBtn();
    }

    @Override
    public void showWaitProgress() {
        getCellPlayWin().showWaitProgress();
        getCellPlayWin().hideReplayBtn();
        getCellPlayWin().hideRefreshBtn();
        getCellPlayWin().hideOpenBtn();
    }

    // Ticks start at once and repeat every 1000 ms on the Timer's own thread. The tick only sends
    // a message, so counters and the toolbar are touched on mHandle's thread. A second call while
    // running only sets isPlaying.
    public void startCalculateStreamSpeed() {
        isPlaying = true;
        if (m_StaticsTimer == null) {
            m_StaticsTimer = new Timer();
            m_StaticsTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandle.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }

    public void startRecordCount() {
        if (mRecord != null) {

            mRecord.setVisibility(VISIBLE);
            mRecord.startTimeCount();
        }
    }

    // The timer is nulled so a later start can create a new one. The byte counters are kept, and
    // the toolbar is reset to zero.
    public void stopCalculateStreamSpeed() {
        if (m_StaticsTimer != null) {
            m_StaticsTimer.cancel();
            m_StaticsTimer = null;
        }
        if (mToolbar != null) {
            mToolbar.setToolbarBitRateText("0kb/s");
        }
    }

    // Posted to mHandle like hideCellWindowRecord, so the count stops and the bar hides on that
    // handler's thread.
    public void stopRecordCount() {
        if (mRecord != null) {
            mHandle.post(new Runnable(){

                @Override
                public void run() {
                    mRecord.stopTimeCount();
                    mRecord.setVisibility(GONE);
                }});
        }
    }

    @Override
    public void stopVideo() {
        doNotifyVideoChange();
    }


    public void switchStreamTypeShow(int streamtype)
    {
    	// Stream type 3 shows SD and 2 shows HD; any other value clears the label.
    	if (streamtype == 3){
    		mToolbar.setToolbarVideoModeText("SD");
    	}else if(streamtype == 2){
    		mToolbar.setToolbarVideoModeText("HD");
    	}else{
    		mToolbar.setToolbarVideoModeText("");
    	}
    }
    // 速度测试计数器

    final Handler mHandle = new Handler() {
        // Runs on every message, whatever its what-code. The window is summed only when the newest
        // second got bytes, so a silent second shows 0 at once. The sum is divided by 1024 times
        // 4: deltas 8192, 4096, 0, 4096 sum to 16384, and 16384 / 4096 shows 4kb/s.
        public void handleMessage(Message msg)
        {
            for (int i = 0; i < STATICS_SECONDS - 1; i++) {
                nLastBytesPerSecond[i] = nLastBytesPerSecond[i + 1];
            }
            nLastBytesPerSecond[STATICS_SECONDS - 1] = nTotalBytes - nLastBytes;

            int nBytesPerSecond = 0;
            if (nLastBytesPerSecond[STATICS_SECONDS - 1] > 0) {
                for (int i = 0; i < STATICS_SECONDS; i++) {
                    nBytesPerSecond += nLastBytesPerSecond[i];
                }
            }


            nBytesPerSecond /= 1024 * STATICS_SECONDS;


            if (mToolbar != null) {
                mToolbar.setToolbarBitRateText(String.format("%dkb/s",
                        nBytesPerSecond));
                // nLastBytes advances only when the toolbar exists; otherwise the next delta also
                // counts these bytes.
                nLastBytes = nTotalBytes;
                if (isPlaying == true) 
                	mMessage.onStreamSpeed(mPosition, nBytesPerSecond);
            }
        };
    };
}
