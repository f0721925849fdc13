/*
 * Runs a two-step picker that returns a date and a start and end time to the calling activity. The
 * OK button first hides the date picker and shows the time pickers. A second press reads both
 * times and rejects the input unless the end is after the start. When the "picture" extra is true,
 * the span is capped at TIMESEC minutes, and two listeners keep the pickers within that span. Each
 * listener parks the other picker on a no-op listener while moving it, so the two never trigger
 * each other. The result goes back as RESULT_OK with integer extras, or as RESULT_CANCELED.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

public class DateActivity extends BaseActivity {
    private DatePicker mDatePick;
    private LinearLayout mTimeLayout;
    private TimePicker mTimeStart;
    private TimePicker mTimeEnd;
    private boolean mIsPicture;
    /**
     * Span limit in minutes, used only in picture mode: added to minute-of-day counts and
     * converted to milliseconds as TIMESEC * 60 * 1000.
     */
    private static final int TIMESEC = 10;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mStartHour;
    private int mStartMinute;
    private int mEndHour;
    private int mEndMinute;
    private TimePicker.OnTimeChangedListener mStartTimeListener;
    private TimePicker.OnTimeChangedListener mEndTimeListener;
    private TimePicker.OnTimeChangedListener mNullTimeListener;

    /**
     * True only when the end is strictly later than the start. For example, 9:50 to 10:10 gives h
     * = 1, so it passes; 10:30 to 10:30 gives h = 0 and m = 0, so it fails.
     */
    private boolean ValidForInput() {
        int h = (mEndHour - mStartHour);
        int m = (mEndMinute - mStartMinute);

        if (h > 0) {
            return true;
        } else if (h == 0 && m > 0) {
            return true;
        } else {
            return false;
        }
    }

    // Pads the title with backspace characters up to 15 bytes
    private String getTitleStr(int resid) {
        String str = getString(resid);
        // Counts bytes in the platform default charset, so a multibyte character uses more than
        // one slot. A 5-byte title gets 10 backspaces, and a title over 15 bytes gets none.
        int len = 15 - str.getBytes().length;

        if (len > 0) {
            for (int i = 0; i < len; i++) {
                str += "\b";
            }
        }
        return str;
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);

        setContentView(R.layout.date_widgets);
        mIsPicture = getIntent().getBooleanExtra("picture", false);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, android.R.drawable.ic_dialog_info);

        mDatePick = (DatePicker) findViewById(R.id.datePicker);

        mTimeLayout = (LinearLayout) findViewById(R.id.time_layout);
        mTimeStart = (TimePicker) findViewById(R.id.timePicker);
        mTimeStart.setIs24HourView(true);
        mTimeEnd = (TimePicker) findViewById(R.id.timePicker2);
        mTimeEnd.setIs24HourView(true);
        mTimeStart.setFocusable(true);
        mTimeStart.setFocusableInTouchMode(true);
        mTimeEnd.setFocusable(true);
        mTimeEnd.setFocusableInTouchMode(true);

        // Keep the end time within TIMESEC minutes after the start time
        mStartTimeListener = new TimePicker.OnTimeChangedListener() {

            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Works in minutes of the day. With the end at 10:30 and the start moved to 10:05,
                // m = 25 > 10, so the end becomes 10:15. With the start moved to 10:40, m = -10,
                // so the end is set equal to the start.
                int end = mTimeEnd.getCurrentHour() * 60 + mTimeEnd.getCurrentMinute();
                int start = hourOfDay * 60 + minute;

                int m = end - start;

                // Without this swap, setting the end picker would fire mEndTimeListener, which
                // would move the start picker again. The real listener is restored once the change
                // is done.
                mTimeEnd.setOnTimeChangedListener(mNullTimeListener);
                if (m > TIMESEC) {
                    int newend = start + TIMESEC;
                    int h = newend / 60;
                    int mt = newend % 60;

                    mTimeEnd.setCurrentHour(h);
                    mTimeEnd.setCurrentMinute(mt);
                } else if (m <= 0) {
                    mTimeEnd.setCurrentHour(hourOfDay);
                    mTimeEnd.setCurrentMinute(minute);
                }
                mTimeEnd.setOnTimeChangedListener(mEndTimeListener);
            }
        };

        // Keep the start time within TIMESEC minutes before the end time
        mEndTimeListener = new TimePicker.OnTimeChangedListener() {

            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Mirror of the start listener. With the start at 10:00 and the end moved to
                // 10:25, the start becomes 10:15.
                int end = hourOfDay * 60 + minute;
                int start = mTimeStart.getCurrentHour() * 60 + mTimeStart.getCurrentMinute();

                int m = end - start;

                mTimeStart.setOnTimeChangedListener(mNullTimeListener);
                if (m > TIMESEC) {
                    int newstart = end - TIMESEC;

                    int h = newstart / 60;
                    int mt = newstart % 60;
                    mTimeStart.setCurrentHour(h);
                    mTimeStart.setCurrentMinute(mt);
                } else if (m <= 0) {
                    mTimeStart.setCurrentHour(hourOfDay);
                    mTimeStart.setCurrentMinute(minute);
                }
                mTimeStart.setOnTimeChangedListener(mStartTimeListener);
            }
        };
        mNullTimeListener = new TimePicker.OnTimeChangedListener() {

            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            }
        };

        try {
            Time nowtime = new Time();
            nowtime.setToNow();
            mTimeEnd.setCurrentHour(nowtime.hour);
            // Puts the start hour one below the current hour; the minutes keep whatever the
            // pickers already show.
            mTimeStart.setCurrentHour(nowtime.hour - 1);
            if (mIsPicture) {
                // Going through milliseconds lets the subtraction roll over hours, so 14:05 gives
                // a start of 13:55.
                long millis = nowtime.toMillis(true) - (TIMESEC * 60 * 1000);
                nowtime.set(millis);
                mTimeStart.setCurrentHour(nowtime.hour);
                mTimeStart.setCurrentMinute(nowtime.minute);
            }
            // The listeners are attached only after the initial values are set, so setup does not
            // trigger the clamping.
            if (mIsPicture) {
                mTimeStart.setOnTimeChangedListener(mStartTimeListener);
                mTimeEnd.setOnTimeChangedListener(mEndTimeListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        View.OnClickListener ok = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date picker's visibility tells which step this press belongs to. On the
                // first press, the date is stored and the time step is shown.
                if (mDatePick.getVisibility() == View.VISIBLE) {
                    mDatePick.setVisibility(View.GONE);
                    mTimeLayout.setVisibility(View.VISIBLE);

                    mYear = mDatePick.getYear();
                    // DatePicker months are 0-based, so 1 is added to make January 1.
                    mMonth = mDatePick.getMonth() + 1;
                    mDay = mDatePick.getDayOfMonth();

                    setTitle(getTitleStr(R.string.pb_pick_time));
                } else {
                    mTimeStart.clearFocus();
                    mTimeEnd.clearFocus();
                    mTimeStart.invalidate();
                    mTimeEnd.invalidate();

                    mStartHour = mTimeStart.getCurrentHour();
                    mStartMinute = mTimeStart.getCurrentMinute();


                    mEndHour = mTimeEnd.getCurrentHour();
                    mEndMinute = mTimeEnd.getCurrentMinute();

                    // On failure the activity stays on the time step so the user can correct the
                    // times.
                    if (!ValidForInput()) {
                        showToast(R.string.pb_time_restrict);
                        return;
                    }
                    if (mIsPicture) {
                        // Applies the cap again on the values read, in case the listeners were
                        // bypassed. For example, 10:00 to 10:30 becomes 10:00 to 10:10.
                        int start = mStartHour * 60 + mStartMinute;
                        int end = mEndHour * 60 + mEndMinute;
                        if ((end - start) > TIMESEC) {
                            end = start + TIMESEC;
                            mEndHour = end / 60;
                            mEndMinute = end % 60;

                        }
                    }
                    
                    // The caller reads these keys; the month is 1-based and the hours are 24-hour.
                    Intent i = new Intent();
                    i.putExtra("year", mYear);
                    i.putExtra("month", mMonth);
                    i.putExtra("day", mDay);
                    i.putExtra("startHour", mStartHour);
                    i.putExtra("startMinute", mStartMinute);
                    i.putExtra("endHour", mEndHour);
                    i.putExtra("endMinute", mEndMinute);
                    DateActivity.this.setResult(RESULT_OK, i);
                    DateActivity.this.finish();
                }
                // Hides the soft keyboard after either step.
                InputMethodManager imm = (InputMethodManager) DateActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        };

        Button btok = (Button) findViewById(R.id.date_ok);
        btok.setOnClickListener(ok);
        Button btcancle = (Button) findViewById(R.id.date_cancel);
        btcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns no data, so the caller sees only RESULT_CANCELED.
                DateActivity.this.setResult(RESULT_CANCELED);
                DateActivity.this.finish();
            }

        });
    }
}
