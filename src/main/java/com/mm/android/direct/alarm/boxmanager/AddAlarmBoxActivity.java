/*
 * Offers two ways to add an alarm box. Each starts AlarmBoxDetailActivity in add mode with a
 * "type" extra: 0 for the serial-number row and 5 for the smart config row. Whatever that screen
 * returns, result code and data alike, is passed straight back and this screen closes, so it never
 * stays in the back stack after an attempt.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.logic.R;

/**
 * First step of adding an alarm box: by serial number (P2P) or by Wi-Fi smart config. Either row
 * opens AlarmBoxDetailActivity in add mode; its result is handed back to the caller.
 */
public class AddAlarmBoxActivity extends BaseActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_box_add);
        ((TextView) findViewById(R.id.title_center)).setText(R.string.dev_add_device);
        findViewById(R.id.title_left_image).setOnClickListener(this);
        findViewById(R.id.alarmbox_type_p2p).setOnClickListener(this);
        findViewById(R.id.alarmbox_type_smart_config).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Any other click, which here can only be the title's back image, closes the screen.
        switch (v.getId())
        {
            case R.id.alarmbox_type_p2p:
                addBox(0);
                break;
            case R.id.alarmbox_type_smart_config:
                addBox(5);
                break;
            default:
                finish();
                break;
        }
    }

    private void addBox(int type)
    {
        Intent intent = new Intent(this, AlarmBoxDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("action", AlarmBoxHelper.ADD_ACTION);
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on whatever the code is, so a cancelled add also closes this step and reports the
        // cancel.
        setResult(resultCode, data);
        finish();
    }
}
