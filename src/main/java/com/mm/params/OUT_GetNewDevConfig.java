/*
 * Output of getNewDevConfig: the parsed reply, and an error code that is -1 for parse failures.
 */
package com.mm.params;

public class OUT_GetNewDevConfig {
    public int nErrorCode;
    public Object outData;
}
