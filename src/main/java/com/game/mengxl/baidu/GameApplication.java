/*
 * Initializes the Baidu game SDK with the application object when the process starts.
 */
package com.game.mengxl.baidu;

import android.app.Application;

import com.baidu.gamesdk.BDGameSDK;

public class GameApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		
		BDGameSDK.initApplication(this);
	}
}
