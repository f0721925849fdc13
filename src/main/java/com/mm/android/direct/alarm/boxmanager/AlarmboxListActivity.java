/*
 * Shows the stored alarm boxes in a pull-to-refresh list, or an empty-state view when there are
 * none. A title back button closes the screen, and two add buttons open AddAlarmBoxActivity. The
 * adapter is built without a listener, so tapping a row opens that box's page. The list reloads in
 * onResume, so boxes added on the add screen appear on return.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.widget.PullToRefreshListView;
import com.mm.db.AlarmBoxDevice;
import com.mm.logic.R;

public class AlarmboxListActivity extends BaseActivity implements View.OnClickListener {

	AlarmBoxAdapter mAdapter;
	
	Activity mActivity;
	
	PullToRefreshListView mListView;
	
	LinearLayout mNoInfoView;
	
	ImageView mTitleLeft;

	ImageView mTitleRight;

	TextView mTitleCenter;
	
	PopupWindow mPopupWindow;
	
	ImageView mAddView;
	
	AlarmBoxDevice mCurAlarmBox;
	
	private void initTitle() {
		mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
		mTitleLeft.setBackgroundResource(R.drawable.title_manage_back_btn);
		mTitleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mTitleRight = (ImageView) findViewById(R.id.title_right_image);
		mTitleRight.setBackgroundResource(R.drawable.title_add_btn);
		mTitleRight.setVisibility(View.VISIBLE);
		mTitleRight.setOnClickListener(this);
		mTitleCenter = (TextView) findViewById(R.id.title_center);
		mTitleCenter.setText(R.string.fun_alarm_box);
	}
	
	private void initView() {
		initTitle();
		
		mListView = (PullToRefreshListView) findViewById(R.id.alarmBox_list);
		mNoInfoView = (LinearLayout) findViewById(R.id.alarmbox_no_info);
		mAddView = (ImageView) findViewById(R.id.add_btn);
		mAddView.setOnClickListener(this);
		// Passing a null listener puts the adapter in its tap-to-open mode, with no edit or delete
		// panel.
		mAdapter = new AlarmBoxAdapter(this, null, mListView);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmbox_list_view);
		initView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Data is reloaded before showTips because showTips decides visibility from the adapter's
		// count.
		mAdapter.refreshData();
		showTips();
	}
	
	private void showTips() {
		if(mAdapter.getCount() == 0) {
			mNoInfoView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			mNoInfoView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The add button and the title's right image fall through to the same handler.
		case R.id.add_btn:
		case R.id.title_right_image: {
			Intent intent = new Intent(this, AddAlarmBoxActivity.class);
			startActivity(intent);
			break;
		}
		}		
	}
}
