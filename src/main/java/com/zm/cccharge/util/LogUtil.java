/*
 * Writes info-level log lines under the tag "aee".
 */
package com.zm.cccharge.util;

import android.util.Log;

public class LogUtil {
	public static final String TAG = "aee";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
