/*
 * Contract for a third-party payment SDK adapter: init and deinit with a context, two pay forms
 * reporting to a handler, plus notify-URL and SDK-type setters.
 */
package com.zm.cccharge;

import android.content.Context;
import android.os.Bundle;

public interface ICharge3rd {
	public void initSDK(Context ctx);
	public void deInit(Context ctx);
	public void pay(Bundle data, CCChargeInter.CCChargeInterHandler handler);
	public void pay(int feeid, String strFeeName, String strAmount, String strExp, CCChargeInter.CCChargeInterHandler handler);
	public void setNotifyUrl(String strUrl);
	public void setSDKType(int type);
}
