/*
 * First step of the setup flow: it shows the SSID of the connected Wi-Fi network and collects its
 * password. On each resume it reads the SSID, clears the password if the network differs from the
 * one saved in the "dss_config" preferences, and saves the current SSID. Next checks that Wi-Fi is
 * connected, adds ssid and ssidPassword to the argument bundle and replaces this fragment with
 * Step2Fragment on the back stack. It also marks the host's indicator as step 1 and toggles
 * whether the password is shown.
 */
package com.mm.android.direct.smartconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.logic.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

@SuppressWarnings("deprecation")
public class Step1Fragment extends BaseFragment implements View.OnClickListener {
    /**
     * 显示当前连接到的热点名称
     */
    private TextView mSSIDTextView;

    /** 下一步按钮 */
    private TextView mNextBtn;

    /** 显示密码按钮 */
    private ImageView mDisplayPassword;

    /** wifi密码框 */
    private EditText mWIFIPsdEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 关联Layout布局文件
        View view = inflater
            .inflate(R.layout.smartconfig_step1, container, false);
        mSSIDTextView = (TextView) view.findViewById(R.id.ssid);
        mNextBtn = (TextView) view.findViewById(R.id.next);
        mNextBtn.setOnClickListener(this);
        mDisplayPassword = (ImageView) view.findViewById(R.id.display_password);
        mDisplayPassword.setOnClickListener(this);
        mWIFIPsdEditText = (EditText) view.findViewById(R.id.wifi_pwd);
        // Rejects the whole insertion when the UTF-8 byte length of the current text plus the
        // character count of the inserted text is over 64. For example, 60 bytes plus 5 typed
        // characters gives 65, so the input is dropped. Returning source keeps the input and
        // returning "" drops it.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {
                CharSequence str = source;
                try {
                    String deststr = dest.toString();
                    if (deststr.getBytes("utf-8").length + source.toString().length() > 64) {
                        str = "";
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    str = "";
                }
                return str;
            }
        };
        mWIFIPsdEditText.setFilters(new InputFilter[] {filter});
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a SmartConfigActivity host gets the step-indicator update.
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null
                && fragmentActivity instanceof SmartConfigActivity) {
            ((SmartConfigActivity) fragmentActivity).setStep(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getWIFIInfo();
    }

    /**
     * 检测WIFI是否可用
     * 
     * @return WIFI是否已连接
     */
    private boolean checkWIFI() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager
            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo.getState() != NetworkInfo.State.CONNECTED) {
            showToast(R.string.smartconfig_msg_no_wifi);
            return false;
        }
        return true;
    }

    /**
     * 检测获取WIFI的信息
     */
    private void getWIFIInfo() {
        SharedPreferences SP = getActivity().getSharedPreferences(
            "dss_config", Context.MODE_PRIVATE);
        String previousSSID = SP.getString("WIFISSID", "");

        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager
            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo.getState() != NetworkInfo.State.CONNECTED) {
            mSSIDTextView.setText("");
        } else {
            WifiManager wifiManager = (WifiManager) getActivity()
                .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            // getSSID can wrap the name in double quotes, so they are removed before showing and
            // comparing it.
            String SSID = info.getSSID().replaceAll("\"", "");
            if (info != null) {
                mSSIDTextView.setText(SSID);
            } 
            // The password is cleared only when the SSID differs from the saved one. On first use
            // the saved value is "", so any network clears the field.
            if (!previousSSID.equals(SSID)) {
                mWIFIPsdEditText.setText("");
            }
            SharedPreferences.Editor editor = SP.edit();
            editor.putString("WIFISSID", SSID);
            // commit writes the preference synchronously before continuing.
            editor.commit();
            if (info != null) {
                List<ScanResult> scanResultList = wifiManager
                    .getScanResults();
                if (scanResultList != null) {
                    for (ScanResult item : scanResultList) {
                        if (item.SSID.replaceAll("\"", "").equals(
                            info.getSSID().replaceAll("\"", ""))) {
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // args is the same bundle that the activity passed in, so Step2Fragment gets the original
        // extras plus these two keys. The SSID is trimmed; the password is kept exactly as typed.
        case R.id.next:
            if (checkWIFI()) {
                Step2Fragment step2Fragment = new Step2Fragment();
                Bundle args = getArguments();
                args.putString("ssid", mSSIDTextView.getText().toString().trim());
                args.putString("ssidPassword", mWIFIPsdEditText.getText()
                    .toString());
                step2Fragment.setArguments(args);
                switchContent(step2Fragment);
            }
            break;
        case R.id.display_password:
            // The cursor position is saved because changing the transformation method moves the
            // selection; it is restored after the switch.
            int index = mWIFIPsdEditText.getSelectionStart();
            // The icon's selected state shows whether the password is currently visible.
            if (mDisplayPassword.isSelected()) {
                mDisplayPassword.setSelected(false);
                mWIFIPsdEditText
                    .setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
            } else {
                mDisplayPassword.setSelected(true);
                mWIFIPsdEditText
                    .setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
            }
            Selection.setSelection(mWIFIPsdEditText.getText(), index);
            break;

        default:
            break;
        }

    }

    /**
     * addToBackStack lets back return to this step. commitAllowingStateLoss commits even after the
     * state is saved, but the change can then be lost when the state is restored.
     */
    private void switchContent(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager()
            .beginTransaction();
        transaction.replace(R.id.fragment_comment, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * This step does not handle any messages.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
