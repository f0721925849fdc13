/*
 * Base FragmentActivity with the same helpers as the plain activity base, for hosts of
 * support-library fragments. Page tracking starts in onStart and ends in onStop, and is gated by a
 * preference. onDestroy closes the keyboard and the shared progress dialog. The progress dialog
 * and toast are single reused instances held in fields.
 */
package com.mm.android.direct.gdmssphone.baseclass;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.utility.SharedPreferUtility;

public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Dismissing it through hindProgressDialog also clears it, so the next showProgressDialog
	 * builds a new one; a hidden dialog is reused instead.
	 */
	private ProgressDialog mProgressDialog = null;
	private Toast mToast = null;
	/**
	 * Set to "page_" plus the local class name, such as "page_MainActivity", on the first tracked
	 * start.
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
		if (SharedPreferUtility.enableFlurry(BaseFragmentActivity.this)) {
			// On versions older than Ice Cream Sandwich, the Flurry session is opened per activity
			// here and closed in onStop.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				FlurryAgent.onStartSession(BaseFragmentActivity.this);					
			}
			if (mPageName == null) {
				mPageName = PAGE_PRE + getLocalClassName();					
			}
			FlurryAgent.logEvent(mPageName, true);
			LogHelper.d("flurry", mPageName + "-------start", null);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (SharedPreferUtility.enableFlurry(BaseFragmentActivity.this)) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            FlurryAgent.onEndSession(BaseFragmentActivity.this);				
			}
			// Closes the timed event opened in onStart under the same cached name.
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
		// The listener is empty, so the positive button only dismisses the dialog;
		// setCancelable(false) means back cannot close it.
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
		if (mProgressDialog == null) 
		{
			mProgressDialog = new ProgressDialog(this);	
			mProgressDialog.setMessage(text);
			mProgressDialog.setCancelable(cancel);
		}
		else
		{
			// A second call while the dialog is showing does nothing; the earlier text and cancel
			// flag stay.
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
		// Safe to call from any thread because the work is posted to the UI thread, where the one
		// toast is created or has its text replaced.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (null == mToast) 
				{
					mToast = Toast.makeText(BaseFragmentActivity.this, text, Toast.LENGTH_SHORT);
				}
				else {
					mToast.setText(text);
				}
				
				mToast.show();				
			}
			
		});
	}

}
