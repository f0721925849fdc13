/*
 * Base activity that gives subclasses shared UI helpers and page tracking. When the preference
 * allows, onStart and onStop open and close a timed Flurry event named after the activity.
 * onDestroy hides the soft keyboard and any showing progress dialog. One progress dialog and one
 * toast are kept in fields and reused, so repeated calls update a single widget instead of
 * stacking new ones.
 */
package com.mm.android.direct.gdmssphone.baseclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.utility.SharedPreferUtility;

public class BaseActivity extends Activity {

	/**
	 * Created by showProgressDialog and set back to null only when hindProgressDialog dismisses it
	 * while it is showing; a dialog that exists but is hidden is kept and reused.
	 */
	private ProgressDialog mProgressDialog = null;
	private Toast mToast = null;
	/**
	 * Built once, on the first tracked onStart (for example "page_LoginActivity"), and reused in
	 * onStop so both ends of the timed event use the same name.
	 */
	private String mPageName = null;
	private static final String PAGE_PRE ="page_";
	private AlertDialog.Builder mDialog = null;
	
	protected void hindProgressDialog()
	{
		if (null != mProgressDialog && mProgressDialog.isShowing()) 
		{
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	protected void hindSoftKeyboard(){
		 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		 if (imm.isActive()|| getCurrentFocus() != null)
		 {
			 // The content view's window token is used, so the keyboard can be hidden even when no
			 // view has focus.
			 imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
		 }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hindSoftKeyboard();
		hindProgressDialog();
	}
	@Override
	protected void onStart() {
		super.onStart();
		if (SharedPreferUtility.enableFlurry(BaseActivity.this)) {
			// Below Ice Cream Sandwich, each activity opens and closes its own Flurry session
			// around the timed event.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				FlurryAgent.onStartSession(BaseActivity.this);					
			}
			if (mPageName == null) {
				mPageName = PAGE_PRE + getLocalClassName();					
			}
			// The true flag makes this a timed event, which endTimedEvent in onStop closes.
			FlurryAgent.logEvent(mPageName, true);
			LogHelper.d("flurry", mPageName + "-------start", null);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (SharedPreferUtility.enableFlurry(BaseActivity.this)) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            FlurryAgent.onEndSession(BaseActivity.this);				
			}
			FlurryAgent.endTimedEvent(mPageName);
			LogHelper.d("flurry", mPageName + "-------stop", null);
		}
	}
	
	protected void showAlertDialog(int title, int okButton){
		showAlertDialog(getString(title), getString(okButton));
	}
    protected void showAlertDialog(String corpusId, String confirmName) {
    	mDialog = new AlertDialog.Builder(this);
		mDialog.setCancelable(false);
		mDialog.setMessage(corpusId);
		mDialog.setPositiveButton(confirmName, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				
			}
			
		}).show();
    }
	protected void showInputMethod(){
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		if (!imm.isActive() || getCurrentFocus() != null) {
			  imm.showSoftInput(getCurrentFocus(), 2);
		    }
	}
	protected void showProgressDialog(int textId , boolean cancel)
	{
		showProgressDialog(getString(textId), cancel);
	}
	protected void showProgressDialog(String text , boolean cancel)
	{
		// With no dialog, one is built. If one is showing, the call returns and the new text and
		// cancel flag are dropped. If one is hidden, it is updated and shown again.
		if (mProgressDialog == null) 
		{
			mProgressDialog = new ProgressDialog(this);	
			mProgressDialog.setMessage(text);
			mProgressDialog.setCancelable(cancel);
		}
		else
		{
			if (mProgressDialog.isShowing()) 
			{
				return;
			}
			else {
				mProgressDialog.setMessage(text);
				mProgressDialog.setCancelable(cancel);
			}
		}
		mProgressDialog.show();
	}
	protected void showToast(final int corpusId)
	{		
		showToast(getString(corpusId));
	}
	protected void showToast(final String text)
	{
		// Posted to the UI thread so background threads can call this; the one toast has its text
		// replaced, so rapid calls show only the latest message.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (null == mToast) 
				{
					mToast = Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT);
				}
				else {
					mToast.setText(text);
				}
				
				mToast.show();				
			}
			
		});
	}

}
