/*
 * Plain holder with no logic; both strings start null until set.
 */
package com.mm.params;

/**
 * Input to CommonConfigServer.queryRights: the user and the name of the right asked for.
 */
public class IN_QueryRights {
    public String nUserName;
    public String right;
}
