/*
 * Models an alarm box as a Device holding AlarmPart children. The port is set to "0" at
 * construction, and getPort falls back to "0" whenever the stored port is null.
 */
package com.mm.db;

import java.io.Serializable;
import java.util.ArrayList;

public class AlarmBoxDevice extends Device implements Serializable {

    public AlarmBoxDevice() {
        setPort("0");
    }

    /**
     * This stays null until setChildDevices is called.
     */
    private ArrayList<AlarmPart> childDevices;

    public ArrayList<AlarmPart> getChildDevices() {

        return childDevices;
    }

    @Override
    public String getPort() {
        return super.getPort() == null ? "0" : super.getPort();
    }

    public void setChildDevices(ArrayList<AlarmPart> childDevices) {
        this.childDevices = childDevices;
    }

}
