package com.jallatro.pay;

import android.app.Activity;

/**
 * A way to pay; it keeps the amount and the extra parameter of the payment under way.
 */
public abstract class BasePayment {
	public final Activity activity;
	public final Payment payment;
	public int amount;
	public String extraParam;

	protected BasePayment(Activity activity, Payment payment) {
		this.activity = activity;
		this.payment = payment;
	}

	/**
	 * Records only the amount and the extra data; payType, productId, xoId and callback are left
	 * to overriding subclasses.
	 */
	public void pay(int payType, int rmb, String productId, String xoId, String extraData,
			PayCallback callback) {
		amount = rmb;
		extraParam = extraData;
	}
}
