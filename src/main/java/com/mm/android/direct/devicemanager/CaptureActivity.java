/*
 * Runs a barcode scanner screen and returns what it reads to the calling activity. The scanner
 * view calls handleDecode with each result. When the text contains "SN:", it is cut down to the
 * alphanumeric run after it. In device-list mode the text is also parsed by DeviceModule into id
 * lists. A usable result goes into the result intent with the image, and the activity finishes; an
 * unusable device list shows a toast and posts message 101, which restarts preview and decoding
 * two seconds later.
 */
package com.mm.android.direct.devicemanager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.android.IHandleDecodeListener;
import com.google.zxing.client.android.ZxingView;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.buss.device.DeviceModule;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CaptureActivity extends BaseActivity implements IHandleDecodeListener {

    private ZxingView zxingView;
    private ImageView cancelScanButton;

    private String scanType;

    /**
     * Only message 101 is handled; it resumes decoding after a rejected device-list scan. onPause
     * removes pending 101 messages so the restart cannot fire while the camera is paused.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 101:
                    zxingView.getCaptureHandler().restartPreviewAndDecode();
                    break;
            }
        }
    };

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {

        String txtValue = rawResult.getText();

        // if the scan result is empty, show a toast and close.
        if (txtValue.equals("")) {
            // An empty decode closes the screen without calling setResult, so the caller receives
            // RESULT_CANCELED.
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // keep only the alphanumeric serial number following "SN:"
        if (txtValue.indexOf("SN:") != -1) {
            String tempStr = txtValue;
            int indexOne = tempStr.indexOf("SN:") + 3;
            int pos = txtValue.length();
            // The loop stops at the first character that is neither digit nor letter; if there is
            // none, pos stays at the string end. Example: "X SN:AB12;Z" gives indexOne 5 and pos 9
            // at ';', so the result is "AB12". "SN:" at the very end gives an empty string.
            for (int i = indexOne; i < txtValue.length(); i++) {
                if (Character.isDigit(txtValue.charAt(i)) || Character.isLetter(txtValue.charAt(i))) {
                } else {
                    pos = i;
                    break;
                }
            }
            txtValue = tempStr.substring(tempStr.indexOf("SN:") + 3, pos);
        }
        // In device-list mode the parsed result is keyed by 0 and -1. If both lists are empty, the
        // screen keeps scanning instead of returning.
        // The devices imported here are handed back under "ids", so the caller needs no second parse.
        ArrayList<Integer> fullList = new ArrayList<Integer>();
        if (scanType != null && scanType.contains("deviceScan")) {
            HashMap<Integer,List<Integer>> exsistMap =  DeviceModule.instance().parseQRResultWithExists(txtValue);
            // Only the key-0 list is returned to the caller; the key -1 list is used just for the
            // emptiness check.
            fullList.addAll(exsistMap.get(0));
            List<Integer> emptyList = exsistMap.get(-1);
            if(fullList.isEmpty() && emptyList.isEmpty()) {
                Log.i("info","empty");
                showToast(R.string.dev_qrcode_wrong_list);
                Message msg = new Message();
                msg.what = 101;
                // Returns without finishing, so the scanner stays open and decoding restarts after
                // 2000 ms.
                mHandler.sendMessageDelayed(msg, 2000);
                return;
            } else {
                if(null != zxingView.getCaptureHandler()) {
                    zxingView.setCaptureHandler(null);
                }
            }
        }
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", txtValue);
        // Outside device-list mode "ids" is an empty list, and "result" carries the raw or
        // SN-trimmed text.
        bundle.putIntegerArrayList("ids", fullList);
        bundle.putParcelable("bitmap", barcode);
        resultIntent.putExtras(bundle);
        this.setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);
        zxingView = (ZxingView) findViewById(R.id.zxing_view);
        zxingView.init(this, this);

        //设置标题栏样式
        TextView centerTitle = (TextView) findViewById(R.id.title_center);

        TextView tipsView = (TextView) findViewById(R.id.dev_qrcode_tips);

        // Any "type" value containing "deviceScan" selects the device-list import mode, for both
        // the title and handleDecode; a missing extra gives the plain scan mode.
        scanType = getIntent().getStringExtra("type");

        if (scanType != null && scanType.contains("deviceScan")) {
            centerTitle.setText(R.string.dev_import_device_list);
            tipsView.setVisibility(View.VISIBLE);
        } else {
            centerTitle.setText(R.string.dev_scan);
            tipsView.setVisibility(View.GONE);
        }
        cancelScanButton = (ImageView) this.findViewById(R.id.title_left_image);
        cancelScanButton.setBackgroundResource(R.drawable.title_btn_back);
    }

    @Override
    protected void onDestroy() {
        zxingView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeMessages(101);
        zxingView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        zxingView.onResume();
        // The back arrow in the title bar just finishes, leaving no result set.
        cancelScanButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

}
