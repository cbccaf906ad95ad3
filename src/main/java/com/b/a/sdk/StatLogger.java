/*
 * Sends analytics events through the AndroidUmeng singleton in three steps: begin an event, add
 * its parameters, then finish it. logPayRequest runs that order for one pay request.
 */
package com.b.a.sdk;

import com.privera.android.horque.thirdparty.AndroidUmeng;

/**
 * The pay facade's stat events, built and sent through AndroidUmeng's event builder.
 */
public final class StatLogger {

	private StatLogger() {
	}

	public static void beginEvent(String event) {
		AndroidUmeng.getInstance().preEvent(event);
	}

	public static void putParam(String key, String value) {
		AndroidUmeng.getInstance().addParam(key, value);
	}

	public static void endEvent() {
		AndroidUmeng.getInstance().finishEvent();
	}

	public static void logPayRequest(String purchaseId, String name, double yuan, String payType) {
		beginEvent("payRequest");
		putParam("price", purchaseId);
		putParam("name", name);
		// The amount goes as a double's text, so 6 yuan is sent as "6.0".
		putParam("yuan", String.valueOf(yuan));
		putParam("payType", payType);
		endEvent();
	}
}
