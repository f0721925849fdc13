/*
 * Input for getNewDevConfig: a string command, used both to fetch and to parse, plus the channel.
 */
package com.mm.params;

public class IN_GetNewDevConfig {
    public String nStrCommand;
    public int nChannelID;
}
