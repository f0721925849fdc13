/*
 * Activity version of the "More" menu: four table rows for password protection, help, about and
 * feedback, each opening its own activity. initUI gives each row its background, icon and title,
 * and routes their clicks, along with the title back image, to onClick. Feedback opens
 * CommonWebViewActivity with a feedback page chosen by the country of the device locale. onCreate
 * stores the running instance in the static instance field.
 */
package com.mm.android.direct.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.about.AboutActivity;
import com.mm.android.direct.about.HelpListActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.localsetting.PasswordSettingActivity;
import com.mm.android.direct.widget.tableItem.TableItem;
import com.mm.logic.R;

import java.util.Locale;

public class MoreActivity extends BaseActivity implements View.OnClickListener{
    
    /**
     * Feedback page addresses; the first adds a Chinese language parameter and is used when the
     * locale country is CN.
     */
    private final static String URL_CN = "http://mobile.feedback.example/feedback/feedback.jsp?lang=cn";
    private final static String URL_EN = "http://mobile.feedback.example/feedback/feedback.jsp";
    
	private TableItem mPwdConfigView;
	private TableItem mHelpView;
	private TableItem mAboutView;
	private TableItem mFeedBackView;
	
	/**
	 * Public static handle, set to the most recently created instance in onCreate.
	 */
	public static MoreActivity instance = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.cctv_more_layout);
		initUI();
	}
	
	private void initUI() {
		TextView titleText = (TextView) findViewById(R.id.title_center);
    	titleText.setText(R.string.fun_more);
    	
		ImageView backView = (ImageView) findViewById(R.id.title_left_image);
		backView.setOnClickListener(this);
		
		mPwdConfigView = (TableItem)findViewById(R.id.more_password_config);
		mHelpView = (TableItem)findViewById(R.id.more_help);
		mAboutView = (TableItem)findViewById(R.id.more_about);
		mFeedBackView = (TableItem)findViewById(R.id.more_feedback);

		// Row backgrounds set each row's shape in its group: help first, about in the center, and
		// feedback and password each with the last-row shape.
		mPwdConfigView.setContentBackgroundRes(R.drawable.table_last_item);
        mHelpView.setContentBackgroundRes(R.drawable.table_first_item);
        mAboutView.setContentBackgroundRes(R.drawable.table_center_item);
        mFeedBackView.setContentBackgroundRes(R.drawable.table_last_item);
        
        mPwdConfigView.setIconBackgroundRes(R.drawable.more_body_password_select);
        mHelpView.setIconBackgroundRes(R.drawable.more_body_help_select);
        mAboutView.setIconBackgroundRes(R.drawable.more_body_about_select);
        mFeedBackView.setIconBackgroundRes(R.drawable.more_body_suggestion_select);
        
        mPwdConfigView.setTitleText(R.string.local_cfg_pwd_protect);
        mHelpView.setTitleText(R.string.fun_help);
        mAboutView.setTitleText(R.string.help_title_about);
        mFeedBackView.setTitleText(R.string.fun_feedback);
        
        mPwdConfigView.setOnClickListener(this);
        mHelpView.setOnClickListener(this);
        mAboutView.setOnClickListener(this);
        mFeedBackView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.title_left_image:
				// Back finishes this screen and asks the runtime to run garbage collection.
				this.finish();
				System.gc();
				break;
			case R.id.more_password_config:
			    Intent intent = new Intent();
		        intent.setClass(this, PasswordSettingActivity.class);
		        // Request codes 1, 2 and 3 tell the launched screens apart; feedback reuses 1.
		        startActivityForResult(intent, 1);
		        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
		        break;
			case R.id.more_help:
			    Intent intent1 = new Intent();
			    intent1.setClass(this, HelpListActivity.class);
			    startActivityForResult(intent1, 2);
			    overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
			    break;
			case R.id.more_about:
			    Intent intent2 = new Intent();
			    intent2.setClass(this, AboutActivity.class);
			    startActivityForResult(intent2, 3);
			    overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
			    break;
			case R.id.more_feedback:
				String url;
				// Country decides, not language: a device set to Chinese but with a country other
				// than CN gets the default page.
				if(Locale.getDefault().getCountry().equals("CN"))
				{
					url = URL_CN;
				}
				else {
					url = URL_EN;
				}
				Intent intent3 = new Intent();
		    	intent3.putExtra("URL", url);
		    	// Sent as a string resource id, which CommonWebViewActivity turns into its title
		    	// text.
		    	intent3.putExtra("title_center", R.string.fun_feedback);
		    	intent3.setClass(this, CommonWebViewActivity.class);
				// Unlike the other rows, this one starts with no slide animation.
				startActivityForResult(intent3, 1);
			    break;
		}
	}
}
