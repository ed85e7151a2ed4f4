/*
 * Static bridge between Lua scripts and the ChargeBaidu channel SDK, covering login, logout,
 * payment and a wait dialog. chargeInit must run first: it stores the context, which later calls
 * cast to Activity or Cocos2dxActivity, and builds the main-thread Handler that the SDK and the
 * exit dialog post results to. Lua registers one callback per kind: payment results go to
 * luaPayCallbackFunction, and login or logout events go to luaEventCallbackFunction. Each is held
 * in a single static slot that a newer call overwrites. Payment runs in stages: startPay builds a
 * ZmPaymentInfo, an AsyncTask fetches an order id off the main thread, and then ChargeBaidu.pay
 * starts with the shared handler.
 */
package com.zm.cccharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.game.mengxl.baidu.R;
import com.zm.cccharge.ccuser.ZMPayGetOrderFromServer;
import com.zm.cccharge.ccuser.ZmPaymentInfo;
import com.zm.cccharge.chargebaidu.ChargeBaidu;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AEECCCharge {
	public final static String TAG = "CocosChargeJava"; // Loggingtag	
	
	static ZmPaymentInfo payInfo;	
	static Context mCtx = null;
    private static Handler mResultHandler = null;
    
    public static String mSupportSdk = "";
    
    /**
     * 消息
     */
    public static final int MSGID_PAY_RESULT = 0;
    public static final int MSGID_COMM_MSG = 1;

    /**
     * 通用消息id
     */
    public static final int COMM_MSG_TYPE_LOGIN = 0;//登陆
    public static final int COMM_MSG_TYPE_LOGOUT = 1;//注销
    
    //java接口保存的回调函数地址
    static int luaPayCallbackFunction =-999;
    static int luaEventCallbackFunction =-999;
    
    public static void chargeInit(Context ctx){
    	mCtx = ctx;    	
        // 把支付结果和普通事件转回GL线程交给lua回调
        mResultHandler = new Handler(ctx.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 处理支付结果
                if (msg.what == MSGID_PAY_RESULT && mCtx != null) {
                    // The fields are copied into a new Message because the Handler recycles msg
                    // after handleMessage returns, while the Runnable runs later on the GL thread.
                    // obj must be a String.
                    final Message resultMsg = new Message();
                    resultMsg.arg1 = msg.arg1;
                    resultMsg.obj = msg.obj;//Json字符串
                    
                    Log.d("aee", "resultMsg.obj="+resultMsg.obj);
                    ((Cocos2dxActivity) mCtx).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                        	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaPayCallbackFunction, (String)resultMsg.obj);
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaPayCallbackFunction);
                        }
                    });
                }
                // 处理普通事件
                if (msg.what == MSGID_COMM_MSG && mCtx != null) {
                    // Message.obtain(msg) makes the same kind of copy for event messages.
                    final Message commMsg = Message.obtain(msg);
                    Log.d("aee", "commMsg.obj="+commMsg.obj);
                    ((Cocos2dxActivity) mCtx).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                        	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaEventCallbackFunction, (String)commMsg.obj);
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaEventCallbackFunction);
                        }
                    });
                }                
            }
        };
        ZMPayGetOrderFromServer.getInst().setContext(mCtx);        
        
        ChargeBaidu  bdCharge = ChargeBaidu.getInstance();
        if(bdCharge != null)
        {
        	bdCharge.onCreate(mCtx);
        	bdCharge.setCCChargeHandler(mResultHandler);        	
        }    	
    }
    
    public static String getSupportSdk(){
    	Log.d("aee", mSupportSdk);
    	return mSupportSdk;
    }    
    
    /**
     * Stores the callback that will receive the SDK's login event, then starts the SDK login on
     * the calling thread.
     */
    public static void startLogin(int luaCallback){
    	luaEventCallbackFunction = luaCallback;
    	ChargeBaidu.getInstance().go2Login();
    }
    
  //退出确认对话框的监听
    static DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON1:// 确定
				// Confirming posts a logout event whose payload is "exit", so the Lua callback
				// stored by startLogout receives that string through the handler.
				Message msgObj = mResultHandler.obtainMessage();
				msgObj.what = MSGID_COMM_MSG;
				msgObj.arg1 = COMM_MSG_TYPE_LOGOUT;//退出
				msgObj.arg2 = -1;
				msgObj.obj = "exit";				
				mResultHandler.sendMessage(msgObj);
				
				break;
			case DialogInterface.BUTTON2:// 取消
				break;
			default:
				break;
			}
		}
	};
    
    public static void startLogout(int luaCallback){
    	luaEventCallbackFunction = luaCallback;
    	// Same mz_otherchannel test as the activity's back key: "0" shows the local dialog, and
    	// anything else uses the SDK exit.
    	if ("0".equals(mCtx.getResources().getString(R.string.mz_otherchannel))) {
			AlertDialog exitDialog = new AlertDialog.Builder(mCtx).create();
			exitDialog.setTitle("系统提示");
			exitDialog.setMessage("确定要退出吗");
			exitDialog.setButton("确定", listener);
			exitDialog.setButton2("取消", listener);				
			exitDialog.show();
			
		} else 
		{
			
			//走渠道sdk的退出接口
			exit();
			
		}
    }
    
    public static void startPay(String param ,int luaCallback){
    	Log.d("aee", "startPay param:"+param);
    	luaPayCallbackFunction = luaCallback;
    	// Lua is told "begin" synchronously, before any parsing or network work. This call does
    	// not release the callback; the handler releases it when the result arrives.
    	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, "begin");
    	String amount=null;
    	String expand=null;
    	String feeid=null;
    	String feename=null;
    	String uid=null;
    	
    	String appid= CCChargeUtil.GetResourceString(mCtx, "mz_appid");
    	String channel = CCChargeUtil.GetResourceString(mCtx, "mz_channel");
    	// Only keys that are present are read, and a missing key leaves its field null. A parse
    	// failure is printed, and the payment still proceeds with whatever fields were read before
    	// it.
    	try{
    		JSONObject jsonData = new JSONObject(param);
    		if(jsonData.has("expand")){
    			expand = jsonData.getString("expand");
    		}
    		if(jsonData.has("amount")){
    			amount = jsonData.getString("amount");
    		}
    		if(jsonData.has("feeid")){
    			feeid = jsonData.getString("feeid");
    		}
    		if(jsonData.has("feename")){
    			feename = jsonData.getString("feename");
    		}
    		if(jsonData.has("uid")){
    			uid = jsonData.getString("uid");
    		}
    	}catch (JSONException e){
    		e.printStackTrace();    		
    	}
    	payInfo = new ZmPaymentInfo();
    	payInfo.setAmount(amount);
    	payInfo.setExpand(expand);
    	// feename fills both the pay tip and the fee name.
    	payInfo.setPayTip(feename);
    	payInfo.setAppid(appid);
    	payInfo.setUid(uid);
    	payInfo.setFeeid(feeid);
    	payInfo.setFeeName(feename);
    	payInfo.setChannel(channel);    
		payInfo.setSdkindex(CCChargeUtil.GetResourceString(mCtx, "mz_sdkindex"));    	
    	
    	Log.d("aee", "payInfo:"+payInfo.toString());
    	// The order request runs off the main thread, and the pay call happens only in
    	// onPostExecute.
    	new GetOrderIdAsyncTask().execute(payInfo);
    	
    }
    
    static private class GetOrderIdAsyncTask extends AsyncTask<Object, Object, String> {
    	
    	@Override
    	protected String doInBackground(Object... params) {	
    		// Reassigns the shared payInfo to the task's argument, the same object startPay built,
    		// so onPostExecute updates that object.
    		payInfo = (ZmPaymentInfo) params[0];
    		return  ZMPayGetOrderFromServer.getInst().reqOrderId(payInfo);
    	}
    	
    	@SuppressLint("NewApi")
    	@Override
    	protected void onPostExecute(String result) {
    		super.onPostExecute(result);
    		// An empty reply only shows a toast: the SDK pay is not started, and the Lua pay
    		// callback receives nothing.
    		if ("".equals(result)||result.isEmpty()) {
    			Toast.makeText(mCtx, "请求订单号失败,请重试", Toast.LENGTH_SHORT).show();
    		} else {
				JSONObject obj = null;
				try {
					obj = new JSONObject(result);
					if (obj != null) {

						// A reply that is not JSON or lacks orderid leaves the order id unset, but
						// pay still starts below.
						if (obj.has("orderid")) {
							payInfo.setOrderid(obj.getString("orderid"));
						}
					}					
				}catch(JSONException e){
					e.printStackTrace();
				}				
				Log.d("user","onPostExecute:"+result);//得到订单Id
				ChargeBaidu.getInstance().pay(payInfo,mResultHandler);
    		}
    	}
    	
    	@Override
    	protected void onProgressUpdate(Object... values) {
    		super.onProgressUpdate(values);
    	}    	
    }
    
    public static void submitExtendData(String param){
    	ChargeBaidu.getInstance().SubmitExtendData(param);
    }
    
    public void showFloatButton() {
    }

    public void hideFloatButton() {
    }
    
    public static Bundle obtainBundle(){
    	return new Bundle();
    }
    
    public static void putBundleInt(Bundle data, String key, int val) {
    	data.putInt(key, val);
    }
    
    public static void putBundleString(Bundle data, String key, String val)
    {
    	// A null value leaves the key absent rather than storing null.
    	if(val!=null){
    		data.putString(key, val);
    	}
    	
    }
    
    /**
     * Runs the SDK logout on the UI thread, which requires mCtx to be an Activity.
     */
    public static void exit(){
    	((Activity) mCtx).runOnUiThread(new Runnable() {
			public void run() {
				 ChargeBaidu.getInstance().loginOut();
			};
		});
    }
    
    /**
     * 请稍等对话框显示
     */
    private static Object mDialogMutex = new Object();
    private static ProgressDialog mProgressDialog = null;
    public static void showWaitDlg(final String message) {
        Handler waitHandle = new Handler(mCtx.getMainLooper());
        Runnable waitRunnable = new Runnable() {
            public void run() {
                synchronized (mDialogMutex) {
                    // An existing dialog is reused, and its message is set only when it is
                    // created. Calling showWaitDlg("A") and then showWaitDlg("B") still shows "A"
                    // until dismissWaitDlg clears the field.
                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(mCtx);
                        mProgressDialog.setIndeterminate(true); //显示不确定的进度
                        mProgressDialog.setMessage(message);
                        mProgressDialog.setCancelable(false);//返回键是否取消
                    }
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                }
            }
        };
        waitHandle.post(waitRunnable);
    }

    public static void dismissWaitDlg() {
        Handler dismissHandler = new Handler(mCtx.getMainLooper());
        Runnable dismissRunnable = new Runnable() {
            public void run() {
                synchronized (mDialogMutex) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    // Clearing the field lets the next showWaitDlg build a fresh dialog with its
                    // own message.
                    mProgressDialog = null;
                }
            }
        };
        dismissHandler.post(dismissRunnable);
    }

}
