/*
 * STAND-IN for the Baidu stat service, which can't be had. It sends nothing: it keeps what it is
 * told, so that a run can read it.
 */
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {

	public static String appKey;
	public static String appChannel;
	public static int sessionTimeOut;
	/** The context last resumed, null once it is paused. */
	public static Context resumed;

	private StatService() {
	}

	public static void setAppKey(String key) {
		appKey = key;
	}

	public static void setAppChannel(String channel) {
		appChannel = channel;
	}

	public static void setSessionTimeOut(int seconds) {
		sessionTimeOut = seconds;
	}

	public static void onResume(Context context) {
		resumed = context;
	}

	public static void onPause(Context context) {
		resumed = null;
	}
}
