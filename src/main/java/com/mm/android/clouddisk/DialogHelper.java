/*
 * Shows one progress dialog and one reusable toast at a time for any activity, through a single
 * lazily created instance. Both showProgressDialog overloads share mProgressDialog and
 * mCurrentTime. A call made while a dialog is up dismisses it instead of opening another, and a
 * call within 500 ms of the last successful show is ignored. Toasts are posted to the activity's
 * UI thread and reuse one Toast object, so new text replaces the current message.
 */
package com.mm.android.clouddisk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.logic.R;

public class DialogHelper {
	private static DialogHelper mInstance = null;

	private AlertDialog mProgressDialog;
	/**
	 * Time in ms of the last successful show; it starts at 0, so the first call is never
	 * throttled.
	 */
	private long mCurrentTime;
    /**
     * Created on the first toast with that activity's context and reused by both showToast
     * overloads afterwards.
     */
    private Toast mToast = null;
    
	protected DialogHelper() {

	}

	public static synchronized DialogHelper instance() {
		if (mInstance == null) {
			mInstance = new DialogHelper();
		}

		return mInstance;
	}
	
	/**
	 * Clears the reference only when the dialog was showing; any exception from dismiss is printed
	 * and swallowed.
	 */
	public void dismissProgressDialog() {
		try {
			if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
				this.mProgressDialog.dismiss();
				this.mProgressDialog = null;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
	
	/**
	 * Returns true only when a new dialog was shown; it returns false when the activity is
	 * finishing, when the call closed a dialog already on screen, or when it came less than 500 ms
	 * after the last show.
	 */
	public boolean showProgressDialog(final Activity activity, boolean isCancelable) {
		if (activity.isFinishing())
			return false;

		if ((this.mProgressDialog != null) && (this.mProgressDialog.isShowing())) {
			dismissProgressDialog();
			return false;
		}

		if (System.currentTimeMillis() - this.mCurrentTime < 500L)
			return false;

		if (activity.isFinishing())
			return false;

		this.mProgressDialog = new AlertDialog.Builder(activity).setCancelable(isCancelable).create();
		this.mProgressDialog.show();
		// Content is set after show() so that it replaces the content the AlertDialog installs
		// when first shown.
		this.mProgressDialog.setContentView(R.layout.progress_dialog);

		this.mCurrentTime = System.currentTimeMillis();

		return true;
	}
	
	public boolean showProgressDialog(Activity activity, boolean isCancelable,int syncmsgid) {
		if (activity.isFinishing()) {
			return false;
		}

		if ((this.mProgressDialog != null) && (this.mProgressDialog.isShowing())) {
			dismissProgressDialog();
			return false;
		}

		if (System.currentTimeMillis() - this.mCurrentTime < 500L) {
			return false;
		}

		if (activity.isFinishing()) {
			return false;
		}
		this.mProgressDialog = new AlertDialog.Builder(activity).setCancelable(true).create();
		this.mProgressDialog.show();

		View view = View.inflate(activity, R.layout.progress_dialog, null);
		TextView progressText = (TextView) view.findViewById(R.id.progress_text);
		progressText.setVisibility(View.VISIBLE);
		progressText.setText(syncmsgid);
		this.mProgressDialog.setContentView(view);

		this.mCurrentTime = System.currentTimeMillis();

		return true;
	}
	
	public void showToast(final Activity activity,final int textId) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (activity.isFinishing()) {
		              return;
		        }
		          
		        if (mToast == null) {
		        	mToast = Toast.makeText(activity, textId, Toast.LENGTH_SHORT);
		        }
		        
		        mToast.setText(textId);
		        mToast.show();
			}
		});
	}

	public void showToast(final Activity activity, final String text) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
	          if (activity.isFinishing()) {
	              return;
	          }
	          
	          if (mToast == null) {
	        	  mToast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
	          }
	          
	          mToast.setText(text);
	          mToast.show();
			}
		});
    }

}
