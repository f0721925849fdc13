/*
 * Shows the "encodeResult" string from the launching intent as a QR code image, with a back button
 * that finishes the screen. Setup runs in order: read the data, bind views, then render the image.
 */
package com.mm.android.direct.devicemanager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.google.zxing.client.android.encode.EncoderManager;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.logic.R;

public class QRCodeActivity extends BaseActivity {
	private String mEncodeResult;
	private ImageView mQRImageView;
	private TextView mTitleCenter;
	private ImageView mTitleLeft;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_qrcode_layout);
		initDate();
		initViewElement();
		creatQRImage();
	}

	private void initDate() {
		mEncodeResult = getIntent().getStringExtra("encodeResult");
		// Touches outside the window will not close this screen when it is shown as a dialog.
		setFinishOnTouchOutside(false);
	}

	private void initViewElement() {
		mTitleCenter = (TextView) findViewById(R.id.title_center);
		mTitleCenter.setText(R.string.dev_qrcode_title);
		mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
		mTitleLeft.setBackgroundResource(R.drawable.title_back_btn_s);
		mTitleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mQRImageView = (ImageView) findViewById(R.id.qrcode_image);
	}

	private void creatQRImage() {
		showProgressDialog(getString(R.string.common_msg_wait), false);
		// Called from onCreate, which runs on the UI thread, so the runnable runs at once and
		// encoding happens on the main thread.
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					// The string is passed with the size argument 400. If encoding throws, the
					// image view keeps its layout visibility.
					Bitmap bitmap = EncoderManager.encodeToQR(mEncodeResult, 400);
					mQRImageView.setVisibility(View.VISIBLE);
					mQRImageView.setImageBitmap(bitmap);
				} catch (WriterException e) {
					e.printStackTrace();
				}
				// This sits outside the try, so the dialog is hidden whether or not encoding
				// succeeded.
				hindProgressDialog();
			}
		});
	}
}
