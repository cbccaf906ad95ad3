/*
 * STAND-IN for the carrier's billing SDK, which can't be had. It bills nothing: every payOnline
 * answers unpaid (flag 2) unless a test's own call of setAnswer sets another flag.
 */
package com.unicom.dcLoader;

import android.content.Context;

public final class Utils {

	/** The carrier's answer: flag 1 paid, 2 failed, 3 cancelled. */
	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int flag2, String error);
	}

	private static final Utils sInstance = new Utils();
	private static int sAnswer = 2;

	private Utils() {
	}

	public static Utils getInstances() {
		return sInstance;
	}

	public static void setAnswer(int flag) {
		sAnswer = flag;
	}

	public void payOnline(Context context, String paycode, String payType, String orderId,
			UnipayPayResultListener listener) {
		listener.PayResult(paycode, sAnswer, 0, sAnswer == 1 ? "" : "unpaid " + orderId);
	}
}
