/*
 * Callback given to PaymentBridge.pay. It remembers which item and purchase it belongs to and
 * passes the status and order id from payResult straight to onBillingFinish, so the bridge's
 * status codes take onBillingFinish's meanings.
 */
package com.b.a.dialog;

import android.app.Activity;

import com.jallatro.pay.PayCallback;

/**
 * Forwards the SDK result to onBillingFinish.
 */
final class PayResultCallback implements PayCallback {

	final PayManager manager;

	final String itemId;
	final String purchaseId;
	final Activity activity;

	PayResultCallback(PayManager manager, Activity activity, String key,
			String purchaseId) {
		this.manager = manager;
		this.activity = activity;
		itemId = key;
		this.purchaseId = purchaseId;
	}

	public final void payResult(int requestCode, int status, String msg,
			String orderId, String chargingInterval) {

		manager.getInstance(activity).onBillingFinish(status,itemId,purchaseId,"",orderId);

	}

	/**
	 * Card results are ignored.
	 */
	public final void payCardResult(String message, String orderId,
			int amount, int status, String cardNumber) {

	}
}
