/*
 * As a Runnable, sends one GET to the prepared notify URL and logs the server's answer under the
 * payment's order id. The answer is null when the server can't be reached.
 */
package com.jallatro.pay.unicomwo;

import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

/**
 * Sends the payment's notify request to the order server.
 */
final class CallbackSender implements Runnable {
	private final UnicomWoPayment payment;
	private final StringBuffer url;

	CallbackSender(UnicomWoPayment payment, StringBuffer url) {
		this.payment = payment;
		this.url = url;
	}

	@Override
	public void run() {
		PayLog.Log("XOPayment:UnicomWoPay",
				"notify " + payment.orderId + ": " + PubUtils.httpGet(url.toString()));
	}
}
