/*
 * A ListActivity base class that gives subclasses one reusable progress dialog, one reusable
 * toast, and helpers to show or hide the soft keyboard. It also ties Flurry page timing to the
 * lifecycle. onStart starts a timed event named from the class, and onStop ends the event with
 * that same stored name. onDestroy hides the keyboard and dismisses any dialog that is showing.
 */
package com.mm.android.direct.gdmssphone.baseclass;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.utility.SharedPreferUtility;

public class BaseListActivity extends ListActivity {
	private static final String PAGE_PRE = "page_";
	private ProgressDialog mProgressDialog = null;
	private Toast mToast = null;
	private String mPageName = null;

	/**
	 * The reference is cleared only when the dialog was showing, so a dialog that was created but
	 * is hidden stays cached for showProgressDialog to reuse.
	 */
	protected void hindProgressDialog() {
		if (null != mProgressDialog && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	protected void hindSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive() || getCurrentFocus() != null) {
			// The window token comes from the content root rather than from the focused view, so
			// this works even when no view has focus.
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
		if (SharedPreferUtility.enableFlurry(this)) {
			// Flurry 统计
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				FlurryAgent.onStartSession(this);
			}
			// The name is built once per instance, for example "page_" plus the local class name.
			// onStop reuses it so the same timed event is ended.
			if (null == mPageName) {
				mPageName = PAGE_PRE + getLocalClassName();
			}
			FlurryAgent.logEvent(mPageName, true);
			LogHelper.d("flurry", mPageName + "-------start", null);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (SharedPreferUtility.enableFlurry(this)) {
			// Flurry 统计
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				FlurryAgent.onEndSession(this);
			}
			FlurryAgent.endTimedEvent(mPageName);
			LogHelper.d("flurry", mPageName + "-------stop", null);
		}
	}

	protected void showInputMethod() {
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
				INPUT_METHOD_SERVICE);
		if (!imm.isActive() || getCurrentFocus() != null) {
			imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
		}
	}

	protected void showProgressDialog(int resId, boolean cancelable) {
		showProgressDialog(getString(resId), cancelable);
	}

	/**
	 * There are three cases. With no dialog yet, one is created. If the dialog is already showing,
	 * the call returns and keeps the old text; for example, calling with "Loading" while "Saving"
	 * is up leaves "Saving". If the dialog is hidden, its message and cancelable flag are updated
	 * and it is shown again.
	 */
	protected void showProgressDialog(String msg, boolean cancelable) {
		if (null == mProgressDialog) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(msg);
			mProgressDialog.setCancelable(cancelable);
		} else if (mProgressDialog.isShowing()) {
			return;
		} else {
			mProgressDialog.setMessage(msg);
			mProgressDialog.setCancelable(cancelable);
		}
		mProgressDialog.show();
	}

	protected void showToast(int resId) {
		showToast(getString(resId));
	}

	protected void showToast(final String text) {
		// The work is posted to the UI thread so callers on other threads can use it. A single
		// Toast is reused, so rapid calls replace its text instead of queueing new toasts.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(BaseListActivity.this, text, Toast.LENGTH_SHORT);
				} else {
					mToast.setText(text);
				}
				mToast.show();
			}
		});

	}
}
