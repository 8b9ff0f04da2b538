/*
 * Integer result codes shared between the Java side and the game's SDK callback, grouped by login,
 * logout, exit, pay and other events. Each value is distinct, so one code names one event. The two
 * negative values are INIT_FAILED and ERROR.
 */
package com.pelvero.base;

public class GYSDKCodes {
	
	public final static int EXIT_SUCCESS = 7;
	public final static int EXIT_FAILED = 8;
	public final static int EXIT_CANCEL = 9;

	public final static int PAY_SUCCESS = 10;
	public final static int PAY_FAILED = 11;
	public final static int PAY_CANCEL = 12;
	
	public final static int SERVER_CAN_ENTER = 211;
	public final static int OPEN_RECHARGE_VIEW = 212;
	public final static int OPEN_SHOP_VIEW = 213;
	
	public final static int LOGIN_SUCCESS = 1;
	public final static int LOGIN_FAILED = 2;
	public final static int LOGIN_CANCEL = 3;
	
	public final static int LOGOUT_SUCCESS = 4;
	public final static int LOGOUT_FAILED = 5;
	public final static int LOGOUT_CANCEL = 6;
	
	public final static int INIT_SUCCESS = 0;
	
	/**
	 * GYActivity.onBackPressed puts this in the "code" field of its back-key callback.
	 */
	public final static int KEY_BACK_UP = 201;

	public final static int SCREEN_ORIENTATION_CHANGED = 101;
	
	public final static int FACEBOOK_ACTIVITY_LIST = 28;
	public final static int STATUS_PAY_SUCCESS = 27;

	public final static int VERIFIED_INFO = 26;
	
	public final static int ERROR = -2;
	
	public final static int INIT_FAILED = -1;
  
}
