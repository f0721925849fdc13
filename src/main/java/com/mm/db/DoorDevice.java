/*
 * Device subtype for door units that adds a subscribe flag (default 1), a sound-only flag (default
 * 0) and a room number; its column constants carry the same names as DoorDetail's.
 */
package com.mm.db;

public class DoorDevice extends Device {


	private static final long serialVersionUID = 2184316452263035561L;
	public static final String COL_Enable_Sub = "subscribe";
	private int mSubscribe = 1;
	public static final String COL_Sound_Only = "soundonly";
	private int mSoundOnly = 0;
	private String mRoomNo;

	public DoorDevice(){
	}

	public String getmRoomNo() {
		return mRoomNo;
	}

	public int getSoundOnly() {
		return mSoundOnly;
	}

	public int getSubscribe() {
		return mSubscribe;
	}

	public void setmRoomNo(String mRoomNo) {
		this.mRoomNo = mRoomNo;
	}

	public void setSoundOnly(int mSoundOnly) {
		this.mSoundOnly = mSoundOnly;
	}

	public void setSubscribe(int mSubscribe) {
		this.mSubscribe = mSubscribe;
	}

}
