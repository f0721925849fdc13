/*
 * Lets the user turn a stored app password on or off and change it, keeping both the on/off flag
 * and the password in the "dss_password" shared preferences. onCreate loads both values before it
 * builds the views, so the switch starts in its stored state. If no password is stored, a switch
 * tap goes to PasswordConfirmActivity (request 140). If one is stored, the tap opens
 * DialogActivity (request 142) to confirm opening or closing. onActivityResult applies the
 * outcome: success on 140 turns protection on and rereads the password, and success on 142 acts on
 * the "method" extra the dialog returns.
 */
package com.mm.android.direct.localsetting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.DialogActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.tableItem.TableItem;
import com.mm.logic.R;

public class PasswordSettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Codes sent to DialogActivity in the "method" extra and read back from its result to decide
	 * what a confirmed dialog does.
	 */
	private final static int METHOD_OPEN = 101;
	private final static int METHOD_CLOSE = 102;
	private final static int METHOD_MODIFY = 103;

	private TableItem mEnableItem;
	private TableItem mModifyItem;
	private ImageView mEnableBtn;
	/**
	 * Password read from preferences; null means none is set, which sends a switch tap to password
	 * entry instead of the confirm dialog.
	 */
	private String mPassword;
	/**
	 * Protection flag: 0 is off and any other value is on; it mirrors the "isOpen" preference.
	 */
	private int mIsOpen = 0;
	
	private void getViewElemment()
	{
		ImageView leftImage = (ImageView)findViewById(R.id.title_left_image);
		leftImage.setBackgroundResource(R.drawable.title_back_btn_s);
		leftImage.setOnClickListener(this);
		TextView title = (TextView)findViewById(R.id.title_center);
		title.setText(R.string.local_cfg_pwd_protect);

		mEnableItem = (TableItem) findViewById(R.id.pwd_enable_layout);
		mModifyItem = (TableItem) findViewById(R.id.pwd_modify_layout);
		mEnableItem.setTitleText(R.string.local_cfg_pwd_protect);
		mModifyItem.setTitleText(R.string.remote_type_account_pwd_modify);
		mEnableItem.setContentBackgroundRes(R.drawable.table_first_item);
		mModifyItem.setContentBackgroundRes(R.drawable.table_last_item);

		mEnableItem.setIconVisibility(View.GONE);
		mModifyItem.setIconVisibility(View.GONE);
		mEnableItem.setArrowBackgroundRes(R.drawable.common_body_switch);
		// Resizes the item's arrow into a 46x29 dp switch with a 12 dp right margin; dip2px
		// converts these sizes to pixels for the current screen.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEnableItem.getArrow().getLayoutParams();
		params.width = UIUtility.dip2px(getApplicationContext(), 46);
		params.height = UIUtility.dip2px(getApplicationContext(), 29);
		params.setMargins(0, 0, UIUtility.dip2px(getApplicationContext(), 12), 0);
		mEnableItem.getArrow().setLayoutParams(params);
		mEnableBtn = mEnableItem.getArrow();

		mEnableBtn.setOnClickListener(this);
		// Needs mEnableBtn assigned just above and mIsOpen already loaded by initData; it also
		// writes the same flag back to preferences.
		setEnableIcon(mIsOpen);
		mModifyItem.setOnClickListener(this);

	}

	private void initData() {
		SharedPreferences settings = getSharedPreferences("dss_password", MODE_PRIVATE);
		mPassword = settings.getString("password", null);
		mIsOpen = settings.getInt("isOpen", 0);
	}
	
	private void commitIsOpen(int isOpen){
		SharedPreferences settings = getSharedPreferences("dss_password", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("isOpen", isOpen);
		// commit writes synchronously, so the flag is stored before anything reads it again.
		editor.commit();
	}
	
	/**
	 * 修改密码
	 */
	private void goUpdataPwd()
	{
		Intent intent = new Intent();
    	intent.setClass(this, PasswordConfirmActivity.class);
		startActivityForResult(intent, 140);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}
	
	private void onEnableClick() {
		if (null == mPassword)
		{
			goUpdataPwd();
		}
		else
		{
			// When protection is off the dialog is asked to open it, and when it is on, to close
			// it.
			alertInputDialog(mIsOpen==0?METHOD_OPEN:METHOD_CLOSE);
		}
	}
	
	/**
	 * 按钮状态处理
	 * */
	private void setEnableIcon(int isOpen)
	{
		mIsOpen = isOpen;
		// The selected state shows the switch as on. When it is off, the enable row takes the
		// single-item background and the modify row is hidden.
		mEnableBtn.setSelected(mIsOpen == 0 ? false : true);
		if (mIsOpen == 0) {
			mEnableItem.setContentBackgroundRes(R.drawable.table_single_item_n);
			mModifyItem.setVisibility(View.GONE);
		} else {
			mEnableItem.setContentBackgroundRes(R.drawable.table_first_item);
			mModifyItem.setVisibility(View.VISIBLE);
		}
		// Each call persists the flag, so the stored value follows whatever the switch shows.
		commitIsOpen(mIsOpen);
	}
	
	private void goBack()
	{
		finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
	}

	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	        // The switch image from getArrow() carries this listener, and its clicks are expected
	        // under this id.
	        case R.id.device_arrow:
	            onEnableClick();
            	break;
            case R.id.title_left_image:
            	goBack();
            	break;
            case R.id.pwd_modify_layout:
    			// Changing the password first goes through the confirm dialog; a confirmed modify
    			// comes back under request 142.
    			alertInputDialog(METHOD_MODIFY);
            	break;
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 140) 
		{
			if (resultCode == RESULT_OK)
			{
				// A password was just set, so protection turns on and initData rereads mPassword,
				// which stops the next switch tap from going to password entry again.
				mIsOpen = 1;
				setEnableIcon(mIsOpen);
				commitIsOpen(mIsOpen);
				initData();
			}
			else
			{
				// On cancel or failure the switch is redrawn in its unchanged state.
				setEnableIcon(mIsOpen);
			}
		}
		else if (requestCode == 142)
		{
			if (resultCode == RESULT_OK)
			{
				// A missing extra gives 0, which matches no case and leaves everything as it is.
				int method = data.getIntExtra("method",0);
				switch(method)
				{
					case METHOD_OPEN:
						setEnableIcon(1);
						break;
					case METHOD_CLOSE:
						setEnableIcon(0);
						break;
					case METHOD_MODIFY:
						// A confirmed modify opens password entry; its result returns under
						// request 140 and turns protection on.
						goUpdataPwd();
						break;
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_setting_step1);
		// Load before building views, because getViewElemment draws the switch from mIsOpen.
		initData();
		getViewElemment();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
     
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	goBack();
            return true;
        } 
        else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    /**
     * 弹对话框跳转
     */
	private void alertInputDialog(int method) {
		Intent intent = new Intent();
		// "type" is fixed at 1; "method" tells the dialog which action is asked for and comes back
		// in its result.
		intent.putExtra("password", mPassword);
		intent.putExtra("type", 1);
		intent.putExtra("method", method);
		intent.setClass(this, DialogActivity.class);
		startActivityForResult(intent, 142);
	}
}
