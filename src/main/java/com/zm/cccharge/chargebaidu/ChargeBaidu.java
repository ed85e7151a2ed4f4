/*
 * Adapts the Baidu game SDK to the charge layer. onCreate stores the context and names the SDK;
 * login and exit results then go to AEECCCharge's handler as comm messages, while each pay result
 * goes to the handler passed with that payment. The lifecycle and exit methods cast the stored
 * context to Activity, so onCreate must get an Activity and run before them. setCCChargeHandler
 * must run before go2Login or loginOut. SDK result codes are folded into succeed, cancel or fail
 * and reported as JSON.
 */
package com.zm.cccharge.chargebaidu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.gamesdk.BDGameSDK;
import com.zm.cccharge.AEECCCharge;
import com.zm.cccharge.CCChargeInter;
import com.zm.cccharge.CCChargeUtil;
import com.zm.cccharge.ccuser.ZmPaymentInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Baidu channel: hands login, pay, role data, exit and the activity's lifecycle to the Baidu game
 * SDK, and reports back through AEECCCharge's handler or the charge task's handler.
 */
public class ChargeBaidu {
	public static final String SDK_NAME = "baidu";

	private static ChargeBaidu mInst = null;
	private Context mCtx = null;
	private Handler mCCChargeHandler = null;

	public static ChargeBaidu getInstance() {
		if (mInst == null) {
			mInst = new ChargeBaidu();
		}
		return mInst;
	}

	public void onCreate(Context ctx) {
		mCtx = ctx;
		// Lets AEECCCharge.getSupportSdk answer "baidu", as ChannelTest expects.
		AEECCCharge.mSupportSdk = SDK_NAME;
	}

	public void setCCChargeHandler(Handler handler) {
		mCCChargeHandler = handler;
	}

	public void go2Login() {
		BDGameSDK.login(new BDGameSDK.IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				JSONObject json = resultJson(resultCode, resultDesc);
				try {
					// Only a successful login adds uid and token; a failed one reaches Lua with
					// just result and msg.
					if (resultCode == BDGameSDK.RESULT_CODE_SUCCESS) {
						json.put("uid", BDGameSDK.getLoginUid());
						json.put("token", BDGameSDK.getLoginAccessToken());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				sendCommMsg(AEECCCharge.COMM_MSG_TYPE_LOGIN, json.toString());
			}
		});
	}

	public void pay(ZmPaymentInfo info, final Handler handler) {
		// The amount is yuan as text, multiplied as a float and rounded to fen: "6" gives 600, and
		// "0.29" gives 29 even though the float product falls a little under 29.
		int fen = Math.round(Float.parseFloat(info.getAmount()) * 100);
		BDGameSDK.pay(info.getOrderid(), fen, info.getPayTip(), info.getExpand(),
				new BDGameSDK.IResponse<String>() {
					@Override
					public void onResponse(int resultCode, String resultDesc, String orderId) {
						handler.sendMessage(handler.obtainMessage(AEECCCharge.MSGID_PAY_RESULT,
								payResult(resultCode), 0, payJson(resultCode, resultDesc, orderId)));
					}
				});
	}

	public void pay(Bundle data, final CCChargeInter.CCChargeInterHandler handler) {
		// This path takes whole yuan as an int, so money 6 gives 600 fen with no rounding step.
		BDGameSDK.pay(data.getString("orderid"), data.getInt("money") * 100, data.getString("desc"),
				CCChargeUtil.getExpand(data), new BDGameSDK.IResponse<String>() {
					@Override
					public void onResponse(int resultCode, String resultDesc, String orderId) {
						handler.result(payResult(resultCode), payJson(resultCode, resultDesc, orderId));
					}
				});
	}

	public void SubmitExtendData(String param) {
		BDGameSDK.reportUserData(param);
	}

	/** The channel's exit reaches Lua as the same logout event as AEECCCharge's exit dialog. */
	public void loginOut() {
		BDGameSDK.gameExit((Activity) mCtx, new BDGameSDK.OnGameExitListener() {
			@Override
			public void onGameExit() {
				sendCommMsg(AEECCCharge.COMM_MSG_TYPE_LOGOUT, "exit");
			}
		});
	}

	public void onResume() {
		BDGameSDK.onResume((Activity) mCtx);
	}

	public void onPause() {
		BDGameSDK.onPause((Activity) mCtx);
	}

	public void onStop() {
		BDGameSDK.onStop((Activity) mCtx);
	}

	public void onDestroy() {
		BDGameSDK.destroy();
	}

	public void onFinish() {
		BDGameSDK.closeFloatView((Activity) mCtx);
	}

	private void sendCommMsg(int type, String obj) {
		// The comm type rides in arg1 and the text in obj; arg2 is always -1.
		mCCChargeHandler.sendMessage(mCCChargeHandler.obtainMessage(AEECCCharge.MSGID_COMM_MSG, type, -1, obj));
	}

	private static int payResult(int resultCode) {
		// Any code other than success or cancel counts as a failure.
		switch (resultCode) {
		case BDGameSDK.RESULT_CODE_SUCCESS:
			return CCChargeInter.PayResultSucc;
		case BDGameSDK.RESULT_CODE_CANCEL:
			return CCChargeInter.PayResultCancel;
		default:
			return CCChargeInter.PayResultFailed;
		}
	}

	/**
	 * Builds the result and msg JSON that both login and pay answers start from.
	 */
	private static JSONObject resultJson(int resultCode, String resultDesc) {
		JSONObject json = new JSONObject();
		try {
			json.put("result", payResult(resultCode));
			json.put("msg", resultDesc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private static String payJson(int resultCode, String resultDesc, String orderId) {
		JSONObject json = resultJson(resultCode, resultDesc);
		try {
			json.put("orderid", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
