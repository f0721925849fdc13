package com.mm.android.direct.utility;

/**
 * The same Base64 as com.mm.logic.utility.Base64, under the name the cloud-disk code imports.
 */
public class Base64 extends com.mm.logic.utility.Base64 {
}
