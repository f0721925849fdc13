/*
 * A dialog-style activity that serves several input modes, chosen by the integer "type" extra:
 * adding (5) or renaming (6) a group, entering a PTZ preset number (4), checking a password (1),
 * naming an e-map (3) and naming an alarm output (2). onCreate reads the extras for the chosen
 * mode and wires the confirm and cancel buttons. In the group and e-map modes it also attaches a
 * text watcher that strips special characters while the user types. Confirm handlers validate the
 * input and, where the mode needs it, write through GroupManager, AlarmChannelManager or a local
 * SQLite database, then hide the keyboard and return a result. The group, e-map and alarm modes
 * finish after a 200 ms delay posted on mHandler, while the preset and password modes finish at
 * once.
 */
package com.mm.android.direct.gdmssphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mm.android.direct.utility.UIUtility;
import com.mm.db.AlarmChannelManager;
import com.mm.db.Group;
import com.mm.db.GroupManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class DialogActivity extends Activity {

    /**
     * The single name field used by every mode except the password check; each validation failure
     * is reported on it through setError, so the dialog stays open for correction.
     */
    private EditText mTextName;
    private InputMethodManager mInputManager;
    /**
     * Opened only in the e-map mode (type 3) and null in every other mode; volidateEMapName
     * depends on it, and onDestroy closes it.
     */
    private SQLiteDatabase mDB;
    /**
     * Created in the constructor and used only to post the delayed setResult/finish runnables from
     * the confirm and cancel handlers.
     */
    private Handler mHandler;
    
    public DialogActivity() {
        mHandler = new Handler();
    }
    
    /**
     * A chlId of -1 is the default when the caller sent no "channel_id" extra and creates an empty
     * group; any other value creates the group with a one-element channel list, so chlId 7 gives
     * the list [7].
     */
    private void addGroup(String groupName, int chlId) {
        Group group = new Group();
        group.setGroupName(groupName);
        if (chlId == -1) {
            GroupManager.instance().addGroup(group);
        } else {
            List<Integer> channelList = new ArrayList<Integer>();
            channelList.add(chlId);
            GroupManager.instance().addGroupWithChannels(group, channelList);
        }
    }
    
    // Filter special characters
    private static String stringFilter(String str) throws PatternSyntaxException {
        // Each character matched by this class is deleted rather than replaced, so "cam#1!"
        // becomes "cam1"; the pattern is compiled again on every call, and the text watchers call
        // this on every edit.
        String regEx = "[`~!@#$%^&*+=|{}':;',\\[\\]<>/?~\ufffd\ufffd@#\ufffd\ufffd%\ufffd\ufffd\ufffd\ufffd&*\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd+|{}\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }
    
    /**
     * The group is looked up by its old name; if no group has that name nothing is written, yet
     * the caller still returns RESULT_OK with the new name.
     */
    private void updataGroupName(String oldName, String newName) {
        Group group = GroupManager.instance().getGroupByName(oldName);
        if (group != null) {
            group.setGroupName(newName);
            GroupManager.instance().updateGroup(group);
        }
    }
    
    /**
     * The field text is trimmed before validation, so leading and trailing spaces are never
     * stored; the channel name is written only when validateAlarmName accepts it, and the boolean
     * result tells the confirm handler whether to close.
     */
    private boolean updateAlarmOut(int deviceID, int alarmChannelID) {
        boolean result = false;
        String alarmOutName = mTextName.getText().toString().trim();
        if (validateAlarmName(alarmOutName, deviceID, alarmChannelID)) {
            AlarmChannelManager.instance().updateChannelName(alarmOutName, deviceID, alarmChannelID);
            result = true;
        }
        return result;
    }
    
    /**
     * Checks run in a fixed order and only the first failure is shown: an empty name gives the
     * null-name error, a name rejected by UIUtility.stringFilter gives the invalid-name error, and
     * only a well-formed name reaches the per-device existence check.
     */
    private boolean validateAlarmName(String alarmName, int deviceID, int alarmChanneID) {
        boolean result = false;
        if ((null != alarmName) && (0 != alarmName.length())) {
            if (!UIUtility.stringFilter(alarmName)) {
                mTextName.setError(getString(R.string.common_name_invalid));
            } else {
                // The name is accepted only when nameExist returns false for this device. Any other
                // result shows the name-exists error.
                if (!AlarmChannelManager.instance().nameExist(deviceID, alarmName)) {
                    result = true;
                } else {
                    mTextName.setError(getString(R.string.common_name_exist));
                }
            }
        } else {
            mTextName.setError(getString(R.string.common_name_null));
        }
        return result;
    }
    
    /**
     * Same order of checks as validateAlarmName, but a name equal to oldName is accepted without
     * asking GroupManager, so confirming an unchanged rename succeeds; otherwise volidateGroupName
     * must return true, and false shows the name-exists error.
     */
    private boolean validateGroupName(String oldName, String newName) {
        boolean result = false;
        if ((newName != null) && (newName.length() != 0)) {
            if (!UIUtility.stringFilter(newName)) {
                mTextName.setError(getString(R.string.common_name_invalid));
            } else {
                if ((newName.equals(oldName))
                        || (GroupManager.instance().volidateGroupName(newName))) {
                    result = true;
                } else {
                    mTextName.setError(getString(R.string.common_name_exist));
                }
            }
        } else {
            mTextName.setError(getString(R.string.common_name_null));
        }
        return result;
    }
    
    /**
     * Returns true when no emap row has exactly this name; the name goes through selection
     * arguments rather than into the SQL text, and the cursor is closed before returning. It needs
     * mDB, which only the e-map mode opens.
     */
    private boolean volidateEMapName(String emapName) {
        boolean result = true;
        String selectionArgs[] = new String[] {
            emapName,
        };
        Cursor cursor = mDB.rawQuery("SELECT id FROM emap WHERE name = ?", selectionArgs);
        if (cursor.getCount() > 0) {
            result = false;
        }
        cursor.close();
        return result;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_name);
        // The type defaults to 0 when the extra is missing; 0 or any value outside 1 to 6 matches
        // no branch, so neither button gets a listener.
        final int type = this.getIntent().getIntExtra("type", 0);

        mTextName = (EditText) findViewById(R.id.groupname_edit);
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Button btnConfirm = (Button) findViewById(R.id.group_confirm);
        Button btnCancel = (Button) findViewById(R.id.group_cancel);
        // 5: add a new group, 6: rename an existing group
        if (type == 6 || type == 5) {
            setTitle(getString(R.string.common_name_input));
            final String oldName = this.getIntent().getStringExtra("groupName");
            final int chlId = this.getIntent().getIntExtra("channel_id", -1);
            mTextName.setText(oldName);
            // Every change filters the whole text. If characters were removed, setText replaces
            // the content and fires this watcher again; the second pass finds nothing to strip, so
            // the recursion stops after one level. Typing "a@" leaves "a" and shows the toast.
            mTextName.addTextChangedListener(new TextWatcher() {
                private int cou = 0;

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                        int arg3) {
                    cou = arg2 + arg3;
                    String name = mTextName.getText().toString();
                    String inputStr = stringFilter(name);
                    if (!name.equals(inputStr)) {
                        mTextName.setText(inputStr);
                        Toast.makeText(DialogActivity.this, R.string.common_msg_illeagl_unicode, Toast.LENGTH_LONG).show();
                    }
                    // The cursor is moved to the end after every change because setText resets the
                    // selection; this happens even when the user edited the middle of the text.
                    mTextName.setSelection(mTextName.length());
                    cou = mTextName.length();
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                        int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    final String groupName = mTextName.getText().toString().trim();
                    if (validateGroupName(oldName, groupName)) {
                        // Type 5 adds a new group, with the optional channel, and type 6 renames
                        // the group found under oldName; both use the trimmed name that has
                        // already passed validateGroupName.
                        if (type == 5) {
                            addGroup(groupName, chlId);
                        } else {
                            updataGroupName(oldName, groupName);
                        }
                        // The hide request is issued first, and the result is set and the activity
                        // finished 200 ms later on mHandler, so the keyboard starts closing before
                        // the window goes away.
                        mInputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent();
                                // The caller receives the trimmed name under "groupName", whether
                                // the group was added or renamed.
                                intent.putExtra("groupName", groupName);
                                DialogActivity.this.setResult(RESULT_OK, intent);
                                DialogActivity.this.finish();
                            }
                        }, 200);
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    mInputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            DialogActivity.this.setResult(Activity.RESULT_CANCELED);
                            DialogActivity.this.finish();
                        }
                    }, 200);
                }
            });
        } else if (type == 4) {
            // PTZ preset point input
            setTitle(getString(R.string.preview_preset_point_input));
            // Only the soft keyboard is limited to digits; the text can still be empty or longer
            // than an int can hold, which the confirm handler catches.
            mTextName.setInputType(InputType.TYPE_CLASS_NUMBER);

            btnConfirm.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    int point = 0;
                    try {
                        // Empty text or a number too large for an int makes parseInt throw, and
                        // the handler shows the range error and returns; "300" parses but is
                        // rejected by the range check below.
                        point = Integer.parseInt(mTextName.getText().toString().trim());
                    } catch (Exception e) {
                        mTextName.setError(getString(R.string.preview_preset_point_range));
                        return;
                    }

                    // Accepted preset numbers run from 1 to 127 inclusive, so 0 and 128 both show
                    // the range error.
                    if (point < 1 || point > 127) {
                        mTextName.setError(getString(R.string.preview_preset_point_range));
                        return;
                    }

                    mInputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    Intent intent = new Intent();
                    intent.putExtra("point", point);
                    DialogActivity.this.setResult(RESULT_OK, intent);
                    DialogActivity.this.finish();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    mInputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    DialogActivity.this.setResult(Activity.RESULT_CANCELED);
                    DialogActivity.this.finish();
                }
            });

        } else if (type == 1) {
            // password check
            mTextName.setVisibility(View.GONE);
            // The password field replaces the name field in this mode, so confirm reads passText
            // and mTextName stays hidden.
            final EditText passText = (EditText) findViewById(R.id.enter_password_edit);
            passText.setVisibility(View.VISIBLE);

            setTitle(getString(R.string.RC_account_enter_password));
            // The expected password comes from the caller. The comparison is exact and
            // case-sensitive on untrimmed text; if the extra is missing, password is null and
            // equals always returns false, so confirm never succeeds.
            final String password = this.getIntent().getStringExtra("password");
            btnConfirm.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    String pwdStr = passText.getText().toString();
                    if (pwdStr == null || !pwdStr.equals(password)) {
                        passText.setError(getString(R.string.login_psw_error));
                        return;
                    }
                    mInputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // The launching intent is returned as the result data, so the caller gets back
                    // its own extras, password included.
                    DialogActivity.this.setResult(Activity.RESULT_OK, DialogActivity.this.getIntent());
                    DialogActivity.this.finish();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    mInputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    DialogActivity.this.setResult(Activity.RESULT_CANCELED);
                    DialogActivity.this.finish();
                }
            });

        } else if (type == 3) {
            // e-map name input
            setTitle(getString(R.string.common_name_input));
            // preName is null when a new e-map is being named; the confirm handler then checks
            // every non-empty name against the database.
            final String preName = this.getIntent().getStringExtra("name");
            if (preName != null) {
                mTextName.setText(preName);
            }
            // Opens or creates the app-private "devicechannel.db"; volidateEMapName queries its
            // emap table, and onDestroy closes it.
            mDB = this.openOrCreateDatabase("devicechannel.db", MODE_PRIVATE, null);
            // The same filter-and-move-cursor watcher as the group mode; setText after stripping
            // re-enters it once, then it stops.
            mTextName.addTextChangedListener(new TextWatcher() {
                private int cou = 0;
                private int selectionEnd = 0;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    cou = before + count;
                    String name = mTextName.getText().toString();
                    String inputStr = stringFilter(name);
                    if (!name.equals(inputStr)) {
                        mTextName.setText(inputStr);
                        Toast.makeText(DialogActivity.this, R.string.common_msg_illeagl_unicode, Toast.LENGTH_LONG).show();
                    }
                    mTextName.setSelection(mTextName.length());
                    cou = mTextName.length();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    mTextName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                    final String groupName = mTextName.getText().toString().trim();
                    if (groupName != null && groupName.length() != 0) {
                        // An unchanged name is accepted without a query; any other name must have
                        // no row in the emap table, otherwise the name-exists error is shown.
                        if (groupName.equals(preName) || volidateEMapName(groupName)) {
                            mInputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            mHandler.postDelayed(new Runnable() {
                                public void run() {
                                    Intent intent = new Intent();
                                    // The caller receives the trimmed name under "emapName"; this
                                    // mode writes nothing to the database itself.
                                    intent.putExtra("emapName", groupName);
                                    DialogActivity.this.setResult(RESULT_OK, intent);
                                    DialogActivity.this.finish();
                                }
                            }, 200);
                        } else {
                            mTextName.setError(getString(R.string.common_name_exist));
                        }
                    } else {
                        mTextName.setError(getString(R.string.common_name_null));
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    mInputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            DialogActivity.this.setResult(Activity.RESULT_CANCELED);
                            DialogActivity.this.finish();
                        }
                    }, 200);
                }
            });
        } else if (type == 2) {
            // alarm output name input
            setTitle(R.string.common_name_input);
            // Both ids default to 0 when the caller omits them, and they are passed unchanged to
            // the validation and update calls.
            final int deviceID = this.getIntent().getIntExtra("deviceId", 0);
            final int alarmChannelID = this.getIntent().getIntExtra("channel_id", 0);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // updateAlarmOut both validates and writes the name; on failure the error is
                    // already shown on the field and the dialog stays open.
                    if (updateAlarmOut(deviceID, alarmChannelID)) {
                        mInputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                // The result carries no data; the new name exists only in what
                                // AlarmChannelManager stored.
                                DialogActivity.this.setResult(RESULT_OK);
                                DialogActivity.this.finish();
                            }
                        }, 200);
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    mInputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            DialogActivity.this.setResult(Activity.RESULT_CANCELED);
                            DialogActivity.this.finish();
                        }
                    }, 200);
                }
            });
        }
        
        // Places the cursor after any prefilled text. This runs in every mode, including the
        // password mode where mTextName is hidden.
        String str = mTextName.getText().toString();
        mTextName.setSelection(str.length());
    }
    
    @Override
    protected void onDestroy() {
    	// mDB is non-null only in the e-map mode; the reference is cleared after closing so the
    	// handle is not used again.
    	if (mDB != null && mDB.isOpen()) {
                mDB.close();
                mDB = null;
            }
    	super.onDestroy();
    }
}
