/*
 * Drives the Baidu channel through AEECCCharge's Lua entry points, checking what reaches Lua's
 * callbacks and what the SDK recorded. Each test restarts the game first. SDK account state
 * changed by a test is reset in a finally block.
 */
package com.game.mengxl.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.baidu.gamesdk.BDGameSDK;
import com.zm.cccharge.AEECCCharge;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Login, logout and exit, role data and the SDK's name, from Lua's side. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
	@Before
	public void start() throws Exception {
		Game.start();
	}

	private static JSONObject luaGot(final int luaFunc) throws Exception {
		// Requires exactly one answer and a released callback, then parses that answer as JSON.
		Game.idleUntil(() -> Cocos2dxLuaJavaBridge.received(luaFunc).size() == 1);
		assertTrue(Cocos2dxLuaJavaBridge.isReleased(luaFunc));
		return new JSONObject(Cocos2dxLuaJavaBridge.received(luaFunc).get(0));
	}

	@Test
	public void loginGivesLuaTheAccountOrAFailure() throws Exception {
		AEECCCharge.startLogin(101);
		JSONObject noAccount = luaGot(101);
		// Without an account the failure result -1 reaches Lua with no uid, since ChargeBaidu adds
		// uid and token only on success.
		assertEquals(-1, noAccount.getInt("result"));
		assertTrue(noAccount.isNull("uid"));

		BDGameSDK.setAccount("7001", "token-1");
		try {
			AEECCCharge.startLogin(102);
			JSONObject account = luaGot(102);
			assertEquals(0, account.getInt("result"));
			assertEquals("7001", account.getString("uid"));
			assertEquals("token-1", account.getString("token"));
		} finally {
			// Cleared in finally so later tests start with no logged-in account.
			BDGameSDK.setAccount(null, null);
		}
	}

	@Test
	public void logoutDialogAndChannelExitGiveLuaTheExitEvent() throws Exception {
		AEECCCharge.startLogout(103);
		// Confirming the exit dialog alone gives Lua "exit".
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Game.idleUntil(() -> Cocos2dxLuaJavaBridge.received(103).size() == 1);
		assertEquals("exit", Cocos2dxLuaJavaBridge.received(103).get(0));

		AEECCCharge.startLogout(104);
		// After the dialog is declined, exit goes through the SDK's gameExit, and its listener
		// gives Lua the same "exit" text.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AEECCCharge.exit();
		Game.idleUntil(() -> Cocos2dxLuaJavaBridge.received(104).size() == 1);
		assertEquals("exit", Cocos2dxLuaJavaBridge.received(104).get(0));
		assertTrue(BDGameSDK.calls().contains("gameExit"));
	}

	@Test
	public void roleDataReachesSdk() {
		AEECCCharge.submitExtendData("{\"roleid\":\"r1\",\"level\":3}");
		// The role JSON reaches reportUserData as the exact string given.
		assertTrue(BDGameSDK.reportedData().contains("{\"roleid\":\"r1\",\"level\":3}"));
	}

	@Test
	public void supportSdkNamesBaidu() {
		assertEquals("baidu", AEECCCharge.getSupportSdk());
	}
}
