/*
 * Answers whether a network is available by asking ZCocos2dxHelper with the given context.
 */
package com.zm.cccharge.util;

import android.content.Context;

import com.zm.util.ZCocos2dxHelper;

public class NetworkUtil {
	public static boolean checkNetworkAvailable(Context ctx) {
		return ZCocos2dxHelper.is_NetWork_Available(ctx);
	}
}
