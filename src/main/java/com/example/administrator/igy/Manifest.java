/*
 * Holds the custom JPush message permission name as a string constant.
 */
package com.example.administrator.igy;

public final class Manifest {
    public static final class permission {
		public static final String JPUSH_MESSAGE="com.example.administrator.igy.permission.JPUSH_MESSAGE";
	}
}
