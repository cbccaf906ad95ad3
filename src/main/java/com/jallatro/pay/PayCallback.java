package com.jallatro.pay;

/**
 * The result of a payment: status 0 success, 1 cancelled, 2 failed.
 */
public interface PayCallback {
	void payResult(int requestCode, int status, String msg, String orderId, String chargingInterval);

	/**
	 * RechargeTypePay passes the server's raw answer as message.
	 */
	void payCardResult(String message, String orderId, int amount, int status, String cardNumber);
}
