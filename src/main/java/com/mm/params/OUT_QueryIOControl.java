/*
 * Plain holder with no logic; a new instance reads 0 in every field.
 */
package com.mm.params;

/**
 * Output of CommonConfigServer.queryIOStatus: the type asked, the number of IO ports, or the
 * error code.
 */
public class OUT_QueryIOControl {
    public int nErrorCode;
    public int nEmType;
    public int nIOCount;
}
