/*
 * Callback receiving the registration id string passed to getRegisiterId.
 */
package com.mm.android.direct.c2dm;

public interface C2DMRegisterListenter {
	public void getRegisiterId(String registrationId);
}
