/*
 * Lets the user edit a motion-detection grid drawn over live video from one channel. initData
 * copies the grid from the CFG_MOTION_INFO intent extra, initUIView stacks the play window and a
 * MotionAreaView at screen width by four fifths of that, and startPlay opens the channel through
 * LivePreviewManager. The edit, delete and drag buttons switch the area view's mode, and only drag
 * mode lets the scroll views move. On back, from the key or the title button, the edited grid is
 * read from the area view, written into the info through MotionDetectManager.setRegion and
 * returned with RESULT_OK. Player callbacks from the PreviewCallback interface are turned into
 * messages on mHandler, which updates the preview manager and shows toasts.
 */
package com.mm.android.direct.remoteconfig.motiondetect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.Time;
import com.mm.android.direct.gdmssphone.CustomHScrollView;
import com.mm.android.direct.gdmssphone.CustomScrollView;
import com.mm.android.direct.playcontrol.PlayWindowControl;
import com.mm.android.direct.preview.LivePreviewManager;
import com.mm.android.direct.preview.PreviewCallback;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.motionareaview.MotionAreaView;
import com.mm.db.Channel;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

public class DetectAreaActivity extends Activity implements PreviewCallback{

    private CFG_MOTION_INFO mMotionInfo;
    private LivePreviewManager mPreviewManager;
    private int mChannelId;
    /**
     * Copy of the grid, rows by columns. The area view edits it, and it is read back on exit.
     */
    private byte[][] mMotionRegion;
    private CustomScrollView mVScrollView;
    private CustomHScrollView mHScrollView;
    private MotionAreaView mAreaView;
    private ImageView mDeleteView, mEditView, mDragView;
    
    private FrameLayout mWindowLayout;
    private PlayWindow mPlayWindow;
    private static final int BASECOUNT = 1000;
    /**
     * Message code 1001. The handler also uses the literal codes 102, 103 and 105, as its own
     * comments describe.
     */
    private static final int STREAM_PLAYED = BASECOUNT + 1;
    
    private int screenWidth;
    private int screenHeight;
    /**
     * mMotionWidth is the screen width and mMotionHeight is four fifths of it; a 1080 pixel wide
     * screen gives 1080 by 864.
     */
    private int mMotionWidth, mMotionHeight;
    /**
     * The first onStart is skipped because onCreate has already called startPlay. Each later
     * onStart, after onStop paused the page, resumes it.
     */
    private boolean mIsFirst = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detect_area);
        initData();
        initUIView();
        startPlay();
    }
    
    @Override
    protected void onStart(){
        if(mIsFirst){
            mIsFirst = false;
        }else{
            // Posted, so the replay runs on the handler's thread after onStart has returned.
            mHandler.post(new Runnable(){
                @Override
                public void run() {
                    mPlayWindow.playCurPageAsync();
                }
            });
        }
        super.onStart();
    }
    
    @Override
    protected void onStop(){
        super.onStop();
        // Stops the stream while the activity is hidden; the next onStart plays it again.
        mPlayWindow.stopCurPageAsync();
    }
    
    
    @Override
    protected void onDestroy() {
        // exit closes every preview and uninitialises the manager. It calls finish only when the
        // activity is not already finishing, so the animation is not applied twice.
        exit();
        super.onDestroy();
    }
    
    private void exit(){
        mPreviewManager.closeAll();
        mPreviewManager.unInit();
        
        if(!isFinishing()){
            finish();
            overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
        }
    }

    private void initData(){
        // Must be present, because the lines below dereference it without a check.
        mMotionInfo = (CFG_MOTION_INFO) getIntent().getSerializableExtra("motionDetect");
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        mMotionWidth = screenWidth;
        mMotionHeight = mMotionWidth * 4 / 5;
        
        // abDetectRegion chooses the source grid: stuRegion[0] when true, otherwise the top-level
        // nMotionRow by nMotionCol grid.
        if (mMotionInfo.abDetectRegion) {
            // Copied cell by cell into a new array, so edits do not touch mMotionInfo until
            // setRegion runs on exit.
            mMotionRegion = new byte[mMotionInfo.stuRegion[0].nMotionRow][mMotionInfo.stuRegion[0].nMotionCol];
            for (int row = 0; row < mMotionRegion.length; row++) {
                for (int col = 0; col < mMotionRegion[row].length; col++) {
                    mMotionRegion[row][col] = mMotionInfo.stuRegion[0].byRegion[row][col];
                }
            }
        } else {
            mMotionRegion = new byte[mMotionInfo.nMotionRow][mMotionInfo.nMotionCol];
            for (int row = 0; row < mMotionRegion.length; row++) {
                for (int col = 0; col < mMotionRegion[row].length; col++) {
                    mMotionRegion[row][col] = mMotionInfo.byRegion[row][col];
                }
            }
        }
        
        mPreviewManager = new LivePreviewManager();
        // Defaults to -1 when the extra is absent. The callback is registered before startPlay
        // runs.
        mChannelId = getIntent().getIntExtra("channel_id", -1);
        mPreviewManager.setCallBack(this);
    }
    
    private void initUIView(){
        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText(R.string.remote_region);
        ImageView backImageView = (ImageView) findViewById(R.id.title_left_image);
        backImageView.setBackgroundResource(R.drawable.title_btn_back);
        backImageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Same flow as the back key in onKeyDown: read the grid, store it into
                // mMotionInfo, and return the updated info to the caller.
                mMotionRegion = mAreaView.getAreas();
                MotionDetectManager.instance().setRegion(mMotionInfo, mMotionRegion);
                Intent intent = new Intent();
                intent.putExtra("motionDetect", mMotionInfo);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
            }
            
        });
        
        
        mVScrollView = (CustomScrollView) findViewById(R.id.motion_vScroll);
        mHScrollView = (CustomHScrollView) findViewById(R.id.motion_hScroll);
        // The scroll views, the window parent, the play window and the area view all get the same
        // width and height, so the grid is drawn over the same rectangle as the video.
        mVScrollView.setLayoutParams(new RelativeLayout.LayoutParams(mMotionWidth, mMotionHeight));
        mHScrollView.setLayoutParams(new FrameLayout.LayoutParams(mMotionWidth, mMotionHeight));
        
        mWindowLayout = (FrameLayout) findViewById(R.id.motion_window_parent);
        mWindowLayout.setLayoutParams(new FrameLayout.LayoutParams(mMotionWidth, mMotionHeight));
        mPlayWindow = (PlayWindow) findViewById(R.id.playwindow);
        mPlayWindow.setLayoutParams(new FrameLayout.LayoutParams(mMotionWidth, mMotionHeight));
        mPlayWindow.init(1, 1, 0);
        // Two-way link: window events go to the preview manager, and the manager drives this
        // window.
        mPlayWindow.setWindowListener(mPreviewManager);
        mPreviewManager.setPlayWindow(mPlayWindow);
        
        mAreaView = (MotionAreaView) findViewById(R.id.motion_areaView);
        mAreaView.setLayoutParams(new FrameLayout.LayoutParams(mMotionWidth, mMotionHeight));
        mAreaView.setScrollView(mVScrollView, mHScrollView);
        mAreaView.setPlayView(mPlayWindow);
        // Columns are taken from the first row, so the grid needs at least one row or this throws
        // ArrayIndexOutOfBoundsException.
        mAreaView.setRowAndCol(mMotionRegion.length, mMotionRegion[0].length);
        mAreaView.setAreas(mMotionRegion);
        mEditView = (ImageView) findViewById(R.id.motion_edit);
        // The edit button is shown selected from the start.
        mEditView.setSelected(true);
        mEditView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // edit mode
                mAreaView.setMode(0);
                mDeleteView.setSelected(false);
                mEditView.setSelected(true);
                mDragView.setSelected(false);
                // Scrolling is turned off in edit and delete modes and turned on only in drag
                // mode.
                mVScrollView.setScrollEnable(false);
                mHScrollView.setScrollEnable(false);
            }
        });
        
        mDeleteView = (ImageView) findViewById(R.id.motion_delete);
        mDeleteView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // delete mode
                mAreaView.setMode(1);
                mDeleteView.setSelected(true);
                mEditView.setSelected(false);
                mDragView.setSelected(false);
                mVScrollView.setScrollEnable(false);
                mHScrollView.setScrollEnable(false);
            }
        });
        mDragView = (ImageView) findViewById(R.id.motion_drag);
        mDragView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // drag mode
                mAreaView.setMode(2);
                mDeleteView.setSelected(false);
                mEditView.setSelected(false);
                mDragView.setSelected(true);
                mVScrollView.setScrollEnable(true);
                mHScrollView.setScrollEnable(true);
            }
        });
    }
    
    /**
     * Created as a field during construction, so it is bound to the looper of the thread that
     * builds the activity. Messages that arrive once the activity is finishing are dropped.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
            case STREAM_PLAYED:
                // arg1 is the window index passed in from onStreamPlayed.
                mPreviewManager.setIconMode(PlayWindowControl.WIN_STATES.PLAYING, msg.arg1, null);
                break;
            case 102: {
                // play succeeded
                int index = msg.arg1;
                // obj is the string from onPlayerResult, which always posts an empty string for
                // this code.
                String mac = (String) msg.obj;
                mPreviewManager.playSuccess(index, mac);
            }
                break;
            case 103: {
                // play failed, error in obj
                int index = msg.arg1;
                String errorMsg = (String) msg.obj;
                mPreviewManager.playFaild(index, errorMsg);
                UIUtility.showToast(DetectAreaActivity.this, errorMsg);
            }
                break;
            case 105: {
                // play failed, error in bundle
                int index = msg.getData().getInt("num");
                String error = msg.getData().getString("textName");
                mPreviewManager.playFaild(index, error);
                UIUtility.showToast(DetectAreaActivity.this, error);
            }
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };
    
    /**
     * Three overloads, one per payload form: a Bundle for code 105, an index only for
     * STREAM_PLAYED, and an index plus text for 102 and 103.
     */
    private void postHandle(int what, Bundle data) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.setData(data);
        mHandler.sendMessage(msg);
    }
    
    
    private void postHandle(int num, int what) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = num;
        mHandler.sendMessage(msg);
    }
    
    private void postHandle(int num, String errorMsg, int what) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = num;
        msg.obj = errorMsg;
        mHandler.sendMessage(msg);
    }
    
    private void startPlay(){
        Channel channel = ChannelManager.instance().getChannelByID(mChannelId);
        // A missing channel only shows a toast; nothing is played.
        if(channel == null){
            UIUtility.showToast(this, R.string.push_chn_not_exist);
        }else{
            // Plays into whichever window the play window reports as selected.
            int selectWin = mPlayWindow.getSelectedWindowIndex();
            mPreviewManager.playChannel(selectWin, mChannelId);
        }
    }
    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same steps as the title back button, and returns true so the key is consumed.
            mMotionRegion = mAreaView.getAreas();
            MotionDetectManager.instance().setRegion(mMotionInfo, mMotionRegion);
            Intent intent = new Intent();
            intent.putExtra("motionDetect", mMotionInfo);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    
    @Override
    public void onAudioChange(boolean mode) {
    }

    @Override
    public void onChangeMenuState(boolean showed, int playState) {
    
    }

    @Override
    public void onChangeSplit(int splitMode) {
    
    }

    @Override
    public void onClearTimeBar(int playState) {
    
    }

    @Override
    public void onCloseAll() {
    
    }

    @Override
    public void onDisConnect(String ID, int channel, int offlineNum) {
    
    }

    @Override
    public void onError(int index, Bundle errorReason) {
    
    }

    @Override
    public void onMaximineWindowSize(int index, int width, int hight) {
    
    }

    @Override
    public void onMoveWindowBegin(int index) {
        Log.d("rowan", "onMoveWindowBegin");
    }

    @Override
    public boolean onMoveWindowEnd(int index, float maxX, float X) {
        Log.d("rowan", "onMoveWindowEnd");
        return false;
    }

    @Override
    public void onMovingWindow(int index, float diffX, float diffY) {
        Log.d("rowan", "onMovingWindow");
    }

    @Override
    public void onOpenDeviceList(int index) {
    
    }

    @Override
    public void onOpenEvent() {
    
    }

    @Override
    public void onPTZZoomBegin(int index) {
    
    }

    @Override
    public void onPTZZoomEnd(int index, IWindowListener.ZoomType zoomIn) {
    
    }

    @Override
    public void onPageChange(int currentPage, int maxPage, int secondCounts) {
    
    }

    @Override
    public void onPlaySpeedChanged(int index, float speed) {
    
    }

    @Override
    public void onPlayStatusChanged(int index, int isPlaying) {
    
    }

    @Override
    public void onPlayerResult(int index, int msgID, int errorID) {
        // Outcomes: no camera posts 103 with the ErrorHelper text; a channel or device missing
        // from the local lists posts 103 with the channel-not-exist text; msgID 1 with errorID 0
        // posts 102; msgID 1 with any other errorID posts nothing; any other msgID posts 103.
        DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(index);
        if (camera == null) {
            postHandle(index, ErrorHelper.getError(msgID, this), 103);
            return;
        }
        // deviceID is held as a string; Integer.valueOf throws NumberFormatException if it is not
        // numeric.
        int deviceID = Integer.valueOf(camera.loginParam.deviceID);
        int channel = camera.channel;
        Channel c = ChannelManager.instance().getChannelByDIDAndNum(deviceID, channel);
        Device device = DeviceManager.instance().getDeviceByID(deviceID);
        if (c == null || device == null) {
            postHandle(index, getString(R.string.push_chn_not_exist), 103);
            return;
        }
        if (msgID == 1) {
            String deviceMac = "";
            if (errorID == 0) {
                postHandle(index, deviceMac, 102);
            }
        } else {
            postHandle(index, ErrorHelper.getError(msgID, this), 103);
        }
    }

    @Override
    public void onPlayerTime(int index, Time time) {
    
    }

    @Override
    public void onQueryReordFaild(int msgID, int errorID) {
    
    }

    @Override
    public void onReflash(int index) {
        // Replays the given window.
        mPlayWindow.playAsync(index);
    }

    @Override
    public void onResumeWindowSize(int index, int width, int hight) {

    }

    @Override
    public void onSelectWinIndexChange(int oldIndex, int newIndex) {
    
    }

    @Override
    public void onSlippingBegin(IWindowListener.Direction direction) {
    
    }

    @Override
    public void onSlippingEnd(IWindowListener.Direction direction) {
    
    }

    @Override
    public void onSplitNumber(int oldSplitNumber, int newSplitNumber, int third, int fourth) {
    
    }

    @Override
    public void onStreamPlayed(int index) {
        // Forwarded to the handler, which marks that window as playing.
        postHandle(index, STREAM_PLAYED);
    }

    @Override
    public void onStreamStartRequest(int index) {
    
    }

    @Override
    public void onSwapCell(int srcIndex, int destIndex) {
    
    }

    @Override
    public boolean onWindowDBClick(int index, int ptzMode) {
        return false;
    }

    @Override
    public boolean onWindowLongPressBegin(int index, IWindowListener.Direction direction) {
        return false;
    }

    @Override
    public void onWindowSelected(int index) {
    
    }
    
    @Override
    public void onRecordResult(int index, boolean result, int errorID) {
    
    }

    @Override
    public void onRecordStop(int index, int deviceID) {
    
    }

    @Override
    public void onAutoTalkFalid(long msgID) {
    
    }

    @Override
    public void onAutoTalkStop(long msgID) {
    
    }

    @Override
    public void onSnapResult(boolean result, int index) {
    
    }
}
