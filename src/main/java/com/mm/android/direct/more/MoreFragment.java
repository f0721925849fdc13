/*
 * Fragment version of the same "More" menu, inflated from cctv_more_layout in onCreateView.
 * getViewElement sets each row's look and click listener and then hides the feedback row. Clicks
 * start the password, help and about activities through the fragment and run the slide transition
 * on the host activity. The title image opens the left main menu instead of closing the screen.
 */
package com.mm.android.direct.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.about.AboutActivity;
import com.mm.android.direct.about.HelpListActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.localsetting.PasswordSettingActivity;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.tableItem.TableItem;
import com.mm.logic.R;

import java.util.Locale;

public class MoreFragment extends BaseFragment implements View.OnClickListener{
    
    private final static String URL_CN = "http://mobile.feedback.example/feedback/feedback.jsp?lang=cn";
    private final static String URL_EN = "http://mobile.feedback.example/feedback/feedback.jsp";
    
	private TableItem mLocalConfigView;
	private TableItem mPwdConfigView;
	private TableItem mHelpView;
	private TableItem mAboutView;
	private TableItem mFeedBackView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
	    // attachToRoot is false because the container adds the returned view itself.
	    View top = inflater.inflate(R.layout.cctv_more_layout, container, false);
	    getViewElement(top);
	    return top;
	}
	
	private void getViewElement(View top) 
	{
	    TextView titleText = (TextView) top.findViewById(R.id.title_center);
	    titleText.setText(R.string.fun_more);
	    	
		ImageView backView = (ImageView) top.findViewById(R.id.title_left_image);
		backView.setOnClickListener(this);
		
		mPwdConfigView = (TableItem)top.findViewById(R.id.more_password_config);
		mHelpView = (TableItem)top.findViewById(R.id.more_help);
		mAboutView = (TableItem)top.findViewById(R.id.more_about);
		mFeedBackView = (TableItem)top.findViewById(R.id.more_feedback);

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
        // The feedback row is set up like the others but hidden, so its onClick branch runs only
        // if the row is made visible again.
        mFeedBackView.setVisibility(View.GONE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.title_left_image:
				// The title image opens the left main menu instead of going back, because this
				// screen lives inside a host activity.
				UIUtility.showLeftMainMenu(this);
				break;
			case R.id.more_password_config:
			    Intent intent = new Intent();
		        intent.setClass(getActivity(), PasswordSettingActivity.class);
		        // Started from the fragment, so the result comes back to this fragment's
		        // onActivityResult.
		        startActivityForResult(intent, 1);
		        // Transitions belong to the activity, so the host's overridePendingTransition is
		        // called right after the start.
		        getActivity().overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
		        break;
			case R.id.more_help:
			    Intent intent1 = new Intent();
			    intent1.setClass(getActivity(), HelpListActivity.class);
			    startActivityForResult(intent1, 2);
			    getActivity().overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
			    break;
			case R.id.more_about:
			    Intent intent2 = new Intent();
			    intent2.setClass(getActivity(), AboutActivity.class);
			    startActivityForResult(intent2, 3);
			    getActivity().overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
			    break;
			case R.id.more_feedback:
				String url;
				// Same country check as MoreActivity: only a CN locale gets the Chinese page.
				if(Locale.getDefault().getCountry().equals("CN"))
				{
					url = URL_CN;
				}
				else {
					url = URL_EN;
				}
				Intent intent3 = new Intent();
		    	intent3.putExtra("URL", url);
		    	intent3.putExtra("title_center", R.string.fun_feedback);
		    	intent3.setClass(getActivity(), CommonWebViewActivity.class);
				startActivityForResult(intent3, 1);
			    break;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		
	}
}
