/*
 * A process-wide singleton that holds OEM settings as plain fields: demo devices and groups,
 * identifier strings and the default channel name. Nothing is loaded here. Every value is null
 * until its setter runs, so readers must come after the setters or handle null.
 */
package com.mm.buss.oem;

import com.mm.db.Device;
import com.mm.db.Group;

import java.util.List;

/**
 * The OEM values that the database and login code read; UIUtility.checkInit copies them from
 * OEMConfig (res/raw/config) and adds the default channel name.
 */
public class OEMMoudle {

	private static OEMMoudle m_instance = null;

	/**
	 * Held by reference: the getter returns the same list that was set, so every caller shares it
	 * and can change it.
	 */
	private List<Device> demoDevices = null;

	private List<Group> demoGroups = null;

	private String identifier;

	private String isIdentifier;

	private String isSkipCheckPirate;

	private String oemString;

	private String defaultChnName;

	/**
	 * Synchronized so that two first callers cannot create two instances; the fields themselves
	 * have no locking.
	 */
	public static synchronized OEMMoudle instance() {
		if (m_instance == null) {
			m_instance = new OEMMoudle();
		}
		return m_instance;
	}

	public List<Device> getDemoDevices() {
		return demoDevices;
	}

	public List<Group> getDemoGroups() {
		return demoGroups;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getIsIdentifier() {
		return isIdentifier;
	}

	public String getDefaultChnName() {
		return defaultChnName;
	}

	public void setDemoDevices(List<Device> demoDevices) {
		this.demoDevices = demoDevices;
	}

	public void setDemoGroups(List<Group> demoGroups) {
		this.demoGroups = demoGroups;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public void setIsIdentifier(String isIdentifier) {
		this.isIdentifier = isIdentifier;
	}

	public void setIsSkipCheckPirate(String isSkipCheckPirate) {
		this.isSkipCheckPirate = isSkipCheckPirate;
	}

	public void setOemString(String oemString) {
		this.oemString = oemString;
	}

	public void setDefaultChnName(String defaultChnName) {
		this.defaultChnName = defaultChnName;
	}
}
