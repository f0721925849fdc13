/*
 * Lists every stored device with its push-subscription state, opens push configuration for a
 * tapped device, and resubscribes devices whose push registration is still pending renewal.
 * onCreate calls initDate to build mPushDevices and mRepushDids and then wires the views, and the
 * adapter reads mPushDevices directly. Tapping a row logs in on a worker thread, queries the
 * alarm-input count and starts PushConfigActivity. A result of 129 or 130 from that activity
 * rebuilds the list. updateRepush runs one login-and-subscribe thread per pending device, joins
 * them all, then drops the successes from the pending set and stores that change.
 */
package com.mm.android.direct.push;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.utility.ErrorHelper;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.PullToRefreshListView;
import com.mm.buss.login.LoginModule;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.PushManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint({"UseValueOf"})
public class DevicePushActivity
  extends BaseActivity
{
  private static final String TAG = "DevicePushFragment";
  private static final String THREADNAME = "DevicePushFragment_";
  private myAdapter adapter;
  private String mDeviceUID;
  // Created on the thread that builds the activity, the main thread, so runnables posted to it
  // (the delayed auto-repush and the dialog dismissal from the item-click worker) run on the UI
  // thread.
  private Handler mHandler = new Handler();
  // Only makes thread names unique; it is incremented on the UI thread and on the outer repush
  // thread.
  private int mThreadIndex = 0;
  private ProgressDialog mProgressDialog;
  private ImageView mRePushBtn = null;
  // Device ids whose subscription still needs renewing; updateRepush removes each id that
  // resubscribes, and an empty list hides the repush button.
  private ArrayList<Integer> mRepushDids;
  // Rebuilt in place by initDate rather than replaced, and read by the adapter and by repush
  // worker threads.
  private List<PushDevice> mPushDevices;
  
  // Clearing the reference after dismissing makes a second call a no-op, so the worker, the
  // failure path of loginDevice and onDestroy can all call it.
  private void dismissDialog()
  {
    if ((this.mProgressDialog != null) && (this.mProgressDialog.isShowing()))
    {
      this.mProgressDialog.dismiss();
      this.mProgressDialog = null;
    }
  }
  
  // Linear scan that returns the first entry with this id, or null when no entry matches.
  private PushDevice getPushDeviceByDid(int deviceId)
  {
    for (int i = 0; i < this.mPushDevices.size(); i++) {
      if (this.mPushDevices.get(i).getDeviceId() == deviceId) {
        return this.mPushDevices.get(i);
      }
    }
    return null;
  }
  
  private void getViewElement(View rootView)
  {
    ImageView backButton = (ImageView)rootView.findViewById(R.id.title_left_image);
    // 0 is View.VISIBLE, 4 is View.INVISIBLE (hidden but keeps its space), 8 is View.GONE.
    backButton.setVisibility(0);
    backButton.setBackgroundResource(R.drawable.title_btn_back);
    backButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        DevicePushActivity.this.finish();
        DevicePushActivity.this.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
      }
    });
    mRePushBtn = ((ImageView)rootView.findViewById(R.id.title_right_image));
    mRePushBtn.setBackgroundResource(R.drawable.title_btn_repush);
    mRePushBtn.setVisibility(0);
    mRePushBtn.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        DevicePushActivity.this.updateRepush();
      }
    });
    // Relies on initDate having already filled mRepushDids, which is why onCreate calls initDate
    // before this method.
    if (mRepushDids.isEmpty()) {
      mRePushBtn.setVisibility(4);
    }
    ((TextView)rootView.findViewById(R.id.title_center)).setText(R.string.fun_push_config);
    adapter = new myAdapter(this, R.layout.device_push_item);
    PullToRefreshListView listView = (PullToRefreshListView)rootView.findViewById(R.id.device_listview);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // the device id is stored as the hint of the name view
        final int deviceId = Integer.parseInt(((TextView)((RelativeLayout)view).findViewById(R.id.device_push_desc)).getHint().toString());
        // Looked up before the thread starts so gotoPushConfig receives the Device object.
        final Device device = DeviceManager.instance().getDeviceByID(deviceId);
        mProgressDialog = ProgressDialog.show(DevicePushActivity.this, DevicePushActivity.this.getString(R.string.common_msg_wait), 
          DevicePushActivity.this.getString(R.string.common_msg_connecting));
        mProgressDialog.setCancelable(false);
        new Thread()
        {
          public void run()
          {
            // Passing false makes a login failure show a toast and dismiss the dialog, so this
            // thread only needs to act on a non-zero handle.
            long handle = loginDevice(deviceId, false);
            if (handle != 0L)
            {
              Integer alarmInCount = new Integer(0);
              // If the query reports failure the count is reset to zero, and the Integer is
              // unboxed into gotoPushConfig's int parameter.
              if (!INetSDK.QueryIOControlState(handle, 1, null, alarmInCount, 5000)) {
                alarmInCount = Integer.valueOf(0);
              }
              gotoPushConfig(handle, alarmInCount, device);
            }
            // Runs whether or not login succeeded, after the configuration screen has been
            // started.
            LoginManager.instance().release(String.valueOf(deviceId));
            mHandler.post(new Runnable()
            {
              public void run()
              {
                dismissDialog();
              }
            });
          }
        }.start();
      }
    });
  }
  
  // Request code 0; the result comes back through onActivityResult, which checks the returned
  // deviceId extra.
  private void gotoPushConfig(long handle, int alarmInCount, Device device)
  {
    Intent intent = new Intent();
    intent.putExtra("isDirectVTO", isVTODirectDevice(device.getId()));
    intent.putExtra("name", device.getDeviceName());
    intent.putExtra("deviceId", device.getId());
    intent.putExtra("uid", mDeviceUID);
    intent.putExtra("alarmInCount", alarmInCount);
    intent.setClass(this, PushConfigActivity.class);
    startActivityForResult(intent, 0);
    overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
  }
  
  // Rebuilds the row model: one PushDevice per stored device, with its pushed flag taken from the
  // subscription store and every prompt hidden until the pending-repush pass below.
  private void initDate()
  {
    if (mPushDevices == null) {
      mPushDevices = new ArrayList();
    } else {
      mPushDevices.clear();
    }
    ArrayList subscribedIds = new ArrayList();
    long now = System.currentTimeMillis();
    // Expired pushes are purged as of the current time, so isDeviceSubscribed below only sees live
    // subscriptions.
    PushManager.instance().delPushByTime(now);
    List devices = DeviceManager.instance().getAllDevice(0);
    Iterator deviceIterator = devices.iterator();
    while (deviceIterator.hasNext())
    {
      Device device = (Device)deviceIterator.next();
      PushDevice pushDevice = new PushDevice();
      if (PushManager.instance().isDeviceSubscribed(device.getId()))
      {
        subscribedIds.add(Integer.valueOf(device.getId()));
        pushDevice.setPushed(true);
      }
      else
      {
        pushDevice.setPushed(false);
      }
      pushDevice.setDeviceId(device.getId());
      pushDevice.setName(device.getDeviceName());
      pushDevice.setShowPromt(false);
      mPushDevices.add(pushDevice);
    }
    // A null result means no pending set was stored yet, so every currently subscribed device
    // becomes pending and is saved. For example, with devices 3 and 5 subscribed and nothing
    // stored, [3, 5] is saved and both rows get the refresh prompt.
    mRepushDids = PushHelper.instance().getRePushDeviceID(this);
    if (mRepushDids == null)
    {
      PushHelper.instance().setRePushDeviceID(this, subscribedIds);
      mRepushDids = subscribedIds;
    }
    Iterator repushIterator = mRepushDids.iterator();
    while (repushIterator.hasNext())
    {
      int deviceId = ((Integer)repushIterator.next()).intValue();
      getPushDeviceByDid(deviceId).setShowPromt(true);
      getPushDeviceByDid(deviceId).setPromt(getResources().getString(R.string.push_refresh_prompt));
    }
  }
  
  // True only when the device has VTO and exactly one channel.
  private boolean isVTODirectDevice(int deviceId)
  {
    Device device = DeviceManager.instance().getDeviceByID(deviceId);
    if (device.isHasVTO()) {
      return device.getChannelCount() == 1;
    }
    return false;
  }
  
  // Returns the login handle, or 0 on failure. A non-zero handle must later be released through
  // LoginManager with the device id as a string. On failure, refresh mode writes the SDK's last
  // error into that device's row prompt; otherwise it shows the handle's error code as a toast and
  // closes the dialog.
  private long loginDevice(final int deviceId, final boolean isRefresh)
  {
    Device device = DeviceManager.instance().getDeviceByID(deviceId);
    final LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
    long handle = loginHandle.handle;
    if (handle == 0L)
    {
      Log.d("DevicePushFragment", "login devcie failed:" + deviceId);
      runOnUiThread(new Runnable()
      {
        public void run()
        {
          if (isRefresh) {
            DevicePushActivity.this.getPushDeviceByDid(deviceId).setPromt(ErrorHelper.getError(INetSDK.GetLastError(), DevicePushActivity.this));
          } else {
            DevicePushActivity.this.showToast(ErrorHelper.getError(loginHandle.errorCode, DevicePushActivity.this));
            DevicePushActivity.this.dismissDialog();
          }
        }
      });
    }
    return handle;
  }
  
  private void updateRepush()
  {
    // With nothing pending there is no dialog and no thread.
    if ((mRepushDids == null) || (mRepushDids.isEmpty())) {
      return;
    }
    mProgressDialog = ProgressDialog.show(this, getString(R.string.common_msg_wait), 
      getString(R.string.push_re_subscribe_wait));
    mProgressDialog.setCancelable(false);
    // The outer thread waits on the per-device threads so the UI thread never blocks on join.
    new Thread("DevicePushFragment_" + ++mThreadIndex)
    {
      public void run()
      {
        final String registerID = PushHelper.instance().getRegisterID(DevicePushActivity.this);
        // Without a register id no device is contacted and the pending list stays unchanged.
        if (registerID == null)
        {
          dismissDialog();
          DevicePushActivity.this.showToast(R.string.push_subscribe_failed);
        }
        else
        {
          Log.d("DevicePushFragment", "getRegisterID success");
          int size = mRepushDids.size();
          Log.d("DevicePushFragment", "login device size " + size);
          final ArrayList<Integer> pushedIds = new ArrayList<Integer>();
          // One thread per pending device, so all logins and subscriptions run concurrently.
          Thread[] threads = new Thread[size];
          for (int i = 0; i < size; i++)
          {
            final int deviceId = mRepushDids.get(i).intValue();
            threads[i] = new Thread("DevicePushFragment_" + ++mThreadIndex)
            {
              public void run()
              {
                long handle = loginDevice(deviceId, true);
                if (handle != 0L)
                {
                  Device device = DeviceManager.instance().getDeviceByID(deviceId);
                  // The period in days becomes seconds: 7 days gives 7 * 24 * 3600 = 604800.
                  long period = PushHelper.instance().getPeriodDay(DevicePushActivity.this, deviceId) * 24L * 3600L;
                  HashMap pushMap = new HashMap();
                  pushMap = PushHelper.instance().getPushMap(deviceId);
                  boolean pushed = PushHelper.instance().startPushAlarm(handle, registerID, period, pushMap, 
                    device.getUid(), device.getDeviceName());
                  if (pushed)
                  {
                    // several device threads add here at the same time
                    synchronized (pushedIds)
                    {
                      pushedIds.add(Integer.valueOf(deviceId));
                    }
                    Log.d("DevicePushFragment", "repush devcie success:" + String.valueOf(deviceId));
                    // Only the model's prompt text changes here; the row shows it after
                    // notifyDataSetChanged at the end.
                    getPushDeviceByDid(deviceId).setShowPromt(true);
                    getPushDeviceByDid(deviceId).setPromt(getResources().getString(R.string.push_push_success));
                  }
                  else
                  {
                    Log.d("DevicePushFragment", "repush devcie failed:" + String.valueOf(deviceId));
                    getPushDeviceByDid(deviceId).setShowPromt(true);
                    getPushDeviceByDid(deviceId).setPromt(getResources().getString(R.string.push_push_failed));
                  }
                  // Released only on this branch, because a failed login has no handle to release.
                  LoginManager.instance().release(String.valueOf(deviceId));
                }
              }
            };
            threads[i].start();
          }
          // Joining every thread makes pushedIds complete before it is used; an interrupt is only
          // logged, and the loop goes on to the next thread.
          for (int i = 0; i < threads.length; i++) {
            if (threads[i] != null) {
              try
              {
                threads[i].join();
                Log.d("DevicePushFragment", "device Thread : " + threads[i].getName() + "exit");
              }
              catch (InterruptedException e)
              {
                e.printStackTrace();
              }
            }
          }
          // Failed devices stay pending for the next tap. For example, pending [3, 5] where only 3
          // succeeds leaves [5], and [3] is passed to updateRePushDeviceID.
          mRepushDids.removeAll(pushedIds);
          PushHelper.instance().updateRePushDeviceID(DevicePushActivity.this, pushedIds);
          Log.d("DevicePushFragment", "update over");
          runOnUiThread(new Runnable()
          {
            public void run()
            {
              adapter.notifyDataSetChanged();
              CCTVMainActivity.instance.setSelectedMenu(1, 3);
            }
          });
          dismissDialog();
        }
      }
    }.start();
  }
  
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    System.gc();
    // Only these two result codes refresh the list; any other result leaves the rows as they are.
    if ((resultCode == 130) || (resultCode == 129))
    {
      // Defaults to -1 when the extra is missing, and then only the adapter is refreshed without
      // rebuilding the data.
      int deviceId = data.getIntExtra("deviceId", -1);
      if (deviceId != -1) {
        initDate();
      }
      adapter.notifyDataSetChanged();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    UIUtility.checkInit(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.device_manager);
    Bundle extras = getIntent().getExtras();
    // The 50 ms delay makes updateRepush run on the main thread after onCreate returns, by which
    // time initDate has filled mRepushDids and the adapter exists.
    if ((extras != null) && (extras.getBoolean("isAutoRePush", false))) {
      mHandler.postDelayed(new Runnable()
      {
        public void run()
        {
          DevicePushActivity.this.updateRepush();
        }
      }, 50L);
    }
    initDate();
    getViewElement(UIUtility.getRootView(this));
  }
  
  public void onDestroy()
  {
    dismissDialog();
    super.onDestroy();
  }
  
  // Leaves ArrayAdapter's own item storage unused: getCount and getView read mPushDevices, so a
  // notifyDataSetChanged call is enough after that list changes.
  private class myAdapter
    extends ArrayAdapter<Object>
  {
    private LayoutInflater mInflater;
    private int mResouce;
    
    public myAdapter(Context context, int resource)
    {
      super(context, resource);
      mInflater = LayoutInflater.from(context);
      mResouce = resource;
    }
    
    public int getCount()
    {
      return mPushDevices == null ? 0 : mPushDevices.size();
    }
    
    /**
     * Recycled rows keep the visibility set for their last device, so every field is reset before
     * the row is filled.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
      ViewHolder holder;
      if (convertView == null)
      {
        holder = new ViewHolder();
        convertView = mInflater.inflate(mResouce, null);
        holder.mDeviceName = ((TextView)convertView.findViewById(R.id.device_push_desc));
        // 19 is Gravity.LEFT (3) combined with Gravity.CENTER_VERTICAL (16).
        holder.mDeviceName.setGravity(19);
        holder.mPushPrompt = ((TextView)convertView.findViewById(R.id.device_push_prompt));
        holder.mPushState = ((TextView)convertView.findViewById(R.id.device_push_state));
        holder.mArrowIcon = ((ImageView)convertView.findViewById(R.id.device_push_icon));
        convertView.setTag(holder);
      }
      else
      {
        holder = (ViewHolder)convertView.getTag();
      }
      holder.mPushPrompt.setVisibility(8);
      holder.mPushState.setVisibility(0);
      holder.mArrowIcon.setVisibility(0);
      holder.mArrowIcon.setImageResource(R.drawable.devicemanager_arrow_select);
      PushDevice pushDevice = mPushDevices.get(position);
      int deviceId = pushDevice.getDeviceId();
      String name = pushDevice.getName();
      // the hint carries the device id for the item click handler
      holder.mDeviceName.setHint(String.valueOf(deviceId));
      holder.mDeviceName.setText(name);
      // Unsubscribed rows show the closed text. Subscribed rows hide the state and show the prompt
      // only when it is flagged, for example the refresh prompt or a repush result.
      if (!pushDevice.isPushed())
      {
        holder.mPushState.setText(R.string.push_closed);
      }
      else
      {
        holder.mPushState.setVisibility(8);
        if (pushDevice.isShowPromt()) {
          holder.mPushPrompt.setVisibility(0);
          holder.mPushPrompt.setText(pushDevice.getPromt());
        } else {
          holder.mPushPrompt.setVisibility(8);
        }
      }
      return convertView;
    }
    
    class ViewHolder
    {
      ImageView mArrowIcon;
      TextView mDeviceName;
      TextView mPushPrompt;
      TextView mPushState;
      
      ViewHolder() {}
    }
  }
}
