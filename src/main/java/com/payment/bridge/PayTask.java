package com.payment.bridge;

import com.jallatro.pay.PayCallback;

final class PayTask implements Runnable {
	final int payType;
	final PayCallback callback;
	final String productName;
	final String description;

	PayTask(int payType, String productName, String description, PayCallback callback) {
		this.payType = payType;
		this.productName = productName;
		this.description = description;
		this.callback = callback;
	}

	/**
	 * Runs on the init thread, so requestCounter is only incremented there and each request gets
	 * the next number.
	 */
	@Override
	public final void run() {
		PaymentBridge.payment.pay(PaymentBridge.requestCounter++, payType, productName, description, callback);
	}
}
