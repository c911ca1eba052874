/*
 * Wraps android.util.Log so that each message is written only while the static isDebug flag is
 * true. The single-argument methods use the fixed tag ZOL, and the two-argument ones use the
 * caller's tag.
 */
package com.obtavel.zmanager.utils;

import android.util.Log;

public class LogUtils {
	/**
	 * Defaults to false, so nothing is logged until some code sets it to true.
	 */
	public static boolean isDebug; 
	private static final String TAG = "ZOL";

	private LogUtils() {
		// Every member is static; the throwing constructor prevents instances.
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static void i(String msg) {
		if (isDebug)
			Log.i(TAG, msg);
	}

	public static void d(String msg) {
		if (isDebug)
			Log.d(TAG, msg);
	}

	public static void e(String msg) {
		if (isDebug)
			Log.e(TAG, msg);
	}

	public static void v(String msg) {
		if (isDebug)
			Log.v(TAG, msg);
	}
	
	public static void i(String tag, String msg) {
		if (isDebug)
			Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (isDebug)
			Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		// This two-argument e is the one method that skips a null message.
		if (isDebug && msg != null)
			Log.e(tag, msg);
	}

	public static void v(String tag, String msg) {
		if (isDebug)
			Log.i(tag, msg);
	}
}
