/*
 * Builds its list screen in code. It reads the mode from the starting intent, adds one row per
 * weekday name except an excluded day, and checks the preset days. The picked day numbers go back
 * with RESULT_OK through done(). mDays maps each row back to its day number, which matters once a
 * day is left out. Single choice returns on the first tap, and multiple choice waits for the
 * confirm button.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks days of the week (0..6, in the order of R.array.week). "type" 1: one day, preset by
 * "usefulDays", returned as "channelNum"; 2: several days, in and out "usefulDays"; 3: the days to
 * copy to, every day but "index", returned as "usefulDays".
 */
public class WeekdayChooseActivity extends BaseActivity {

	private ListView mList;

	// the day shown in each row
	private final List<Integer> mDays = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		final int type = intent.getIntExtra("type", 1);
		// Only type 3 excludes a day, and -1 matches no day, so the other types list all seven.
		// For example, type 3 with index 2 lists days 0, 1, 3, 4, 5 and 6, and row 2 then stands
		// for day 3.
		int exclude = type == 3 ? intent.getIntExtra("index", -1) : -1;
		String[] week = getResources().getStringArray(R.array.week);
		List<String> names = new ArrayList<String>();
		for (int day = 0; day < week.length; day++) {
			if (day != exclude) {
				mDays.add(day);
				names.add(week[day]);
			}
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mList = new ListView(this);
		boolean single = type == 1;
		mList.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
		mList.setAdapter(new ArrayAdapter<String>(this, single ? android.R.layout.simple_list_item_single_choice
				: android.R.layout.simple_list_item_multiple_choice, names));
		ArrayList<Integer> useful = intent.getIntegerArrayListExtra("usefulDays");
		if (useful != null) {
			for (Integer day : useful) {
				// indexOf turns a day number into its row. A preset day that is not listed, such
				// as the excluded one or a value outside 0..6, gets -1 and is skipped.
				int row = mDays.indexOf(day);
				if (row >= 0) {
					mList.setItemChecked(row, true);
				}
			}
		}
		// A height of 0 with weight 1 lets the list take all the space above the confirm button.
		root.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		if (single) {
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent data = new Intent();
					// The day number is returned, not the row, so it stays correct when a day was
					// excluded.
					data.putExtra("channelNum", mDays.get(position).intValue());
					done(data);
				}
			});
		} else {
			Button confirm = new Button(this);
			confirm.setText(R.string.common_confirm);
			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<Integer> chosen = new ArrayList<Integer>();
					SparseBooleanArray checked = mList.getCheckedItemPositions();
					// Rows are walked in order, so the returned days are always ascending. Rows
					// never touched read as false from the SparseBooleanArray.
					for (int row = 0; row < mDays.size(); row++) {
						if (checked.get(row)) {
							chosen.add(mDays.get(row));
						}
					}
					Intent data = new Intent();
					data.putIntegerArrayListExtra("usefulDays", chosen);
					done(data);
				}
			});
			root.addView(confirm);
		}
		setContentView(root);
	}

	private void done(Intent data) {
		setResult(RESULT_OK, data);
		finish();
		// Called after finish(), this sets the closing animation.
		overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
	}
}
