/*
 * Plain holder with no logic; a new instance reads false and 0 until filled.
 */
package com.mm.params;

/**
 * Output of CommonConfigServer.queryRights: whether the user holds the right, or the error code.
 */
public class OUT_QueryRights {
    public boolean nHasRight;
    public int nErrorCode;
}
