/*
 * Logs error messages under one tag, and null prints as "null".
 */
package com.belvenix.zyborder.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "zyborder";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
