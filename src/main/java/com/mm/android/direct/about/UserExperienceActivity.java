/*
 * Shows one on/off image for the user experience setting and keeps it in step with a stored flag.
 * The first value comes from SharedPreferUtility.enableFlurry. Each tap flips the flag, writes it
 * to the "dss_config" preferences under "flurryEnable", and updates the image and mIsOpen
 * together. The back arrow and the hardware back key both close the screen with the slide-back
 * animation.
 */
package com.mm.android.direct.about;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.SharedPreferUtility;
import com.mm.logic.R;

/**
 * 用户体验改进计划
 */
public class UserExperienceActivity extends BaseActivity implements View.OnClickListener
{
	private boolean mIsOpen = false;
	private ImageView mCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_experience_layout);
		// initData must run before initCheckBox, because initCheckBox sets the image's selection
		// from mIsOpen.
		initData();
		initTitle();
		initCheckBox();
	}

	private void initData()
	{
		mIsOpen = SharedPreferUtility.enableFlurry(this);
	}

	private void initTitle()
	{
		ImageView backBtn = (ImageView) findViewById(R.id.title_left_image);
		backBtn.setBackgroundResource(R.drawable.title_btn_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.title_center);
		title.setText(R.string.user_experience);
	}

	private void initCheckBox()
	{
		mCheckBox = (ImageView) findViewById(R.id.user_experience_checkbox);
		mCheckBox.setOnClickListener(this);
		mCheckBox.setSelected(mIsOpen);
	}

	private void setFlurryEnable(boolean isEnable)
	{
		SharedPreferences dssConfigSharePrefer = getSharedPreferences("dss_config", MODE_PRIVATE);
		SharedPreferences.Editor editor = dssConfigSharePrefer.edit();
		editor.putBoolean("flurryEnable", isEnable);
		// commit() writes synchronously on the UI thread, so the value is stored before the image
		// changes.
		editor.commit();

		mCheckBox.setSelected(isEnable);
		mIsOpen = isEnable;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.title_left_image:
			{
				exit();
				break;
			}
			case R.id.user_experience_checkbox:
			{
				// mIsOpen holds the last written value, so each tap stores its opposite.
				setFlurryEnable(!mIsOpen);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void exit()
	{
		finish();
		// Placed after finish() so the back animation replaces the default close transition.
		overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
	}
}
