package com.obtavel.zmanager;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.obtavel.zmanager";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "anzhi";
	public static final int VERSION_CODE = 23;
	public static final String VERSION_NAME = "2.0.6";
}
