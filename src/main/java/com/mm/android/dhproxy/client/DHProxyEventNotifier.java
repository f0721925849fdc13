/*
 * Callback contract for traversal reports carrying ids, host, port, info and a flag.
 */
package com.mm.android.dhproxy.client;

public interface DHProxyEventNotifier{
    public void onReportTraversalInfo(String user_id, String relHost, int relPort, String info, int info_len, int flag);
}
