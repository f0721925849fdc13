package com.mm.android.direct.push;

public class PushDevice {
    private int deviceId;
    private String name;
    private String promt;
    private boolean isShowPromt;
    private boolean isPushed;
    
    public PushDevice(){
        
    }
    
    public PushDevice(int id, String name, boolean isShowPromt){
        this.deviceId = id;
        this.name = name;
        this.isShowPromt = isShowPromt;
    }
    
    public PushDevice(int id, String name, boolean isShowPromt, String promt){
        this.deviceId = id;
        this.name = name;
        this.isShowPromt = isShowPromt;
        this.promt = promt;
    }
    

    /**
     * @return the deviceId
     */
    public int getDeviceId() {
        return deviceId;
    }

    /**
     * @param deviceId the deviceId to set
     */
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the isShowPromt
     */
    public boolean isShowPromt() {
        return isShowPromt;
    }

    /**
     * @param isShowPromt the isShowPromt to set
     */
    public void setShowPromt(boolean isShowPromt) {
        this.isShowPromt = isShowPromt;
    }

    /**
     * @return the isPushed
     */
    public boolean isPushed() {
        return isPushed;
    }

    /**
     * @param isPushed the isPushed to set
     */
    public void setPushed(boolean isPushed) {
        this.isPushed = isPushed;
    }

    /**
     * @return the promt
     */
    public String getPromt() {
        return promt;
    }

    /**
     * @param promt the promt to set
     */
    public void setPromt(String promt) {
        this.promt = promt;
    }
    
}
