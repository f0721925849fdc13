/*
 * Holds one process-wide set of OEM settings: instance() builds the single OEMConfig on its first
 * call and every later call returns that same object, so a value stored through a setter is what
 * any later getter returns anywhere in the app. Switches are kept as the strings "true" or "false"
 * rather than booleans, so readers compare text. The device and group lists stay null until their
 * setters run.
 */
package com.mm.android.direct.gdmssphone;

import com.mm.db.Device;
import com.mm.db.Group;

import java.util.List;

public class OEMConfig {

	/**
	 * Created on demand by instance(); null until the first call.
	 */
	private static OEMConfig m_instance = null;
	
	private List<Device> m_demoDevices = null;

	private List<Group> m_defaultGroup = null;

	private String oemString = "none";

	/**
	 * Kept as text; readers see "true" until setIsSkipCheckPirate stores something else.
	 */
	private String isSkipCheckPirate = "true";

	private String replace = "false";

	private String sender_ID = "YOUR_GCM_SENDER_ID";

	private String apiKey = "YOUR_GOOGLE_API_KEY";

	private String identifier = "DH";

	private String isIdentifier = "true";

	private String enableVTO = "false";

	private String isOSVersion = "false";

	private String enableFlurry = "false";

	private String flurryKey = "YOUR_FLURRY_API_KEY";

	/**
	 * Returns the one shared object, building it the first time it is asked for.
	 */
	public static OEMConfig instance() {
		if (m_instance == null) {
			m_instance = new OEMConfig();
		}

		return m_instance;
	}
	
	public String getApiKey() {
		return apiKey;
	}

	/**
	 * Returns the stored list reference itself, so changes made through it are seen by every
	 * caller; null while setDefaultGroup has not run.
	 */
	public List<Group> getDefaultGroup() {
		return m_defaultGroup;
	}
	
	public List<Device> getDemoDevices() {
		return m_demoDevices;
	}

	public String getEnableFlurry() {
		return enableFlurry;
	}

	public String getEnableVTO() {
		return enableVTO;
	}

	public String getFlurryKey() {
		return flurryKey;
	}
	
	public String getIdentifier() {
		return identifier;
	}

	public String getIsIdentifier() {
		return isIdentifier;
	}

	public String getIsOSVersion() {
		return isOSVersion;
	}

	public String getIsSkipCheckPirate() {
		return isSkipCheckPirate;
	}

	public String getOemString() {
		return oemString;
	}

	public String getReplace() {
		return replace;
	}

	public String getSender_ID() {
		return sender_ID;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	/**
	 * Keeps the caller's reference as given, so later edits to that list show through
	 * getDefaultGroup.
	 */
	public void setDefaultGroup(List<Group> defaultGroup) {
		m_defaultGroup = defaultGroup;
	}
	
	public void setDemoDevices(List<Device> demoDevices) {
		m_demoDevices = demoDevices;
	}

	public void setEnableFlurry(String enableFlurry) {
		this.enableFlurry = enableFlurry;
	}

	public void setEnableVTO(String enableVTO) {
		this.enableVTO = enableVTO;
	}

	public void setFlurryKey(String flurryKey) {
		this.flurryKey = flurryKey;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	
	public void setIsIdentifier(String isIdentifier) {
		this.isIdentifier = isIdentifier;
	}

	public void setIsOSVersion(String isOSVersion) {
		this.isOSVersion = isOSVersion;
	}

	public void setIsSkipCheckPirate(String isSkipCheckPirate) {
		this.isSkipCheckPirate = isSkipCheckPirate;
	}

	public void setOemString(String oemString) {
		this.oemString = oemString;
	}

	public void setReplace(String replace) {
		this.replace = replace;
	}
	
	public void setSender_ID(String sender_ID) {
		this.sender_ID = sender_ID;
	}
	
}
