/*
 * Requests an order id from a fixed HTTP endpoint. One instance is created in the static
 * initializer and shared, and setContext must be called first, since reqOrderId returns null while
 * no context is set. reqOrderId posts the device fields and payment details as JSON. When the
 * server answers 200 with code 1, it returns a smaller JSON string holding whichever of orderid,
 * notiurl and reserved were present.
 */
package com.zm.cccharge.ccuser;

import android.content.Context;
import android.util.Log;

import com.zm.cccharge.util.PhoneUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ZMPayGetOrderFromServer 
{
	/**
	 * The public constructor still allows other instances, each with its own context.
	 */
	public static ZMPayGetOrderFromServer mInst = null;
	private final String mGetOrderIDUrl = "http://order.example:8989/imorder/OrderReq";
	private Context mCtx = null;
	static{
		mInst = new ZMPayGetOrderFromServer();
	}
	
	public ZMPayGetOrderFromServer()
	{
	}
	
	public static ZMPayGetOrderFromServer getInst()
	{
		return mInst;
	}
	public void setContext(Context ctx)
	{
		mCtx = ctx;
	 
	}
	/**
	 * Returns null without a context. Returns "" on a number-parsing error, a non-200 status, any
	 * network or response error, or a reply without code 1. Otherwise it returns the reduced JSON
	 * text. The HTTP call runs synchronously on the calling thread.
	 */
	public String reqOrderId(ZmPaymentInfo payInfo)  
	{
		if (mCtx == null) {
			return null;
		}
		String strResult = "";
		{
			String strPostContent = "";
			JSONObject jsonObj = new JSONObject();
		 
			if (jsonObj == null) {
				return "";
			}
		 
			try {				
				PhoneUtils phoneInfo = PhoneUtils.getInfo(mCtx);
				jsonObj.put("prover", 10);
				jsonObj.put("imsi", phoneInfo.getImsi());
				jsonObj.put("iccid", phoneInfo.getIccid());
				jsonObj.put("imei", phoneInfo.getImei());
				jsonObj.put("apkver", phoneInfo.getApkVersion());
				// A null appid or feeid is sent as 0, while non-numeric text takes the
				// NumberFormatException path and the method returns "".
				jsonObj.put("apkid", (payInfo.getAppid() == null) ? 0 : Integer.parseInt(payInfo.getAppid()));
				jsonObj.put("partner", payInfo.getChannel());
				
				jsonObj.put("uid", Integer.valueOf(payInfo.getUid()));
				jsonObj.put("chargetype", 0);
				jsonObj.put("chargeseq", (payInfo.getFeeid() == null) ? 0 : Integer.parseInt(payInfo.getFeeid()));
				// The amount string becomes cents as a float, so "6.5" is sent as 650.0.
				jsonObj.put("fee", Float.valueOf(payInfo.getAmount()) * 100);
				jsonObj.put("ext", payInfo.getExpand());
				jsonObj.put("sdkindx", Integer.valueOf(payInfo.getSdkindex()));
				jsonObj.put("appid", (payInfo.getAppid() == null) ? 0 : Integer.parseInt(payInfo.getAppid()));
				jsonObj.put("refer", "");
				jsonObj.put("feename", payInfo.getFeeName());
				jsonObj.put("sdkparam", payInfo.getSdkParam());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return "";
			}
		
			strPostContent = jsonObj.toString();		
			Log.i("aee", "getorderid post");
			
			try {
				
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost post = new HttpPost(mGetOrderIDUrl);
				post.setEntity(new StringEntity(strPostContent, "UTF-8"));
				HttpResponse httpResponse = httpClient.execute(post);
				int retcode = httpResponse.getStatusLine().getStatusCode();
			 
				if (retcode == 200) {
					String strRece = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
					Log.i("aee", "getorderid rece:" + strRece);
					
					JSONObject retjson = new JSONObject(strRece);
					String strOrderID;
					// A reply without code, or with any code other than 1, leaves strResult as ""
					// and the method returns that.
					if (retjson != null && retjson.has("code")) {
						int code = retjson.getInt("code");
						if (code == 1) {
							JSONObject jsonInfo = new JSONObject();
							
							if (retjson.has("orderid")) {
								strOrderID = retjson.getString("orderid");
								jsonInfo.put("orderid", strOrderID);
							}
							
							if (retjson.has("notiurl")) {
								String notiUrl = retjson.getString("notiurl");
								jsonInfo.put("notiurl", notiUrl);
							}
							
							if (retjson.has("reserved")) {
								// reserved is forwarded only when it is a JSON object, and then as
								// its serialized text, so the result holds a string rather than a
								// nested object.
								if (retjson.get("reserved") instanceof JSONObject) {
									JSONObject reservedobj = retjson.getJSONObject("reserved");
									Log.i("aee","reservedobj:"+reservedobj.toString());
									if (reservedobj != null) {
										String reserved = reservedobj.toString();
										jsonInfo.put("reserved", reserved);
									}
								}
							}
							strResult = jsonInfo.toString();
						}	
					}
	
				} else {
					return "";
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			} 
		}
		
		return strResult;
	}		
}
