/*
 * Registers itself with MyApplication as the main activity and opens a module when one of four
 * tiles is clicked. On a fresh start and on every new intent, route picks the module from the push
 * "source" or from the remembered "Position". It starts that module with the intent's extras, so
 * the module sees the push data. onResume clears the remembered position, and onDestroy
 * unregisters the hub only if it is still the one registered.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.direct.alarm.AlarmActivity;
import com.mm.android.direct.door.DoorActivity;
import com.mm.android.direct.door.DoorCallActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.more.MoreActivity;
import com.mm.android.direct.utility.SharedPreferUtility;

/**
 * The home hub: one tile for each module (CCTV, door stations, alarm boxes) and More. It reopens
 * the module the user was in ("Position" from the splash) and hands each push notification
 * ("source") to its module.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registration lets other code reach the running hub; it is undone in onDestroy.
		MyApplication.getInstance().setMainActivity(this);

		findViewById(R.id.cctv_module_area).setOnClickListener(this);
		findViewById(R.id.alarm_module_area).setOnClickListener(this);
		findViewById(R.id.main_more).setOnClickListener(this);
		View door = findViewById(R.id.door_module_area);
		door.setOnClickListener(this);
		// door stations are a module only where the OEM configuration enables them
		if (!"true".equals(OEMConfig.instance().getEnableVTO())) {
			door.setVisibility(View.GONE);
		}
		// Routing only on a fresh start keeps a recreated hub, for example after a rotation, from
		// opening the module a second time.
		if (savedInstanceState == null) {
			route(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the latest push, not the intent that first started the
		// hub.
		setIntent(intent);
		route(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// back on the hub, so the next start shows the hub; each module writes its own name
		SharedPreferUtility.setInMemoryPosition(getApplicationContext(), "");
	}

	@Override
	protected void onDestroy() {
		// A newer hub may already have registered itself, and clearing the field then would drop
		// the live one.
		if (MyApplication.getInstance().getMainActivity() == this) {
			MyApplication.getInstance().setMainActivity(null);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cctv_module_area:
			openModule(CCTVMainActivity.class, null);
			break;
		case R.id.door_module_area:
			openModule(DoorActivity.class, null);
			break;
		case R.id.alarm_module_area:
			openModule(AlarmActivity.class, null);
			break;
		case R.id.main_more:
			openModule(MoreActivity.class, null);
			break;
		default:
			break;
		}
	}

	/**
	 * A push intent goes to the module of its source (7 CCTV, 8 door station, 9 answered door call,
	 * 10 alarm box) with all its extras; otherwise the remembered module is reopened.
	 */
	private void route(Intent intent) {
		Class<?> module;
		// A missing source reads as 0 and falls through to the remembered module.
		switch (intent.getIntExtra("source", 0)) {
		case 7:
			module = CCTVMainActivity.class;
			break;
		case 8:
			// a call that rings while the app is in front gets the ring screen; opened from the
			// background it is already over, and a plain door event shows in the messages
			boolean ringing = intent.getBooleanExtra("NoAnswerCall", false)
					&& !intent.getBooleanExtra("status_background", false);
			module = ringing ? DoorCallActivity.class : DoorActivity.class;
			break;
		case 9:
			module = DoorActivity.class;
			break;
		case 10:
			module = AlarmActivity.class;
			break;
		default:
			String position = intent.getStringExtra("Position");
			if ("CCTV".equals(position)) {
				module = CCTVMainActivity.class;
			} else if ("DOOR".equals(position)) {
				module = DoorActivity.class;
			} else if ("ALARM".equals(position)) {
				module = AlarmActivity.class;
			} else {
				// When no module is remembered, for example after onResume wrote "", the user
				// stays on the hub.
				module = null;
			}
			break;
		}
		if (module != null) {
			// The whole bundle, including Position and source, is copied into the module's intent.
			openModule(module, intent.getExtras());
		}
	}

	private void openModule(Class<?> module, Bundle extras) {
		Intent intent = new Intent(this, module);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}
}
