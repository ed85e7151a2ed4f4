/*
 * Sends JSON-RPC requests to a fixed push server, collects device and app details into a base JSON
 * object, and computes an MD5 request signature. getRequest calls the server only when a network
 * is available and data is given. getBaseJsonObject and getSign are separate helpers that a caller
 * combines into the request data.
 */
package com.zm.cccharge.util;

import android.content.Context;

import com.zm.cccharge.jsonrpc.JSONRPCClient;
import com.zm.cccharge.jsonrpc.JSONRPCException;
import com.zm.cccharge.jsonrpc.JSONRPCParams;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataMode {
	private static final String PUSH_URL = "http://push.game-maker.example:3301/imrpc/zmjsonrpc";

	/**
	 * Returns the server's string result, or null when there is no network or data is null. A
	 * JSON-RPC failure is printed and rethrown, wrapped with a fixed message.
	 */
	public static String getRequest(Context context, String method,JSONObject data) throws Exception {

		String resultStr = null;

		if (!NetworkUtil.checkNetworkAvailable(context)) {
			return null;
		}
		// A new client is built on every call, with 2000 ms connect and read timeouts, so a slow
		// server fails the call instead of blocking.
		JSONRPCClient client = JSONRPCClient.create(PUSH_URL,
				JSONRPCParams.Versions.VERSION_2);
		client.setConnectionTimeout(2000);
		client.setSoTimeout(2000);
		client.setEncoding("UTF-8");
		client.setDebug(true);

		if (data != null) {
			try {
				resultStr = client.callString(method, data);
			} catch (JSONRPCException e) {
				e.printStackTrace();
				throw new JSONRPCException("Cannot convert result to String", e);
			}
		}

		return resultStr;
	}
	/**
	 * Puts device, screen, Wi-Fi and app fields into one flat object. A JSONException from any put
	 * is logged and replaced by a new one that does not keep the original cause.
	 */
	public static JSONObject getBaseJsonObject(Context context) throws JSONException{
		JSONObject jsonBaseObject = new JSONObject();
		try {
			PhoneUtils.getInfo(context);
			final PhoneUtils phoneInfo = PhoneUtils.init(context);
			jsonBaseObject.put("systemVer",phoneInfo.getSystemVer());
			jsonBaseObject.put("appVer", phoneInfo.getApkVersion());
			jsonBaseObject.put("iccID", phoneInfo.getIccid());
			jsonBaseObject.put("model", phoneInfo.getPhoneModel());
			jsonBaseObject.put("imsi", phoneInfo.getImsi());
			jsonBaseObject.put("imei", phoneInfo.getImei());
			jsonBaseObject.put("scrw", phoneInfo.getScreenWidth());
			jsonBaseObject.put("scrh", phoneInfo.getScreenHeight());
			jsonBaseObject.put("scrDensity", phoneInfo.getScreenDensity());
			jsonBaseObject.put("scrDensityDpi", phoneInfo.getScreenDensityDpi());
			jsonBaseObject.put("mac", phoneInfo.getMacAddress());
			jsonBaseObject.put("zmapks", ToolUtils.getComZMApks(context));
			jsonBaseObject.put("channel", phoneInfo.getChannel());
			jsonBaseObject.put("appid", phoneInfo.getInteger("dispappletid"));
		} catch (JSONException e) {
			LogUtil.i("getBaseJsonObject error"+e);
			throw new JSONException("json input error");
		}
		return jsonBaseObject;
	}
	// MD5 over the values ordered by their sorted keys, followed by the salt
	public static String getSign(Map<String,String> strMap) {
		String strSign = "SIGN_SALT_PLACEHOLDER";
		if(strMap!=null && !strMap.isEmpty()) {
			String strTmp = "";
			String strKey[] = new String[strMap.size()];
			
			Iterator<Map.Entry<String, String>> iterator = strMap.entrySet().iterator();
			int keyIndex = 0;
			while(iterator.hasNext()) {
				Map.Entry<String,String> entry = iterator.next();
				strKey[keyIndex++]= entry.getKey();
			}

			// Sorting makes the signature independent of map order: for {b=2, a=1} the keys become
			// [a, b], the values join to "12", and the hash covers "12" followed by the salt.
			Arrays.sort(strKey);
			for(String key : strKey) {
				strTmp += strMap.get(key);
			}
			
			return MD5.getStringMd5(strTmp+strSign);
		} else {
			// A null or empty map is signed as the salt alone.
			return MD5.getStringMd5(strSign);
		}
	}
	/**
	 * Sorts the given array in place and returns that same array.
	 */
	public static String[] strSort(String[] str) {
		Arrays.sort(str);
		return str;
	}
}
