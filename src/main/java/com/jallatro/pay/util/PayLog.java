/*
 * Writes the pay SDK's log lines at Android's info level.
 */
package com.jallatro.pay.util;

public final class PayLog {
	private PayLog() {
	}

	public static void Log(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
