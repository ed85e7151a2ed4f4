/*
 * Static helpers for a payment layer: they read app string resources and manifest meta-data, pull
 * fields out of the JSON text stored under "expand" in a payment Bundle, build a pipe-separated
 * extra-data string, read local files and classpath resources, and post toasts to the main thread.
 * The channel from getChannel is the "mm_prefix" string resource followed by the <channel> text of
 * a bundled XML file, which the nested class caches in a static field. Most failures print a stack
 * trace and yield "", 0 or null instead of throwing.
 */
package com.zm.cccharge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CCChargeUtil 
{
	/**
	 * Looks the name up as a string resource of the app's own package; getIdentifier returns 0
	 * when no such resource exists, so an unknown name and a null context both give "" rather than
	 * an exception.
	 */
	public static String GetResourceString(Context ctx, String strName)
	{
		if (ctx == null) {
            return "";
        }
		Resources rc = ctx.getResources();
		int rcID = rc.getIdentifier(strName, "string", ctx.getPackageName());

		String strRes = "";
		if (rcID > 0) {
			strRes = rc.getString(rcID);
		}
		return strRes;		
	}
	/**
	 * Builds appid|userid|channel|goldid|payid|paychannel| with a trailing separator. For example,
	 * feeid 773 (0x305) gives payid 5 and paychannel 3. Missing int keys read as 0 from the
	 * Bundle, and goldid is "" when expand lacks it.
	 */
	public static String MakeMMChargeExtradata(String strChannel, Bundle data)
	{
		String strResult = "";
		int userid = data.getInt("userid");
		int appid = data.getInt("appid");
		int feeid = data.getInt("feeid");
		// feeid packs the channel in the high bits and the pay id in the low byte
		int paychannel = feeid >> 8;
		int payid = feeid & 0xff;
		String goldid = getJsonValueString(data.getString("expand"), "goldid");
		
		strResult += appid + "|";
		strResult += userid + "|";
		strResult += strChannel + "|";
		strResult += goldid + "|";
		strResult += payid + "|";
		strResult += paychannel + "|";
		return strResult;
	}
	public static String getExpand(Bundle data){
		String expand = "";
		if(data==null)
			return expand;
		expand = data.getString("expand");
		return expand;
	}
	/**
	 * Returns the nested "orderExpand" object re-serialized as JSON text, or "" when the bundle is
	 * null, the key is absent or its value is not an object; both the raw expand and the result
	 * are logged.
	 */
	public static String getOrderExpand(Bundle data){
		String orderExpand="";
		if(data==null)
			return orderExpand;
		Log.d("aee", "expand:"+data.getString("expand"));
		JSONObject tmp = getJsonValueObject(data.getString("expand"), "orderExpand");
		if(tmp!=null)
			orderExpand = tmp.toString();
		Log.d("aee", "orderExpand:"+orderExpand);
		return orderExpand;
	}
	/**
	 * This and the two getters below each read one string key from the expand JSON and return ""
	 * for a null bundle or a missing key.
	 */
	public static String getGoldID(Bundle data)
	{
		String goldid = "";
		
		if (data != null) {
			goldid = getJsonValueString(data.getString("expand"), "goldid");
		}
		
		return goldid;
	}	
	public static String getPlayerID(Bundle data)
	{
		String playerid = "";
		
		if (data != null) {
			playerid = getJsonValueString(data.getString("expand"), "playerid");
		}
		
		return playerid;
	}	
	public static String getChargeRefer(Bundle data)
	{
		String refer = "";
		
		if (data != null) {
			refer = getJsonValueString(data.getString("expand"), "refer");
		}
		
		return refer;
	}	
	/**
	 * The substring check is only a quick filter: a name found anywhere in the text, even inside a
	 * value, still leads to a full parse, and getString then throws for a missing key, which the
	 * catch turns into "". A top-level array fails the cast the same way. Numbers come back as
	 * text, so 5 becomes "5".
	 */
	public static String getJsonValueString(String srcJSON, String strName)
	{
		String strReturn = "";
		if (srcJSON != null && srcJSON.contains(strName)) {
			try {
				JSONTokener jsonParse = new JSONTokener(srcJSON);
				JSONObject jsonObj = (JSONObject) jsonParse.nextValue();
				strReturn = jsonObj.getString(strName);
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		return strReturn;
	}
	/**
	 * Same filter and parse as above, but optJSONObject gives null instead of throwing when the
	 * key is missing or not an object, so null is the no-result value here.
	 */
	public static JSONObject getJsonValueObject(String srcJSON, String strName)
	{
		JSONObject objReturn = null;
		if (srcJSON != null && srcJSON.contains(strName)) {
			try {
				JSONTokener jsonParse = new JSONTokener(srcJSON);
				JSONObject jsonObj = (JSONObject) jsonParse.nextValue();
				objReturn = jsonObj.optJSONObject(strName);
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		return objReturn;
	}
	/**
	 * Returns 0 both for a stored 0 and for any failure; getInt accepts numeric strings such as
	 * "12" but throws on other text, which is caught.
	 */
	public static int getJsonValueInt(String srcJSON, String strName)
	{
		int nVal = 0;
		if (srcJSON != null && srcJSON.contains(strName)) {
			try {
				JSONTokener jsonParse = new JSONTokener(srcJSON);
				JSONObject jsonObj = (JSONObject) jsonParse.nextValue();
				nVal = jsonObj.getInt(strName);
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		return nVal;
	}	
	/**
	 * Posts to the context's main looper so callers on worker threads can use it; the toast
	 * appears after the current main-thread work, not before this method returns.
	 */
	public static void showToast(final Context ctx, final String tip)
	{
		if(ctx==null)
			return;
		Handler toastHandler = new Handler(ctx.getMainLooper());
		Runnable toastRunnable = new Runnable() {
			public void run() {
			Toast.makeText(ctx, tip, Toast.LENGTH_LONG).show();
			}
			};		
			toastHandler.post(toastRunnable); 

	}

	public static String getAppName(Context ctx)
	{
		return GetResourceString( ctx, "app_name");
	}
	/**
	 * The pre-check needs the exact text "sdktype": with no space before the colon, so {"sdktype"
	 * : 2} returns 0 without parsing; otherwise the key is read as an int, defaulting to 0.
	 */
	public static int parsePaySdkType(String strExtra)
	{
		int sdktype = 0;
		if (strExtra != null && strExtra.contains("\"sdktype\":")) {
			try {
				JSONTokener jsonParse = new JSONTokener(strExtra);
				JSONObject jsonObj = (JSONObject) jsonParse.nextValue();
				if(jsonObj.has("sdktype"))
				{
					sdktype = jsonObj.getInt("sdktype");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		return sdktype;
	}
	/**
	 * Unlike the helpers above there is no null or substring check; any parse error or non-object
	 * top level is caught and gives 0, as does a missing key.
	 */
	public static int parseExtraInt(String strExtra,String strName)
	{
		int nVal = 0;
		try {
			JSONTokener jsonParse = new JSONTokener(strExtra);
			JSONObject jsonObj = (JSONObject) jsonParse.nextValue();
			if(jsonObj.has(strName))
			{
				nVal = jsonObj.getInt(strName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}					
		return nVal;
	}
	/**
	 * Returns null when the file does not exist or the read fails. The buffer is sized from the
	 * file length up front, and the bytes are decoded with the platform default charset.
	 */
	public static String getFileContent(String strFileName)
	{
		String result = null;
		File f = new File(strFileName);
		
		if(!f.exists())
			return result;  	
		   FileInputStream fis = null;
		   byte[] buffer = new byte[(int)f.length()]; 
		   try {
			fis = new FileInputStream(f);
			// readFully keeps reading until the whole buffer is filled, whereas a single read call
			// may return fewer bytes.
			new DataInputStream(fis).readFully(buffer);
			result = new String(buffer);
		   } catch (Exception e) {
			e.printStackTrace();
		   }
		   
		   if(fis != null){
			   try {
				fis.close(); 
			   } catch (Exception e) {
				e.printStackTrace();
			   }
		   }
		
		return result;
	}
	

	/**
	 * Resolves the sub-channel string; the channel part is read from a classpath resource until a
	 * non-empty value has been cached.
	 */
	public static class MMUtil
	{
		/**
		 * Empty and null both count as not loaded, so a failed parse, which sets null, makes the
		 * next call read the file again.
		 */
		private static String mMMChannelID = "";
		private static final String CHANNEL_FILE = "mmiap.xml";
		
	    public static String getMMSubChannel(Context ctx)
		{		    	
			String prefixStr = getMMPrefix(ctx);
			String channelStr = LoadChannelID(ctx);
			return prefixStr + channelStr;			
		}
	    private static String getMMPrefix(Context ctx)
	    {
			if (ctx == null) {
	            return "";
	        }
			Resources rc = ctx.getResources();
			if (rc == null) {
	            return "";
	        }
			int rcID =  rc.getIdentifier("mm_prefix", "string", ctx.getPackageName());
			String strRes = "";
			if (rcID > 0) {
				strRes = rc.getString(rcID);
			}
			return strRes;			
	    }
	    // Reads the <channel> value from the bundled channel file once and caches it
	    private static String LoadChannelID(Context context)
	    {	    	
	    	// A null context returns whatever is cached, which is "" before the first successful
	    	// load.
	    	if (!TextUtils.isEmpty(mMMChannelID) || context == null) {
	            return mMMChannelID;
	        }
	    	
			String channelStr = getResFileContent(context, CHANNEL_FILE);
			if (TextUtils.isEmpty(channelStr)) {
	            return "";
	        }
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				
				byte[] data = channelStr.getBytes();
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				parser.setInput(bais, "utf-8");
				int event = parser.getEventType();
				while(event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:

						break;
					case XmlPullParser.START_TAG: {                	
						String tag = parser.getName();
						// Each <channel> start tag overwrites the cache, so the last one in the
						// file wins; nextText moves the parser to the matching end tag before
						// next() continues.
						if("channel".equals(tag)) {
							mMMChannelID = parser.nextText();
						} 
						break;
					}
					default :
						break;
					}
					event = parser.next();
				}			
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				mMMChannelID = null;
				
			}catch (IOException e) {
				e.printStackTrace();
				mMMChannelID = null;
			} 

			return mMMChannelID;
	    }
	
		/**
		 * Loads the file from the classpath root through the class loader of the context's class.
		 * readLine drops line breaks, so lines are joined with nothing between them. Returns null
		 * when the resource is missing or a read fails.
		 */
		private static String getResFileContent(Context context, String fileName) {
			InputStream is = context.getClass().getClassLoader().getResourceAsStream(fileName);
			if (is != null) {

				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(is));

				try {
					String content;
					while ((content = bufferedReader.readLine()) != null) {
						builder.append(content);
					}
					bufferedReader.close();
				} catch (IOException e) {
					return null;
				}
				return builder.toString();
			}
			return null;
		}		
	}
    public static String getChannel(Context ctx)
    {
    	return CCChargeUtil.MMUtil.getMMSubChannel(ctx);
    }
    /**
     * Public twin of the nested helper with the argument order reversed: same classpath lookup,
     * joined lines and null results.
     */
    public static String getResFileContent(String fileName, Context context) {
		InputStream is = context.getClass().getClassLoader().getResourceAsStream(fileName);
		if (is != null) {

			StringBuilder builder = new StringBuilder();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(is));

			try {
				String content;
				while ((content = bufferedReader.readLine()) != null) {
					builder.append(content);
				}
				bufferedReader.close();
			} catch (IOException e) {
				return null;
			}
			return builder.toString();
		}
		return null;
	}
    
	/**
	 * Reads a string entry from the application's manifest meta-data. Returns null for a null
	 * argument, an unknown package, absent meta-data, or a key whose value is not a String, since
	 * Bundle.getString gives null for other types.
	 */
	public static String getMetaValue(Context context, String strKey) {  
		String strRet = null;
		if (context == null || strKey == null) {  
		   return null;  
		}
		try { 
		   ApplicationInfo ai = context.getPackageManager().getApplicationInfo(  
					   context.getPackageName(), PackageManager.GET_META_DATA);  
			   if (null != ai) {  
					   Bundle bundle = ai.metaData;  
					   if (null != bundle) {  
						   strRet = bundle.getString(strKey);  
					   }  
			   }  
		}catch (PackageManager.NameNotFoundException e) {
		}  
		return strRet;  
	}
}
