/*
 * Shows a titled list for single or multiple choice, built from intent extras, and returns the
 * chosen indexes with the caller's eventId. initDate turns the extras into items and an index list
 * and wraps them in the adapter. initViewElement binds the list, and each click updates both the
 * items' isChecked flags and mSelectIndexes. goBack packs the selection into the result and closes
 * the screen.
 */
package com.mm.android.direct.commonSpinner;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.logic.R;

import java.util.ArrayList;

public class CommonSpinnerActivity extends BaseActivity {
	public static final String ITEMS = "items";
	public static final String TITLE = "title";
	public static final String MUTSELECT = "isMutSelect";
	public static final String EVENTID = "eventId";
	public static final String ITEM_SELECTED = "item_selected_ids";
	public static final String ITEM_TITLES = "item_titles";

	private ArrayList<CommonSpinnerItem> mItems;
	private String mTitle; // 显示的标题
	private ListView mListView;
	private CommonSpinnerAdapter mAdapter;
	private ArrayList<Integer> mSelectIndexes; // 多选情况下所勾选的 索引 值

	private boolean mIsMutSelect = false; // mIsMutSelect是否可以多选
	private int mEnventId; // 上个activity传过来的eventId。标示当前进入哪个页面，区别不同的业务逻辑使用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mAdapter = new CommonSpinnerAdapter(savedInstanceState, this);
		}
		setContentView(R.layout.common_list);

		// initDate must run first because initViewElement binds the list to the mAdapter that
		// initDate creates.
		initDate();
		initViewElement();
	}

	/**
	 * 重写返回键，点击返回键，结束当前Activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// In multi-select, back returns -1 (RESULT_OK) so the caller receives the toggled
			// choices. In single choice, back returns 0 (RESULT_CANCELED) because a choice is
			// confirmed by tapping a row.
			if (mIsMutSelect) {
				goBack(-1);
			} else {
				goBack(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 点击返回键，将数据返回给上个activity
	 * 
	 * @param resultCode
	 */
	private void goBack(int resultCode) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The eventId is echoed back so the caller can tell which request this result answers.
		bundle.putIntegerArrayList(ITEM_SELECTED, mSelectIndexes);
		bundle.putInt(EVENTID, mEnventId);
		intent.putExtras(bundle);
		setResult(resultCode, intent);
		finish();
		overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
	}

	/**
	 * 数据初始化
	 */
	private void initDate() {
		mItems = (ArrayList<CommonSpinnerItem>) getIntent().getSerializableExtra(ITEMS);
		mTitle = getIntent().getStringExtra(TITLE);
		mIsMutSelect = getIntent().getBooleanExtra(MUTSELECT, false);
		mEnventId = getIntent().getIntExtra(EVENTID, 0);
		// Two input forms are accepted: serialized items carrying their own isChecked flags, or a
		// list of titles plus the selected indexes. For example, titles ["A","B","C"] with
		// selection [2] give items with ids 0, 1 and 2, and only C is checked. The second form
		// requires both the ITEM_TITLES and ITEM_SELECTED extras.
		if (mItems != null && mItems.size() > 0) {
			mSelectIndexes = getSeletedList();
		} else {
			mSelectIndexes = getIntent().getIntegerArrayListExtra(ITEM_SELECTED);
			ArrayList<String> itemTitles = getIntent().getStringArrayListExtra(ITEM_TITLES);
			mItems = new ArrayList<CommonSpinnerItem>();
			for (int i = 0; i < itemTitles.size(); i++) {
				CommonSpinnerItem item = new CommonSpinnerItem(itemTitles.get(i), i);
				mItems.add(item);
				if (mSelectIndexes.contains(i)) {
					item.isChecked = true;
				}
			}
		}
		mAdapter = new CommonSpinnerAdapter(mItems, mIsMutSelect, this);
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		View titleLayout = findViewById(R.id.title_layout);
		TextView mTitleTextView = (TextView) titleLayout.findViewById(R.id.title_center);
		mTitleTextView.setText(mTitle);
		ImageView mBackButton;
		mBackButton = (ImageView) titleLayout.findViewById(R.id.title_left_image);
		mBackButton.setBackgroundResource(R.drawable.title_back_btn_s);
		mBackButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (mIsMutSelect) {
					goBack(-1);
				} else {
					goBack(0);
				}
			}
		});
	}

	/**
	 * 页面中各个元素初始化
	 */
	private void initViewElement() {
		initTitle();
		mListView = (ListView) findViewById(R.id.list);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The boxed Integer makes remove drop the matching value, not the element at that
				// index. For example, [3,0] with a tap on row 0 leaves [3]; remove(0) as an int
				// would drop 3 instead.
				if (mIsMutSelect) {
					CommonSpinnerItem item = (CommonSpinnerItem) mAdapter.getItem(position);
					if (item.isChecked) {
						item.isChecked = false;
						mSelectIndexes.remove(Integer.valueOf(position));
					} else {
						item.isChecked = true;
						mSelectIndexes.add(position);
					}
					mAdapter.notifyDataSetChanged();
				} else {
					// Single choice checks only the tapped row, replaces the selection with it and
					// closes at once with -1.
					int len = mAdapter.getCount();
					for (int i = 0; i < len; i++) {
						CommonSpinnerItem item = (CommonSpinnerItem) mAdapter.getItem(i);
						if (i == position) {
							item.isChecked = true;
						} else {
							item.isChecked = false;
						}
					}
					mSelectIndexes.clear();
					mSelectIndexes.add(position);
					goBack(-1);
				}
			}

		});
	}

	/**
	 * 获取当前选中的项
	 * 
	 * @return a list of the indexes of the checked items
	 */
	public ArrayList<Integer> getSeletedList() {
		// Collects the positions of checked items; for example, flags [false, true, true] give [1,
		// 2].
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < mItems.size(); i++) {
			if (mItems.get(i).isChecked) {
				list.add(i);
			}
		}
		return list;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The adapter writes the items, with their check flags, and the selection mode into the
		// bundle.
		mAdapter.onSaveInstanceState(outState);
	}
}
