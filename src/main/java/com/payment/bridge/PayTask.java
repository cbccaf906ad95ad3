/*
 * Holds one purchase request's arguments so the request can be posted to a handler and run later.
 */
package com.payment.bridge;

import com.jallatro.pay.PayCallback;

final class PayTask implements Runnable {
	final int cost;
	final PayCallback callback;
	final String productId;
	final String channel;

	PayTask(int cost, String productId, String channel, PayCallback callback) {
		this.cost = cost;
		this.productId = productId;
		this.channel = channel;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Passes the shared counter and then increments it, so runs get request numbers 0, 1, 2 in
		// order.
		PaymentBridge.payment.pay(PaymentBridge.requestCounter++, cost, productId, channel, callback);
	}
}
