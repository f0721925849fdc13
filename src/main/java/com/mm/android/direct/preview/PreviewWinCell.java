/*
 * Holds four independent flags for one preview window cell: play success, VTO, playback and
 * talking. Each starts false and changes only through its setter.
 */
package com.mm.android.direct.preview;

public class PreviewWinCell {

	private boolean isPlaySuccess = false;
	private boolean isVTO = false;
	private boolean isPlayBack = false;
	private boolean isTalking = false;

	public boolean isPlayBack() {
		return isPlayBack;
	}

	public boolean isPlaySuccess() {
		return isPlaySuccess;
	}

	public boolean isTalking() {
		return isTalking;
	}

	public boolean isVTO() {
		return isVTO;
	}

	public void setPlayBack(boolean isPlayBack) {
		this.isPlayBack = isPlayBack;
	}

	public void setPlaySuccess(boolean isPlaySuccess) {
		this.isPlaySuccess = isPlaySuccess;
	}

	public void setTalking(boolean isTalking) {
		this.isTalking = isTalking;
	}

	public void setVTO(boolean isVTO) {
		this.isVTO = isVTO;
	}

}
