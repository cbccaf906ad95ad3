package com.jallatro.pay.util;

import android.content.Context;

import com.jallatro.pay.PayCallback;
import com.jallatro.pay.Payment;

import org.json.JSONException;
import org.json.JSONObject;

public final class RechargeTypePay {

	private static final RechargeTypePay sInstance = new RechargeTypePay();

	private RechargeTypePay() {
	}

	public static RechargeTypePay getInstance() {
		return sInstance;
	}

	/**
	 * Asks the maker's server, off the UI thread, what it holds of the order; its answer reaches
	 * the callback as a card result.
	 */
	public void queryRechargeTypeStatus(Context context, int payType, final String cardNumber,
			final int status, final String orderId, final PayCallback callback) {
		final String url = Payment.config.get("queryUrl", null) + "?orderid="
				+ PubUtils.urlEncodeUTF(orderId) + "&status=" + status + "&paytype=" + payType;
		new Thread(() -> {
			String answer = PubUtils.httpGet(url);
			// When the server can't be reached, the callback is never called.
			if (answer != null) {
				try {
					// optInt gives 0 when the answer has no amount; an answer that isn't a JSON
					// object is only logged.
					int amount = new JSONObject(answer).optInt("amount");
					// The callback runs on this background thread, not the UI thread.
					callback.payCardResult(answer, orderId, amount, status, cardNumber);
				} catch (JSONException e) {
					PayLog.Log("RechargeTypePay", "bad answer: " + answer);
				}
			}
		}).start();
	}
}
