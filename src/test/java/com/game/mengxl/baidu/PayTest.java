/*
 * Runs payments from Lua's startPay and from CCChargeInter's charge task, checking them against
 * the loopback order server and the SDK's recorded calls. Lua's callback first receives "begin",
 * then the pay result once an order id has been fetched. An order-server failure or bad input
 * leads only to a toast. The SDK reports cancel unless a test sets it paid, and that test resets
 * it in finally.
 */
package com.game.mengxl.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.baidu.gamesdk.BDGameSDK;
import com.zm.cccharge.AEECCCharge;
import com.zm.cccharge.CCChargeInter;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.LoopbackServers;

/** Pay from Lua and the charge task, with the order server replacement. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private final List<Message> results = new ArrayList<Message>();
	private final Handler resultHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Copied because the looper recycles a message once handleMessage returns, clearing
			// its fields.
			results.add(Message.obtain(msg));
		}
	};

	@Before
	public void start() throws Exception {
		Game.start();
	}

	private static JSONObject lastOrderRequest() {
		List<JSONObject> requests = LoopbackServers.orderRequests();
		// Takes the newest request; the list grows across calls, so earlier entries are ignored.
		return requests.get(requests.size() - 1);
	}

	private static Bundle chargeData(int money, String expand) {
		// Fields read by ChargeBaidu.pay(Bundle) and the order request: whole-yuan money, user,
		// app, fee id, description and the expand JSON.
		Bundle data = new Bundle();
		data.putInt("money", money);
		data.putInt("userid", 7001);
		data.putInt("appid", 1001);
		data.putInt("feeid", 3);
		data.putString("desc", "60 gold");
		data.putString("expand", expand);
		return data;
	}

	@Test
	public void startPayGetsOrderIdThenPaysUnpaid() throws Exception {
		AEECCCharge.startPay("{\"amount\":\"6\",\"feeid\":\"3\",\"feename\":\"60 gold\",\"uid\":\"7001\",\"expand\":\"x1\"}", 201);
		assertEquals("begin", Cocos2dxLuaJavaBridge.received(201).get(0));
		Game.idleUntil(() -> Cocos2dxLuaJavaBridge.received(201).size() == 2);
		JSONObject request = lastOrderRequest();
		// Amount "6" becomes fee 600, and sdkindx matches the mz_sdkindex value "52" that
		// DeviceTest reads.
		assertEquals(600, request.getInt("fee"));
		assertEquals(52, request.getInt("sdkindx"));
		JSONObject result = new JSONObject(Cocos2dxLuaJavaBridge.received(201).get(1));
		// The SDK answers cancel because it was not set paid, yet the order id still reaches Lua.
		assertEquals(CCChargeInter.PayResultCancel, result.getInt("result"));
		String orderId = result.getString("orderid");
		assertFalse(orderId.isEmpty());
		// The SDK was asked to pay with the server's order id and 600 fen.
		assertTrue(BDGameSDK.calls().contains("pay " + orderId + " 600"));
		assertTrue(Cocos2dxLuaJavaBridge.isReleased(201));
	}

	@Test
	public void startPayWithoutOrderServerOnlyToasts() throws Exception {
		LoopbackServers.stopOrderServer();
		try {
			AEECCCharge.startPay("{\"amount\":\"6\",\"feeid\":\"3\",\"feename\":\"g\",\"uid\":\"7001\"}", 202);
			Game.idleUntil(() -> "请求订单号失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
			// Lua got only "begin"; no result follows when no order id can be fetched.
			assertEquals("[begin]", Cocos2dxLuaJavaBridge.received(202).toString());
		} finally {
			// Restarts the servers so later tests have an order server again.
			LoopbackServers.start();
		}
	}

	@Test
	public void startPayWithNonNumericUidOnlyToasts() throws Exception {
		int requests = LoopbackServers.orderRequests().size();
		AEECCCharge.startPay("{\"amount\":\"6\",\"feeid\":\"3\",\"feename\":\"g\",\"uid\":\"\"}", 203);
		Game.idleUntil(() -> "请求订单号失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[begin]", Cocos2dxLuaJavaBridge.received(203).toString());
		// An empty uid is turned away before any order request is sent.
		assertEquals(requests, LoopbackServers.orderRequests().size());
	}

	@Test
	public void chargeTaskSendsBase64ExtAndHandsOnThePaidResult() throws Exception {
		BDGameSDK.setPaid(true);
		try {
			CCChargeInter.GetInstance(RuntimeEnvironment.getApplication()).AddChargeTask(52, "baidu",
					chargeData(6, "{\"orderExpand\":{\"server\":2}}"), resultHandler);
			Game.idleUntil(() -> results.size() == 1);
		} finally {
			BDGameSDK.setPaid(false);
		}
		JSONObject request = lastOrderRequest();
		// The bundle's orderExpand reaches the order server Base64-encoded in ext.
		assertEquals("{\"server\":2}", new String(Base64.decode(request.getString("ext"), Base64.DEFAULT)));
		assertEquals(600, request.getInt("fee"));
		Message msg = results.get(0);
		// The message must have what 0 and PayResultSucc in arg1, with the order id inside the
		// JSON obj.
		assertEquals(0, msg.what);
		assertEquals(CCChargeInter.PayResultSucc, msg.arg1);
		String orderId = new JSONObject((String) msg.obj).getString("orderid");
		assertTrue(BDGameSDK.calls().contains("pay " + orderId + " 600"));
	}

	@Test
	public void chargeTaskWithOrderIdSkipsServerAndWithoutMoneyOnlyToasts() throws Exception {
		int requests = LoopbackServers.orderRequests().size();
		CCChargeInter.GetInstance(RuntimeEnvironment.getApplication()).AddChargeTask(52, "baidu",
				chargeData(6, "{\"orderid\":\"given-1\"}"), resultHandler);
		Game.idleUntil(() -> results.size() == 1);
		// An orderid inside expand is used as given, with no server request.
		assertEquals("given-1", new JSONObject((String) results.get(0).obj).getString("orderid"));

		int pays = BDGameSDK.calls().size();
		CCChargeInter.GetInstance(RuntimeEnvironment.getApplication()).AddChargeTask(52, "baidu",
				chargeData(0, "{}"), resultHandler);
		// Money 0 shows an amount-error toast and an order-failure toast. It neither pays,
		// requests an order nor posts a result.
		Game.idleUntil(() -> "创建订单失败，请重试。".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast("传入金额有误"));
		assertEquals(pays, BDGameSDK.calls().size());
		assertEquals(requests, LoopbackServers.orderRequests().size());
		assertEquals(1, results.size());
	}
}
