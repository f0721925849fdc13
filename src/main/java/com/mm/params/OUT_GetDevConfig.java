/*
 * Output of getDevConfig: outData is passed to the SDK, and nErrorCode is set on failure.
 */
package com.mm.params;

public class OUT_GetDevConfig {
    public Object[] outData;
    public int nErrorCode;
}
