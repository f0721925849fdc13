package com.mm.android.direct.playcontrol;

import com.mm.uc.WindowPolicy;

/**
 * A window policy that shows the swap window color.
 */
public class CustomPolicy extends WindowPolicy {

	/**
	 * Always true, so swap-window color is always shown under this policy.
	 */
	@Override
	public boolean isShowSwapWindowColor() {
		return true;
	}

}
