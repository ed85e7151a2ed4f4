package com.zm.cccharge.ccuser;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamesdk.BDGameSDK;
import com.zm.cccharge.CCChargeUtil;

/**
 * Sets up the account side of the Baidu game SDK with the game's id and key.
 */
public class ZMPayUserHelper {
	private static ZMPayUserHelper mInst = null;
	private Context mCtx = null;

	/**
	 * Each call replaces the stored context with the one passed, so init uses the latest context
	 * given.
	 */
	public static ZMPayUserHelper getInstance(Context ctx) {
		if (mInst == null) {
			mInst = new ZMPayUserHelper();
		}
		mInst.mCtx = ctx;
		return mInst;
	}

	/** An empty id or key falls back to the mz_appid / mz_appkey strings. */
	public void init(String appId, String appKey) {
		if (TextUtils.isEmpty(appId)) {
			appId = CCChargeUtil.GetResourceString(mCtx, "mz_appid");
		}
		if (TextUtils.isEmpty(appKey)) {
			appKey = CCChargeUtil.GetResourceString(mCtx, "mz_appkey");
		}
		// The stored context must be an Activity, or this cast throws.
		BDGameSDK.init((Activity) mCtx, appId, appKey);
	}
}
