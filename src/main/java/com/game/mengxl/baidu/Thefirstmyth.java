/*
 * Main Cocos2d-x activity. It loads the native game library and wires up the charge, helper and
 * event singletons in onCreate. It forwards its lifecycle callbacks to the ChargeBaidu singleton.
 * The back key either shows a local exit confirmation or hands exit to the channel SDK, depending
 * on the mz_otherchannel string resource.
 */
package com.game.mengxl.baidu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.zm.cccharge.AEECCCharge;
import com.zm.cccharge.ccuser.ZMPayUserHelper;
import com.zm.cccharge.chargebaidu.ChargeBaidu;
import com.zm.cccharge.util.GameEvent;
import com.zm.util.ZCocos2dxHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Thefirstmyth extends Cocos2dxActivity{
	
	private static Thefirstmyth s_instance;
	static {
        // The library is loaded in the static initializer, so the native code is present before
        // the activity's onCreate runs.
        System.loadLibrary("game");
    }
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // s_instance must be assigned before GameEvent.setContext reads it. chargeInit must run
        // before any Lua call reaches AEECCCharge, because it stores the context and handler those
        // calls use.
        s_instance = this;
        AEECCCharge.chargeInit(this);
        ZCocos2dxHelper.saveContext(this);
        GameEvent.getInst().setContext(s_instance);
        ZMPayUserHelper.getInstance(this).init("", "");
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		ChargeBaidu.getInstance().onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ChargeBaidu.getInstance().onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		ChargeBaidu.getInstance().onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ChargeBaidu.getInstance().onDestroy();
	}
	
	@Override
	public void finish() {
		super.finish();
		// The SDK is notified only after super.finish has run.
		ChargeBaidu.getInstance().onFinish();
	}
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    }   
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    public static void qqLogin(final int luaFunc){
    }
    
    
  //退出确认对话框的监听
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			// Confirming kills the process outright instead of finishing the activity, so
			// lifecycle callbacks such as onDestroy do not run.
			case DialogInterface.BUTTON1://确定
				// 杀掉进程
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			case DialogInterface.BUTTON2://取消
				break;
			default:
				break;
			}			
		}    	
    };
    
    //监听重写
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {// 监听键盘上的返回键

			// A value of "0" selects the local confirmation dialog; any other value delegates to
			// the channel SDK's exit flow.
			if ("0".equals(getResources().getString(R.string.mz_otherchannel))) {
				AlertDialog exitDialog = new AlertDialog.Builder(this).create();
				exitDialog.setTitle("系统提示");
				exitDialog.setMessage("确定要退出吗");
				exitDialog.setButton("确定", listener);
				exitDialog.setButton2("取消", listener);
				exitDialog.show();

			} else 
			{
				
				//走渠道sdk的退出接口
				AEECCCharge.exit();
				
			}
			break;
		}
		}
		// False is returned for every key and super.onKeyDown is never called, so the activity's
		// default key handling does not run here.
		return false;
	}
   
}
