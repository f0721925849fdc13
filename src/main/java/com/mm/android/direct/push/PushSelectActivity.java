/*
 * Shows a list of parent push nodes received through the intent and lets the user pick checked
 * children for each one. Tapping a row stores that parent in mPushNode, converts its children into
 * multi-select spinner items and opens CommonSpinnerActivity with request code 118. The returned
 * selections set the children's checked flags and refresh the list. Leaving through the back key
 * or the title back image returns the whole, now modified, node list under DATA with RESULT_OK.
 * The index of mPushNode is saved across recreation, so a spinner result that arrives afterwards
 * still applies to the right parent.
 */
package com.mm.android.direct.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.commonSpinner.CommonSpinnerActivity;
import com.mm.android.direct.commonSpinner.CommonSpinnerItem;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.UIUtility;
import com.mm.logic.R;

import java.util.ArrayList;

public class PushSelectActivity extends BaseActivity {
	private PushSelectAdapter mAdapter;
	private ListView mListView;
	private ArrayList<PushNode> mPushNodes;
	private PushNode mPushNode;
	private String mTitle;
	public static final String TITLE = "title";
	public static final String EVENTID = "eventId";
	public static final String DATA = "data";
	private static final String PUSH_NODE_INDEX = "pushNodeIndex";

	/**
	 * Builds the extras handed to CommonSpinnerActivity under fixed keys; this screen always
	 * passes eventId 0.
	 */
	private Bundle getBundleByParams(ArrayList<CommonSpinnerItem> array,
			String title, boolean mutSelect, int eventid) {
		Bundle data = new Bundle();
		data.putSerializable("items", array);
		data.putBoolean("isMutSelect", mutSelect);
		data.putInt("eventId", eventid);
		data.putString("title", title);
		return data;
	}

	private void goBack(int state) {
		Intent intent2 = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable(DATA, mPushNodes);
		intent2.putExtras(bundle);
		setResult(state, intent2);
		finish();
		overridePendingTransition(R.anim.activity_right_back,
				R.anim.activity_left_back);
	}

	private void gotoSpinnerFragment(ArrayList<CommonSpinnerItem> array,
			boolean mutSelect, String title, int eventid) {
		Intent intent = new Intent();
		intent.putExtras(getBundleByParams(array, title, mutSelect, eventid));
		intent.setClass(PushSelectActivity.this, CommonSpinnerActivity.class);
		startActivityForResult(intent, 118);
	}

	/**
	 * Clears every child's flag, then checks the child at each returned value, so the returned
	 * values are used as positions in pushChildren.
	 */
	private void handleSpinnerResult(ArrayList<PushNode> pushChildren,
			ArrayList<Integer> selected) {
		for (PushNode item : pushChildren) {
			item.setChecked(false);
		}
		for (Integer id : selected) {
			pushChildren.get(id).setChecked(true);
		}
		mAdapter.notifyDataSetChanged();
	}

	private void initDate() {
		Intent intent = getIntent();
		mTitle = intent.getStringExtra(TITLE);
		// Unchecked cast of the list passed under DATA; goBack returns this list once its checked
		// flags have changed.
		mPushNodes = (ArrayList<PushNode>) intent
				.getSerializableExtra(DATA);
	}

	private void initTitle() {
		View title = findViewById(R.id.title_layout);
		((TextView) title.findViewById(R.id.title_center)).setText(mTitle);
		ImageView backImg = (ImageView) title
				.findViewById(R.id.title_left_image);
		backImg.setBackgroundResource(R.drawable.title_back_btn_s);
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				goBack(RESULT_OK);

			}
		});
	}

	private void initViewElement(View view) {
		initTitle();
		mListView = (ListView) view.findViewById(R.id.list);
		// The adapter reads mPushNodes directly, so flag changes from handleSpinnerResult show up
		// after notifyDataSetChanged.
		mAdapter = new PushSelectAdapter(this, mPushNodes);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long itemId) {
				// Kept in a field because onActivityResult needs to know which parent the returned
				// selection belongs to.
				mPushNode = mPushNodes.get(position);
				ArrayList<PushNode> pushChildren = mPushNode.getPushItems();
				ArrayList<CommonSpinnerItem> array = transferSpinnerItems(pushChildren);
				gotoSpinnerFragment(array, true, mPushNode.getTitle(), 0);
			}
		});
	}

	private ArrayList<CommonSpinnerItem> transferSpinnerItems(
			ArrayList<PushNode> pushChildren) {
		ArrayList<CommonSpinnerItem> selectChildren = new ArrayList<CommonSpinnerItem>();
		for (PushNode item : pushChildren) {
			CommonSpinnerItem spinnerItem = new CommonSpinnerItem(
					item.getTitle(), item.getId());
			spinnerItem.isChecked = item.isChecked();
			selectChildren.add(spinnerItem);
		}
		return selectChildren;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 118:
			if (resultCode == RESULT_OK) {
				ArrayList<Integer> result = data
						.getIntegerArrayListExtra("item_selected_ids");
				// For the FaceOverHeating parent, one prompt appears when the user selects
				// something and either nothing was checked before or a returned value is not among
				// the positions checked before. For example, with positions 0 and 2 checked and
				// result [0, 1], value 1 triggers it. The check runs before handleSpinnerResult
				// overwrites the flags.
				if("FaceOverHeating".equals(mPushNode.getType())) {
					int num=0;
					ArrayList<Integer> childs = new ArrayList<Integer>();
					for (int i = 0; i < mPushNode.getPushItems().size(); i++) {
						if (mPushNode.getPushItems().get(i).isChecked()) {
							childs.add(i);
						}
					}
					// prompt when a newly selected item was not subscribed before
					if(result.size() > 0) {
						if (childs.size() == 0) {
							showAlertDialog(R.string.push_subscribe_face_fever_prompt,
									R.string.common_confirm);
						} else {
							num=result.size();
							for (int i = 0; i < num; i++) {
								if (!childs.contains(result.get(i))) {
									showAlertDialog(R.string.push_subscribe_face_fever_prompt,
											R.string.common_confirm);
									break;
								}
							}
						}
					}
				}
				handleSpinnerResult(mPushNode.getPushItems(), result);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mAdapter = new PushSelectAdapter(savedInstanceState, this);
		}
		setContentView(R.layout.common_list);
		initDate();
		// Restores the tapped parent by the index saved in onSaveInstanceState; -1 or an index
		// outside the list leaves mPushNode null.
		if (savedInstanceState != null && mPushNodes != null) {
			int index = savedInstanceState.getInt(PUSH_NODE_INDEX, -1);
			if (index >= 0 && index < mPushNodes.size()) {
				mPushNode = mPushNodes.get(index);
			}
		}
		View view = UIUtility.getRootView(this);
		initViewElement(view);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBack(RESULT_OK);
			bRet = true;
			break;

		default:
			bRet = super.onKeyDown(keyCode, event);
			break;
		}

		return bRet;
	}

	@Override
	public void onResume() {
		super.onResume();
		hindSoftKeyboard();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mPushNode != null && mPushNodes != null) {
			// indexOf compares with equals, which PushNode does not override, so the parent is
			// found by identity within the current list; -1 is stored if it is not there.
			outState.putInt(PUSH_NODE_INDEX, mPushNodes.indexOf(mPushNode));
		}
	}
}
