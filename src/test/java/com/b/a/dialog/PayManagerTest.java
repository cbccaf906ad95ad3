/*
 * Robolectric tests of PayManager's price list, its SMS-pay checks, purchase start, billing
 * results and dialogs. They are checked through the messages sent to the game, the analytics
 * events a shadow records, and Robolectric's latest dialog and toast.
 */
package com.b.a.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.privera.android.horque.GameTestBase;
import com.privera.android.horque.NativeBindings;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayManagerTest extends GameTestBase {

	static final String GOLD1 = "com.jallatro.google.free.rawsniper.gold1";
	static final String GOLD2 = "com.jallatro.google.free.rawsniper.gold2";
	static final String BUCKS1 = "com.jallatro.google.free.rawsniper.bucks1";
	static final String CANCELED = "COMMERCE_PURCHASE_CANCELED";

	@Test
	public void priceListReachesTheGameOnceTheLastProductIsUpdated() {
		// Each request sends one GET_PAY_ITEM_INFO to the game. The completed list is held back
		// until all three products are updated.
		PayManager.requestPayItem(GOLD1);
		PayManager.requestPayItem(GOLD2);
		PayManager.requestPayItem(BUCKS1);
		assertEquals(3, sent("GET_PAY_ITEM_INFO").size());

		PayManager.updateProductInfo(GOLD1, "Gold", "600");
		PayManager.updateProductInfo(GOLD2, "", "50");
		assertTrue(sent("COMMERCE_PRODUCT_INFO_REQUEST_COMPLETED").isEmpty());
		PayManager.updateProductInfo(BUCKS1, "Bucks", "0");

		// Prices are in cents, so "600" shows as 6元 and "50" as 0.5元. A price of "0" is reported
		// as 99999元, and the list keeps the order of the requests.
		assertArrayEquals(new Object[] { "COMMERCE_PRODUCT_INFO_REQUEST_COMPLETED", GOLD1, "6元",
				GOLD2, "0.5元", BUCKS1, "99999元" }, sent("COMMERCE_PRODUCT_INFO_REQUEST_COMPLETED").get(0));
		assertEquals(600, PayManager.getPrice(GOLD1));
		// An id that was never updated gets 999999 as its price.
		assertEquals(999999, PayManager.getPrice("com.jallatro.google.free.rawsniper.unknown"));
	}

	@Test
	public void smsPayNeedsPriceAllowListGameTypeAndOperator() throws Exception {
		catalogue(GOLD1, "Gold", "600");
		catalogue(GOLD2, "Gold", "3001");
		catalogue("com.jallatro.google.free.rawsniper.gold4", "Gold", "600");
		// GOLD1 at 600 passes, but GOLD2 at 3001 and gold4 at 600 do not, so both the price and
		// the product id decide.
		assertTrue(PayManager.isCanPayByMessage(GOLD1));
		assertFalse(PayManager.isCanPayByMessage(GOLD2));
		assertFalse(PayManager.isCanPayByMessage("com.jallatro.google.free.rawsniper.gold4"));

		// With no IMSI SMS pay is refused. An IMSI starting 46001 allows it again.
		setImsi(null);
		assertFalse(PayManager.isCanPayByMessage(GOLD1));
		setImsi("460010123456789");
		assertTrue(PayManager.isCanPayByMessage(GOLD1));

		// Game type 3 is set by reflection on the loaded singleton. It is set back to 1 in
		// finally, because the singleton outlives this test.
		Field gameType = PayConfigLoader.class.getDeclaredField("mGameType");
		gameType.setAccessible(true);
		gameType.setInt(PayConfigLoader.getInstance(activity), 3);
		try {
			assertFalse(PayManager.isCanPayByMessage(GOLD1));
		} finally {
			gameType.setInt(PayConfigLoader.getInstance(activity), 1);
		}
	}

	@Test
	public void purchaseWithNoIdOrNoNetworkIsCancelled() {
		PayManager manager = PayManager.getInstance(activity);
		// An empty id is cancelled at once, and the cancel message carries the purchase's tag and
		// two false flags.
		manager.startPurchase(activity, "", "p1");
		assertArrayEquals(new Object[] { CANCELED, "p1", false, false }, sent(CANCELED).get(0));

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the same cancel is sent, and NetCheckDialog is shown as well.
		shadowOf(cm).setActiveNetworkInfo(null);
		manager.startPurchase(activity, GOLD1, "p2");
		assertArrayEquals(new Object[] { CANCELED, "p2", false, false }, sent(CANCELED).get(1));
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice instanceof NetCheckDialog && notice.isShowing());
	}

	@Test
	public void queuedEntryIsUsedOnceAndOtherOperatorsAreCancelled() {
		setImsi("460000123456789");
		catalogue(GOLD1, "Gold", "600");
		PayManager manager = PayManager.getInstance(activity);
		// The queued entry is used by the first purchase only, so its event shows 2.0 yuan. The
		// second purchase's event shows the catalogue's 6.0.
		manager.addPurchaseEntry(GOLD1, "0", "200");

		manager.startPurchase(activity, GOLD1, "p1");
		manager.startPurchase(activity, GOLD1, "p2");
		idle();

		assertEquals("2.0", event(0).get("yuan"));
		assertEquals("6.0", event(2).get("yuan"));
		// The IMSI starts 46000, so the second purchase is cancelled with the toast about the
		// item's operator.
		assertArrayEquals(new Object[] { CANCELED, "p2", false, false }, sent(CANCELED).get(1));
		assertEquals("亲，此道具购买仅支持电信手机用户！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void successReachesTheGameWithItsJsonAndStatEvent() {
		catalogue(GOLD1, "Gold", "600");
		NativeBindings.privateCode = "pc7";
		NativeBindings.scene = "shop";
		NativeBindings.lastMission = "m3";
		// Status 0 is success. The android-form id comes back to the game as GOLD1, with a JSON of
		// the order and of ids read from the test device and the native bindings.
		PayManager.onBillingFinish(0, "com.jallatro.android.rawsniper.gold1", "p1", "", "order9");
		idle();

		assertArrayEquals(new Object[] { "COMMERCE_PURCHASE_COMPLETED", GOLD1, "p1",
				"{\"payType\":0,\"orderId\":\"order9\",\"gameId\":42,\"channel\":\"1001\",\"version\":\"1\","
						+ "\"imei\":\"860000000000001\",\"itemName\":\"Gold\",\"privateCode\":\"pc7\"}", "" },
				sent("COMMERCE_PURCHASE_COMPLETED").get(0));
		assertEquals("订单已提交", ShadowToast.getTextOfLatestToast());
		// The stat event keeps the raw id and adds the scene and last mission from the native
		// bindings.
		assertEquals(Map.of("result", "成功", "itemId", "com.jallatro.android.rawsniper.gold1",
				"payType", "短信支付", "scene", "shop", "lastMission", "m3"), event(0));
	}

	@Test
	public void cancelAndBusyResultsReachTheGameWithTheirToasts() {
		PayManager.onBillingFinish(3, "id", "p3", "", "");
		idle();
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		assertEquals("取消", event(0).get("result"));
		PayManager.onBillingFinish(5, "id", "p5", "", "");
		idle();
		assertEquals("已有支付进行中", ShadowToast.getTextOfLatestToast());
		assertEquals("支付中", event(1).get("result"));
		assertArrayEquals(new Object[] { CANCELED, "p3", false, false }, sent(CANCELED).get(0));
		// Status 3 cancels with the last flag false. Status 5, a payment already under way,
		// cancels with it true.
		assertArrayEquals(new Object[] { CANCELED, "p5", false, true }, sent(CANCELED).get(1));
	}

	@Test
	public void payDialogsShowAndClose() {
		PayManager manager = PayManager.getInstance(activity);
		manager.showMessageDialog("hello");
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("hello", shadowOf(message).getMessage());
		message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(message.isShowing());

		manager.showProgressDialog("wait");
		ProgressDialog first = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		// A second progress dialog closes the first and takes its place.
		manager.showProgressDialog("again");
		ProgressDialog second = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertFalse(first.isShowing());
		assertEquals("again", shadowOf(second).getMessage());
		manager.dismissProgressDialog();
		assertFalse(second.isShowing());
	}

	/**
	 * Each recorded analytics call keeps its parameter map at position 1.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, String> event(int index) {
		return (Map<String, String>) ShadowMobclickAgent.events.get(index)[1];
	}
}
