/*
 * Reads device identifiers, network state and string resources such as channel, app id and
 * version. It also opens URLs, launches a downloaded update APK and clears the app's private files
 * directory. Most no-argument methods use the static Context stored by saveContext and return an
 * empty or default value while it is null. installApk and DeleteFolder dereference it directly, so
 * saveContext must run before them. Channel lookup reads a string resource; for one prefix, it
 * builds the channel from another resource plus an id parsed from a bundled XML file and cached in
 * MMChannel.
 */
package com.zm.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.game.mengxl.baidu.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ZCocos2dxHelper {

	private static Context mContext = null;

	/**
	 * 保存上下文context
	 * 
	 * @param context
	 */
	public static void saveContext(Context context) {
		mContext = context;
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @return 是否可用
	 */
	public static boolean is_NetWork_Available() {
		return is_NetWork_Available(mContext);
	}

	/**
	 * Returns false when the service is missing, there is no active network, or the active network
	 * reports itself unavailable.
	 */
	public static boolean is_NetWork_Available(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null
				|| cm.getActiveNetworkInfo() == null
				|| cm.getActiveNetworkInfo().isAvailable() == false) {
			return false;
		}
		return true;
	}

	/**
	 * 获取手机imei
	 * 
	 * @return imei
	 */
	public static String getImei() {
		return getImei(mContext);
	}

	/**
	 * This and the IMSI and ICCID getters below return "" instead of null when the Context or
	 * service is missing, the platform returns null, or the call throws.
	 */
	public static String getImei(Context ctx) {
		String imei = "";
		try {
			if (ctx != null) {
				TelephonyManager tm = (TelephonyManager) ctx
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					String telphone_imei = tm.getDeviceId();
					if (telphone_imei != null) {
						imei = telphone_imei;
					}
				}
			}
		} catch (Exception e) {
		}
		
		return imei;
	}

	/**
	 * 获取手机imsi
	 * 
	 * @return imsi
	 */
	public static String getImsi() {
		return getImsi(mContext);
	}

	public static String getImsi(Context ctx) {
		String imsi = "";
		try {
			if (ctx != null) {
				TelephonyManager telManager = (TelephonyManager) ctx
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (telManager != null) {
					String card_imsi = telManager.getSubscriberId();
					if (card_imsi != null) {
						imsi = card_imsi;
					}
				}
			}
		} catch (Exception e) {
		}
		
		return imsi;
	}

	/**
	 * 获取SIM卡的ICCID
	 * 
	 * @return iccid
	 */
	public static String getIccid() {
		return getIccid(mContext);
	}

	public static String getIccid(Context ctx) {
		String iccid = "";
		if (ctx != null) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) ctx
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null) {
					String card_iccid = telephonyManager.getSimSerialNumber();
					if (card_iccid != null) {
						iccid = card_iccid;
					}
				}
			} catch (Exception e) {
			}
		}
		
		return iccid;
	}

	/**
	 * 获取wifi的mac地址
	 * 
	 * @return mac
	 */
	public static String getMacAddress() {
		return getMacAddress(mContext);
	}

	/**
	 * Returns "" when Wi-Fi is turned off, without asking for the address.
	 */
	public static String getMacAddress(Context ctx) {
		String strMac = "";
		if (ctx != null) {
			WifiManager wm = (WifiManager) ctx
					.getSystemService(Context.WIFI_SERVICE);
			if (wm != null) {
				// 检测本地有无可用Wi-Fi
				if (wm.isWifiEnabled()) {
					WifiInfo winf = wm.getConnectionInfo();
					if (winf != null) {
						strMac = winf.getMacAddress();
					} else {
						strMac = "";
					}
				}
			}
		}
		
		return strMac;
	}

	/**
	 * 获取渠道信息
	 * 
	 * @return channel
	 */
	public static String getChannel() {
		// A channel resource starting with CMCC_MM is replaced entirely by the mm_prefix resource
		// followed by the id from mmiap.xml. Any other non-empty value is used as is, and a
		// missing one gives "".
		String channel = "";
		if (mContext != null) {
			String tmp = MMChannel.GetResourceString(mContext, "mz_channel");
			if (!TextUtils.isEmpty(tmp)) {
				if (tmp.startsWith("CMCC_MM")) {
					channel = MMChannel.getMMSubChannel(mContext);
				} else
					channel = tmp;
			}
		}
		return channel;

	}
	/**
	 * Defaults to "0" instead of "" when the resource is missing or empty.
	 */
	public static String getOtherChannel() {
		String otherchannel = "0";
		if (mContext != null) {
			String tmp = MMChannel.GetResourceString(mContext, "mz_otherchannel");
			if (!TextUtils.isEmpty(tmp)) {
				otherchannel = tmp;
			}
		}
		return otherchannel;

	}

	/**
	 * 获取apk版本
	 * 
	 * @return
	 */
	public static String getApkVersion() {
		String apkVersion = "";
		if (mContext != null) {
			String tmp = MMChannel.GetResourceString(mContext, "apkversion");
			if (!TextUtils.isEmpty(tmp)) {
				apkVersion = tmp;
			}
		}
		return apkVersion;
	}

	public static class MMChannel {

		private static final String CHANNEL_FILE = "mmiap.xml";

		/**
		 * Caches the parsed id for the process, so the XML file is read again only while the cache
		 * is empty or null.
		 */
		private static String mMMChannelID = "";

		public static String getMMSubChannel(Context ctx) {
			String mmprefix = getMMPrefix(ctx);
			String mmchannel = LoadChannelID(ctx);
			return mmprefix + mmchannel;
		}

		private static String getMMPrefix(Context ctx) {
			if (ctx == null) {
				return "";
			}
			Resources rc = ctx.getResources();
			if (rc == null) {
				return "";
			}
			int rcid = rc.getIdentifier("mm_prefix", "string",
					ctx.getPackageName());
			if (rcid > 0) {
				return rc.getString(rcid);
			} else {
				return "";
			}
		}

		/**
		 * Returns the cached id when present. Otherwise it parses mmiap.xml and keeps the text of
		 * the last channel element, since each match overwrites the previous one. A parse or read
		 * error sets the cache to null and returns null, so a later call tries again.
		 */
		private static String LoadChannelID(Context context) {
			if (!TextUtils.isEmpty(mMMChannelID) || context == null)
				return mMMChannelID;
			// getResFileContent returns null when the file is not on the class path, and
			// TextUtils.isEmpty treats null as empty.
			String channelStr = getResFileContent(context, CHANNEL_FILE);
			if (TextUtils.isEmpty(channelStr))
				return "";
			XmlPullParser parser;
			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				parser = factory.newPullParser();
				byte[] data = channelStr.getBytes();
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				parser.setInput(bais, "utf-8");

				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String tag = parser.getName();
						if ("channel".equals(tag)) {
							mMMChannelID = parser.nextText();
						}
						break;
					}
					event = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				mMMChannelID = null;
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				mMMChannelID = null;
				return null;
			}

			return mMMChannelID;
		}

		/**
		 * Looks the file up as a class-path resource through the Context's class loader, not from
		 * assets. Lines are joined without their line breaks.
		 */
		private static String getResFileContent(Context context,
				String filename) {
			InputStream is = context.getClass().getClassLoader()
					.getResourceAsStream(filename);
			if (is == null)
				return null;
			StringBuilder builder = new StringBuilder();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(is));
			String content = null;
			try {
				while ((content = bufferedReader.readLine()) != null) {
					builder.append(content);
				}
				bufferedReader.close();
			} catch (IOException e) {
				return null;
			}
			return builder.toString();
		}

		/**
		 * Looks up a string resource by name at run time. An id of 0 means no such resource and
		 * gives "".
		 */
		public static String GetResourceString(Context ctx, String name) {
			if (ctx == null)
				return "";
			Resources rc = ctx.getResources();
			int rcID = rc.getIdentifier(name, "string", ctx.getPackageName());
			if (rcID > 0) {
				return rc.getString(rcID);
			} else
				return "";
		}
	}

	public static String getAppid() {
		String appid = "";
		if (mContext != null) {
			String tmp = MMChannel.GetResourceString(mContext, "mz_appid");
			Log.d("aee", "getAppid:" + tmp);
			if (!TextUtils.isEmpty(tmp)) {
				appid = tmp;
			}
		}
		Log.d("aee", "getAppid2:" + appid);
		return appid;
	}

	public static String getApkKey() {
		String apkKey = "";
		if (mContext != null) {
			String tmp = MMChannel.GetResourceString(mContext, "mz_appkey");
			if (!TextUtils.isEmpty(tmp)) {
				apkKey = tmp;
			}
		}
		return apkKey;
	}

	public static void openUrl(String strUrl) {
		if (mContext != null) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri url = Uri.parse(strUrl);
			intent.setData(url);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Launches the system installer for <apkversion>/up_temp.apk under the private files
	 * directory, and does nothing when that file does not exist.
	 */
	public static void installApk() {
		String apkversion = mContext.getString(R.string.apkversion);
		String apkFileName = mContext.getFilesDir().getAbsolutePath()
				+ "/" + apkversion + "/up_temp.apk";
		File apkfile = new File(apkFileName);
		if (apkfile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.fromFile(apkfile),
					"application/vnd.android.package-archive");
			mContext.startActivity(i);
		}
	}

	@SuppressLint("NewApi")
	public static String getClipboard() {
		return "";
	}

	/**
	 * Creates the com.game.cld folder with a single mkdir, so its parent must already exist.
	 * java.io.File drops the doubled separator, so the returned path has a single one.
	 */
	public static String getSDpath() {
		String SDPATH = Environment.getExternalStorageDirectory().getPath()
				+ "//" + "com.game.cld";
		File dir_file = new File(SDPATH);
		if (!dir_file.exists()) {
			dir_file.mkdir();
		}

		return dir_file.getAbsolutePath();
	}

	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * Clears the private files directory but keeps the directory itself and every file whose path
	 * contains account.dat.
	 */
	public static void DeleteFolder() {

		String sPath = mContext.getFilesDir().getAbsolutePath();
		File file = new File(sPath);
		// 判断目录或文件是否存在
		if (!file.exists()) { // 不存在则直接返回
			return;
		} else {
			// 判断是否为文件
			if (file.isFile()) { // 为文件时调用删除文件方法
				deleteFile(sPath);
			} else { // 为目录时调用删除目录方法
				deleteDirectory(sPath);
			}
		}
	}

	/**
	 * Paths containing account.dat are reported as deleted without being touched. Otherwise true
	 * means a regular file existed and delete was called, whatever delete itself returned.
	 */
	public static boolean deleteFile(String sPath) {
		boolean flag = false;
		if (sPath.contains("account.dat")) {
			return true;
		}
		File file = new File(sPath);
		// 路径为文件且不为空则进行删除
		if (file.isFile() && file.exists()) {
			file.delete();
			flag = true;
		}
		return flag;
	}

	/**
	 * Deletes children depth first and stops at the first one that reports failure. The private
	 * files directory itself is never removed. A directory whose delete fails still counts as done
	 * while it holds entries. For example, if a holds account.dat and b.txt, b.txt is deleted and
	 * account.dat is skipped. Deleting a then fails, but a still lists one entry, so the call
	 * returns true.
	 */
	public static boolean deleteDirectory(String sPath) {
		// 如果sPath不以文件分隔符结尾，自动添加文件分隔符
		if (!sPath.endsWith(File.separator)) {
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		boolean flag = true;
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} // 删除子目录
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;

		// 删除当前目录
		if (sPath.equals(mContext.getFilesDir().getAbsolutePath() + File.separator)) {
			return true;
		} else {
			if (dirFile.delete()) {
				return true;
			}
		}
		// 留有account.dat的目录删不掉，也算删完
		return dirFile.list().length > 0;
	}
}
