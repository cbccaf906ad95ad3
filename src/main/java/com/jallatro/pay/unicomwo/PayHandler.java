package com.jallatro.pay.unicomwo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 100: the order server gave its order id, so the carrier billing starts on the UI thread.
 */
final class PayHandler extends Handler {
	private final UnicomWoPayment payment;

	PayHandler(UnicomWoPayment payment) {
		// Bound to the main looper, so billing starts on the UI thread whatever thread sends 100.
		super(Looper.getMainLooper());
		this.payment = payment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			payment.payOnline2(payment.activity, payment.serverOrderId);
		}
	}
}
