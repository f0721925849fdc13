/*
 * Shows a recording indicator: an image button in focus state followed by an elapsed-time label in
 * HH:MM:SS form. startTimeCount runs a Timer that posts an empty message every second, and the
 * Handler counts seconds, carries them into minutes and hours, and rewrites the label.
 * stopTimeCount cancels the timer and posts message 10, which zeroes the counters and the label.
 * setRecordStartTime seeds the counters so counting can resume from a given time.
 */
package com.mm.uc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.Common.CommonUtils;
import com.mm.UIControl.UCImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 录像栏,显示录像按钮和录像时长
 */
public class CellWindowRecord extends LinearLayout {

    private IResource mResource = null;

    private CellWindow mParentWin = null;
    private TextView mRecordTextView = null;
    private Timer m_timer = null;
    /**
     * Elapsed time, changed only by the handler and setRecordStartTime; the label shows these
     * values as HH:MM:SS.
     */
    private int seconds = 0, minutes = 0, hours = 0;
    private final int RecordTextViewID = 0x5f000008;
    private final int RecordButtonID = 0x5f000007;
    private UCImageView mRecordButton = null;

    public CellWindowRecord(Context _context, CellWindow _parentWin) {
        super(_context);
        mParentWin = _parentWin;
        mResource = mParentWin.getCusResource();
        seconds = 0;
        minutes = 0;
        hours = 0;
        mRecordButton = new UCImageView(_context);
        initCellWindowRecord(_context);
    }

    private void AddRecordButton(Context _context, CellWindowRecord _toolBar,
                                 int _id, int _parentID) {
        mRecordButton.setId(_id);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mRecordButton.setLayoutParams(layoutParams);
        // The bar has no parent while the constructor runs, so getResourceID returns 0 here;
        // reLoadResource fetches the page-specific images once the bar is attached.
        mRecordButton.setNormalSrc(CommonUtils.loadBitmap(_context,
                getResourceID(2, true)));
        mRecordButton.setFocusSrc(CommonUtils.loadBitmap(_context,
                getResourceID(2, false)));
        mRecordButton.setTouchEnable(false);
        _toolBar.addView(mRecordButton);
        mRecordButton.bringToFront();
        // The button starts in its focus state; refreshRecordbar puts it back into that state.
        mRecordButton.setFocusState();
    }

    private void AddRecordText(Context _context, CellWindowRecord _toolBar) {
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the time label fill the space after the button.
        textParam.weight = 1;
        mRecordTextView = new TextView(_context);
        mRecordTextView.setId(RecordTextViewID);
        mResource.setToolbarProperty(mRecordTextView);
        mRecordTextView.setPadding(0, 0, 0, 0);
        mRecordTextView.setGravity(Gravity.CENTER_VERTICAL);
        mRecordTextView.setLayoutParams(textParam);
        mRecordTextView.setSingleLine();
        _toolBar.addView(mRecordTextView);
        mRecordTextView.setText("00:00:00");
        mRecordTextView.bringToFront();
    }

    /**
     * Same lookup as the cell toolbar: returns 0 while unattached, otherwise maps the channel's
     * toolbar text from the page handle to an image id.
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

    private void initCellWindowRecord(Context _context) {
        this.setPadding(1, 0, 0, 0);
        this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // 设置背景资源
        mResource.setPlayWinBackground(this);
        AddRecordButton(_context, this, RecordButtonID, 0);
        AddRecordText(_context, this);
    }

    public String getCurrentRecordTime() {
        // Returns the zero time when the label has not been created.
        if (null == mRecordTextView) {
            return "00:00:00";
        }
        return mRecordTextView.getText().toString();
    }

    public void reLoadResource() {

        mRecordButton.setNormalSrc(CommonUtils.loadBitmap(this.getContext(),
                getResourceID(2, true)));
        mRecordButton.setFocusSrc(CommonUtils.loadBitmap(this.getContext(),
                getResourceID(2, false)));
    }

    public void refreshRecordbar() {
        mRecordButton.setFocusState();
    }

    public void removeAllMsgHandle() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setRecordStartTime(String recordTime) {
        if (mRecordTextView != null) {
            // Expects three colon-separated integers; fewer fields throw
            // ArrayIndexOutOfBoundsException, and non-numeric fields throw NumberFormatException.
            // The label is not updated here, so with "00:00:05" the first tick after
            // startTimeCount shows 00:00:06.
            String time[] = recordTime.split(":");
            hours = Integer.parseInt(time[0]);
            minutes = Integer.parseInt(time[1]);
            seconds = Integer.parseInt(time[2]);
        }
    }

    // 每秒发送一次计时消息
    public void startTimeCount() {
        // A previous timer is cancelled so that only one stream of ticks feeds the counter. This
        // Timer is non-daemon, and its first tick fires immediately.
        if (m_timer != null) {
            m_timer.cancel();
            m_timer = null;
        }
        m_timer = new Timer();
        m_timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 0, 1000);
    }

    public void stopTimeCount() {
        if (m_timer != null) {
            m_timer.cancel();
            m_timer = null;
        }
        // The reset goes through the handler, so it is queued after any ticks already posted and
        // runs on the handler's thread.
        Message msg = new Message();
        msg.what = 10;
        handler.sendMessage(msg);
    }

    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Reset message sent by stopTimeCount.
                case 10:
                    seconds = 0;
                    minutes = 0;
                    hours = 0;
                    mRecordTextView.setText("00:00:00");
                    break;
                // Any other message counts as one second. For example, 00:59:59 makes seconds 60,
                // which carries to minutes 60, which carries to hours and shows 01:00:00. Hours
                // have no upper limit.
                default:
                    seconds++;
                    if (seconds == 60) {
                        minutes++;
                        seconds = 0;
                    }
                    if (minutes == 60) {
                        hours++;
                        minutes = 0;
                    }
                    mRecordTextView.setText(String.format("%02d:%02d:%02d",
                            hours, minutes, seconds));
            }
        }
    };
}
