package com.jallatro.pay.unicomwo;

import android.os.AsyncTask;

/**
 * Asks the order server for an order off the UI thread.
 */
final class OrderCreateTask extends AsyncTask<Integer, Void, Void> {
	private final UnicomWoPayment payment;

	OrderCreateTask(UnicomWoPayment payment) {
		this.payment = payment;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		// params are not read; payment.requestUrl must be set before execute.
		payment.fetchOrderResponse(payment.requestUrl);
		return null;
	}
}
