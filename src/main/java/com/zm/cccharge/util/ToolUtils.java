package com.zm.cccharge.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.json.JSONArray;

public class ToolUtils {
	/** The names of the installed packages that start with com.zm. */
	public static JSONArray getComZMApks(Context ctx) {
		JSONArray apks = new JSONArray();
		for (PackageInfo info : ctx.getPackageManager().getInstalledPackages(0)) {
			// A plain prefix test, so a package named com.zmx.game matches as well as com.zm.game.
			if (info.packageName.startsWith("com.zm")) {
				apks.put(info.packageName);
			}
		}
		return apks;
	}
}
