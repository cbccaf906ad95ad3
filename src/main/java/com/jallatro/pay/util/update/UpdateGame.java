package com.jallatro.pay.util.update;

/**
 * PurchaseTest reads the spend under this name, keyed by IMSI.
 */
public final class UpdateGame {
	/** The preferences that keep the spend record. */
	public static final String paysdf = "paysdf";

	private UpdateGame() {
	}
}
