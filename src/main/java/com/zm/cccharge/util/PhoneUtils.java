/*
 * Wraps one context and reads device ids through ZCocos2dxHelper, channel and version from string
 * resources, and OS and screen facts from Build and the display metrics. Nothing is cached, so
 * each getter reads current values, and getInfo or init returns a new object every time.
 */
package com.zm.cccharge.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.zm.cccharge.CCChargeUtil;
import com.zm.util.ZCocos2dxHelper;

/**
 * The device and app facts that the order and push requests send, read from the context given.
 */
public class PhoneUtils {
	private final Context mCtx;

	private PhoneUtils(Context ctx) {
		mCtx = ctx;
	}

	public static PhoneUtils getInfo(Context ctx) {
		return new PhoneUtils(ctx);
	}

	/**
	 * Same as getInfo; no state is kept between calls.
	 */
	public static PhoneUtils init(Context ctx) {
		return getInfo(ctx);
	}

	public String getImsi() {
		return ZCocos2dxHelper.getImsi(mCtx);
	}

	public String getIccid() {
		return ZCocos2dxHelper.getIccid(mCtx);
	}

	public String getImei() {
		return ZCocos2dxHelper.getImei(mCtx);
	}

	public String getMacAddress() {
		return ZCocos2dxHelper.getMacAddress(mCtx);
	}

	/** The partner channel that the order request sends. */
	public String getChannel() {
		return CCChargeUtil.GetResourceString(mCtx, "mz_channel");
	}

	public String getApkVersion() {
		return CCChargeUtil.GetResourceString(mCtx, "apkversion");
	}

	public String getSystemVer() {
		return Build.VERSION.RELEASE;
	}

	public String getPhoneModel() {
		return Build.MODEL;
	}

	/**
	 * Display metrics are read on each call, so a configuration change shows on the next call.
	 */
	public int getScreenWidth() {
		return getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getDisplayMetrics().heightPixels;
	}

	public float getScreenDensity() {
		return getDisplayMetrics().density;
	}

	public int getScreenDensityDpi() {
		return getDisplayMetrics().densityDpi;
	}

	/** The integer resource of that name; 0 where there is none. */
	public int getInteger(String name) {
		Resources rc = mCtx.getResources();
		int rcID = rc.getIdentifier(name, "integer", mCtx.getPackageName());
		// getIdentifier gives 0 when no such resource exists, and an existing resource whose value
		// is 0 gives the same answer.
		return rcID > 0 ? rc.getInteger(rcID) : 0;
	}

	private DisplayMetrics getDisplayMetrics() {
		return mCtx.getResources().getDisplayMetrics();
	}
}
