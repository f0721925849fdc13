/*
 * Remote port details passed to DHProxyClient.queryRemoteInfo, defaulting to empty strings and 0.
 */
package com.mm.android.dhproxy.client;

public class DHProxyRemotePortInfo{
    public String remoteId = "";
    public String remoteIP = "";
    public int remotePort = 0;
}
