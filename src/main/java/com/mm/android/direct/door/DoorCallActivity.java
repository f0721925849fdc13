/*
 * Shows an incoming door-station call. The msg extra is looked up as a DoorMessageBean, whose
 * device ID resolves a DoorDevice; the device's name is shown, and a ring starts 200 ms after
 * launch. A Timer ticks every second; once mIndex passes 30 it posts message 0, and the handler
 * cancels the timer and closes the screen, so an unanswered call lasts about 31 seconds. Answering
 * forwards the extras to MainActivity, while hanging up only cancels the timer and finishes.
 * onNewIntent stops the current ring and timer and repeats the same setup for the new call.
 */
package com.mm.android.direct.door;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.door.eventmassage.DoorMessageBean;
import com.mm.android.direct.door.eventmassage.DoorMessageManager;
import com.mm.android.direct.gdmssphone.MainActivity;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.SharedPreferUtility;
import com.mm.db.DeviceManager;
import com.mm.db.DoorDevice;
import com.mm.logic.R;

import java.util.Timer;
import java.util.TimerTask;

public class DoorCallActivity extends BaseActivity implements OnClickListener{
    private MusicTool mMusicTool;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Seconds counted by Task; reset to 0 whenever the timer is cancelled.
     */
    private int mIndex = 0;
    private DoorDevice mDevice;
    
    /**
     * Created on the UI thread, so message 0 sent from the Timer thread is handled there, where
     * finish may be called.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                if(mTimer!=null){
                    mTimer.cancel();
                    finish();
                }
                break;
            default:
                break;
            }
        }
    };
	
	protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_call_layout);
        
        initData();
        // Without a msg extra, mDevice is null and the screen closes before views, timer or sound
        // are set up.
        if(mDevice == null){
        	finish();
        	return;
        }else {        
	        getViewElement();	
	    	mTimer = new Timer();
	    	mTimerTask = new Task();
	    	// The first tick runs at once (delay 0), then one runs every 1000 ms on the Timer's
	    	// own thread.
	    	mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
	    	mHandler.postDelayed(new Runnable(){
	            public void run() {
	            	// Plays sound slot 0, which initData registered as R.raw.c.
	            	mMusicTool.playSound(0,4);
	            }
	        }, 200);
        }
    }
	
	   private void getViewElement(){
		   TextView deviceName = (TextView)findViewById(R.id.device_name);
		   ImageView answetText = (ImageView)findViewById(R.id.answer);
		   ImageView hangUpText = (ImageView)findViewById(R.id.hang_up);
	        
		   deviceName.setText(mDevice.getDeviceName());
		   
		   answetText.setOnClickListener(this);
		   hangUpText.setOnClickListener(this);
	    }
	    
	    /**
	     * Resolves msg to a bean and then to its device; the cast expects the ID to belong to a
	     * DoorDevice. A new MusicTool is created only on this path, which is why onNewIntent drops
	     * the old one first.
	     */
	    private void initData() {
	    	Intent intent = getIntent();
	    	String msg = intent.getStringExtra("msg");
	    	if(msg == null){
	    		mDevice = null;
	    	}else{
	    		DoorMessageBean bean = DoorMessageManager.instance().getDoorMessageBean(msg);
	    		
		        DeviceManager manager = DeviceManager.instance();
		        mDevice = (DoorDevice)manager.getDeviceByID(bean.mDeviceId);
	    	
			    mMusicTool = new MusicTool(this);
		        mMusicTool.SetRes(0, R.raw.c);
	    	}
	    }

        @Override
        protected void onResume() {
            SharedPreferUtility.setInMemoryPosition( this.getApplicationContext(), "DOOR");
            super.onResume();
        }

        /**
         * The old timer and ring must stop before the new intent is read; otherwise the old Timer
         * would keep ticking and could close the screen during the new call.
         */
        @Override
	    protected void onNewIntent(Intent intent) {
	    	super.onNewIntent(intent);
	    	
	        if (mTimer != null){
	            mTimer.cancel();
	            // Resetting gives the new call the full countdown.
	            mIndex = 0;
	        }
	
	        if (mMusicTool != null) {
	            mMusicTool.stopSound(0);
	            mMusicTool = null;
	        }
	        
	        setIntent(intent);
	        
	        initData();
	        if(mDevice == null){
	        	finish();
	        	return;
	        }else {
		        ((TextView)findViewById(R.id.device_name)).setText(mDevice.getDeviceName());
		    	mTimer = new Timer();
		    	mTimerTask = new Task();
		    	mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
		    	mHandler.postDelayed(new Runnable(){
		            public void run() {
		            	mMusicTool.playSound(0,4);
		            }
		        }, 200);
	        }
		}
	    
	    /**
	     * stopSound runs on a new thread, and the field is cleared there rather than on the UI
	     * thread.
	     */
	    @Override
	    protected void onDestroy() {
	        if (mTimer != null){
	            mTimer.cancel();
	            mIndex = 0;
	        }

	        if (mMusicTool != null) {
	            new Thread(new Runnable(){
	                public void run() {
	                    mMusicTool.stopSound(0);
	                    mMusicTool = null;
	                }
	            }).start();
	        }

	        super.onDestroy();	
	    }
	    

	private class Task extends TimerTask {
	    @Override
	    public void run() {
	        // Example: ticks at 0 s through 30 s raise mIndex to 31; the tick at 31 s finds 31 >
	        // 30 and sends message 0.
	        if(mIndex > 30){
	            Message msg = mHandler.obtainMessage(0);
	            mHandler.sendMessage(msg);
	        }else {
	            mIndex ++;
	        }
	    }
	}

	public void onClick(View v) {
	    switch (v.getId()) {
		case R.id.hang_up:
			onHangUpClick();
			break;
		case R.id.answer:
			onAnswerClick();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Copies all call extras to MainActivity and adds source 9. NEW_TASK with CLEAR_TOP brings an
	 * existing MainActivity forward and closes activities above it. The ring and timer stop in
	 * onDestroy after finish.
	 */
	private void onAnswerClick(){
		
		Bundle bundle = getIntent().getExtras();
		
		Intent intent = new Intent();
		intent.putExtras(bundle);
		
		intent.putExtra("source", 9);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void onHangUpClick(){
		// Finishes only when a timer exists, which is the case once onCreate has found a device.
		if (mTimer != null){
            mTimer.cancel();
            mIndex = 0;
            
            finish();
        }
	}
	
}
