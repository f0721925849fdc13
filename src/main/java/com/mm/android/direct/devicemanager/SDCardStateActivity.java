/*
 * Shows a device's SD card used and free space, and lets the user refresh those figures or format
 * the card. Initial sizes come from the launching intent. The device is looked up by the
 * "DeviceId" extra. Refresh and format run QuerySDCardStateTask and FormatSDCardTask, which report
 * back through onQuerySDCardResult and onFormatSDResult. Each call hides the progress dialog its
 * action opened.
 */
package com.mm.android.direct.devicemanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.buss.remotedevice.FormatSDCardTask;
import com.mm.buss.remotedevice.QuerySDCardStateTask;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.R;

import java.util.Locale;

public class SDCardStateActivity extends BaseActivity implements
		View.OnClickListener, QuerySDCardStateTask.OnQuerySDCardListener,
		FormatSDCardTask.OnFormatSDCardListener {

	private View mRefresh;
	private TextView mUsedCapacity;
	private TextView mUnUseCapacity;
	private View mSDCardFormat;

	/**
	 * Both sizes are treated as MB by setUseAndUnuseState, which divides them by 1024 to show GB.
	 */
	private int mUsedSpace;
	private int mUnuseSpace;

	private TextView mTitleCenterBtn;
	private ImageView mTitleLeftBtn;

	private Device mDevice;
	private int mDeviceID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_sdcard_state);
		initData();
		initView();
	}

	private void initData() {
		// -1 is used when the extra is missing, and that id is passed to getDeviceByID as is.
		mDeviceID = getIntent().getIntExtra("DeviceId", -1);
		mDevice = DeviceManager.instance().getDeviceByID(mDeviceID);

		mUsedSpace = getIntent().getIntExtra("UsedSpace", 0);
		mUnuseSpace = getIntent().getIntExtra("UnuseSpace", 0);
	}

	private void initTitle() {
		mTitleLeftBtn = (ImageView) findViewById(R.id.title_left_image);
		mTitleLeftBtn.setBackgroundResource(R.drawable.title_manage_back_btn);
		mTitleLeftBtn.setOnClickListener(this);

		mTitleCenterBtn = (TextView) findViewById(R.id.title_center);
		mTitleCenterBtn.setVisibility(View.VISIBLE);
		mTitleCenterBtn.setText(R.string.dev_sdcard_state);
	}

	private void initView() {
		initTitle();
		mRefresh = findViewById(R.id.device_sdcard_save_state);
		mUsedCapacity = (TextView) findViewById(R.id.device_sdcard_used_text);
		mUnUseCapacity = (TextView) findViewById(R.id.device_sdcard_unuse_text);
		mSDCardFormat = findViewById(R.id.device_sdcard_format);

		mRefresh.setOnClickListener(this);
		mSDCardFormat.setOnClickListener(this);
		setUseAndUnuseState();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			this.finish();
			break;
		case R.id.device_sdcard_save_state:
			refrehSDCard();
			break;
		case R.id.device_sdcard_format:
			formatSDCard();
			break;
		default:
			break;
		}
	}

	private void refrehSDCard() {
		showProgressDialog(R.string.common_msg_wait, false);
		// The callback receives the code and both sizes. On success, the stored fields are
		// overwritten and redrawn.
		QuerySDCardStateTask task = new QuerySDCardStateTask(mDevice, this);
		task.execute(new String[0]);
	}

	private void formatSDCard() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.common_msg_title)
				.setMessage(R.string.dev_sdcard_format_confirm)
				.setCancelable(false)
				.setPositiveButton(R.string.common_confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Formatting runs only when the device lookup found a device.
								// Otherwise confirming just closes the dialog.
								if (mDevice != null) {
									showProgressDialog(R.string.common_msg_wait, false);
									FormatSDCardTask task = new FormatSDCardTask(
											mDevice, SDCardStateActivity.this);
									task.execute(new String[0]);
								}
							}
						})
				.setNegativeButton(R.string.common_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).show();
	}

	private void setUseAndUnuseState() {
		// Locale.US keeps "." as the decimal separator. For example, 1536 becomes "1.50 GB" and 0
		// becomes "0.00 GB".
		String usedSpaces = String.format(Locale.US, "%.2f", mUsedSpace / 1024.0f) + " GB";
		String unUsedSpaces = String.format(Locale.US, "%.2f", mUnuseSpace / 1024.0f)+ " GB";
		mUsedCapacity.setText(usedSpaces);
		mUnUseCapacity.setText(unUsedSpaces);
	}

	@Override
	public void onQuerySDCardResult(int code, int mUsedSpaces, int mUnuseSpaces) {
		hindProgressDialog();
		// -1 means the query failed and 0 means no card. Any other code is taken as success and
		// updates the shown sizes.
		if (code == -1) {
			showToast(R.string.dev_sdcard_get_faile);
		} else if(code == 0){
			showToast(R.string.dev_sdcard_nocard);
		} else {
			this.mUsedSpace = mUsedSpaces;
			this.mUnuseSpace = mUnuseSpaces;
			setUseAndUnuseState();
		}
	}

	@Override
	public void onFormatSDResult(int reFormatresult) {
		hindProgressDialog();
		// 0 means the format succeeded. Any other value is turned into text by ErrorHelper.
		if (reFormatresult != 0) {
			showToast(ErrorHelper.getError(reFormatresult, this));
		} else {
			showToast(R.string.dev_sdcard_format_success);
		}
	}

}
