/*
 * Builds the common device and app fields of an order request as JSON: protocol version 10, SIM
 * and device identifiers from PhoneUtils, the version and app id string resources, and the partner
 * channel.
 */
package com.zm.cccharge;

import android.content.Context;

import com.zm.cccharge.util.PhoneUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderData {
	public static JSONObject getOrderBase(Context ctx)
	{
		JSONObject jsonObj = new JSONObject();
		
		try {
			PhoneUtils phoneInfo = PhoneUtils.getInfo(ctx);
			jsonObj.put("prover", 10);
			jsonObj.put("imsi", phoneInfo.getImsi());
			jsonObj.put("iccid", phoneInfo.getIccid());
			jsonObj.put("imei", phoneInfo.getImei());
			jsonObj.put("apkver", CCChargeUtil.GetResourceString(ctx, "apkversion"));
			jsonObj.put("apkid", CCChargeUtil.GetResourceString(ctx, "mz_appid"));
			jsonObj.put("partner", phoneInfo.getChannel());
 
		} catch (Exception e) {
			try {
				throw new JSONException("json input error");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
		
  	    return jsonObj;
		
	}
}
