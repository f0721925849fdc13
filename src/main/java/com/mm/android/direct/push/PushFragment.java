/*
 * Alarm-manager menu with two entries: one opens PushMessageActivity and the other
 * DevicePushActivity, each with a slide animation, while the title's left image opens the left
 * main menu. onCreate caches the host activity for the click listeners and reads "isPushEvent"
 * from the arguments. onCreateView builds the UI and, when that flag is set, forwards all
 * arguments straight to PushMessageActivity. handleMessage ignores every message.
 */
package com.mm.android.direct.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.utility.UIUtility;
import com.mm.logic.R;

public class PushFragment extends BaseFragment {

	private View mEventListBtn;
	private View mPushConfigBtn;
	private boolean mIsPushEvent;
	/**
	 * Set in onCreate and used by every click listener; it keeps the activity attached at
	 * creation.
	 */
	private Activity mActivity;

	public PushFragment() {
		super();
	}

	/**
	 * Both entries share one item layout, so each is filled by looking up the same
	 * device_item_desc and device_icon ids inside its own container view.
	 */
	private void InitUI(View contentView) {
		initTitle(contentView);

		mEventListBtn = contentView.findViewById(R.id.event_list);
		TextView desc1 = (TextView) mEventListBtn.findViewById(R.id.device_item_desc);
		ImageView img1 = (ImageView) mEventListBtn.findViewById(R.id.device_icon);

		mPushConfigBtn = contentView.findViewById(R.id.push_config);
		TextView desc2 = (TextView) mPushConfigBtn.findViewById(R.id.device_item_desc);
		ImageView img2 = (ImageView) mPushConfigBtn.findViewById(R.id.device_icon);

		desc1.setText(R.string.fun_event_list);
		img1.setBackgroundResource(R.drawable.push_body_alarmmessage);
		desc2.setText(R.string.fun_push_config);
		img2.setBackgroundResource(R.drawable.push_body_pushsetting);

		// These listeners are attached in onCreateView, which runs after onCreate, so mActivity is
		// already set when they use it.
		mEventListBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, PushMessageActivity.class);
				startActivity(intent);
				mActivity.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);

			}
		});

		mPushConfigBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, DevicePushActivity.class);
				startActivity(intent);
				mActivity.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
			}
		});
	}

	private void initTitle(View contenView) {
		RelativeLayout layout_title = (RelativeLayout) contenView.findViewById(R.id.title);
		// The left image is made visible here because it opens the side menu for this screen.
		ImageView leftbtn = (ImageView) layout_title.findViewById(R.id.title_left_image);
		leftbtn.setVisibility(View.VISIBLE);
		leftbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIUtility.showLeftMainMenu(PushFragment.this);
			}
		});

		TextView title = (TextView) layout_title.findViewById(R.id.title_center);
		title.setText(R.string.fun_alarm_manager);
	}

	/**
	 * Empty body: any message sent to this fragment has no effect.
	 */
	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		Bundle bundl = getArguments();
		// Without arguments the flag stays false, so onCreateView forwards nothing to
		// PushMessageActivity.
		if (bundl != null) {
			mIsPushEvent = bundl.getBoolean("isPushEvent", false);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.push_fragment_layout, container, false);
		InitUI(contentView);

		// For a push event, PushMessageActivity is opened with this fragment's full arguments.
		// This happens only once; the flag is then cleared so recreating the view does not reopen it.
		if (mIsPushEvent) {
			Intent PushMessageIntent = new Intent();
			Bundle bundl = getArguments();
			PushMessageIntent.putExtras(bundl);
			PushMessageIntent.setClass(mActivity, PushMessageActivity.class);
			startActivity(PushMessageIntent);
			mIsPushEvent = false;
			bundl.putBoolean("isPushEvent", false);
		}
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
