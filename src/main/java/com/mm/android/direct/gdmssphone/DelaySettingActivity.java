/*
 * Shows one NumberPicker bounded by the extras and, on confirm, returns its value with RESULT_OK;
 * back sets no result.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

/**
 * Picks a whole number (a delay in seconds, or a sensitivity) between "min" and "max", starting
 * at "delay", under the title "configTitle"; returns it as "delay".
 */
public class DelaySettingActivity extends BaseActivity {

	private NumberPicker mPicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String title = intent.getStringExtra("configTitle");
		if (title != null) {
			setTitle(title);
		}
		int min = intent.getIntExtra("min", 0);
		// max is raised to min if it is lower, so the range is never inverted; a missing max gives
		// a range of just min.
		int max = Math.max(min, intent.getIntExtra("max", min));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mPicker = new NumberPicker(this);
		mPicker.setMinValue(min);
		mPicker.setMaxValue(max);
		mPicker.setWrapSelectorWheel(false);
		// The start value is clamped into the range; for example, min 1, max 60 and delay 90 start
		// at 60.
		mPicker.setValue(Math.min(max, Math.max(min, intent.getIntExtra("delay", min))));
		root.addView(mPicker);
		Button confirm = new Button(this);
		confirm.setText(R.string.common_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing focus makes a number typed into the picker's field count before
				// getValue is read.
				mPicker.clearFocus();
				Intent data = new Intent();
				data.putExtra("delay", mPicker.getValue());
				setResult(RESULT_OK, data);
				finish();
				overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
			}
		});
		root.addView(confirm);
		setContentView(root);
	}
}
