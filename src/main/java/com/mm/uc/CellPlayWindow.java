/*
 * A RelativeLayout that stacks a SurfaceView under centred controls, all hidden at first, and
 * forwards surface events and button clicks to its CellWindow. initCellPlayWindow must run before
 * any show or hide method, since the children are only created there. The show and hide methods
 * only switch visibility, and showDefaultView combines them for an empty cell. PTZ feedback is an
 * arrow image that a posted runnable hides again.
 */
package com.mm.uc;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mm.logic.R;

/**
 * The video area of a cell: the surface the player draws on, the open, refresh and replay
 * buttons, the wait progress and the PTZ direction arrow. The toolbar and record bar of the cell
 * are laid over it by CellWindow.
 */
public class CellPlayWindow extends RelativeLayout implements SurfaceHolder.Callback {
    /**
     * Milliseconds the PTZ arrow stays up after its last show.
     */
    private static final int ARROW_SHOW_TIME = 500;

    private final CellWindow mCell;
    private SurfaceView mSurfaceView;
    private ImageView mOpenBtn;
    private ImageView mRefreshBtn;
    private ImageView mReplayBtn;
    private ImageView mArrow;
    private ProgressBar mWaitProgress;
    private final Handler mHandler = new Handler();
    /**
     * Posted by showArrow; runs through mHandler on the looper of the thread that built the view.
     */
    private final Runnable mHideArrow = new Runnable() {
        @Override
        public void run() {
            mArrow.setVisibility(GONE);
        }
    };

    /**
     * resource is not kept; only the cell is.
     */
    public CellPlayWindow(Context context, IResource resource, CellWindow cell) {
        super(context);
        mCell = cell;
    }

    public void initCellPlayWindow() {
        // One density unit in pixels, so the background shows as a 1 dp frame around the video.
        int pad = (int) getResources().getDisplayMetrics().density;
        setPadding(pad, pad, pad, pad);
        // Starts with the unfocused background; showFocus and lostFocus swap it later.
        lostFocus();

        mSurfaceView = new SurfaceView(getContext());
        mSurfaceView.getHolder().addCallback(this);
        // Added first, so the buttons, progress and arrow added after it are drawn on top.
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Hidden until playVideo.
        mSurfaceView.setVisibility(INVISIBLE);

        // The three buttons are stacked in the same centred spot, each hidden until shown.
        mOpenBtn = addCenterButton(R.drawable.livepreview_body_openvideo_n, IWindowListener.ControlType.Control_Open);
        mRefreshBtn = addCenterButton(R.drawable.livepreview_body_refresh_n, IWindowListener.ControlType.Control_Reflash);
        mReplayBtn = addCenterButton(R.drawable.livepreview_body_replay_n, IWindowListener.ControlType.Control_Replay);

        mWaitProgress = new ProgressBar(getContext());
        addView(mWaitProgress, centered());
        mWaitProgress.setVisibility(GONE);

        mArrow = new ImageView(getContext());
        addView(mArrow, centered());
        mArrow.setVisibility(GONE);
    }

    /**
     * Each button is hidden at first and, when tapped, passes its ControlType to the cell.
     */
    private ImageView addCenterButton(int image, final IWindowListener.ControlType type) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(image);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCell.onControlClick(type);
            }
        });
        addView(button, centered());
        button.setVisibility(GONE);
        return button;
    }

    /**
     * Fresh WRAP_CONTENT params centred in this layout, one set per child.
     */
    private static LayoutParams centered() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        return params;
    }

    /** The cell keeps its look; resource and message are the cell's own. */
    public void reInit(IResource resource, IMessage message) {
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    /** Shows the picture of the player. */
    public void playVideo() {
        mSurfaceView.setVisibility(VISIBLE);
    }

    public void stopVideo() {
        mSurfaceView.setVisibility(INVISIBLE);
    }

    public void showOpenBtn() {
        mOpenBtn.setVisibility(VISIBLE);
    }

    public void hideOpenBtn() {
        mOpenBtn.setVisibility(GONE);
    }

    public void showRefreshBtn() {
        mRefreshBtn.setVisibility(VISIBLE);
    }

    public void hideRefreshBtn() {
        mRefreshBtn.setVisibility(GONE);
    }

    public void showReplayBtn() {
        mReplayBtn.setVisibility(VISIBLE);
    }

    public void hideReplayBtn() {
        mReplayBtn.setVisibility(GONE);
    }

    public void showWaitProgress() {
        mWaitProgress.setVisibility(VISIBLE);
    }

    public void hideWaitProgress() {
        mWaitProgress.setVisibility(GONE);
    }

    /**
     * Same effect as stopVideo.
     */
    public void hidPlayWindow() {
        mSurfaceView.setVisibility(INVISIBLE);
    }

    /** Shown again: the picture follows the playing state of the cell's window. */
    public void showCellWindow() {
        mCell.playVideo();
    }

    /** An empty cell: no picture, only the open button. */
    public void showDefaultView() {
        // Order does not matter, as each call only changes one child's visibility.
        stopVideo();
        hideRefreshBtn();
        hideReplayBtn();
        hideWaitProgress();
        showOpenBtn();
    }

    public void showFocus() {
        setBackgroundResource(R.drawable.livepreview_body_videobg_h);
    }

    public void lostFocus() {
        setBackgroundResource(R.drawable.livepreview_body_videobg_n);
    }

    /** Shows the PTZ arrow of direction for a moment. */
    public void onFling(IWindowListener.Direction direction) {
        int image;
        switch (direction) {
        case Up:
            image = R.drawable.ptz_arrow_up_h;
            break;
        case Down:
            image = R.drawable.ptz_arrow_down_h;
            break;
        case Left:
            image = R.drawable.ptz_arrow_left_h;
            break;
        case Right:
            image = R.drawable.ptz_arrow_right_h;
            break;
        case Left_up:
            image = R.drawable.ptz_arrow_leftup_h;
            break;
        case Left_down:
            image = R.drawable.ptz_arrow_leftdown_h;
            break;
        case Right_up:
            image = R.drawable.ptz_arrow_rightup_h;
            break;
        // Right_down and any other value fall here.
        default:
            image = R.drawable.ptz_arrow_rightdown_h;
            break;
        }
        showArrow(image);
    }

    public void onZoom(IWindowListener.ZoomType type) {
        // Any type other than ZOOM_IN shows the reduce arrow.
        showArrow(type == IWindowListener.ZoomType.ZOOM_IN ? R.drawable.ptz_arrow_enlarge_h
                : R.drawable.ptz_arrow_reduce_h);
    }

    private void showArrow(int image) {
        mArrow.setImageResource(image);
        mArrow.setVisibility(VISIBLE);
        mArrow.bringToFront();
        // Dropping the pending hide first means a run of flings keeps the arrow up until 500 ms
        // after the last one.
        mHandler.removeCallbacks(mHideArrow);
        mHandler.postDelayed(mHideArrow, ARROW_SHOW_TIME);
    }

    public void removeAllMsgHandle() {
        // A null token removes every callback and message on this handler, including a pending
        // arrow hide.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Surface lifecycle events are passed to the cell unchanged, except that surfaceChanged
        // drops the format.
        mCell.onSurfaceCreated(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mCell.onSurfaceChanged(holder, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mCell.onSurfaceDestroyed(holder);
    }
}
