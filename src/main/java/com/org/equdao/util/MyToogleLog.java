/*
 * Sends error and debug logs to android.util.Log only while DEBUG is true.
 */
package com.org.equdao.util;

import android.util.Log;

/**
 * 日志开关
 */
public class MyToogleLog {

	private static final boolean DEBUG = true;

	public static void e(String tag, String msg) {
		if (DEBUG) {
			// String.valueOf logs a null message as the text "null".
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
