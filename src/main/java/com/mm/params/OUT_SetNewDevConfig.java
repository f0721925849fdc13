/*
 * Output of setNewDevConfig: only the error code, which is set when packing or sending fails.
 */
package com.mm.params;

public class OUT_SetNewDevConfig {
    public int nErrorCode;
}
