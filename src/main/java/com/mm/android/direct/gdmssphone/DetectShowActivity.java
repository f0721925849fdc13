/*
 * Unpacks the 42 entries into two parallel lists, masks and span texts, indexed by day * 6 +
 * section. The six sections of the chosen day are shown in fixed rows, each a check box and a
 * text. Edits always write into those lists at the current day's index, so switching days loses
 * nothing, and confirm joins mask and span back into 42 strings. A span is edited in
 * DateSettingActivity, which hands the section back as "index" so the answer lands in the right
 * place.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

import java.util.ArrayList;

/**
 * Weekly arming periods: "time" holds 7 days x 6 sections, day after day, each
 * "mask HH:mm:ss-HH:mm:ss" (mask 0 = section off). One day is shown at a time; a section is
 * switched on or off and its span picked with DateSettingActivity. Returns "time" in the same form.
 */
public class DetectShowActivity extends BaseActivity {

	private static final int SECTIONS = 6;

	/**
	 * Mask of each section, 0 meaning off. The index is day * SECTIONS + section; for example, day
	 * 2, section 2 is 14.
	 */
	private final ArrayList<Integer> mMasks = new ArrayList<Integer>();
	private final ArrayList<String> mSpans = new ArrayList<String>();
	private final CheckBox[] mChecks = new CheckBox[SECTIONS];
	private final TextView[] mTexts = new TextView[SECTIONS];
	private int mDay = 0;
	/**
	 * True while showDay sets the check boxes, so the listeners ignore changes made by code.
	 */
	private boolean mShowing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.remote_detect_time);
		ArrayList<String> time = getIntent().getStringArrayListExtra("time");
		for (int i = 0; i < 7 * SECTIONS; i++) {
			// Missing entries default to an off section covering the whole day.
			String entry = time != null && i < time.size() ? time.get(i).trim() : "0 00:00:00-23:59:59";
			// Text before the first space is the mask and the rest is the span; for example, "1
			// 08:00:00-12:00:00" gives mask 1 and span "08:00:00-12:00:00".
			int space = entry.indexOf(' ');
			mMasks.add(Integer.parseInt(entry.substring(0, space)));
			mSpans.add(entry.substring(space + 1).trim());
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Spinner days = new Spinner(this);
		days.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
				getResources().getStringArray(R.array.week)));
		days.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mDay = position;
				showDay();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		root.addView(days);
		for (int i = 0; i < SECTIONS; i++) {
			final int section = i;
			LinearLayout row = new LinearLayout(this);
			mChecks[i] = new CheckBox(this);
			mChecks[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean checked) {
					if (!mShowing) {
						// Checking writes mask 1, so an incoming mask other than 0 or 1 becomes 1
						// or 0 once it is toggled.
						mMasks.set(mDay * SECTIONS + section, checked ? 1 : 0);
					}
				}
			});
			mTexts[i] = new TextView(this);
			mTexts[i].setTextSize(18);
			mTexts[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DetectShowActivity.this, DateSettingActivity.class);
					// Only the section goes to the picker; the day is taken from mDay again when
					// the answer arrives.
					intent.putExtra("index", section);
					intent.putExtra("time", mSpans.get(mDay * SECTIONS + section));
					startActivityForResult(intent, 0);
				}
			});
			row.addView(mChecks[i]);
			row.addView(mTexts[i]);
			root.addView(row);
		}
		Button confirm = new Button(this);
		confirm.setText(R.string.common_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> time = new ArrayList<String>();
				for (int i = 0; i < mMasks.size(); i++) {
					time.add(mMasks.get(i) + " " + mSpans.get(i));
				}
				Intent data = new Intent();
				data.putStringArrayListExtra("time", time);
				setResult(RESULT_OK, data);
				finish();
				overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
			}
		});
		root.addView(confirm);
		setContentView(root);
		// Fills the rows for day 0 at once rather than waiting for the spinner's selection
		// callback.
		showDay();
	}

	private void showDay() {
		mShowing = true;
		for (int i = 0; i < SECTIONS; i++) {
			mChecks[i].setChecked(mMasks.get(mDay * SECTIONS + i) != 0);
			mTexts[i].setText(mSpans.get(mDay * SECTIONS + i));
		}
		mShowing = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			int section = data.getIntExtra("index", 0);
			// The answer's "index" selects the section within the day still held in mDay; the day
			// itself is not sent back.
			mSpans.set(mDay * SECTIONS + section, data.getStringExtra("time"));
			showDay();
		}
	}
}
