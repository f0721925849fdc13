/*
 * Wraps INetSDK configuration calls in boolean methods that take a login handle and IN_/OUT_
 * holder objects and report failures through out.nErrorCode. The new-style get fetches a string
 * command's reply into a 0x7800-char buffer, then parses it into out.outData. The new-style set
 * packs the input object into a buffer of the same size before sending it. Each call passes a
 * timeout of 5000.
 */
package com.mm.android.direct.commonconfig;

import android.annotation.SuppressLint;

import com.company.NetSDK.INetSDK;
import com.mm.params.IN_GetDevConfig;
import com.mm.params.IN_GetNewDevConfig;
import com.mm.params.IN_SetNewDevConfig;
import com.mm.params.OUT_GetDevConfig;
import com.mm.params.OUT_GetNewDevConfig;
import com.mm.params.OUT_SetNewDevConfig;

@SuppressLint("UseValueOf")
public class ConfigManager {
    private static ConfigManager mConfigManager = null;
    private final int BUFFERLEN = 0x7800;

    /**
     * Created on the first call and reused on later calls.
     */
    public static ConfigManager instance() {
        if (mConfigManager == null) {
            mConfigManager = new ConfigManager();
        }
        return mConfigManager;
    }

    /**
     * 查询设备配置
     * @param lLoginID
     * @param in 输入值，结构体参数封装
     * @param out 输出数据
     */
    public boolean getDevConfig(long lLoginID, IN_GetDevConfig in, OUT_GetDevConfig out) {
        Integer error = new Integer(0);
        if (!INetSDK.GetDevConfig(lLoginID, in.nCommand, in.nChannelID, out.outData, error, 5000)) {
            
            // On failure the SDK's error value is copied into the output.
            out.nErrorCode = error.intValue();
            return false;
        } else {
            
            return true;
        }
    }
    
    /**
     * 查询设备配置，用NEW的
     * @param lLoginID
     * @param in 输入值，结构体参数封装
     * @param out 输出数据
     */
    public boolean getNewDevConfig(long lLoginID, IN_GetNewDevConfig in, OUT_GetNewDevConfig out) {
        Integer error = new Integer(0);
        char[] pBuf = new char[BUFFERLEN];
     
        if (!INetSDK.GetNewDevConfig(lLoginID, in.nStrCommand,in.nChannelID, pBuf, BUFFERLEN, error, 5000)) {
            
            // This path takes the code from GetLastError rather than the error argument.
            out.nErrorCode = INetSDK.GetLastError();
            return false;
        } else {
            
            if (!INetSDK.ParseData(in.nStrCommand, pBuf, out.outData, null)) {
                // -1 marks a reply that arrived but could not be parsed into out.outData.
                out.nErrorCode = -1;
                return false;
            }else{
                return true;
            }
        }
    }
    
    /**
     * 配置设备，用NEW的
     * @param lLoginID
     * @param in 输入
     * @param out 输出错误码
     */
    public boolean setNewDevConfig(long lLoginID, IN_SetNewDevConfig in, OUT_SetNewDevConfig out) {
        Integer error = new Integer(0);
        Integer restart = new Integer(0);
        char[] pBuf = new char[BUFFERLEN];//输出参数
        
        // The object must be packed successfully before anything is sent; a packing failure
        // returns the SDK's last error.
        if (!INetSDK.PacketData(in.nCommand, in.nCommandObject, pBuf, BUFFERLEN)) {
            out.nErrorCode = INetSDK.GetLastError();
            return false;
        } else {
            
            if (!INetSDK.SetNewDevConfig(lLoginID, in.nCommand, in.nChannelID, pBuf, BUFFERLEN, error, restart, 5000)) {
                out.nErrorCode = error.intValue();
                return false;
            } else {
                return true;
            }
        }
    }
}
