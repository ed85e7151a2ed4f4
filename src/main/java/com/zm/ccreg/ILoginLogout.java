/*
 * Callback contract for login and logout results, with constants for exit confirmation and login
 * type.
 */
package com.zm.ccreg;

public interface ILoginLogout {
    final public static int CANCEL_EXIT = 0;
    final public static int CONFIRM_EXIT = CANCEL_EXIT+1;
    final public static int LOGIN_TYPE_QQ = 0;
    final public static int LOGIN_TYPE_WX = 1;
	 void logoutResp(int type);
	 void loginResp(int type, String openid);
}
