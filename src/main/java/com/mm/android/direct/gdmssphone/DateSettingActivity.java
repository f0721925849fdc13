/*
 * Parses the incoming span into six numbers and shows the begin and end hours and minutes on two
 * 24-hour pickers. On confirm it writes them back in the same form, keeping the original seconds.
 * Input that does not split into six numbers leaves the default whole day, 00:00:00-23:59:59.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

import java.util.Locale;

/**
 * Picks a time span of one day. In and out: "time" as "HH:mm:ss-HH:mm:ss" (the seconds are
 * kept as they came) and "index", handed back as it came.
 */
public class DateSettingActivity extends BaseActivity {

	private TimePicker mBegin;
	private TimePicker mEnd;
	private int[] mTime = { 0, 0, 0, 23, 59, 59 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.remote_detect_time);
		String time = getIntent().getStringExtra("time");
		if (time != null) {
			// Splitting on both '-' and ':' gives six parts; for example, "08:30:00-17:45:59"
			// yields 8, 30, 0, 17, 45 and 59.
			String[] parts = time.trim().split("[-:]");
			if (parts.length == 6) {
				try {
					for (int i = 0; i < 6; i++) {
						mTime[i] = Integer.parseInt(parts[i].trim());
					}
				} catch (NumberFormatException e) {
					// A bad number resets every field, because parts already parsed may have
					// overwritten the defaults.
					mTime = new int[] { 0, 0, 0, 23, 59, 59 };
				}
			}
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mBegin = picker(mTime[0], mTime[1]);
		mEnd = picker(mTime[3], mTime[4]);
		root.addView(mBegin);
		root.addView(mEnd);
		Button confirm = new Button(this);
		confirm.setText(R.string.common_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("index", getIntent().getIntExtra("index", 0));
				// Fields are zero-padded using Locale.US, so the digits stay ASCII whatever the
				// device language.
				data.putExtra("time", String.format(Locale.US, "%02d:%02d:%02d-%02d:%02d:%02d",
						mBegin.getHour(), mBegin.getMinute(), mTime[2], mEnd.getHour(), mEnd.getMinute(), mTime[5]));
				setResult(RESULT_OK, data);
				finish();
				overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
			}
		});
		root.addView(confirm);
		setContentView(root);
	}

	private TimePicker picker(int hour, int minute) {
		TimePicker picker = new TimePicker(this);
		picker.setIs24HourView(true);
		picker.setHour(hour);
		picker.setMinute(minute);
		return picker;
	}
}
