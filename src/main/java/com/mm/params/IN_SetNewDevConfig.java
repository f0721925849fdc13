/*
 * Input for setNewDevConfig: a string command, the channel, and the object that gets packed for
 * sending.
 */
package com.mm.params;

public class IN_SetNewDevConfig {
    public String nCommand;
    public int nChannelID;
    public Object nCommandObject;
}
