/*
 * Wraps synchronous INetSDK device configuration calls, each taking a login handle and an IN_
 * object and reporting through an OUT_ object. All but queryRights return true on success, or
 * false with out.nErrorCode set. String configuration passes through a char buffer made for each
 * call: reads fetch the raw text and then ParseData fills out.outData, while writes run PacketData
 * to serialize the input object before sending it. queryRights instead fetches the whole user
 * table and matches names locally. Callers reach the class through its lazily created single
 * instance.
 */
package com.mm.buss.commonconfig;

import android.annotation.SuppressLint;

import com.company.NetSDK.FinalVar;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.OPR_RIGHT_NEW;
import com.company.NetSDK.USER_MANAGE_INFO_NEW;
import com.mm.params.IN_GetDevConfig;
import com.mm.params.IN_GetNewDevConfig;
import com.mm.params.IN_QueryIOControlState;
import com.mm.params.IN_QueryRights;
import com.mm.params.IN_SetNewDevConfig;
import com.mm.params.OUT_GetDevConfig;
import com.mm.params.OUT_GetNewDevConfig;
import com.mm.params.OUT_QueryIOControl;
import com.mm.params.OUT_QueryRights;
import com.mm.params.OUT_SetNewDevConfig;

/**
 *第二个参数是主线程中的数据，
 * 也就是返回包含的数据，
 * 这个是进行数据处理的后台
 */
@SuppressLint("UseValueOf")
public class CommonConfigServer {
	
	private static CommonConfigServer mConfigManager;
	/**
	 * Size in chars of the buffer that the string configuration methods allocate on each call;
	 * 30720 is 30 × 1024.
	 */
	private final int BUFFERLEN = 30720;
	/** 查询权限时，获取所有权限失败 */
	public static final int QUERY_RIGHT_ERROR = -7777;
	
	public static CommonConfigServer instance(){
		// Created on the first call; every later call returns the same object.
		if(null == mConfigManager){
			mConfigManager = new CommonConfigServer();
		}
		return mConfigManager;
	}
	/**
	 * 查询结构化的配置信息
	 * @param loginHandle
	 * @param in
	 * @param out
	 * @return
	 */
	public boolean getDevConfig(long loginHandle, IN_GetDevConfig in, OUT_GetDevConfig out){
		Integer error = new Integer(0);
		if (!INetSDK.GetDevConfig(loginHandle, in.nCommand, in.nChannelID, out.outData, error, 5000)) {
		    out.nErrorCode = error;
			return false;
		}
		return true;
	}
	
	/**
	 * 同步获取字符串配置信息
	 * @param loginHandle
	 * @param in 
	 * @param out
	 * @return
	 */
	public boolean getNewDevConfig(long loginHandle, IN_GetNewDevConfig in, OUT_GetNewDevConfig out){
		Integer returnLen = new Integer(0);
		char[] buffer = new char[BUFFERLEN];
		if(!INetSDK.GetNewDevConfig(loginHandle, in.nStrCommand, in.nChannelID, buffer, 
				BUFFERLEN, returnLen, 5000))
		{
			// The SDK fetch failed, so the SDK's last error is reported.
			out.nErrorCode = INetSDK.GetLastError();
			return false;
		}else {
			// The raw text is parsed only after a successful fetch. A parse failure is reported as
			// the local code -1, not as an SDK error.
			if (!INetSDK.ParseData(in.nStrCommand, buffer, out.outData,null)) {
				out.nErrorCode = -1;
				return false;
			}
		}
		return true;
	}
/*********************************** 侦测 ***********************************/
	/**
	 * 查询IO开关量状态
	 * @param loginHandle
	 * @param in
	 * @param out
	 * @return
	 */
	public boolean queryIOStatus(long loginHandle, IN_QueryIOControlState in, OUT_QueryIOControl out){
        Integer ioCount = new Integer(0);
        // Only the IO count is requested: no buffer is passed, so out gets the echoed type and the
        // count, not per-port states.
        if(!INetSDK.QueryIOControlState(loginHandle, in.nEmType, null, ioCount, 5000)){
            out.nErrorCode = INetSDK.GetLastError();
            return false;
        }else{
			out.nEmType = in.nEmType;
			out.nIOCount = ioCount;
        }
        return  true;
	}
	
	/**
	 * 查询主动侦测信息，按报警能力解析
	 * @param loginHandle
	 * @param in
	 * @param out
	 * @return
	 */
	public boolean queryNewSystemInfo(long loginHandle, IN_GetNewDevConfig in, OUT_GetNewDevConfig out){
		Integer returnLen = new Integer(0);
        char[] buffer = new char[BUFFERLEN];
        if(!INetSDK.QueryNewSystemInfo(loginHandle, in.nStrCommand, in.nChannelID, buffer,
                returnLen, 5000)){
            out.nErrorCode=INetSDK.GetLastError();
            return false;
        }else{
			// The reply is always parsed as alarm capability data, whatever in.nStrCommand names.
			if (!INetSDK.ParseData(FinalVar.CFG_CAP_ALARM, buffer, out.outData, null)) {
				out.nErrorCode = -1;
				return false;
			}
        }
        return  true;
	}

	/*********************************** 用户权限 ***********************************/
	/**
	 * 获取用户的一个指定权限
	 * @param loginHandle
	 * @param in
	 * @param out
	 * @return
	 */
	public boolean queryRights(long loginHandle, IN_QueryRights in, OUT_QueryRights out){
		USER_MANAGE_INFO_NEW userinfo = new USER_MANAGE_INFO_NEW();
		// Only a failed user table query sets QUERY_RIGHT_ERROR. An unknown user or a right not
		// held returns false and leaves nErrorCode as it was.
		if (INetSDK.QueryUserInfoNew(loginHandle, userinfo, 5000)) {
			int userCount = userinfo.userList.length;
			
			OPR_RIGHT_NEW[] opr = userinfo.rightList;
			// Stays -1 when no right is named in.right; the user then passes only if their rights
			// array holds -1.
			int nGroupID = -1;
			for (int i = 0; i < opr.length; i++) {
				// trim drops leading and trailing characters at or below space, NUL padding
				// included, before the name comparison.
				String	strTemp = String.valueOf(opr[i].name).trim();
				if (strTemp.equals(in.right))
				{
					nGroupID = opr[i].dwID;
					break;
				}
			}
			int[] rights = null;
			for (int i = 0; i < userCount; i++) {
				String strTemp = new String(userinfo.userList[i].name).trim();
				if (strTemp.equals(in.nUserName)) {
					rights = userinfo.userList[i].rights;
					break;
				}
			}
			// Unknown user: false, with no error code.
			if (null == rights) {
				return (out.nHasRight = false);
			}
			out.nHasRight = false;
			// The user's rights array lists right IDs. For example, if right "X" has dwID 12 and
			// the user's rights are {3, 12}, the check returns true at index 1.
			for (int i = 0; i < rights.length; i++) {
				if (nGroupID == rights[i]) {
					return (out.nHasRight = true);
				}
			}
		}else{
			out.nErrorCode = QUERY_RIGHT_ERROR;
			return false;
		}
		// Reached when the user exists but holds no matching ID; nHasRight is already false.
		return false;
	}
	
	/**
	 * 同步设置字符串配置信息
	 * @param loginHandle
	 * @param in
	 * @param out
	 * @return
	 */
	public boolean setNewDevConfig(long loginHandle,IN_SetNewDevConfig in, OUT_SetNewDevConfig out){
		Integer returnLen = new Integer(0);
		Integer restart = new Integer(0);
		/** 需要先进行打包操作 */
		char[] buffer = new char[BUFFERLEN];
		// PacketData serializes in.nCommandObject under in.nCommand into the buffer. It must
		// succeed before SetNewDevConfig, which sends the whole BUFFERLEN buffer.
		if(!INetSDK.PacketData(in.nCommand, in.nCommandObject, buffer, BUFFERLEN)){
			out.nErrorCode = INetSDK.GetLastError();
			return false;
		}
		if (!INetSDK.SetNewDevConfig(loginHandle, in.nCommand, in.nChannelID, buffer, BUFFERLEN, returnLen, restart, 5000)) {
			out.nErrorCode = INetSDK.GetLastError();
			return false;
		}
		return true;
	}

}
