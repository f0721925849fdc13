/*
 * Shows a startup guide in a ViewPager, in one of two modes chosen by a boolean intent extra. In
 * timer mode there is one page with a countdown label. A Timer thread sends ticks to a Handler
 * each second; when the count runs out or the button is tapped, the code records that the guide
 * was seen and opens MainActivity. In the other mode there are three new-feature image pages, and
 * back simply finishes the activity.
 */
package com.mm.android.direct.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.MainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.widget.pageTips.PageTips;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	private List<View> views;
	private ViewPager viewPager;
	private ViewPagerAdapter vpAdapter;
	private Handler mHandler;
	private Timer mTimer;
	private int mPeriod;
	private TextView mTextView;
	private boolean isCanCancle;
	
    private ViewPagerNewAdapter newAdapter;
    private int [] imgRes;
    private PageTips pageTips;

	public GuideActivity(){
		// The Handler is bound to the looper of the thread that builds the activity, so ticks sent
		// from the Timer thread update the label there.
		mHandler = new Handler(){
			@Override
		    public void handleMessage(Message msg) {
			    switch (msg.what) {
			        case 1:
			        	mTextView.setText("0"+msg.arg1);
			            // Each tick sends the count before decrementing it, so the label shows 04
			            // down to 00. The field then drops to -1, which triggers leaving about
			            // five seconds after the start.
			            if (mPeriod < 0){
			            	mPeriod = 4;
			            	setGuided();
			            	goHome();
			            }
			            break;
			    }
			}
		};
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		initData();
		// With the extra set, only image pages are shown and no timer is started.
		if(isCanCancle){
            initViews();
		}else{
			initView();
			initTimer();
		}
	}
	
	private void initData(){
		// Callers must use exactly this key spelling, "isCanCanle", or the timer mode is used.
		isCanCancle = getIntent().getBooleanExtra("isCanCanle",false);
		mPeriod = 4;
	}
	
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(this);
		
		views = new ArrayList<View>();
		View newView = inflater.inflate(R.layout.guide_new, null);
		views.add(newView);
		
		View v = newView.findViewById(R.id.gudie_btn);
		v.setOnClickListener(new goHomeListener());
		mTextView = (TextView)newView.findViewById(R.id.guide_time);

        viewPager= (ViewPager)findViewById(R.id.guide_viewpager);
        vpAdapter= new ViewPagerAdapter(views,this);
        viewPager.setAdapter(vpAdapter);
        viewPager.setOnPageChangeListener(this);
		
	}
	
	/**
	 * Shows the new-feature images in the pager.
	 */
	private void initViews(){
        imgRes=new int[]{
                R.drawable.newfeatures1,
                R.drawable.newfeatures2,
                R.drawable.newfeatures3
        };

        viewPager= (ViewPager)findViewById(R.id.guide_viewpager);
        newAdapter=new ViewPagerNewAdapter(imgRes,this);
        viewPager.setAdapter(newAdapter);
        viewPager.setOnPageChangeListener(this);

    }
	
	private void initTimer(){
		mTimer = new Timer();
		// The first tick fires after 100 ms and later ticks every 1000 ms, all on the Timer's own
		// thread. The shared mPeriod is decremented there after each send.
		mTimer.schedule(new TimerTask(){
			@Override
			public void run() {
				Message message = new Message();
		        message.what = 1;
		        message.arg1 = mPeriod;
		        mHandler.sendMessage(message);
		        mPeriod--;
			}
		}, 100, 1000);		
	}
	
	private class goHomeListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(isCanCancle){
				goBack();
			}else{
				setGuided();
				goHome();
			}
		}
		
	}

	private void goHome() {
		// The timer is stopped so no further tick can navigate a second time.
		mTimer.cancel();
		if(isCanCancle){
    		goBack();
    	}else{
    		Intent intent = new Intent(GuideActivity.this,MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
            finish();
    	}
	}
	
	private void goBack(){
		finish();
		// The transition is overridden after finish() so that leaving uses the back animations.
		overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
	}

	private void setGuided(){
		SharedPreferences preferences = getSharedPreferences("start_guide", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstIn", false);
        // commit() writes the "isFirstIn" flag synchronously, before navigation starts.
        editor.commit();
	}
	
	@Override
	protected void onDestroy() {
		if(mTimer!=null){
			mTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{		
		// In timer mode the back key is consumed by returning true, so the guide cannot be
		// skipped. In the other mode the activity finishes and the key still passes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if(isCanCancle){
				goBack();
			} else{ //首次安装或数据被清除，弹出启动页
			    return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

 
}
