/*
 * Wraps a native proxy library behind a single integer handle. init or initWithName stores the
 * handle that the native call returns, and each other public method forwards its arguments plus
 * that handle to the matching native method. The handle counts as valid only when it is neither 0
 * nor -1. Without a valid handle the wrapper skips the native call and returns -1, or the string
 * "failed" from getDeviceInfo. A successful init must therefore come before any other call on the
 * same instance.
 */
package com.mm.android.dhproxy.client;

import android.util.Log;

public class DHProxyClient {
    
    /**
     * Starts at -1, so every forwarding method returns -1 until an init call yields a handle other
     * than 0 or -1.
     */
    private int mHandle = -1;
    
    public DHProxyClient()
    {
    }
    
    /* 初始化 */
    public boolean init(String svraddr, int svrport, String svrkey)
    {
        // Overwrites any earlier handle; if a repeated init returns 0 or -1, the instance stops
        // forwarding calls until a later init succeeds.
        mHandle = Init(svraddr, svrport, svrkey);
        boolean ret = (mHandle!=0) && (mHandle!=-1);
        if(ret){
            Log.d("init proxy", ""+mHandle);
        }
            
        return ret;
        
    }
    
    public boolean initWithName(String svraddr, int svrport, String svrkey, String username)
    {
        // Same handle rule as init; the only difference is the extra username passed to the native
        // side.
        mHandle = InitWithName(svraddr, svrport, svrkey, username);
        boolean ret = (mHandle!=0) && (mHandle!=-1);
        if(ret)
            Log.d("proxy", ""+mHandle);
        return ret;
        
    }
    
    public int addPort(String uuid, int remote_port,int local_port)
    {
        // Here -1 covers both the missing-handle case and any -1 the native call itself returns.
        int ret=-1;
        if((mHandle!=0) && (mHandle!=-1)){
            Log.d("addPort proxy", ""+mHandle);
            ret = AddPort(uuid,mHandle,remote_port,local_port);
        }
        return ret;
    }
    
    public int addPortSync(String uuid, int remote_port,int local_port,int timeout)
    {
        int ret=-1;
        if((mHandle!=0) && (mHandle!=-1)){
            Log.d("addPortSync proxy", ""+mHandle);
            // Same as addPort, with an extra timeout handed unchanged to native code.
            ret = AddPortSync(uuid,mHandle,remote_port,local_port,timeout);
        }
        return ret;
    }

    public int delPort(int local_port)
    {
        int ret=-1;
        if((mHandle!=0) && (mHandle!=-1)){
            Log.d("delPort proxy", ""+mHandle);
            ret = DelPort(local_port,mHandle);
        }
        return ret;
    }
    
    public int portStatus(int local_port)
    {
        int ret=-1;
        if((mHandle!=0) && (mHandle!=-1)){
            Log.d("portStatus proxy", ""+mHandle);
            ret = PortStatus(local_port,mHandle);
        }
        return ret;
    }
    
    public int status()
    {
        int ret=-1;
        if((mHandle!=0) && (mHandle!=-1)){
            Log.d("status proxy", ""+mHandle);
            ret = Status(mHandle);
        }
        return ret;
    }
    
    public int query(String uuid)
    {
        int ret=-1;
        if((mHandle!=0) && (mHandle!=-1)){
            Log.d("query proxy", ""+mHandle);
            ret = Query(uuid,mHandle);
        }
        return ret;
    }

    public int queryRate(int local_port, DHProxyRateParam rateParam)
    {
        int ret=-1;
        if((mHandle!=0) && (mHandle!=-1)){
            Log.d("queryRate proxy", ""+mHandle);
            // The rate object reference is passed to the native call along with the handle.
            ret = QueryRate(local_port,rateParam,mHandle);
        }
        return ret;
    }
    
    public int queryRemoteInfo(int local_port, DHProxyRemotePortInfo remoteInfo)
    {
        int ret=-1;
        if((mHandle!=0) && (mHandle!=-1)){
            Log.d("queryRemoteInfo proxy", ""+mHandle);
            // remoteInfo is handed to native code; its fields keep their empty-string and 0
            // defaults unless native code writes them.
            ret = QueryRemoteInfo(local_port,remoteInfo,mHandle);
        }
        return ret;
    }
    
    public int p2pSetOption(int option_id, int option_value)
    {
        int ret=-1;
        if((mHandle!=0) && (mHandle!=-1)){
            Log.d("p2pSetOption proxy", ""+mHandle);
            ret = P2PSetOption(option_id,option_value,mHandle);
        }
        return ret;
    }

    public int p2pGetOption(int option_id)
    {
        int ret=-1;
        if((mHandle!=0) && (mHandle!=-1)){
            Log.d("proxy", ""+mHandle);
            ret = P2PGetOption(option_id,mHandle);
        }
        return ret;
    }

    public int setLogLevel(int l)
    {
        int ret=-1;
        if((mHandle!=0) && (mHandle!=-1)){
            Log.d("proxy", ""+mHandle);
            ret = SetLogLevel(l,mHandle);
        }
        return ret;
    }

    public String getDeviceInfo(String uuid)
    {
        // Returned unchanged when there is no valid handle, mirroring the -1 of the int-returning
        // methods.
        String ret = "failed";
        if((mHandle!=0) && (mHandle!=-1)){
            Log.d("proxy", ""+mHandle);
            ret = GetDeviceInfo(uuid,mHandle);
        }
        return ret;
    }
    public int regP2PTraversalInfoHandler(DHProxyEventNotifier notifier)
    {
        int ret=-1;
        if((mHandle!=0) && (mHandle!=-1)){
            Log.d("proxy", ""+mHandle);
            // Hands the DHProxyEventNotifier implementation to native code together with the
            // handle.
            ret = RegP2PTraversalInfoHandler(notifier,mHandle);
        }
        return ret;
    }
    
    public int exit()
    {
        int ret=-1;
        if((mHandle!=0) && (mHandle!=-1)){
            Log.d("exit proxy", ""+mHandle);
            ret = Exit(mHandle);
        }
        return ret;
    }
    
    
    /**
     * Native entry points; all of them except Init and InitWithName take the stored handle, which
     * those two return.
     */
    private native int Init(String svraddr, int svrport, String svrkey);
    
    private native int InitWithName(String svraddr, int svrport, String svrkey, String username);
    private native int AddPort(String uuid, int handle, int remote_port,int local_port);
    private native int AddPortSync(String uuid, int handle, int remote_port,int local_port,int timeout);
    private native int DelPort(int local_port,int handle);
    private native int PortStatus(int remote_port,int handle);
    private native int Status(int handle);
    private native int Query(String uuid,int handle);
    private native int QueryRate(int local_port, DHProxyRateParam rateParam, int handle);
    private native int QueryRemoteInfo(int local_port,DHProxyRemotePortInfo remoteInfo,int handle);
    private native int P2PSetOption(int option_id,int option_value,int handle);
    private native int P2PGetOption(int option_id,int handle);
    private native int SetLogLevel(int l,int handle);
    private native String GetDeviceInfo(String uuid,int handle);
    private native int RegP2PTraversalInfoHandler(DHProxyEventNotifier notify,int handle);
    private native int Exit(int handle);
    
    static{
        // Runs once when the class is initialized, so the library is loaded before any native
        // method can be called; a missing library fails class initialization with
        // UnsatisfiedLinkError.
        System.loadLibrary("ToUProxy");
    }
}
