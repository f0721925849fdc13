/*
 * Sets a local password. The new-password and confirm fields must both be non-blank and equal,
 * after which the text is saved under "password" in the "dss_password" preferences and the
 * activity finishes with RESULT_OK. The back image and the back key both finish with
 * RESULT_CANCELED and the reverse slide animation.
 */
package com.mm.android.direct.localsetting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.logic.R;

/**
 * 本地设置密码 Activity 类
 */
public class PasswordConfirmActivity extends BaseActivity implements View.OnClickListener {
    private EditText mConfirmEditText;

    private EditText mNewPwdEditText;

    private Button mConfirmBtn;

    /**
     * Runs after setContentView in onCreate; the back image and the confirm button both report to
     * onClick.
     */
    private void getViewElement() {
        ImageView returnBtn = (ImageView) findViewById(R.id.title_left_image);
        returnBtn.setBackgroundResource(R.drawable.title_back_btn_s);
        returnBtn.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText(R.string.local_cfg_pwd_protect);
        mConfirmBtn = (Button) findViewById(R.id.password_confirm);
        mNewPwdEditText = (EditText) findViewById(R.id.new_password_edit);
        mConfirmEditText = (EditText) findViewById(R.id.password_confirm_edit);
        mConfirmBtn.setOnClickListener(this);
    }

    private void goBack() {
        setResult(RESULT_CANCELED);
        this.finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    /**
     * The checks run in order and stop at the first failure, which marks that field with an error
     * and focuses it. Blankness is judged after trim, but equality compares the untrimmed text, so
     * " a" and "a" do not match. The stored value is the confirm text exactly as typed.
     */
    private void updatePwd() {
        if (0 >= mNewPwdEditText.getText().toString().trim().length()) {
            mNewPwdEditText.setError(getString(R.string.RC_account_enter_password));
            mNewPwdEditText.requestFocus();
            return;
        }

        if (0 >= mConfirmEditText.getText().toString().trim().length()) {
            mConfirmEditText.setError(getString(R.string.RC_account_enter_password));
            mConfirmEditText.requestFocus();
            return;
        }

        if (!mNewPwdEditText.getText().toString().equals(mConfirmEditText.getText().toString())) {
            mConfirmEditText.requestFocus();
            mConfirmEditText.setError(getString(R.string.common_msg_pwd_modify_dif_pwd));
            return;
        }

        SharedPreferences pfs = getSharedPreferences("dss_password",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pfs.edit();
        editor.putString("password", mConfirmEditText.getText().toString());
        // commit writes synchronously, so the password is stored before the activity finishes with
        // RESULT_OK.
        editor.commit();
        setResult(RESULT_OK);
        this.finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                goBack();
                break;
            case R.id.password_confirm:
                updatePwd();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwd_setting_step2);
        getViewElement();
    }

    /**
     * The back key is consumed and sent to goBack, so the caller receives RESULT_CANCELED.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
