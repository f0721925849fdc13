/*
 * Builds its layout in code: a ListView of channel names fills the space above an optional confirm
 * button. In single mode the list uses single-choice rows and a tap returns at once. In multi
 * mode, rows toggle and the confirm button collects every checked position. Both results go
 * through done, which sets RESULT_OK, closes the screen and plays the back animation.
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
 * Channel picker of the remote-config screens. In: "channelNames", "usefulChannel" (indexes
 * shown as chosen) and "type" (100 picks one channel, anything else several). Out: "channelNum"
 * (one) or "usefulChannel" (the chosen indexes, ascending).
 */
public class ChannelChooseActivity extends BaseActivity {

	private static final int TYPE_SINGLE = 100;

	private ListView mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.remote_chn_num);
		final boolean single = getIntent().getIntExtra("type", -1) == TYPE_SINGLE;
		String[] names = getIntent().getStringArrayExtra("channelNames");
		// A missing name array gives an empty list instead of an adapter with null data.
		if (names == null) {
			names = new String[0];
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mList = new ListView(this);
		mList.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
		mList.setAdapter(new ArrayAdapter<String>(this, single ? android.R.layout.simple_list_item_single_choice
				: android.R.layout.simple_list_item_multiple_choice, names));
		int[] useful = getIntent().getIntArrayExtra("usefulChannel");
		if (useful != null) {
			for (int index : useful) {
				// Indexes outside the list are skipped; for example, with 4 names, usefulChannel
				// {1, 7} checks only row 1.
				if (index >= 0 && index < names.length) {
					mList.setItemChecked(index, true);
				}
			}
		}
		// Height 0 with weight 1 lets the list take whatever height the button leaves.
		root.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		if (single) {
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent data = new Intent();
					// The position itself is returned as the channel number, so numbering starts
					// at 0.
					data.putExtra("channelNum", position);
					done(data);
				}
			});
		} else {
			Button confirm = new Button(this);
			confirm.setText(R.string.common_confirm);
			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					List<Integer> chosen = new ArrayList<Integer>();
					SparseBooleanArray checked = mList.getCheckedItemPositions();
					// Walking positions in order gives an ascending result.
					// getCheckedItemPositions can hold false entries for rows that were unchecked,
					// so each position is tested rather than the keys being copied.
					for (int i = 0; i < mList.getCount(); i++) {
						if (checked.get(i)) {
							chosen.add(i);
						}
					}
					int[] result = new int[chosen.size()];
					for (int i = 0; i < result.length; i++) {
						result[i] = chosen.get(i);
					}
					Intent data = new Intent();
					data.putExtra("usefulChannel", result);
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
		overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
	}
}
