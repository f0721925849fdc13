/*
 * Shows a flash-light control for one device and always talks to channel 0 through ConfigManager.
 * showPopWindow queries alarm capabilities. If bFlashLight is set, the current flash config is
 * read, and InitUI then wires the enable toggle and the brightness plus/minus buttons. Each change
 * is written back at once. While a write is pending, mIsProgressShow blocks further writes, and
 * the write result either commits the new values as the fallback or restores the previous ones.
 * setDeviceId must be called before showPopWindow, and every result callback is ignored unless
 * mRootView is visible.
 */
package com.mm.android.direct.remoteconfig.flashlight;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.company.NetSDK.CFG_CAP_ALARM_INFO;
import com.company.NetSDK.CFG_FLASH_LIGHT;
import com.company.NetSDK.FinalVar;
import com.mm.android.direct.preview.LivePreviewManager;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;

public class FlashPopWindow implements ConfigManager.ConfigCallback {
	/**
	 * The device's flash config object from the last read. The buttons edit it in place before
	 * each write.
	 */
	private CFG_FLASH_LIGHT mFlashLight;
	private Device mDevice;
	private ImageView mEnableBtn;
	/**
	 * Enable state to restore if the pending write fails.
	 */
	private boolean oldEnable;
	/**
	 * Brightness to restore if the pending write fails.
	 */
	private int oldBrightness;
	private CallBack mListener;
	/**
	 * Set while a write is in flight, so another click cannot start a second write.
	 */
	private boolean mIsProgressShow = false;
	private ProgressDialog mProgressDialog = null;
	private Context mContext;
	private View mRootView;
	private View mControlView;
	private View mControlParentView;
	public interface CallBack {
		public void onResult();
		public void OnDismiss();
	}
	public FlashPopWindow(Context context, View rootView, View parentView, View controlView) {
		this.mContext = context;
		this.mRootView = rootView;
		this.mControlParentView = parentView;
		this.mControlView = controlView;
	}

	/**
	 * Runs after each successful read. It syncs the toggle with bEnable, and the tag check below
	 * keeps the control view from being added to the layout twice.
	 */
	private void InitUI(View mRootView) {
		mEnableBtn = (ImageView) mRootView.findViewById(R.id.enable_btn);
		if (mFlashLight.bEnable) {
			mEnableBtn.setSelected(true);
		} else {
			mEnableBtn.setSelected(false);
		}
		mEnableBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mEnableBtn.isSelected()) {
					mEnableBtn.setSelected(false);
					mFlashLight.bEnable = false;
					// Records the state from before the click, so a failed write can flip the
					// toggle back.
					oldEnable = true;
				} else {
					mEnableBtn.setSelected(true);
					mFlashLight.bEnable = true;
					oldEnable = false;
				}
				setFlashlight();
			}
		});

		
		// The control view is attached to the parent layout only once; its tag marks it as added
		if (!(Boolean)mControlView.getTag()){
			int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.control_view_padding) ;	
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                lp.setMargins(lp.leftMargin, lp.topMargin, padding, padding + LivePreviewManager.TEXTHEIGHT);
        	((RelativeLayout)mControlParentView.getParent()).addView(mControlView, lp);
        	mControlView.setTag(true);
		}
        // The plus and minus buttons get new listeners on every InitUI, replacing the earlier
        // ones.
        ImageView bigBtn = (ImageView) mControlView.findViewById(R.id.child_plus);
        ImageView smallBtn = (ImageView) mControlView.findViewById(R.id.child_minus);
        bigBtn.setBackgroundResource(R.drawable.filllight_big);
        bigBtn.setOnClickListener(new MyClickListener(true));
        smallBtn.setBackgroundResource(R.drawable.filllight_narrow);
        smallBtn.setOnClickListener(new MyClickListener(false));
		
	}
	
	/**
	 * A click made while a write is pending is dropped without being sent. The edit already made
	 * to mFlashLight stays and goes out with the next write.
	 */
	private void setFlashlight() {
		if (!mIsProgressShow) {
			mIsProgressShow = true;
			showProgressDialog(mContext.getString(R.string.common_msg_save_cfg),
					false);
			ConfigManager.instance().setNewDevConfigAsync(mDevice, 0,
					FinalVar.CFG_CMD_FLASH, mFlashLight);
		}
	}
	
	class MyClickListener implements View.OnClickListener {
		boolean nType = true;

		public MyClickListener(boolean type) {
			nType = type;
		}

		@Override
		public void onClick(View v) {
		    // Steps brightness by 10 and clamps it to 0..100. For example, 95 becomes 105 and is
		    // clamped to 100, and 5 minus 10 is clamped to 0.
		    oldBrightness = mFlashLight.nBrightness;
			mFlashLight.nBrightness = nType ? oldBrightness + 10
					: oldBrightness - 10;
			mFlashLight.nBrightness = mFlashLight.nBrightness > 100 ? 100
					: mFlashLight.nBrightness;
			mFlashLight.nBrightness = mFlashLight.nBrightness < 0 ? 0 : mFlashLight.nBrightness;
			setFlashlight();
		}
	}
	
	/**
	 * Blocking message with one confirm button. Only when disMiss is true does confirming close
	 * the pop window.
	 */
	private void showMyDialog(int resId, final boolean disMiss) {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.common_msg_title)
				.setMessage(resId)
				.setCancelable(false)
				.setPositiveButton(R.string.common_confirm,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (disMiss) {
									dismiss();
								}
							}
						}).show();
	}

	private void showMyDialog(String error, final boolean disMiss) {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.common_msg_title)
				.setMessage(error)
				.setCancelable(false)
				.setPositiveButton(R.string.common_confirm,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (disMiss) {
									dismiss();
								}
							}
						}).show();
	}

	public void OnQueryIOControlResult(int error, int nChannel, Object obj) {
	}

	/**
	 * Second step of showPopWindow. If the error code is non-zero, the result is the wrong type,
	 * or bFlashLight is false, the listener is told the load ended and a dismissing "not
	 * supported" dialog is shown.
	 */
	public void OnQueryNewSystemInfoResult(int error, int nChannel, Object obj) {
        if (mRootView == null || mRootView.getVisibility() != View.VISIBLE) {
			return;
		}
		if (error != 0) {
			if (mListener != null) {
				mListener.onResult();
			}
			showMyDialog(R.string.common_msg_dev_not_supported, true);
		} else {
			if (!(obj instanceof CFG_CAP_ALARM_INFO)) {
				if (mListener != null) {
					mListener.onResult();
				}
				showMyDialog(R.string.common_msg_dev_not_supported, true);
			} else {
				CFG_CAP_ALARM_INFO mCFG_CAP_ALARM_INFO = (CFG_CAP_ALARM_INFO) obj;
				if (!mCFG_CAP_ALARM_INFO.bFlashLight) {
					if (mListener != null) {
						mListener.onResult();
					}
					showMyDialog(R.string.common_msg_dev_not_supported, true);
				} else {
					// A fresh object is filled asynchronously, and the result comes back through
					// onGetNewDevConfigResult.
					CFG_FLASH_LIGHT mCFG_FLASH_LIGHT = new CFG_FLASH_LIGHT();
					ConfigManager.instance().getNewDevConfigAsync(mDevice, 0,
							FinalVar.CFG_CMD_FLASH, mCFG_FLASH_LIGHT);
				}
			}
		}

	}

	/**
	 * The progress dialog and the pending flag are cleared before the visibility check, so a
	 * hidden window can still take new writes afterwards.
	 */
	public void OnSetNewDevConfigResult(int error) {
		hindProgressDialog();
		mIsProgressShow = false;
        if (mRootView == null || mRootView.getVisibility() != View.VISIBLE) {
			return;
		}
		// On failure, both enable and brightness roll back to the values saved before the write,
		// and the error text is shown without closing the window.
		if (error != 0) {
			if (oldEnable) {
				mEnableBtn.setSelected(true);
				mFlashLight.bEnable = true;
			} else {
				mEnableBtn.setSelected(false);
				mFlashLight.bEnable = false;
			}
			mFlashLight.nBrightness = oldBrightness;
			String errorStr = ErrorHelper
					.getError(error, mContext);
			showMyDialog(errorStr, false);
		} else {
			// On success, the written values become the new fallback for the next failed write.
			oldBrightness = mFlashLight.nBrightness;
			oldEnable = mFlashLight.bEnable;
		}

	}

	/**
	 * Reuses one dialog. If it is already showing, the new message and cancel flag are ignored.
	 */
	protected void showProgressDialog(String str, boolean cancel) {
		if (null == mProgressDialog) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage(str);
			mProgressDialog.setCancelable(cancel);
		} else if (mProgressDialog.isShowing()) {
			return;
		} else {
			mProgressDialog.setMessage(str);
			mProgressDialog.setCancelable(cancel);
		}
		mProgressDialog.show();
	}

	/**
	 * The reference is dropped only after dismissing a dialog that was showing, so the next show
	 * builds a fresh one.
	 */
	protected void hindProgressDialog() {
		if (null != mProgressDialog) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	/**
	 * Final step of loading. The listener hears onResult whatever the outcome, and only a
	 * CFG_FLASH_LIGHT result builds the UI and sets the rollback values.
	 */
	public void onGetNewDevConfigResult(int error, int nChannel, Object obj) {
        if (mRootView == null || mRootView.getVisibility() != View.VISIBLE) {
			return;
		}
		if (mListener != null) {
			mListener.onResult();
		}
		if (error != 0) {
			showMyDialog(ErrorHelper.getError(error,
					mContext), true);
		} else {
			if (!(obj instanceof CFG_FLASH_LIGHT)) {
				showMyDialog(R.string.common_msg_dev_not_supported, true);
			} else {
				mFlashLight = (CFG_FLASH_LIGHT) obj;
				oldEnable = mFlashLight.bEnable;
				oldBrightness = mFlashLight.nBrightness;
				InitUI(mRootView);
			}
		}
	}

	/**
	 * Looks up the device by ID. showPopWindow returns false if no device was found.
	 */
	public void setDeviceId(int nDeviceID) {
		this.mDevice = DeviceManager.instance().getDeviceByID(nDeviceID);
	}

	public void setOnDismissLinstener(CallBack listener) {
		this.mListener = listener;
	}

	/**
	 * Returns true once the capability query has been sent. This object becomes ConfigManager's
	 * callback, replacing any earlier one.
	 */
	public boolean showPopWindow() {
		if (null == mContext || null == mDevice) {
			return false;
		}
		ConfigManager.instance().setCallback(this);
		CFG_CAP_ALARM_INFO mCFG_CAP_ALARM_INFO = new CFG_CAP_ALARM_INFO();
		ConfigManager.instance().queryNewSystemInfoAsync(mDevice, 0,
				FinalVar.CFG_CAP_ALARM, mCFG_CAP_ALARM_INFO);
		return true;
	}

	/**
	 * Hides the root view, which also makes later config results be ignored, then notifies the
	 * listener.
	 */
	public void dismiss() {
		this.mRootView.setVisibility(View.GONE);
		if (mListener != null) {
			mListener.OnDismiss();
		}
	}
}
