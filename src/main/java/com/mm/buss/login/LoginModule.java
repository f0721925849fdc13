/*
 * Logs in to devices and reacts to login events, as a lazily created singleton that registers
 * itself with LoginManager and two P2P server entries with INameSolution. Callers turn a stored
 * Device into login parameters (getLoginInfo, getLoginParam), fetch a handle with getLoginHandle,
 * or fetch account device lists by server type. When LoginManager reports a real login,
 * onDeviceRealLogin saves the mapped port, runs filtrateDevice to reject devices, and for kept
 * devices refreshes channel names, the VTO flag and multi-view support in the database. Logout and
 * disconnect events are passed on to the attached ILoginStateChangeListener objects. init must
 * supply a Context before any login callback arrives.
 */
package com.mm.buss.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_SYSTEM_ATTR_CFG;
import com.company.NetSDK.SDKDEV_VERSION_INFO;
import com.company.NetSDK.SDK_MULTIPLAY_EN;
import com.mm.Api.LoginParam;
import com.mm.Component.Login.ILoginListener;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginInfo;
import com.mm.Component.Login.LoginManager;
import com.mm.Component.NameSolution.DeviceLoginInfo;
import com.mm.Component.NameSolution.INameSolution;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.buss.oem.OEMMoudle;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.utility.StringUtility;
import com.mm.params.IN_GetDevConfig;
import com.mm.params.OUT_GetDevConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 设备登录模块
 */
public class LoginModule implements ILoginListener
{
    
    /**
     * Created on the first instance() call; every later call returns this same object.
     */
    private static LoginModule mModule;
    
    /**
     * Listeners notified by onBeforeLogout and onDisConnect, in the order they were attached;
     * duplicates are kept and notified once per entry.
     */
    private ArrayList<ILoginStateChangeListener> mListeners;
    
    private static final String P2PURL = "web-service.example";
    
    private static final String DAHUAURL = "www.dahuaddns.com";
    
    private static final String QUICKURL = "www.quickddns.com";
    
    /** P2P服务器地址1。 */
    private static final String P2P_SERVER_CHINA = "p2p-service.example";
    
    /** P2P服务器地址2。 */
    private static final String P2P_SERVER_OVERSEAS = "p2p-service.example";
    
    /** P2P服务器端口。 */
    private static final int P2P_PORT = 8800;
    
    /** P2P服务器密码。 */
    private static final String P2P_SERVER_PASSWORD = "<P2P_SERVER_PASSWORD>";
    
    private static final String P2PURL_OVERSEAS = "web-service.example";
    
    /**
     * Set by init and read in onDeviceRealLogin to open the "mapport" preferences, so it must be
     * set before the first login callback.
     */
    private Context mContext;
    
    private LoginModule()
    {
        // Registers as listener first, so LoginManager sends onDeviceRealLogin, onBeforeLogout and
        // onDisConnect to this singleton.
        LoginManager.instance().attachListener(this);
        mListeners = new ArrayList<ILoginStateChangeListener>();
        // Both P2P entries share the same password and port 8800 and differ only in the
        // web-service URL.
        INameSolution.instance().AddP2PInfo(P2P_SERVER_CHINA, P2P_SERVER_PASSWORD, P2PURL, P2P_PORT);
        INameSolution.instance().AddP2PInfo(P2P_SERVER_OVERSEAS, P2P_SERVER_PASSWORD, P2PURL_OVERSEAS, P2P_PORT);
    }
    
    /**
     * Returns true when the logged-in device must be rejected; as a side effect it appends the
     * device-type string to sb, which updateChannelInfo later scans for "VTO".
     */
    public static boolean filtrateDevice(LoginHandle handle, StringBuffer sb)
    {
        boolean res = false;
        String oem = OEMMoudle.instance().getIdentifier();
        // With the "KL" identifier no device is rejected and sb stays empty, so the later VTO
        // check always yields 0.
        if ("KL".equals(oem))
        {
            return res;
        }
        
        SDKDEV_VERSION_INFO version = new SDKDEV_VERSION_INFO();
        // Queries version info with a 5000 ms timeout; if the query fails the result stays false
        // and sb stays empty.
        boolean bRet = INetSDK.QueryDevState(handle.handle, 15, version, 5000);
        
        if (bRet == true)
        {
            // 设备类型字符串，供调用方后续使用
            sb.append(StringUtility.byteArray2String(version.szDevType));
            
            // 获取设备类型
            IN_GetDevConfig in = new IN_GetDevConfig();
            in.nCommand = 1;
            in.nChannelID = 0;
            OUT_GetDevConfig out = new OUT_GetDevConfig();
            out.outData = new Object[1];
            out.outData[0] = new SDKDEV_SYSTEM_ATTR_CFG();
            // The device-type byte is read from the config object whether or not getDevConfig
            // succeeded.
            bRet = ConfigManager.instance().getDevConfig(handle.handle, in, out);
            byte devType = ((SDKDEV_SYSTEM_ATTR_CFG) out.outData[0]).byDevType;
            // Only types 31 and 46 are copied into handle.dvrType; any other type leaves that
            // field unchanged.
            if (devType == 31 || devType == 46)
            {
                handle.dvrType = devType;
            }
            
            switch (devType)
            {
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 25:
                case 27:
                case 28:
                case 31:
                case 32:
                case 42:
                case 43:
                case 46:
                {
                    String software = StringUtility.byteArray2String(version.szSoftWareVersion);
                    // Firmware with "KL" in its software version is always rejected. Otherwise,
                    // for an identifier other than "DH" whose getIsIdentifier string parses as
                    // true, the device is rejected unless the version contains the identifier.
                    // Example: identifier "XY" and version "V2.XY" keeps it; "V2.AB" rejects it.
                    if (software.contains("KL"))
                    {
                        res = true;
                    }
                    else if (!"DH".equals(oem) && Boolean.parseBoolean(OEMMoudle.instance().getIsIdentifier()))
                    {
                        res = software.contains(oem) ? false : true;
                    }
                    break;
                }
                // Type 26 is rejected no matter the OEM or the firmware; any type not listed is
                // kept.
                case 26:
                    res = true;
                    break;
                default:
                    break;
            }
        }
        
        return res;
    }
    
    /**
     * 
     * 静态实例
     */
    public static LoginModule instance()
    {
        if (mModule == null)
        {
            mModule = new LoginModule();
        }
        return mModule;
    }
    
    /**
     * 
     * 注册登录状态变化需要监听的listener
     * 
     * @param listener
     */
    public void attachLoginStateChangeListener(ILoginStateChangeListener listener)
    {
        mListeners.add(listener);
    }
    
    /**
     * 
     * 取消登录状态变化监听
     * 
     * @param listener
     */
    public void detachLoginStateChangeListener(ILoginStateChangeListener listener)
    {
        mListeners.remove(listener);
    }
    
    /**
     * 
     * 通过账号密码获取设备列表
     * 
     * @param user
     * @param pwd
     * @param loginType
     *            0：p2pserver；1：domain(quick)；2：domain(dahua)；4：p2pserver(overseas)
     * @return
     */
    public int getDeviceListByAccount(String user, String pwd, int loginType, List<Device> deviceList)
    {
        String url = P2PURL;
        // Types 0 and 4 select the two P2P web-service URLs, 1 and 2 select the two domain hosts;
        // 3 and any other value fall back to P2PURL.
        switch (loginType)
        {
            case 0:
                url = P2PURL;
                break;
            case 1:
                url = QUICKURL;
                break;
            case 2:
                url = DAHUAURL;
                break;
            case 4:
                url = P2PURL_OVERSEAS;
                break;
            default:
                break;
        }
        
        String deivceList = INameSolution.instance().GetDeviceList(user, pwd, url);
        // The raw list string from the name service is parsed into deviceList, and the parser's
        // return value is passed through unchanged.
        return DeviceListParse.instance().parseListStr(deivceList, deviceList, loginType);
    }
    
    /**
     * 
     * 获取设备登录handle，成功时将设备信息更新到数据库
     */
    public LoginHandle getLoginHandle(Device device)
    {
        // 设置登录信息
        DeviceLoginInfo loginInfo = getLoginInfo(device);
        // 得到SDK提供的ServerAddr，登录时不需要这个参数。
        char[] serverAddr = new char[256];
        // 获取设备登录handle
        LoginHandle loginHandle = INameSolution.instance().GetDeviceHandle(loginInfo, serverAddr);
        
        // A zero handle means the login failed; the handle is then returned as is and nothing is
        // written to the database.
        if (loginHandle.handle != 0)
        {
            String serverAddrStr = new String(serverAddr);
            // 更新到DB里边
            Device deviceInDB = DeviceManager.instance().getDeviceByID(device.getId());
            if (deviceInDB != null)
            {
                // Copies the caller's possibly edited fields over the stored record, so a
                // successful login also saves the settings the user entered.
                deviceInDB.setDeviceName(device.getDeviceName());
                deviceInDB.setIp(device.getIp());
                deviceInDB.setPort(device.getPort());
                deviceInDB.setUserName(device.getUserName());
                deviceInDB.setPassWord(device.getPassWord());
                deviceInDB.setPreviewType(device.getPreviewType());
                deviceInDB.setPlaybackType(device.getPlaybackType());
                if (P2P_SERVER_CHINA.equals(serverAddrStr))
                {
                    deviceInDB.setDeviceType(0);
                }
                else if (P2P_SERVER_CHINA.equals(serverAddrStr))
                {
                    deviceInDB.setDeviceType(4);
                }
                
                DeviceManager.instance().updateDevice(deviceInDB);
                
                // Rebuilt from the saved record so the name service's pre-login entry matches what
                // is now stored.
                INameSolution.instance().updatePreLoginDevice(getLoginInfo(deviceInDB));
            }
        }
        return loginHandle;
    }
    
    public DeviceLoginInfo getLoginInfo(Device device)
    {
        DeviceLoginInfo loginInfo = new DeviceLoginInfo();
        loginInfo.deviceID = String.valueOf(device.getId());
        
        // 用户名每个字符加1后传给登录组件
        char[] userName = device.getUserName().toCharArray();
        int length = device.getUserName().length();
        for (int i = 0; i < length; i++)
        {
            userName[i] += 1;
        }
        loginInfo.user = new String(userName);
        loginInfo.passWord = device.getPassWord();
        loginInfo.port = Integer.valueOf(device.getPort());
        // Types 0 and 4 are P2P logins, with the device serial kept in the ip field; 1 and 2 log
        // in by domain as type 1, 3 as type 2. Any other type leaves LoginDeviceType at its
        // default.
        switch (device.getDeviceType())
        {
            case 0:
                loginInfo.LoginDeviceType = 0;
                loginInfo.deviceSequence = device.getIp();
                loginInfo.p2pServer = new String[]
                { "p2p-service.example", "p2p-service.example" };
                loginInfo.domain = "web-service.example";
                break;
            case 1:
            case 2:
                loginInfo.LoginDeviceType = 1;
                loginInfo.domain = device.getIp();
                break;
            case 3:
                loginInfo.LoginDeviceType = 2;
                loginInfo.domain = device.getIp();
                break;
            case 4:
                loginInfo.LoginDeviceType = 0;
                loginInfo.deviceSequence = device.getIp();
                loginInfo.p2pServer = new String[]
                { "p2p-service.example", "p2p-service.example" };
                loginInfo.domain = "web-service.example";
                break;
            default:
                break;
        }
        return loginInfo;
    }
    
    /**
     * 
     * 获取登录info
     * 
     * @param channelID
     * @return
     */
    public LoginParam getLoginParam(int channelID)
    {
        // The channel must map to a stored device; with no device the next call fails on
        // device.getId().
        Device device = DeviceManager.instance().getDeviceByChannelID(channelID);
        return getLoginParam(device);
    }
    
    /**
     * Builds the same credentials as getLoginInfo but as a LoginParam, and logs each character of
     * the user name before and after the shift.
     */
    public LoginParam getLoginParam(Device device)
    {
        LoginParam loginInfo = new LoginParam();
        loginInfo.deviceID = String.valueOf(device.getId());
        loginInfo.passWord = device.getPassWord();
        loginInfo.port = Integer.valueOf(device.getPort());
        
        char[] userName = device.getUserName().toCharArray();
        int length = device.getUserName().length();
        for (int i = 0; i < length; i++)
        {
            Log.d("loginlog", " i = " + userName[i]);
            userName[i] += 1;
            Log.d("loginlog", "i = " + userName[i]);
        }
        loginInfo.user = new String(userName);
        Log.d("loginlog", "now userName " + loginInfo.user);
        // Same type mapping as getLoginInfo, except that the P2P cases set no domain here.
        switch (device.getDeviceType())
        {
            case 0:
                loginInfo.loginType = 0;
                loginInfo.deviceSequence = device.getIp();
                loginInfo.p2pServer = new String[]
                { "p2p-service.example", "p2p-service.example" };
                break;
            case 1:
            case 2:
                loginInfo.loginType = 1;
                loginInfo.domain = device.getIp();
                break;
            case 3:
                loginInfo.loginType = 2;
                loginInfo.domain = device.getIp();
                break;
            case 4:
                loginInfo.loginType = 0;
                loginInfo.deviceSequence = device.getIp();
                loginInfo.p2pServer = new String[]
                { "p2p-service.example", "p2p-service.example" };
                break;
            default:
                break;
        }
        return loginInfo;
    }
    
    public void init(Context context)
    {
        mContext = context;
    }
    
    /**
     * 主动退出
     * 
     * @param deviceID
     */
    public void logOut(int deviceID)
    {
        LoginManager.instance().logout(String.valueOf(deviceID));
    }
    
    /**
     * 主动退出所有设备
     */
    public void logOutAll()
    {
        LoginManager.instance().logoutAllDevice();
    }
    
    /**
     * 
     * 设备登出之前的回调
     */
    @Override
    public void onBeforeLogout(String deviceID)
    {
        // Null entries in the list are skipped, not removed.
        for (ILoginStateChangeListener listener : mListeners)
        {
            if (listener != null)
            {
                listener.onBeforeLogout(deviceID);
            }
        }
    }
    
    /**
     * 
     * 设备真正登录成功后的回调（保存映射端口，过滤不支持的设备并更新通道信息）
     *
     * @return
     */
    @Override
    public boolean onDeviceRealLogin(LoginInfo loginInfo, LoginHandle loginHandle, String newUserName)
    {
        boolean result = true;
        // deviceId must be a decimal string, since Integer.valueOf throws on anything else.
        Device device = DeviceManager.instance().getDeviceByID(Integer.valueOf(loginInfo.deviceId));
        
        SharedPreferences spt = mContext.getSharedPreferences("mapport", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spt.edit();
        if (device != null)
        {
            // Stores the device port reported at login under the device's IP (for P2P devices that
            // is the serial), replacing any earlier value.
            editor.putInt(device.getIp(), loginInfo.devicePort);
            editor.commit();
        }
        
        // Devices whose getType() is 1 skip filtering and channel updates; an unknown device
        // (null) still goes through filtering.
        if (device == null || device.getType() != 1)
        {
            StringBuffer sb = new StringBuffer();
            if (filtrateDevice(loginHandle, sb))
            {
                // A rejected device gets this fixed error code on its handle, and the method
                // returns false.
                loginHandle.errorCode = -2147483569;
                result = false;
            }
            else
            {
                // sb now holds the device-type string that filtrateDevice appended, and
                // updateChannelInfo looks for "VTO" in it.
                updateChannelInfo(loginHandle, sb.toString());
                updatePreviewChannel(loginHandle);
            }
        }
        
        return result;
    }
    
    /**
     * 
     * 更新设备的多画面预览能力
     */
    private void updatePreviewChannel(LoginHandle loginHandle)
    {
        Device device = DeviceManager.instance().getDeviceByID(Integer.valueOf(loginHandle.deviceId));
        if (device != null)
        {
            // Unused when the query below fails; in that case nothing in the database changes.
            boolean supportPreview = device.isSupportPreview();
            // Read before any update and passed to insertZeroChannel so the zero channel is placed
            // after the existing channel count.
            int channelCount = device.getChannelCount();
            
            SDK_MULTIPLAY_EN multiViewEn = new SDK_MULTIPLAY_EN();
            if (INetSDK.QuerySystemInfo(loginHandle.handle, 257, multiViewEn, 5000))
            {
                supportPreview = multiViewEn.nEnable > 0;
                // The database is written only when the reported state differs from the stored
                // flag, so repeated logins with the same state cost no writes.
                if (device.isSupportPreview() != supportPreview)
                {
                    device.setSupportPreview(supportPreview);
                    DeviceManager.instance().updateDevice(device);
                    ChannelManager.instance().insertZeroChannel(device, channelCount);
                }
            }
        }
    }
    
    /**
     * 
     * 登录后更新各个通道的名称
     * 
     * @param loginInfo
     * @param strVersion
     */
    private void updateChannelInfo(LoginHandle loginInfo, String strVersion)
    {
        int isVto = 0;
        if (strVersion.contains("VTO"))
        {
            isVto = 1;
        }
        
        // A count of zero or less skips every update, including the VTO flag.
        int channelCount = loginInfo.channelNumber;
        if (channelCount > 0)
        {
            String[] chNames = new String[channelCount];
            for (int i = 0; i < chNames.length; i++)
            {
                // Names are the OEM default channel name plus a two-digit index from 1, e.g.
                // "<name> 01", "<name> 02" for two channels.
                chNames[i] =
                        String.format(Locale.US, "%s %02d", OEMMoudle.instance().getDefaultChnName(), i + 1);
            }
            
            // 通道个数变化时通知db更新通道名称
            Device device = DeviceManager.instance().getDeviceByID(Integer.valueOf(loginInfo.deviceId));
            if (device != null)
            {
                final int channelCountOfDevice = device.getChannelCount();
                // Channel names are rewritten only when the channel count changed, so names the
                // user set survive logins with the same count.
                if (channelCountOfDevice != channelCount)
                {
                    ChannelManager.instance().updateChannelNames(Integer.valueOf(loginInfo.deviceId), chNames);
                }
                // 单通道设备按设备类型更新VTO标记
                if (channelCount == 1)
                {
                    // Only single-channel devices get the VTO flag, set both on the device and on
                    // its channel 0.
                    DeviceManager.instance().updateDeviceAboutVTO(isVto, Integer.valueOf(loginInfo.deviceId));
                    ChannelManager.instance().updateChannelVTO(isVto, Integer.valueOf(loginInfo.deviceId), 0);
                }
            }
        }
    }
    
    @Override
    public void onDisConnect(String deviceId, int channelId, String rtsp)
    {
        // Passes the device, channel and RTSP address to each non-null listener in attach order.
        for (ILoginStateChangeListener listener : mListeners)
        {
            if (listener != null)
            {
                listener.onDisconnect(deviceId, channelId, rtsp);
            }
        }
    }
}
