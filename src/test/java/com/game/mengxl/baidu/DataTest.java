/*
 * Checks how CCChargeUtil reads a charge bundle and JSON strings, including the fallback values
 * for null, broken or missing input. Also checks DataMode's push call and sign against the
 * loopback server.
 */
package com.game.mengxl.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.zm.cccharge.CCChargeUtil;
import com.zm.cccharge.jsonrpc.JSONRPCException;
import com.zm.cccharge.util.DataMode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Charge data parsing, and the push call with its sign. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
	@Test
	public void chargeDataParsing() {
		Bundle data = new Bundle();
		data.putInt("userid", 7001);
		data.putInt("appid", 1001);
		data.putInt("feeid", 0x0203);
		data.putString("expand", "{\"goldid\":\"g60\",\"playerid\":\"p1\",\"refer\":\"r1\",\"orderExpand\":{\"s\":2}}");
		// As the expected value shows, the first four fields are the appid, the userid, the
		// channel passed in and the expand's goldid, in that order.
		assertEquals("1001|7001|mm_1|g60|3|2|", CCChargeUtil.MakeMMChargeExtradata("mm_1", data));
		assertEquals("g60", CCChargeUtil.getGoldID(data));
		assertEquals("p1", CCChargeUtil.getPlayerID(data));
		assertEquals("r1", CCChargeUtil.getChargeRefer(data));
		assertEquals("{\"s\":2}", CCChargeUtil.getOrderExpand(data));
		// A null bundle gives "" rather than null or an exception.
		assertEquals("", CCChargeUtil.getOrderExpand(null));
		assertEquals("", CCChargeUtil.getExpand(null));

		assertEquals(2, CCChargeUtil.getJsonValueInt("{\"n\":2}", "n"));
		// Truncated JSON gives "" instead of throwing.
		assertEquals("", CCChargeUtil.getJsonValueString("{\"n\":", "n"));
		// A key holding a number rather than an object gives null.
		assertNull(CCChargeUtil.getJsonValueObject("{\"n\":2}", "n"));
		assertEquals(52, CCChargeUtil.parsePaySdkType("{\"sdktype\":52}"));
		// Only the sdktype key counts; without it the type is 0.
		assertEquals(0, CCChargeUtil.parsePaySdkType("{\"type\":52}"));
		assertEquals(3, CCChargeUtil.parseExtraInt("{\"v\":3}", "v"));
		assertEquals(0, CCChargeUtil.parseExtraInt("not json", "v"));
	}

	@Test
	public void pushCallReturnsServerResult() throws Exception {
		Activity game = Game.start().get();
		JSONObject json = new JSONObject().put("uid", 7001).put("event", "login");
		assertEquals(json.toString(), DataMode.getRequest(game, "report", json));
		try {
			// An empty method name gets an error answer, which surfaces as JSONRPCException with
			// the message checked below.
			DataMode.getRequest(game, "", json);
			fail("error answer");
		} catch (JSONRPCException e) {
			assertEquals("Cannot convert result to String", e.getMessage());
		}
		// With no active network, getRequest returns null rather than throwing.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(DataMode.getRequest(game, "report", json));
	}

	@Test
	public void signIsMd5OfValuesInKeyOrderThenSalt() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("b", "2");
		// Putting b before a checks that values are taken in key order, not in the order they were
		// added; the empty map still yields its own digest.
		map.put("a", "1");
		assertEquals("464b95579453be1088781e5311086b05", DataMode.getSign(map));
		assertEquals("e779fae447642d103e58a57b0a475ca9", DataMode.getSign(new HashMap<String, String>()));
	}
}
