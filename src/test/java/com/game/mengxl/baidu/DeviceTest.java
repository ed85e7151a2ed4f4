/*
 * Exercises the helpers that Lua and the charge layer call for bundles, the wait dialog, device
 * ids, network state, resource config, links, APK install and file cleanup. Each test starts the
 * game and gives the telephony shadow a fixed IMEI, IMSI and ICCID. deviceFacts expects these back
 * both from ZCocos2dxHelper and from DataMode's base request JSON. Dialog and activity effects are
 * read after the main looper is idled, or from the activity shadow's queue of started intents.
 */
package com.game.mengxl.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.zm.cccharge.AEECCCharge;
import com.zm.cccharge.CCChargeUtil;
import com.zm.cccharge.util.DataMode;
import com.zm.cccharge.util.GameEvent;
import com.zm.util.ZCocos2dxHelper;

import java.io.File;
import java.io.FileWriter;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The Lua helpers for bundles and the wait dialog, device, network and config facts, links, files. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	private Activity game;

	@Before
	public void start() throws Exception {
		game = Game.start().get();
		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSubscriberId("460001234567890");
		shadowOf(tm).setSimSerialNumber("89860000000000000001");
	}

	/**
	 * Creates missing parent directories so nested paths such as cache/b.txt can be written.
	 */
	private static File write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return file;
	}

	@Test
	public void bundleHelpersAndWaitDialog() {
		Bundle data = AEECCCharge.obtainBundle();
		AEECCCharge.putBundleInt(data, "money", 6);
		AEECCCharge.putBundleString(data, "desc", "gold");
		AEECCCharge.putBundleString(data, "expand", null);
		assertEquals(6, data.getInt("money"));
		assertEquals("gold", data.getString("desc"));
		// putBundleString with null leaves the key out rather than storing null.
		assertFalse(data.containsKey("expand"));

		AEECCCharge.showWaitDlg("please wait");
		// Idled before each check so any work posted to the UI thread has run.
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		AEECCCharge.dismissWaitDlg();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void deviceFacts() throws Exception {
		assertEquals("860000000000001", ZCocos2dxHelper.getImei());
		assertEquals("460001234567890", ZCocos2dxHelper.getImsi());
		assertEquals("89860000000000000001", ZCocos2dxHelper.getIccid());
		JSONObject show = new JSONObject(GameEvent.show());
		// Throws if uuid is not in UUID form; idfa must carry the same value.
		UUID.fromString(show.getString("uuid"));
		assertEquals(show.getString("uuid"), show.getString("idfa"));

		JSONObject base = DataMode.getBaseJsonObject(game);
		assertEquals("860000000000001", base.getString("imei"));
		assertEquals("460001234567890", base.getString("imsi"));
		// appVer and channel come out as strings, while appid is a number.
		assertEquals("100", base.getString("appVer"));
		assertEquals("baidu", base.getString("channel"));
		assertEquals(1001, base.getInt("appid"));
		// scrw is compared with the activity's own display width, not a fixed number.
		assertEquals(game.getResources().getDisplayMetrics().widthPixels, base.getInt("scrw"));
	}

	@Test
	public void networkState() {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// IsEnableWIFI gives 1 for Wi-Fi, 2 for mobile data and 0 with no active network.
		assertEquals(1, GameEvent.IsEnableWIFI());
		assertTrue(ZCocos2dxHelper.is_NetWork_Available());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(2, GameEvent.IsEnableWIFI());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, GameEvent.IsEnableWIFI());
		// is_NetWork_Available turns false once no network is active.
		assertFalse(ZCocos2dxHelper.is_NetWork_Available());
	}

	@Test
	public void channelAndAppConfig() {
		assertEquals("baidu", ZCocos2dxHelper.getChannel());
		assertEquals("0", ZCocos2dxHelper.getOtherChannel());
		assertEquals("100", ZCocos2dxHelper.getApkVersion());
		assertEquals("1001", ZCocos2dxHelper.getAppid());
		assertEquals("mengxl-baidu-key", ZCocos2dxHelper.getApkKey());
		assertEquals("52", CCChargeUtil.GetResourceString(game, "mz_sdkindex"));
		// A missing string resource gives "" rather than null, while getMetaValue below gives null
		// for a missing key.
		assertEquals("", CCChargeUtil.GetResourceString(game, "no_such_string"));
		assertEquals("mengxl", CCChargeUtil.getAppName(game));
		// CCChargeUtil and ZCocos2dxHelper.MMChannel must report the same MM channel.
		assertEquals("mm_0000000000", CCChargeUtil.getChannel(game));
		assertEquals("mm_0000000000", ZCocos2dxHelper.MMChannel.getMMSubChannel(game));
		assertNull(CCChargeUtil.getMetaValue(game, "no_such_key"));
	}

	@Test
	public void linksAndInstalls() throws Exception {
		ZCocos2dxHelper.openUrl("http://example.com/news");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/news", view.getDataString());

		ZCocos2dxHelper.installApk();
		// Without the downloaded file, no install activity is started.
		assertNull(shadowOf(game).getNextStartedActivity());
		// The folder is named 100, the same value getApkVersion gives in channelAndAppConfig.
		write(new File(game.getFilesDir(), "100/up_temp.apk"), "apk");
		ZCocos2dxHelper.installApk();
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getDataString().endsWith("/100/up_temp.apk"));

		assertTrue(GameEvent.joinQQGroup("k123"));
		// The key is URL-encoded inside the link, so its "=" appears as %3D.
		assertTrue(shadowOf(game).getNextStartedActivity().getDataString().endsWith("k%3Dk123"));
	}

	@Test
	public void filesKeepAccountAndReadBack() throws Exception {
		File files = game.getFilesDir();
		write(new File(files, "a.txt"), "a");
		write(new File(files, "cache/b.txt"), "b");
		write(new File(files, "account.dat"), "player");
		ZCocos2dxHelper.DeleteFolder();
		// DeleteFolder removes files and subfolders but keeps account.dat.
		assertEquals("[account.dat]", java.util.Arrays.toString(files.list()));
		new File(files, "account.dat").delete();
		ZCocos2dxHelper.DeleteFolder();
		// With nothing left to keep, the files directory itself still exists.
		assertTrue(files.isDirectory());

		assertEquals("player", CCChargeUtil.getFileContent(write(new File(files, "p.txt"), "player").getPath()));
		// A missing file gives null instead of throwing.
		assertNull(CCChargeUtil.getFileContent(new File(files, "none.txt").getPath()));
		assertTrue(new File(ZCocos2dxHelper.getSDpath()).isDirectory());
		// getSDpath must be an existing directory under the SD card path.
		assertTrue(ZCocos2dxHelper.getSDpath().startsWith(ZCocos2dxHelper.getSDCardPath()));
	}
}
