/*
 * Runs whole purchases through PayManager and the pay SDK against a test server whose received
 * list holds each request's text. Utils.setAnswer picks the carrier billing's result, and await
 * waits for the background steps to finish.
 */
package com.jallatro.pay.unicomwo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.b.a.dialog.PayManager;
import com.jallatro.pay.util.update.UpdateGame;
import com.privera.android.horque.GameTestBase;
import com.unicom.dcLoader.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A purchase from HorqueActivity through the pay SDK to the order server and carrier billing. */
public class PurchaseTest extends GameTestBase {

	static final String GOLD1 = "com.jallatro.google.free.rawsniper.gold1";
	static final String CANCELED = "COMMERCE_PURCHASE_CANCELED";

	/**
	 * True when any request the server recorded contains part.
	 */
	private boolean received(String part) {
		for (String request : server.received) {
			if (request.contains(part)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void unpaidPurchaseIsCancelledAndReported() throws Exception {
		catalogue(GOLD1, "Gold", "200");
		PayManager.getInstance(activity).startPurchase(activity, GOLD1, "p1");
		// With the default carrier answer the game gets a cancel. The order server's notify and
		// the record report are both sent before the checks run.
		await(() -> !sent(CANCELED).isEmpty() && received("callback_client_notify.jsp")
				&& received("/record?"));

		assertTrue(received("create_order.jsp?uid="));
		assertTrue(received("&serviceid=001&channelid=1001&imei=860000000000001&appversion=1.0&"));
		assertArrayEquals(new Object[] { CANCELED, "p1", false, false }, sent(CANCELED).get(0));
		// The notify reports status -2 and the record reports status -1 for the 200-cent price.
		assertTrue(received("amount=200&code=001&status=-2&"));
		assertTrue(received("/record?spcode=001&status=-1&amount=200&"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void paidPurchaseReachesTheGameAndIsRecorded() throws Exception {
		Utils.setAnswer(1);
		catalogue(GOLD1, "Gold", "200");
		PayManager.getInstance(activity).startPurchase(activity, GOLD1, "p1");
		await(() -> received("/query/OrderServlet?"));

		assertEquals("p1", sent("COMMERCE_PURCHASE_COMPLETED").get(0)[2]);
		assertTrue(received("amount=200&code=001&status=2&"));
		// The spend record is keyed by the IMSI, so 200 is added under the test SIM's number.
		assertEquals(200, activity.getSharedPreferences(UpdateGame.paysdf, Context.MODE_PRIVATE)
				.getInt("460030123456789", 0));
	}

	@Test
	public void refusedOrderShowsTheServersWordAndBillsNothing() throws Exception {
		// An empty Android id makes the order server refuse the order. Its message is toasted, and
		// nothing is billed or notified.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "");
		catalogue(GOLD1, "Gold", "200");
		PayManager.getInstance(activity).startPurchase(activity, GOLD1, "p1");
		await(() -> "用户无效".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("用户无效", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(sent(CANCELED).isEmpty());
		assertFalse(received("notify"));
	}

	@Test
	public void priceWithNoProductNumberFails() throws Exception {
		// The test settings have no product number for 600, so the purchase fails before any
		// request reaches the server.
		catalogue(GOLD1, "Gold", "600");
		PayManager.getInstance(activity).startPurchase(activity, GOLD1, "p1");
		idle();

		assertArrayEquals(new Object[] { CANCELED, "p1", false, false }, sent(CANCELED).get(0));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(server.received.isEmpty());
	}
}
