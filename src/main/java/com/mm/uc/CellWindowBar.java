/*
 * Builds the toolbar strip shown in a cell window. It holds a weighted title text, a video-mode
 * label, a bit-rate label and one image button, all styled through the parent window's IResource.
 * Text and images come from the parent's page handle, which maps the cell's position to a channel
 * index and that channel's toolbar text. Three buttons are kept and addressed by index 0 to 2,
 * though only the third is added to the layout; the index-based methods set their images,
 * visibility and focus state. Blinking uses one daemon Timer per button, which posts the button
 * index every 500 ms to a Handler that toggles that button.
 */
package com.mm.uc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.Common.CommonUtils;
import com.mm.UIControl.UCImageView;
import com.mm.uc.IWindowComponent.FlashMode;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class CellWindowBar extends LinearLayout {

    /**
     * Source of styling and image lookups; taken from the parent in the constructor and replaced
     * by reInit.
     */
    private IResource mResource = null;
    private UCImageView mButton1 = null;
    private UCImageView mButton2 = null;
    private UCImageView mButton3 = null;
    private TextView mTextView = null;
    private TextView mVideoModeTextView = null;
    private TextView mBitRateTextView = null;
    private CellWindow mParentWin = null;
    /**
     * Fixed view ids for the child views; the three text views and the added button get ids from
     * these.
     */
    private final int textID = 0x5f000001;
    private final int videoModeTextID = 0x5f000002;
    private final int bitRateTextID = 0x5f000003;
    @SuppressWarnings("unused")
    private final int button1ID = 0x5f000004;
    @SuppressWarnings("unused")
    private final int button2ID = 0x5f000005;
    private final int button3ID = 0x5f000006;

    /**
     * One blink timer per button index 0 to 2; an entry stays null until startShining first uses
     * that index.
     */
    private Timer mTimer[] = new Timer[3];
    /**
     * Receives blink ticks from the timer threads, where msg.what is the button index, and flips
     * that button between focus and normal, so one full on/off cycle takes two 500 ms ticks. The
     * no-argument Handler binds to the Looper of the thread that creates the bar, and the view
     * changes run there.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int i = msg.what;
            UCImageView imageView = getBtnByIndex(i);
            if (imageView.isFocus()) {
                imageView.setNormalState();
            } else {
                imageView.setFocusState();
            }
        }
    };

    /**
     * The three buttons are created here; initCellWindowBar adds the text views and the third
     * button to the layout.
     */
    public CellWindowBar(Context _context, CellWindow _parentWin) {
        super(_context);
        mParentWin = _parentWin;
        mResource = mParentWin.getCusResource();
        mButton1 = new UCImageView(_context);
        mButton2 = new UCImageView(_context);
        mButton3 = new UCImageView(_context);
        initCellWindowBar(_context);
    }

    /**
     * Adds the bit-rate label; unlike the title it has no weight, so it keeps its text width
     * toward the right of the bar. A marquee repeat limit of -1 scrolls without end, and the label
     * is made focusable in touch mode so the marquee can run.
     */
    private void AddBitRateText(Context _context, LinearLayout _view) {
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mBitRateTextView = new TextView(_context);
        mBitRateTextView.setId(bitRateTextID);
        mResource.setToolbarProperty(mBitRateTextView);
        mBitRateTextView.setPadding(mResource.getTextPaddingLeft(), 0, 0, 0);
        mBitRateTextView.setGravity(Gravity.CENTER_VERTICAL);
        mBitRateTextView.setLayoutParams(textParam);
        mBitRateTextView.setSingleLine();
        if (mResource.isToolbarTextMarquee()) {
            mBitRateTextView.setEllipsize(TruncateAt.MARQUEE);
            mBitRateTextView.setMarqueeRepeatLimit(-1);
            mBitRateTextView.setFocusableInTouchMode(true);
        }
        _view.addView(mBitRateTextView);
    }

    /**
     * 向工具栏添加一个图片按钮(使用第三个按钮的id和图片)
     */
    private void addButton(Context _context, LinearLayout _toolBar,
                           UCImageView _buttonImageView, int _id, int _parentID) {
        _buttonImageView.setId(button3ID);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        _buttonImageView.setLayoutParams(layoutParams);
        _buttonImageView.setPadding(0, 0, mResource.getImageBtnGap(), 0);
        // While the constructor runs, the bar has no parent yet, so getResourceID returns 0 here;
        // reLoadResource looks up the page-specific images once the bar has a parent.
        _buttonImageView.setNormalSrc(CommonUtils.loadBitmap(_context,
                getResourceID(2, true)));
        _buttonImageView.setFocusSrc(CommonUtils.loadBitmap(_context,
                getResourceID(2, false)));
        _buttonImageView.setTouchEnable(false);
        _toolBar.addView(_buttonImageView);
    }

    private void AddText(Context _context, LinearLayout _view) {
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the title take all the width the fixed-size labels and button leave over,
        // pushing them to the right edge.
        textParam.weight = 1;
        mTextView = new TextView(_context);
        mTextView.setId(textID);
        mResource.setToolbarProperty(mTextView);
        mTextView.setPadding(mResource.getTextPaddingLeft(), 0, 0, 0);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setLayoutParams(textParam);
        mTextView.setSingleLine();
        if (mResource.isToolbarTextMarquee()) {
            mTextView.setEllipsize(TruncateAt.MARQUEE);
            mTextView.setMarqueeRepeatLimit(-1);
            mTextView.setFocusableInTouchMode(true);
        }
        _view.addView(mTextView);
    }

    private void AddVideoModeText(Context _context, LinearLayout _view) {
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mVideoModeTextView = new TextView(_context);
        mVideoModeTextView.setId(videoModeTextID);
        mResource.setToolbarProperty(mVideoModeTextView);
        mVideoModeTextView.setPadding(mResource.getTextPaddingLeft(), 0, 0, 0);
        mVideoModeTextView.setGravity(Gravity.CENTER_VERTICAL);
        mVideoModeTextView.setLayoutParams(textParam);
        mVideoModeTextView.setSingleLine();
        if (mResource.isToolbarTextMarquee()) {
            mVideoModeTextView.setEllipsize(TruncateAt.MARQUEE);
            mVideoModeTextView.setMarqueeRepeatLimit(-1);
            mVideoModeTextView.setFocusableInTouchMode(true);
        }
        _view.addView(mVideoModeTextView);
        // Set after the shared toolbar styling, so the video-mode label stays white whatever
        // setToolbarProperty applied before.
        mVideoModeTextView.setTextColor(Color.WHITE);
    }

    /**
     * Maps 0, 1 and 2 to the three buttons; any other index yields null, so callers must keep the
     * index in that range.
     */
    private UCImageView getBtnByIndex(int index) {
        UCImageView ucImageView = null;
        switch (index) {
            case 0:
                ucImageView = mButton1;
                break;
            case 1:
                ucImageView = mButton2;
                break;
            case 2:
                ucImageView = mButton3;
                break;
            default:
                break;
        }
        return ucImageView;
    }

    /**
     * Returns 0 until the bar is attached to a parent view. Otherwise it maps the parent window's
     * position to a channel index through the page handle, reads that channel's toolbar text, and
     * lets the resource pick the image for button _index in normal (true) or focus (false) state.
     * For example, button 2 in normal state becomes getToolbarImageID(2, text, true).
     */
    private int getResourceID(int _index, boolean _isNormal) {
        if (null == this.getParent()) {
            return 0;
        }
        IMutiPlayerHandle pageHandle = mParentWin.getPageHandle();
        int cellIndex = pageHandle.getWinIndexByPostion(mParentWin
                .getPosition());
        String iconText = mParentWin.getPageHandle().getToolbarText(cellIndex);

        return mResource.getToolbarImageID(_index, iconText, _isNormal);
    }

    /**
     * Views are added in the order text, video mode, bit rate, third button, which is their
     * left-to-right order in the bar.
     */
    private void initCellWindowBar(Context _context) {
        // 初始化padding和gravity
        this.setPadding(1, 0, 1, 1);

        // RIGHT gravity keeps the children against the right edge when together they do not fill
        // the bar.
        this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // 设置背景资源
        mResource.setPlayWinBackground(this);
        AddText(_context, this);
        AddVideoModeText(_context, this);
        AddBitRateText(_context, this);
        addButton(_context, this, mButton3, button3ID, 0);
    }

    /**
     * Empties the label without changing its visibility.
     */
    public void clearToolbarBitRateText(String Text) {
        if (mBitRateTextView != null) {
            mBitRateTextView.setText("");
        }
    }

    /**
     * Clearing the background as well removes the mode badge that setToolbarVideoModeText sets for
     * non-empty text.
     */
    public void clearToolbarVideoModeText(String Text) {
        if (mVideoModeTextView != null) {
            mVideoModeTextView.setText("");
            mVideoModeTextView.setBackgroundResource(0);
        }
    }

    /**
     * 隐藏流量显示
     */
    public void hideToolbarBitRateText() {
        // GONE also frees the label's width, which the weighted title then takes.
        if (mBitRateTextView != null) {
            mBitRateTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the unfocused toolbar background; showFocus sets the focused one.
     */
    protected void lostFocus() {
        mResource.setToolbarNormalBackground(this);
    }

    @Override
    protected void onLayout(boolean changed, int _left, int _top, int _right,
                            int _bottom) {
        super.onLayout(changed, _left, _top, _right, _bottom);
    }

    /**
     * The resource is swapped first, so both the image reload and the text refresh read from the
     * new one.
     */
    public void reInit(Context _context, IResource _resource) {
        mResource = _resource;
        reLoadResource();
        refreshToolbar();
    }

    /**
     * Loads normal and focus images for all three buttons, including the two that are not in the
     * layout. If the bar has no parent yet, every lookup gets id 0.
     */
    public void reLoadResource() {

        mButton1.setNormalSrc(CommonUtils.loadBitmap(this.getContext(),
                getResourceID(0, true)));
        mButton1.setFocusSrc(CommonUtils.loadBitmap(this.getContext(),
                getResourceID(0, false)));

        mButton2.setNormalSrc(CommonUtils.loadBitmap(this.getContext(),
                getResourceID(1, true)));
        mButton2.setFocusSrc(CommonUtils.loadBitmap(this.getContext(),
                getResourceID(1, false)));

        mButton3.setNormalSrc(CommonUtils.loadBitmap(this.getContext(),
                getResourceID(2, true)));
        mButton3.setFocusSrc(CommonUtils.loadBitmap(this.getContext(),
                getResourceID(2, false)));
    }

    /**
     * The text is reset only when the parent has a page handle; the bit-rate label then restarts
     * at 0kb/s.
     */
    public void refreshToolbar() {
        mResource.setToolbarProperty(mTextView);
        int currentIndex = mParentWin.getPosition();
        IMutiPlayerHandle pageHandle = mParentWin.getPageHandle();
        if (pageHandle != null) {
            int channelIndex = pageHandle.getWinIndexByPostion(currentIndex);
            String textString = pageHandle.getToolbarText(channelIndex);
            mTextView.setText(textString);
            mBitRateTextView.setText("0kb/s");
        }
    }

    /**
     * Drops every queued blink message, so ticks that a timer has already posted do not toggle a
     * button later.
     */
    public void removeAllMsgHandle() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setToolbarBitRateText(String Text) {
        if (mBitRateTextView != null) {
            mBitRateTextView.setText(Text);
        }
    }

    /**
     * 设置窗口bar图标显示图片
     *
     * @param btnIndex  按钮序号
     */
    public void setToolbarImage(int btnIndex, String imagePath) {
        // The image is looked up by the given path in normal state and applied only as the normal
        // source, leaving the focus image as it was. An index outside 0 to 2 changes nothing.
        int resourceID = mResource.getToolbarImageID(btnIndex, imagePath, true);

        switch (btnIndex) {
            case 0:
                mButton1.setNormalSrc(CommonUtils.loadBitmap(this.getContext(),
                        resourceID));
                break;
            case 1:
                mButton2.setNormalSrc(CommonUtils.loadBitmap(this.getContext(),
                        resourceID));
                break;
            case 2:
                mButton3.setNormalSrc(CommonUtils.loadBitmap(this.getContext(),
                        resourceID));
                break;
            default:
                break;
        }
    }

    /**
     * 设置窗口Bar按钮的显示和隐藏
     *
     * @param button
     * @param isVisible {@link View#INVISIBLE}{@link View#VISIBLE}
     *                  {@link View#GONE}
     *                  <p/>
     *                  采用button的visible属性
     */
    public void setToolbarImageVisible(int button, int isVisible) {
        // Indices above 2 are logged and ignored; the final else logs any other index outside 0 to
        // 2, such as a negative one.
        if (button > 2) {
            Log.d("apptest", "setToolbarImageVisible fail");
            return;
        }

        if (button == 0) {
            mButton1.setVisibility(isVisible);
        } else if (button == 1) {
            mButton2.setVisibility(isVisible);
        } else if (button == 2) {
            mButton3.setVisibility(isVisible);
        } else {
            Log.d("apptest", "setToolbarImageVisible fail " + button);
        }

    }

    /**
     * 设置窗口工具栏的视频模式
     *
     * @param VideoModeText 文字内容
     */
    public void setToolbarVideoModeText(String VideoModeText) {
        if (mVideoModeTextView != null) {
            mVideoModeTextView.setText(VideoModeText);
            // Both null and "" clear the background; any other text gets the mode_bg drawable,
            // resolved by name from the com.mm.res.phone package.
            if (VideoModeText == null || "".equals(VideoModeText)) {
                mVideoModeTextView.setBackgroundResource(0);
            } else {
                mVideoModeTextView.setBackgroundResource(CommonUtils
                        .getResourseIdByName(
                                "com.mm.res.phone", "drawable",
                                "mode_bg"));
            }
        }
    }

    public void showDefaultView() {
        // Cancels any blink timers that were started, then returns all three buttons to normal
        // state and restores the default texts.
        for (int i = 0; i < 3; i++) {
            if (mTimer[i] != null) {
                mTimer[i].cancel();
            }
        }

        mButton1.setNormalState();
        mButton2.setNormalState();
        mButton3.setNormalState();
        int currentIndex = mParentWin.getPosition();
        IMutiPlayerHandle pageHandle = mParentWin.getPageHandle();
        int channelIndex = pageHandle.getWinIndexByPostion(currentIndex);
        mTextView.setText(mParentWin.getPageHandle()
                .getToolbarText(channelIndex));
        mVideoModeTextView.setText("");
        mVideoModeTextView.setBackgroundResource(0);
        mBitRateTextView.setText("0kb/s");
    }

    protected void showFocus() {

        mResource.setToolbarFocusBackground(this);
    }

    public void showToolbarBitRateText() {
        if (mBitRateTextView != null) {
            mBitRateTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据index和方式,决定按钮的闪烁或显示
     */
    public boolean startShining(int index, FlashMode _mode) {
        // Indices above 2 return false and change nothing.
        if (index > 2) {
            return false;
        }

        // Normal mode shows the focus image steadily; any other mode starts blinking.
        if (_mode == FlashMode.Normal) {
            getBtnByIndex(index).setFocusState();
        } else {
            if (mTimer[index] != null) {
                mTimer[index].cancel();
            }
            // Any running timer for this index is cancelled first, so two timers never toggle the
            // same button. The new timer is a daemon, so it does not keep the process alive, and
            // its first tick fires at once.
            mTimer[index] = new Timer(true);
            mTimer[index].schedule(new BtnTimerTask(index), 0, 500);
        }
        return true;
    }

    /**
     * 根据index和方式,停止按钮的闪烁并恢复普通状态
     */
    public boolean stopShining(int index, FlashMode _mode) {
        if (index > 2) {
            return false;
        }
        // Both modes end with the normal image; the flashing branch also stops the timer.
        if (_mode == FlashMode.Normal) {
            getBtnByIndex(index).setNormalState();
        } else {
            if (mTimer[index] != null) {
                mTimer[index].cancel();
            }
            getBtnByIndex(index).setNormalState();
        }
        return true;
    }

    /**
     * Timer task that posts its button index to the handler, so the view change runs on the
     * handler's thread and not on the timer thread.
     */
    class BtnTimerTask extends TimerTask {
        int mIndex = 0;

        BtnTimerTask(int index) {
            mIndex = index;
        }

        public void run() {
            Message msg = new Message();
            msg.what = mIndex;
            handler.sendMessage(msg);
        }
    }
}
