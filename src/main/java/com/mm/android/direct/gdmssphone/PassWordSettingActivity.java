/*
 * Screen for turning local password protection on or off and for setting or changing that
 * password. Both values live in the private preferences file "dss_password": "password" holds the
 * text and "isOpen" holds 1 or 0, and SplashActivity reads the same keys at start-up to decide
 * whether to ask for the password. The toggle image, the edit button and the save button show or
 * hide the password table, and only the save button writes a password, after which the screen
 * returns RESULT_OK and closes.
 */
package com.mm.android.direct.gdmssphone;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

public class PassWordSettingActivity extends BaseActivity {

	/**
	 * Read once in onCreate; null means no password has ever been saved.
	 */
	private String mPassword;
	private Button mSaveBtn;
	/**
	 * Copy of "isOpen" taken at creation; 0 means protection is off.
	 */
	private int mIsOpen = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resize keeps the fields visible above the keyboard, and the hidden state stops the
		// keyboard opening on entry.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		this.setContentView(R.layout.setting_layout_password);

		ImageView l = ((ImageView) findViewById(R.id.title_left_image));
		l.setBackgroundResource(R.drawable.title_btn_back);
		l.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PassWordSettingActivity.this.setResult(RESULT_OK, null);
				PassWordSettingActivity.this.finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title_center);
		title.setText(R.string.local_cfg_pwd_protect);
		SharedPreferences settings = getSharedPreferences(
				"dss_password", MODE_PRIVATE);
		mPassword = settings.getString("password", null);
		mIsOpen = settings.getInt("isOpen", 0);

		final TableLayout tableLayout = (TableLayout) findViewById(R.id.password_confirm_table);
		final TableRow oldPsdRow = (TableRow) findViewById(R.id.old_password_row);
		final TableRow newPsdRow = (TableRow) findViewById(R.id.new_password_row);
		final EditText old_password = (EditText) findViewById(R.id.old_password_edit);
		final EditText new_password = (EditText) findViewById(R.id.new_password_edit);
		final EditText confirm_new_password = (EditText) findViewById(R.id.password_confirm_edit);

		// Leaving the confirm field clears any mismatch error that the save handler set on it.
		confirm_new_password.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					confirm_new_password.setError(null);
				}
			}
		});

		final Button passwordEditBtn = (Button) findViewById(R.id.edit_password);
		// Uses the save button's visibility as the shown or hidden state of the table; mSaveBtn is
		// read only on click, after onCreate has assigned it further down.
		passwordEditBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSaveBtn.getVisibility() == View.GONE) {
					oldPsdRow.setVisibility(View.VISIBLE);
					tableLayout.setVisibility(View.VISIBLE);
					mSaveBtn.setVisibility(View.VISIBLE);
				} else {
					oldPsdRow.setVisibility(View.GONE);
					tableLayout.setVisibility(View.GONE);
					mSaveBtn.setVisibility(View.GONE);
				}
			}
		});

		final ImageView isChecked = (ImageView) findViewById(R.id.toggleButton1);
		// Any nonzero stored value counts as protection on, which also reveals the edit button.
		boolean hasPwd = mIsOpen == 0 ? false : true;
		if (!hasPwd) {
			isChecked.setSelected(false);
		} else {
			isChecked.setSelected(true);
			passwordEditBtn.setVisibility(View.VISIBLE);
		}
		isChecked.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turning on with no saved password only shows the table, styling the new-password
				// row as the first row since the old-password row stays hidden; "isOpen" is
				// written only when save succeeds. With a saved password protection turns on at
				// once by writing "isOpen" as 1.
				if (!isChecked.isSelected()) {
					if (mPassword == null) {
						tableLayout.setVisibility(View.VISIBLE);
						mSaveBtn.setVisibility(View.VISIBLE);
						newPsdRow.setBackgroundResource(R.drawable.table_first_item);
					} else {
						newPsdRow.setBackgroundResource(R.drawable.table_center_item);
						passwordEditBtn.setVisibility(View.VISIBLE);
						SharedPreferences settings = getSharedPreferences(
								"dss_password", MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putInt("isOpen", 1);
						editor.commit();
					}
					isChecked.setSelected(true);
				} else {
					// Turning off writes "isOpen" as 0 but leaves the stored password, so turning
					// it back on later needs no new entry.
					passwordEditBtn.setVisibility(View.GONE);
					tableLayout.setVisibility(View.GONE);
					mSaveBtn.setVisibility(View.GONE);
					SharedPreferences settings = getSharedPreferences(
							"dss_password", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("isOpen", 0);
					editor.commit();
					isChecked.setSelected(false);
				}
			}
		});
		// Assigned after the listeners above are created; they touch it only when clicked.
		mSaveBtn = (Button) findViewById(R.id.password_save);
		mSaveBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no saved password only new and confirm must match; otherwise the old field
				// must equal mPassword first. Two empty fields count as a match.
				if (mPassword == null) {
					if (!new_password
							.getText()
							.toString()
							.equals(confirm_new_password.getText().toString())) {
						confirm_new_password
								.setError(getString(R.string.common_msg_pwd_modify_dif_pwd));
						confirm_new_password.requestFocus();
						return;
					}
				} else {
					if (!old_password.getText().toString().equals(mPassword)) {
						old_password.requestFocus();
						old_password
								.setError(getString(R.string.common_msg_pwd_modify_pwd_error));
						return;
					}
					if (!new_password
							.getText()
							.toString()
							.equals(confirm_new_password.getText().toString())) {
						confirm_new_password.requestFocus();
						confirm_new_password
								.setError(getString(R.string.common_msg_pwd_modify_dif_pwd));
						return;
					}
				}
				SharedPreferences settings = getSharedPreferences(
						"dss_password", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// The confirm text equals the new text at this point, because every mismatch
				// returned above.
				editor.putString("password", confirm_new_password
						.getText().toString());
				// Saving a password also turns protection on.
				editor.putInt("isOpen", 1);
				editor.commit();
				// The dialog cannot be cancelled, so the user must press confirm, which returns
				// RESULT_OK and closes the screen.
				new AlertDialog.Builder(PassWordSettingActivity.this)
						.setTitle(R.string.common_msg_title)
						.setMessage(R.string.common_msg_pwd_modify_success)
						.setCancelable(false)
						.setNegativeButton(R.string.common_confirm,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										PassWordSettingActivity.this.setResult(
												RESULT_OK, null);
										PassWordSettingActivity.this.finish();
									}
								}).show();
			}
		});
	}

}
