/*
 * Reads and writes login settings and one serialized FileInfo in the private preferences file
 * "gdmss_config". The SharedPreferences handle is fetched on first use and cached in mConfig, so
 * the helper needs only the context given at construction. Every setter writes its single key with
 * commit(), which saves before returning. Getters return null, or false for the auto-login flag,
 * when a key was never written.
 */
package com.mm.android.clouddisk;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.android.direct.utility.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class PreferencesHelper {

	private static final String PRENAME = "gdmss_config";
	private static final String ACCOUNT = "account";
	private static final String PASSWORD = "password";
	private static final String AUTOLOGIN = "isAutoLogin";
	private static final String CLOUDTYPE = "cloudtype";

	private Context mContext = null;
	private SharedPreferences mConfig = null;

	public PreferencesHelper(Context context) {
		this.mContext = context;
	}
	
	private SharedPreferences getConfig() {
		if (mConfig != null) {
			return mConfig;
		} else {
			mConfig = mContext.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
			return mConfig;
		}
	}

	/**
	 * Serializes the object with Java serialization, Base64-encodes the bytes and stores them
	 * under the single key "fileInfo", so each save replaces the previous one; an IOException is
	 * printed and nothing is stored.
	 */
	public void SaveObjectToShared(FileInfo fileInfo) {
		SharedPreferences config = getConfig();
		ByteArrayOutputStream byteArrayoutputStream = new ByteArrayOutputStream();
		try {
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					byteArrayoutputStream);
			objectOutputStream.writeObject(fileInfo);
			String fileInfoBase64 = new String(
					Base64.encode(byteArrayoutputStream.toByteArray()));
			config.edit().putString("fileInfo", fileInfoBase64).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getAccount() {
		return getConfig().getString(ACCOUNT, null);
	}

	public String getCloudType() {
		return getConfig().getString(CLOUDTYPE, null);
	}

	/**
	 * Reverses SaveObjectToShared by Base64-decoding the "fileInfo" string and deserializing it;
	 * it returns null when the stream cannot be read or the class is not found.
	 */
	public FileInfo getObjectFromShared() {
		FileInfo localFileInfo = null;
		SharedPreferences config = getConfig();
		String fileInfoBase64 = config.getString("fileInfo", "");
		byte[] objectBytes = Base64.decode(fileInfoBase64);
		ByteArrayInputStream bais = new ByteArrayInputStream(objectBytes);
		try {
			ObjectInputStream objectInputstream = new ObjectInputStream(bais);
			localFileInfo = (FileInfo) objectInputstream.readObject();
		} catch (StreamCorruptedException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {

			e1.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return localFileInfo;
	}
	
	public String getPassWord() {
		return getConfig().getString(PASSWORD, null);
	}

	/**
	 * Reads the flag stored by setRemember under the "isAutoLogin" key.
	 */
	public boolean isRemembern() {
		return getConfig().getBoolean(AUTOLOGIN, false);
	}

	public void setAccount(String account) {
		SharedPreferences.Editor editor = getConfig().edit();
		editor.putString(ACCOUNT, account);
		editor.commit();
	}

	public void setCloudType(String cloudtype) {
		SharedPreferences.Editor editor = getConfig().edit();
		editor.putString(CLOUDTYPE, cloudtype);
		editor.commit();
	}

	public void setPassowrd(String passWord) {
		SharedPreferences.Editor editor = getConfig().edit();
		editor.putString(PASSWORD, passWord);
		editor.commit();
	}

	public void setRemember(boolean rem) {
		SharedPreferences.Editor editor = getConfig().edit();
		editor.putBoolean(AUTOLOGIN, rem);
		editor.commit();
	}

}
