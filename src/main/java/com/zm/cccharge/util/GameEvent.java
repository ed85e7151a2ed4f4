/*
 * Static helpers schedule and cancel local notifications through Cocos2dxAlarmManager, report a
 * device fingerprint as JSON and the network type, and open a group-join deep link. Each helper
 * reads one static Context, which is set through the singleton, so getInst().setContext(ctx) must
 * run first. Until then each helper returns early with nothing, "", 0 or false. Notification
 * requests are passed on as JSON strings holding a time of day, a repeat interval, an id and a
 * fixed package name.
 */
package com.zm.cccharge.util;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.game.mengxl.baidu.Cocos2dxAlarmManager;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GameEvent {
	public static GameEvent mInst = null;
    public static GameEvent getInst()
    {
    	if(mInst==null)
    	{
    		mInst = new GameEvent();
    	}
    	return mInst;
    }
	
	/**
	 * This field is static but written by an instance method, so the Context set on the singleton
	 * is the one every static helper reads.
	 */
	private static Context mContext;
	 public void setContext(Context ctx){             
		 mContext = ctx;          
	 } 
	
	/**
	 * Schedules at an explicit hour, minute and second. The id lets cancelNotify remove the
	 * notification later, and a JSONException is only printed.
	 */
	public static void addNoticfy(int key,String title,String content,int setTimeHOUR,int setTimeMINUTE,int setTimeSECOND,int repeatTime)
	{
		if(mContext==null)
		{
			return ;
		}
		JSONObject j = new JSONObject();
		try
		{
			j.put("ticker", content);
			j.put("title", title);
			j.put("text", content);
			j.put("repeatTime", repeatTime);
			j.put("setTimeMINUTE", setTimeMINUTE);
			j.put("setTimeHOUR", setTimeHOUR);
			j.put("setTimeSECOND", setTimeSECOND);
			j.put("id", key);
			j.put("packageName", "com.game.mengxl.baidu.Thefirstmyth");
			j.put("alarmType", AlarmManager.RTC);
			
			Cocos2dxAlarmManager.alarmNotify(mContext,j.toString());
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		
	}
	/**
	 * Splits a count of seconds into parts: 3725 gives hour 1, minute 2, second 5. The hour is not
	 * wrapped at 24, so 90000 gives hour 25.
	 */
	public static void addNoticfy(int key,String title,String content,int time,int repeatTime)
	{
		if(mContext==null)
		{
			return ;
		}
		JSONObject j = new JSONObject();
		try
		{
			j.put("ticker", content);
			j.put("title", title);
			j.put("text", content);
			j.put("repeatTime", repeatTime);
			j.put("setTimeMINUTE",time/60%60);
			j.put("setTimeHOUR",time/60/60);
			j.put("setTimeSECOND", time%60);
			j.put("id", key);
			j.put("packageName", "com.game.mengxl.baidu.Thefirstmyth");
			j.put("alarmType", AlarmManager.RTC);
			Cocos2dxAlarmManager.alarmNotify(mContext,j.toString());
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		
	}
	public static void cancelNotify(int id)
	{
		
		if(mContext!=null)
		{
			Cocos2dxAlarmManager.cancelNotify(mContext,id);
		}
	}
	public static void cancelAllNotify()
	{
		
		if(mContext!=null)
		{
			// Passes -1 instead of a notification id. Cocos2dxAlarmManager decides which
			// notifications that value selects.
			Cocos2dxAlarmManager.cancelNotify(mContext,-1);
			
		}
	}
	/**
	 * Builds the JSON by string concatenation. The idfa and uuid fields carry the same UUID,
	 * followed by the Wi-Fi MAC address, the locale's country code and the SDK string.
	 */
	public static String show()
	{
		if(mContext==null)
		{
			return "";
		}
		TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		// Prefixing with "" turns a null result into the text "null", so the hashCode calls below
		// never see null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(mContext.getContentResolver(),
		          Settings.Secure.ANDROID_ID);
		// The high 64 bits come from the Android ID hash. The low bits combine the device id hash,
		// shifted up 32 bits, with the SIM serial hash.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String uniqueId = deviceUuid.toString();
		WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);  
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
        String macAddress= wifiInfo.getMacAddress();
        String language = Locale.getDefault().getCountry();
        String version = Build.VERSION.SDK;
        String str = "{\"idfa\":\""+uniqueId+"\",\"uuid\":\""+uniqueId+"\",\"macaddress\":\""+macAddress+"\",\"language\":\""+language+"\",\"version\":\""+version+"\"}";
		return  str; 
		
	}
	/**
	 * Returns 1 for Wi-Fi and 2 for mobile data. It returns 0 when there is no Context, no active
	 * network, or another network type.
	 */
	public static int IsEnableWIFI()
	{
	     int value = 0;
	     if( mContext == null) 
	    	    return value;
	     ConnectivityManager connectMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);  
	     NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();   
	     if (mNetworkInfo != null){  
	    	 if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
	    		 value = 1;
	    	 else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
	    		 value = 2;
	     }   
	     return value;
	 }
	
	/**
	 * Returns true only when startActivity succeeds. Any exception, such as no app handling the
	 * link, gives false.
	 */
	public static boolean joinQQGroup(String key) {
		if(mContext==null)
		{
			return false;
		}
		Intent intent = new Intent();
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		try
		{
			mContext.startActivity(intent);
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	
}
