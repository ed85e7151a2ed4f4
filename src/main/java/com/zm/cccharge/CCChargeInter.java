/*
 * Starts a single payment flow. AddChargeTask copies the caller's bundle and reads an order id
 * from its "expand" JSON. If there is none, it shows a wait dialog, starts a 30-second timeout and
 * runs ChargeAsyncTask, which POSTs the order fields to the order server. The returned id is
 * passed, on the UI thread, to AddCharge. AddCharge hands the bundle plus order id to ChargeBaidu,
 * and mChargeHandler relays the payment status to the caller's Handler. The flow shares one
 * singleton's fields across the main thread, the AsyncTask thread and the Timer thread.
 */
package com.zm.cccharge;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zm.cccharge.chargebaidu.ChargeBaidu;
import com.zm.cccharge.util.AEEBase64;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CCChargeInter
{
	public static final int ChargeType_PhoneFee			= 1;       //手机话费支付       	
	public static final int ChargeType_PhoneCard			= 2;       //移动充值卡(神州行卡等)支付	
	public static final int ChargeType_GameCard			= 3;       //游戏点卡(盛大卡等)支付	
	public static final int ChargeType_AliPay			= 4;       //支付宝支付	
	public static final int ChargeType_QuickSms			= 9;		//计费短信
	
	/**
	 * These values are sent to the order server as "sdkindx". Numbering skips ranges (for example
	 * 30 to 37 and 41 to 44), so compare against the constants rather than by position.
	 */
	public static final int EXTEND_CHARGESDK_AOSSDK		= 0;
	public static final int EXTEND_CHARGESDK_MMARKET		= 1;		//移动MM计费sdk
	public static final int EXTEND_CHARGESDK_CMCCGAME		= 2;		//移动游戏基地计费sdk
	public static final int EXTEND_CHARGESDK_BAINA		= 3;		//百纳SDK
	public static final int EXTEND_CHARGESDK_UNIPAY		= 4;		//联通沃支付sdk
	public static final int EXTEND_CHARGESDK_SKYPAY		= 5;
	public static final int EXTEND_CHARGESDK_UUC			= 6;		//uuc sdk
	public static final int EXTEND_CHARGESDK_MO9			= 7;		//mo9 sdk
	public static final int EXTEND_CHARGESDK_COOLPAD		= 8;		//酷派sdk
	public static final int EXTEND_CHARGESDK_HUAWEI		= 9;		//华为sdk
	public static final int EXTEND_CHARGESDK_VIVO			= 10;		//步步高sdk
	public static final int EXTEND_CHARGESDK_OUPENG		= 11;
	public static final int EXTEND_CHARGESDK_CTCC			= 12;		//电信SDK
	public static final int EXTEND_CHARGESDK_LEYIF		= 13;		//乐易付sdk
	public static final int EXTEND_CHARGESDK_LENOVO		= 14;		//联想SDK
	public static final int EXTEND_CHARGESDK_XIAOMI_OFFLINE		= 15;		//小米计费sdk
	public static final int EXTEND_CHARGESDK_360			= 16;		//360sdk
	public static final int EXTEND_CHARGESDK_XIAOMI_ONLINE		= 17;		//小米计费sdk在线方式
	public static final int EXTEND_CHARGESDK_WANDOUJIA	= 18;		//豌豆荚支付sdk
	public static final int EXTEND_CHARGESDK_GIONEE		= 19;		//金立支付sdk
	public static final int EXTEND_CHARGESDK_JIFEN		= 20;
	public static final int EXTEND_CHARGESDK_OPPO			= 21;		//OPPO sdk
	public static final int EXTEND_CHARGESDK_UC			= 22;		//UC支付sdk
	public static final int EXTEND_CHARGESDK_IOS			= 23;		//IOS支付sdk
	public static final int EXTEND_CHARGESDK_DOWNJOY		= 24;
	public static final int EXTEND_CHARGESDK_17WO			= 25;
	public static final int EXTEND_CHARGESDK_LIEBAO		= 26;
	public static final int EXTEND_CHARGESDK_MUZHIW		= 27;
	public static final int EXTEND_CHARGESDK_KUAIFA		= 28;
	public static final int EXTEND_CHARGESDK_MUMAYI		= 29;		//木蚂蚁SDK
	public static final int EXTEND_CHARGESDK_YXTZ			= 45;
	public static final int EXTEND_CHARGESDK_TYD			= 46;
	public static final int EXTEND_CHARGESDK_NJMP			= 47;
	public static final int EXTEND_CHARGESDK_YOUKU		= 48;		//优酷SDK  
	public static final int EXTEND_CHARGESDK_YYH			= 49;
	public static final int EXTEND_CHARGESDK_SZBX			= 50;
	public static final int EXTEND_CHARGESDK_BAIDU		= 52;		//百度SDK    
	public static final int EXTEND_CHARGESDK_PPTV			= 53;		//PPTV SDK   
	public static final int EXTEND_CHARGESDK_QXZ			= 54;
	public static final int EXTEND_CHARGESDK_QQES			= 40;		//QQES SDK   
	public static final int EXTEND_CHARGESDK_ZZXS			= 39;		//ZZXS SDK   
	public static final int EXTEND_CHARGESDK_QNMSC		= 38;		//QNMSC SDK  
	
	public static final int PayResultSucc		= 0; // 成功
	public static final int PayResultFailed		= -1; // 失败	
	public static final int PayResultWait		= 2; // 等待	
	public static final int PayResultCancel	= -2; // 取消
	
	private final String mGetOrderIDUrl = "http://order.example:8989/imorder/OrderReq"; 
	/**
	 * Held only while the background task writes mOrderID.
	 */
	private Object mMutex=new Object();
	private Object mDialogMutex = new Object();
	private ProgressDialog mProgressDialog=null;
	private String mOrderID="";
	private String mMZPayConf="";
	private int mSdkType = 0;
	/**
	 * Static and shared by the singleton. GetInstance and SetContext replace it, so every dialog,
	 * toast and main-looper Handler uses the most recently supplied context.
	 */
	private static Context mCtx = null;
	private Bundle mBundleData=null;
	private String mChannel="";
	private boolean mReqOrderIng = false;
	/**
	 * Milliseconds, so the order request is given 30 seconds before the timeout task fires.
	 */
	private final int GET_ORDERID_TIMEOUT = 30000;
	private int mAppID = 0;
	private int mUID = 0;
	private int mChargeType = 0;
	private int mChargeID = 0;
	private int mMoney = 0;
	private String mOrderStrJson = "";
	static CCChargeInter mExtendCharge=null;
	private Handler mPayResultHandler = null;
	
	private String mViVoAccessKey = "";
	private String mViVoOrderNumber = "";
	
	private Timer mTimer = null;
		
	/**
	 * Creates the instance lazily on first call. Every call, including later ones, overwrites the
	 * shared context with ctx.
	 */
	public static CCChargeInter GetInstance(Context ctx) {
		if (mExtendCharge == null) {
			mExtendCharge = new CCChargeInter(ctx);
		}

		mCtx = ctx;
		return mExtendCharge;
	}
	
	/**
	 * Clears the request flag only; it does not cancel a pending timeout or dismiss the dialog.
	 */
	public void Release() {
		mReqOrderIng = false;
	}

	private CCChargeInter(Context ctx){
		mCtx = ctx;
	}
	
	public void SetContext(Context ctx){
		mCtx = ctx;
	}

	public void AddChargeTask(int sdktype, String channel, Bundle data_, Handler resultHandler)
	{
		mPayResultHandler = resultHandler;
		mSdkType = sdktype;
		mChannel = channel;
		setChargeParam(data_);
		
		// Both values come from the JSON string stored under "expand". A non-empty orderid skips
		// the server round trip and goes straight to AddCharge.
		mOrderID = CCChargeUtil.getJsonValueString(data_.getString("expand"), "orderid");
		mMZPayConf = CCChargeUtil.getJsonValueString(data_.getString("expand"), "confid");
		 
		Log.i("aee","mOrderID: " + mOrderID);
		
		if(TextUtils.isEmpty(mOrderID)){
		
			setTimeOut();
			showWaitDlg();
			// 异步请求订单号
			Handler pay_handle = new Handler(mCtx.getMainLooper());
			// The task is created and executed from a runnable on the main looper because
			// AsyncTask.execute is meant to be called on the UI thread.
			Runnable pay_runnable = new Runnable() {

				public void run() {
					ChargeAsyncTask syncTask = new ChargeAsyncTask();
					syncTask.execute(0);
				}
			};
			pay_handle.post(pay_runnable);
		}else{
			AddCharge(mSdkType, mChannel, mBundleData);
		}
	} 
	
	/**
	 * Schedules a one-shot task on the Timer thread. If cancelTimeout has not run within
	 * GET_ORDERID_TIMEOUT, the task dismisses the dialog, resets state and tells the user order
	 * creation timed out.
	 */
	private void setTimeOut(){
		
		// A cancelled Timer cannot schedule again; cancelTimeout nulls the field, so a fresh Timer
		// is built here on the next request.
		if(mTimer == null)
			mTimer = new Timer();
		TimerTask ttask = new TimerTask(){			
			@Override
			public void run(){
				
				dismissWaitDlg();
				ResetChargeTask();
				CCChargeUtil.showToast(mCtx, "创建订单超时，请重试。");
			}
		};
		Log.i("aee", "setTimeOut ");
		mTimer.schedule(ttask, GET_ORDERID_TIMEOUT);			
	}
	
	private void cancelTimeout(){
		if(mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
			
	/**
	 * doInBackground performs the network request off the main thread. publishProgress then hands
	 * control to onProgressUpdate, which runs on the UI thread where payment can start.
	 */
	public class ChargeAsyncTask extends AsyncTask<Integer, Integer, String>
	{
		@Override
		protected String doInBackground(Integer... params) {

			synchronized (mMutex) {
				mOrderID = getOrderId();
			}
			
			Log.i("aee","doInBackground  orderID:" + mOrderID);	
			// The params are just the single 0 passed to execute; the call exists to trigger
			// onProgressUpdate.
			publishProgress(params);
			
			// Runs whether or not an id was obtained, cancelling the timeout and posting the
			// dialog dismissal.
			ResetChargeTask();
			dismissWaitDlg();
			
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			
			// An empty id results from a non-positive amount, a non-200 status, a server code
			// other than 1, or any exception, and leads to the failure toast.
			if (mOrderID != null && mOrderID.length() > 0) {
				Log.i("aee","onProgressUpdate AddCharge mOrderID :" + mOrderID + "  sdktype:" + mSdkType);	
				AddCharge(mSdkType, mChannel, mBundleData);
			}else{
				CCChargeUtil.showToast(mCtx, "创建订单失败，请重试。");
			}
		}
		
	}
	
	private JSONObject getSdkParam(int sdkType) {
		return null;
	}
		
	private String getOrderId()
	{		
		Log.i("aee", "getOrderId sdktype:" + mSdkType);	
		return reqOrderId();
	}
	
	/**
	 * Runs on the AsyncTask thread and returns "" on every failure path.
	 */
	private String reqOrderId(){
		String strOrderID="";
		String strParam ="";
		
		// A missing "money" key reads as 0 from the bundle, so it also lands here. The toast is
		// posted to the main looper because this runs in the background.
		if(mMoney <= 0){
			// 在后台线程中调用，需在主线程显示提示
			Handler toastHandler = new Handler(mCtx.getMainLooper());
			toastHandler.post(new Runnable() {

				public void run() {
					Toast.makeText(mCtx, "传入金额有误", Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			JSONObject json = OrderData.getOrderBase(mCtx);
			if (json != null) {
				try {
					String strExt = CCChargeUtil.getOrderExpand(mBundleData);
					Log.d("aee", "strExt =" + strExt);
					String strBase64Ext = AEEBase64.encode(strExt.getBytes());
					String strRefer = CCChargeUtil.getChargeRefer(mBundleData); 
					if(TextUtils.isEmpty(strRefer))
						strRefer = "";
					json.put("uid", mUID);
					json.put("chargetype", mChargeType);
					json.put("chargeseq", mChargeID);
					// The amount is multiplied by 100, so money 6 is sent as fee 600.
					json.put("fee", mMoney*100);
					json.put("ext", strBase64Ext);
					json.put("sdkindx", mSdkType);
					json.put("appid", mAppID);
					json.put("refer", strRefer);
					json.put("sdkparam", getSdkParam(mSdkType));
					json.put("feename", mBundleData.getString("desc"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// If getOrderBase returns null, strParam stays "" and that empty body is what gets
				// posted.
				strParam = json.toString();
				Log.i("aee", "getorderid post");
			}

			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost post = new HttpPost(mGetOrderIDUrl);
				post.setEntity(new StringEntity(strParam, "UTF-8"));

				HttpResponse httpResponse = httpClient.execute(post);
				int retcode = httpResponse.getStatusLine().getStatusCode();
				if (retcode == 200) {
					String result = EntityUtils.toString(httpResponse
							.getEntity());
					Log.i("aee", "getorderid rece:" + result);
					JSONObject retjson = new JSONObject(result);
					if (retjson != null) {
						// getInt and getString throw if a key is absent; the outer catch then
						// resets state and returns "".
						int code = retjson.getInt("code");
						if (code == 1) {
							strOrderID = retjson.getString("orderid");
							String notiUrl = retjson.getString("notiurl");
							if (notiUrl != null && notiUrl.length() > 0){
								setNotifyUrl(notiUrl);
							}
							
							// "reserved" is read only when it is a nested JSON object; its
							// accessKey and vivoorder values are kept in the mViVo fields.
							if (retjson.has("reserved") && retjson.get("reserved") instanceof JSONObject)  {
								JSONObject reservedobj = retjson.getJSONObject("reserved");
								Log.i("aee","reservedobj:" + reservedobj.toString());
								
								if(reservedobj != null){
									if(reservedobj.has("accessKey"))
										mViVoAccessKey = reservedobj.getString("accessKey");
									if(reservedobj.has("vivoorder"))
										mViVoOrderNumber = reservedobj.getString("vivoorder");
								}								
							}
						}
					}
				} else { // 订单获取失败
					strOrderID = "";
				}
				
				// Any completed HTTP response cancels the timeout, before and regardless of
				// whether the server code was 1.
				cancelTimeout();	
				
			} catch (Exception e) {
				// Cancels the timeout here because the line above is skipped when an exception is
				// thrown.
				ResetChargeTask();
				strOrderID = "";
				e.printStackTrace();
			}
		}
		
		return strOrderID;
	}

	/**
	 * Called from the timeout task, from the AsyncTask and on request exceptions, so it must stay
	 * harmless to repeat; cancelTimeout does nothing once mTimer is null.
	 */
	private void ResetChargeTask(){
		
		cancelTimeout();
        mReqOrderIng = false;
	}
	
	/**
	 * Posted to the main looper so it can be called from any thread. An existing dialog is reused,
	 * and setCancelable(false) stops the user from dismissing it with back.
	 */
	private void showWaitDlg() {
		
		Handler wait_handle = new Handler(mCtx.getMainLooper());
		Runnable wait_runnable = new Runnable() {

			public void run() {

				synchronized (mDialogMutex) {
					if (mProgressDialog == null) {
						mProgressDialog = new ProgressDialog(mCtx);
						mProgressDialog.setIndeterminate(true);
						mProgressDialog.setMessage("订单初始化");
						mProgressDialog.setCancelable(false);
					}
					if(!mProgressDialog.isShowing())
						mProgressDialog.show();	
				}
			}
		};
		wait_handle.post(wait_runnable);  
	}
	
	/**
	 * Nulls the dialog after dismissing, so the next showWaitDlg builds a new one with the current
	 * mCtx.
	 */
	public void dismissWaitDlg(){		

		Handler dismissHandler = new Handler(mCtx.getMainLooper());
		Runnable dismissRunnable = new Runnable(){

			public void run() {
				
				synchronized (mDialogMutex) {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					} 
					mProgressDialog=null;
				}
			}
		};
		dismissHandler.post(dismissRunnable);
	}
	
	private void setNotifyUrl(String url) {
	}
	
	/**
	 * Payment data comes from mBundleData, which setChargeParam copied; data only gates the call
	 * on being non-null.
	 */
	private void AddCharge(int sdktype, String channel, Bundle data) {

		if (data != null) {

			// Copied so that adding orderid leaves mBundleData unchanged for later requests.
			Bundle payData = new Bundle(mBundleData);
			payData.putString("orderid", mOrderID);

			ChargeBaidu.getInstance().pay(payData, mChargeHandler);
		}
	}
	
	public interface CCChargeInterHandler
	{
		void result(int result, String msg);
	}
	
	/**
	 * Callback given to ChargeBaidu; it turns each result into a Message on the caller's Handler.
	 */
	private CCChargeInterHandler mChargeHandler = new CCChargeInterHandler()
	{
		@Override
		public void result(int status, String msg) 
		{	
			Log.i("aee","CCChargeInterHandler  type:" + status + "  msg:" + msg);
			if(mPayResultHandler != null){
				Message msgObj = mPayResultHandler.obtainMessage();
				// what is always 0. The status goes in arg1 and the text in obj, which is the
				// layout the caller's Handler must read.
				msgObj.what = 0;
				msgObj.arg1 = status;
				msgObj.obj = msg; 
				mPayResultHandler.sendMessage(msgObj);
			}
		}
	};
	
	/**
	 * Takes a copy so later changes to the caller's bundle do not affect the request. Absent int
	 * keys read as 0.
	 */
	private void setChargeParam(Bundle data){
		if (data != null) {
			mBundleData = new Bundle(data);
			mMoney = data.getInt("money");
			mUID = data.getInt("userid");
			mAppID = data.getInt("appid");
			mChargeID = data.getInt("feeid");
		}
	}
}
