/*
 * Callback whose single method reports a finished P2P attempt: device serial, address and source,
 * reflect endpoint, result code, try count, and start and end times.
 */
package com.mm.Component.NameSolution;

public interface IDHP2PMonitor {
    public abstract void onP2PFinish(String SN, String sAddr, int nAddrSource,
                                      String sReflectIP, int nPort, int nResultCode, int nTryNum, long nStartTime, long nEndTime);
}
