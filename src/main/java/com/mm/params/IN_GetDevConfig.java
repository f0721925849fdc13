/*
 * Input for getDevConfig: the numeric command and channel passed to the SDK.
 */
package com.mm.params;

public class IN_GetDevConfig {
    public int nCommand;
    public int nChannelID;
}
