/*
 * Stand-in for the Baidu game SDK (a billing and sign-in service, not rebuilt here): only the
 * members that the project calls. Answers come at once on the caller's thread. Pay answers unpaid
 * unless a test's own call to setPaid(true) says otherwise; login answers with no account unless a
 * test's own call to setAccount gives one. It keeps what it was told, for a caller to read.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BDGameSDK {
	public static final int RESULT_CODE_SUCCESS = 0;
	public static final int RESULT_CODE_FAIL = -1;
	public static final int RESULT_CODE_CANCEL = -2;

	public interface IResponse<T> {
		void onResponse(int resultCode, String resultDesc, T extraData);
	}

	public interface OnGameExitListener {
		void onGameExit();
	}

	private static Application application;
	private static String appId;
	private static String uid;
	private static String token;
	private static boolean loggedIn;
	private static boolean paid;
	private static final List<String> calls = new ArrayList<String>();
	private static final List<String> reportedData = new ArrayList<String>();

	public static void initApplication(Application app) {
		application = app;
	}

	/** Login answers a failure until init has had an id and a key. */
	public static void init(Activity activity, String id, String key) {
		if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(key)) {
			appId = id;
		}
	}

	public static void login(IResponse<Void> listener) {
		loggedIn = appId != null && uid != null;
		if (appId == null) {
			listener.onResponse(RESULT_CODE_FAIL, "not initialised", null);
		} else if (uid == null) {
			listener.onResponse(RESULT_CODE_FAIL, "no account", null);
		} else {
			listener.onResponse(RESULT_CODE_SUCCESS, "logged in", null);
		}
	}

	public static String getLoginUid() {
		return loggedIn ? uid : null;
	}

	public static String getLoginAccessToken() {
		return loggedIn ? token : null;
	}

	/** The answer carries the order id back. */
	public static void pay(String orderId, int amountFen, String productName, String extInfo,
			IResponse<String> listener) {
		calls.add("pay " + orderId + " " + amountFen);
		if (TextUtils.isEmpty(orderId) || amountFen <= 0) {
			listener.onResponse(RESULT_CODE_FAIL, "bad order", orderId);
		} else if (!paid) {
			listener.onResponse(RESULT_CODE_CANCEL, "unpaid", orderId);
		} else {
			listener.onResponse(RESULT_CODE_SUCCESS, "paid", orderId);
		}
	}

	public static void reportUserData(String data) {
		reportedData.add(data);
	}

	/** The player confirms the exit at once. */
	public static void gameExit(Activity activity, OnGameExitListener listener) {
		calls.add("gameExit");
		loggedIn = false;
		listener.onGameExit();
	}

	public static void onResume(Activity activity) {
		calls.add("onResume");
	}

	public static void onPause(Activity activity) {
		calls.add("onPause");
	}

	public static void onStop(Activity activity) {
		calls.add("onStop");
	}

	public static void closeFloatView(Activity activity) {
		calls.add("closeFloatView");
	}

	public static void destroy() {
		calls.add("destroy");
	}

	/** For a test's own call: the account that login signs in with; null for none. */
	public static void setAccount(String accountUid, String accessToken) {
		uid = accountUid;
		token = accessToken;
	}

	/** For a test's own call: whether pay succeeds. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static Application getApplication() {
		return application;
	}

	public static List<String> calls() {
		return new ArrayList<String>(calls);
	}

	public static List<String> reportedData() {
		return new ArrayList<String>(reportedData);
	}
}
