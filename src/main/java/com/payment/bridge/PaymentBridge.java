/*
 * Static entry point for purchases. init must run first: it stores the activity, creates the
 * handler and payment instance, and configures statistics. pay then queues a PayTask on that
 * handler.
 */
package com.payment.bridge;

import android.app.Activity;
import android.os.Handler;

import com.baidu.mobstat.StatService;
import com.jallatro.pay.PayCallback;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.PubUtils;

public final class PaymentBridge {
	static Payment payment;
	static Handler handler;
	static Activity activity = null;
	static int requestCounter = 0;
	public static String appKey = "YOUR_BAIDU_APP_KEY";
	public static String sdkVersion = "2.0.0";
	
	public static void init(Activity activity) {
		PaymentBridge.activity = activity;
		// A handler built this way is bound to the calling thread's looper, so queued tasks run on
		// the thread that called init.
		handler = new Handler();
		payment = Payment.getInstance(PaymentBridge.activity, -1);

		if(PubUtils.getBDID(PaymentBridge.activity) != null) {
			appKey = PubUtils.getBDID(PaymentBridge.activity);
		}
		StatService.setAppKey(appKey);
		StatService.setAppChannel(Payment.getAppid());
	    StatService.setSessionTimeOut(30);
	}
	
	public static void pay(String channel, int cost, String productId, PayCallback callback) {
		// Before init, payment is null and the request is dropped without invoking the callback.
		if (payment != null) {
			handler.post(new PayTask(cost, productId, channel, callback));
		}
	}
}
