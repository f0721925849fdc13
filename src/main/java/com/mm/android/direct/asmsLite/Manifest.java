/*
 * Permission name strings for the push message channels, grouped in the nested permission class.
 */
package com.mm.android.direct.asmsLite;

public final class Manifest {

	/**
	 *匹配权限
	 */
	public static final class permission {

		public static final String C2D_MESSAGE = "com.mm.android.direct.asmsLite.permission.C2D_MESSAGE";
		
		public static final String JPUSH_MESSAGE = "com.mm.android.direct.asmsLite.permission.JPUSH_MESSAGE";
	}
}
