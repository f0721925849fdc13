/*
 * Abstract base fragment that mirrors the activity helpers for support-library fragments, working
 * through getActivity(). onAttach stores the host as an IEventHandler when it implements that
 * interface, and sendToActivity forwards events through it. Back-key handling goes through a
 * single static listener shared by every instance. onStart and onStop track a timed Flurry event
 * per fragment class. onDestroyView clears the keyboard and the progress dialog, so fragments on
 * the back stack do not leave them open.
 */
package com.mm.android.direct.gdmssphone.baseclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.utility.SharedPreferUtility;

public abstract  class BaseFragment extends Fragment{
	
	/**
	 * Stays null if the host activity does not implement IEventHandler; sendToActivity then does
	 * nothing.
	 */
	public IEventHandler mEventHandler;
	
	private ProgressDialog mProgressDialog = null;
	private Toast mToast = null;
	private String mPageName = null;
	private static final String PAGE_PRE ="page_";
	private AlertDialog.Builder mDialog = null;
	/**
	 * Static, so it is shared by all fragments, and the latest setOnBackKeyLister call replaces
	 * any earlier listener.
	 */
	private static onKeyDownLister mKeyLister = null;

	public static boolean onBackKeyDown()
	{
		// Returns false when no listener is registered, so the caller can fall back to its default
		// back handling.
		return mKeyLister != null ? mKeyLister.onBackPressed() : false;
	}

	public interface onKeyDownLister
	{
		boolean onBackPressed();
	}
	

	/**
	 * Each subclass must supply this to handle the Messages it receives.
	 */
	public  abstract void handleMessage(Message msg);
	
	protected int[] getImageSize(int iconId)
	{
		// Stays {0, 0} when the resource cannot be decoded as a bitmap, so callers get zero sizes
		// instead of null.
		int []sizes = new int[2];
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconId);
		if (null != bitmap) 
		{
			sizes[0] = bitmap.getWidth();
			sizes[1] = bitmap.getHeight();
		}
		return sizes;
	}
	protected void hindProgressDialog()
	{
		if (null != mProgressDialog && mProgressDialog.isShowing()) 
		{
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	protected void hindSoftKeyboard(){
		 InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
		 if (imm.isActive()|| getActivity().getCurrentFocus() != null)
		 {
			 // Uses the activity's content view token, so the call works whatever view currently
			 // holds focus.
			 imm.hideSoftInputFromWindow(getActivity().findViewById(android.R.id.content).getWindowToken(), 0);
		 }
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof IEventHandler) {
			mEventHandler = (IEventHandler) activity;
		}
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		hindSoftKeyboard();
		// Runs on view teardown rather than in onDestroy, so a fragment replaced but kept on the
		// back stack still clears its dialog and keyboard.
		hindProgressDialog();
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}
	@Override
	public void onStart() {
		super.onStart();
		if (SharedPreferUtility.enableFlurry(getActivity())) {			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				FlurryAgent.onStartSession(getActivity());					
			}
			if (mPageName == null) {
				// Uses the fragment's simple class name, for example "page_LiveFragment", and
				// keeps it for onStop.
				mPageName = PAGE_PRE + getClass().getSimpleName();					
			}
			FlurryAgent.logEvent(mPageName, true);
			LogHelper.d("flurry", mPageName + "-------start", null);
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		if (SharedPreferUtility.enableFlurry(getActivity())) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            FlurryAgent.onEndSession(getActivity());				
			}
			FlurryAgent.endTimedEvent(mPageName);
			LogHelper.d("flurry", mPageName + "-------stop", null);
		}
	}
	protected void sendMessage(Handler handler, int what, int ar1, int ar2)
	{
		// A null handler drops the message silently; otherwise it is taken from the handler's
		// message pool and queued.
		if (null != handler) 
		{
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.arg1 = ar1;
			msg.arg2 = ar2;
			handler.sendMessage(msg );
		}
		
	}
	protected void sendMessage(Handler handler, int what, Bundle data)
	{
		if (null != handler) 
		{
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.setData(data);
			handler.sendMessage(msg);
		}
		
	}
	public void sendToActivity(int eventId, Bundle arg, int value)
	{
		if (mEventHandler != null) {
			mEventHandler.handlerFragmentEvent(eventId, arg, value);
		}
	}
	public void setOnBackKeyLister(onKeyDownLister lister)
	{
		BaseFragment.mKeyLister = lister;
	}
	/**
	 * true lets the sensor rotate the screen freely; false locks it to portrait.
	 */
	protected void setRequestedOrientation(boolean isLand)
	{
		if (isLand) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		else {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	protected void showAlertDialog(int title, int okButton){
		showAlertDialog(getString(title), getString(okButton));
	}
    protected void showAlertDialog(String corpusId, String confirmName) {
    	mDialog = new AlertDialog.Builder(getActivity());
		mDialog.setCancelable(false);
		mDialog.setMessage(corpusId);
		mDialog.setPositiveButton(confirmName, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				
			}
			
		}).show();
    }
	protected void showInputMethod(){
		InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		if (!imm.isActive() || getActivity().getCurrentFocus() != null) {
			  imm.showSoftInput(getActivity().getCurrentFocus(), 2);
		    }
	}
	protected void showProgressDialog(int textId , boolean cancel)
	{
		showProgressDialog(getString(textId), cancel);
	}
	protected void showProgressDialog(String text , boolean cancel)
	{
		// A showing dialog is left untouched and the new text is ignored; a hidden one gets the
		// new text and cancel flag and is shown again.
		if (mProgressDialog == null) 
		{
			mProgressDialog = new ProgressDialog(getActivity());	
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
		// Skipped when the fragment is detached, since getActivity() would be null.
		if (getActivity() != null) {
			showToast(getActivity().getString(corpusId));				
		}

	}
	protected void showToast(final String text)
	{
		final Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (null == mToast) 
					{
						// The activity captured before posting is used, since getActivity() may
						// return null if the fragment detached after posting.
						mToast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
					}
					else {
						mToast.setText(text);
					}

					mToast.show();				
				}

			});
		}

	}

}
