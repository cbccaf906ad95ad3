/*
 * Runs in-game purchases. A single shared manager shows a notice dialog for two seconds, sets up
 * the payment bridge, and keeps a static list of products whose names and prices arrive through
 * requestPayItem and updateProductInfo. startPurchase checks the id and the network, takes the
 * price from a queued entry or from the product list, and hands over to payBySms, which either
 * ends the purchase as cancelled or calls PaymentBridge.pay. Every outcome, including the bridge's
 * result through PayResultCallback, goes through onBillingFinish, which shows a toast, tells the
 * native side and logs a statistics event. getInstance must run with a non-null context before the
 * static product methods, because the list is created in the constructor.
 */
package com.b.a.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.payment.core.SdkHelper;
import com.b.a.sdk.StatLogger;
import com.privera.android.horque.NativeBindings;
import com.payment.bridge.PaymentBridge;
import com.jallatro.free.rawsniper.R;
import com.jallatro.pay.util.PubUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

public final class PayManager {

	/** 实例 */
	private static PayManager mPayManager = null;
	/** 短信支付标识 */
	public static String payTypeMessage = "";
	/** 微信支付标识 */
	public static String payTypeWeixin = "";
	/** 支付宝支付标识 */
	public static String payTypeAlpay = "";
	/** 银行卡支付标识 */
	public static String payTypeBankcard = "";
	/** 充值卡支付标识 */
	public static String payTypeRechargeCard = "";
	/** SDK支付标识 */
	public static String payTypeSdk = "";
	private static boolean sIsSpend = false;
	private static boolean sIsUserSms = true;
	private static boolean sIsOpenSdk = true;
	/** 商品信息列表 */
	private static ArrayList<ProductInfo> mProductList = null;
	/** 所在的 Activity */
	private Context mContext = null;
	/** 支付方式选择对话框(支付方式对话框) */
	private PayChooseDialog mPayTypeDialog = null;
	/** 进度对话框 */
	private WaitDialog mProgressDialog = null;
	/** 提示对话框 */
	LogoDialog mNoticeDialog = null;

	/** 支付项队列：{商品ID, 类型, 价格} */
	private ArrayList<String[]> mPurchaseQueue = new ArrayList<String[]>();

	/**
	 * The notice dialog, payment setup, product list and pay-type labels are created only when the
	 * context is non-null; with a null context all of them stay unset.
	 */
	private PayManager(Context context) {
		mContext = context;

		if (mContext != null) {
			// 显示提示框2秒
			mNoticeDialog = new LogoDialog(mContext);
			mNoticeDialog.show();

			Timer timer = new Timer();
			// The timer fires once after 2000 ms and NoticeDismissTask closes mNoticeDialog, so
			// the dialog must be assigned before this call.
			timer.schedule(new NoticeDismissTask(this), 2000L);
			// 初始化支付桥通讯类
			PaymentBridge.init((Activity) mContext);
			// 初始化支付
			PayDelegate.init();

			// The list is static but built here, so requestPayItem, getPrice and the other static
			// lookups depend on a constructor call with a non-null context.
			mProductList = new ArrayList<ProductInfo>();

			payTypeMessage = mContext.getResources().getString(
					R.string.pay_type_message);
			payTypeWeixin = mContext.getResources().getString(
					R.string.pay_type_weixin);
			payTypeAlpay = mContext.getResources().getString(
					R.string.pay_type_alpay);
			payTypeBankcard = mContext.getResources().getString(
					R.string.pay_type_bankcard);
			payTypeRechargeCard = mContext.getResources().getString(
					R.string.pay_type_rechargeCard);
			payTypeSdk = mContext.getResources()
					.getString(R.string.pay_type_sdk);
		}
	}

	/**
	 * Returns the first instance ever built, and later calls ignore their argument. A null
	 * activity falls back to SdkHelper.getContext(), which the constructor casts to Activity for
	 * PaymentBridge.init.
	 */
	public static PayManager getInstance(Activity activity) {
		if (mPayManager != null) {
			return mPayManager;
		}

		if (activity == null) {
			mPayManager = new PayManager(SdkHelper.getContext());
		} else {
			mPayManager = new PayManager(activity);
		}

		return mPayManager;
	}

	public static void setPayOptions(boolean isSpend, boolean isUseSms,boolean isOpenSdk) {
		sIsSpend = isSpend;
		sIsUserSms = isUseSms;
		sIsOpenSdk = isOpenSdk;
	}

	/**
	 * 检查网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		SdkHelper.debug("checkNetWitNotice");
		return PubUtils.IsHaveInternet(context);
	}

	/**
	 * 是否可以短信支付，必须满足所有条件
	 * <ol>
	 * <li>道具价格不超过3000</li>
	 * <li>道具在指定列表中</li>
	 * <li>游戏类型为1或2</li>
	 * <li>运营商类型不为0</li>
	 * </ol>
	 */
	public static boolean isCanPayByMessage(String key) {
		boolean result = false;

		// getPrice returns cents, so 3000 is a limit of 30 yuan. An id never requested prices at
		// 999999, and a requested one not yet updated prices at 9999999, so both fail this test.
		if (getPrice(key) <= 3000) {
			// Each comparison ORs in 1 on an exact match, so the flag is non-zero only for the ids
			// listed here.
			int isAllowSpend = 0;
			isAllowSpend |= (key.equals("com.jallatro.google.free.rawsniper.gold1") || key
					.equals("com.jallatro.google.free.rawsniper.gold2")) ? 1 : 0;
			isAllowSpend |= key.equals("com.jallatro.google.free.rawsniper.gold3") ? 1
					: 0;
			isAllowSpend |= key
					.equals("com.jallatro.google.free.rawsniper.bucks1") ? 1 : 0;
			isAllowSpend |= key
					.equals("com.jallatro.google.free.rawsniper.bucks2") ? 1 : 0;
			isAllowSpend |= key
					.equals("com.jallatro.google.free.rawsniper.bucks3") ? 1 : 0;
			isAllowSpend |= key
					.equals("com.jallatro.google.free.rawsniper.powerupbundle4") ? 1
					: 0;
			isAllowSpend |= key
					.equals("com.jallatro.google.free.rawsniper.gold7") ? 1 : 0;
			isAllowSpend |= key
					.equals("com.jallatro.google.free.rawsniper.currencybundle1") ? 1
					: 0;
			isAllowSpend |= key
					.equals("com.jallatro.google.free.rawsniper.currencybundle2") ? 1
					: 0;
			isAllowSpend |= key
					.equals("com.jallatro.google.free.rawsniper.currencybundle3") ? 1
					: 0;
			isAllowSpend |= key
					.equals("com.jallatro.google.free.rawsniper.currencybundle4") ? 1
					: 0;
			isAllowSpend |= key
					.equals("com.jallatro.google.free.rawsniper.currencybundle6") ? 1
					: 0;
			isAllowSpend |= key
					.equals("com.jallatro.google.free.rawsniper.weaponbundle21") ? 1
					: 0;
			isAllowSpend |= key
					.equals("com.jallatro.google.free.rawsniper.weaponbundle22") ? 1
					: 0;

			// The operator and game type are read only after the price check passes, and all three
			// conditions must hold for a true result.
			int operatorType = SdkHelper.getOperatorType();
			int gameType = PayConfigLoader.getInstance(SdkHelper.getContext())
					.getGameType();
			if ((1 == gameType || 2 == gameType) && isAllowSpend != 0
					&& operatorType != 0) {
				result = true;
			}
		}

		SdkHelper.debug("VendorPay---->isCanPayByMessage=" + result);

		return result;
	}

	/**
	 * These lifecycle hooks forward to PayDelegate, except onLoad and onUnload, which do nothing.
	 */
	public static void onCreate() {
		PayDelegate.onCreate();
	}

	public static void onLoad() {

	}

	public static void onSave() {
		PayDelegate.onSave();
	}

	public static void onUnload() {

	}

	public static void onStart() {
		PayDelegate.onStart();
	}

	public static void onRestart() {
		PayDelegate.onRestart();
	}

	public static void onResume() {
		PayDelegate.onResume();
	}

	public static void onBackKey(android.app.Activity activity) {
		SdkHelper.debug("onKeyBack");
		PayDelegate.onBackKey(activity);
	}

	public static void onPause() {
		PayDelegate.onPause();
	}

	public static void onStop() {
		PayDelegate.onStop();
	}

	public static void onDestroy() {
		PayDelegate.onDestroy();
	}

	/**
	 * 请求商品信息 即道具名称
	 */
	public static void requestPayItem(String productId) {

		// The entry with default name and price is added before the native request, so the reply
		// that comes back through updateProductInfo finds a matching entry. Requesting the same id
		// twice adds two entries.
		ProductInfo p = new ProductInfo(productId);

		mProductList.add(p);

		NativeBindings.SendNativeMessage("GET_PAY_ITEM_INFO", productId);
	}

	/**
	 * Linear search that returns the name of the first entry with this exact id, or an empty
	 * string when none matches, including when the list is empty.
	 */
	private static String getProductName(String key) {
		Iterator<ProductInfo> i = mProductList.iterator();
		String s = "";
		do {
			if (!i.hasNext())
				break;
			ProductInfo info = i.next();
			if (!info.productId.equals(key))
				continue;
			s = info.productName;
			break;
		} while (true);
		return s;
	}

	/**
	 * Unknown ids price at 999999. Prices are integer strings in cents; a non-numeric price
	 * throws NumberFormatException.
	 */
	public static int getPrice(String key) {
		int result = 999999;
		
		for (Iterator<ProductInfo> i = mProductList.iterator(); i.hasNext();) {
			ProductInfo p = i.next();
			if (p.productId.equals(key)) {
				// Only the first matching entry counts. A requested item that still holds its
				// default price gives 9999999.
				result = Integer.parseInt(p.price);
				break;
			}
		}

		return result;
	}

	/**
	 * Updates every entry with this id. The old name is kept when the new one is empty, and the
	 * old price is kept when the new one is empty or "0".
	 */
	public static void updateProductInfo(String productId, String productName,String price) {
		for (int i = 0; i < mProductList.size(); i++) {
			ProductInfo p = mProductList.get(i);

			if (p.productId.equals(productId)) {
				if (!"".equals(productName)) {
					p.productName = productName;
				}

				if (!price.equals("0") && !"".equals(price)) {
					p.price = price;
				}

				// The full list is sent only when the updated entry sits at the last index, so
				// replies for earlier entries just update in place. When products are requested in
				// order, the reply to the last request triggers the report.
				if (i == (mProductList.size() - 1)) {
					// The message array alternates id and display price: two products give four
					// strings, id1, price1, id2, price2.
					List<String> list = new ArrayList<String>(mProductList.size());
					for (Iterator<ProductInfo> it = mProductList.iterator(); it.hasNext();) {
						ProductInfo p1 = it.next();
						list.add(p1.productId);

						int priceI = Integer.parseInt(p1.price);
						// Prices of at least one yuan are shown whole, with the cents dropped by
						// integer division: 150 becomes "1元", while 50 becomes 0.5 and shows as
						// "0.5元". A non-numeric price throws out of this method.
						float priceF = priceI / 100.0F;
						String priceS = priceF >= 1.0 ? String.valueOf(priceI / 100)
								: String.valueOf(priceF);
						priceS = priceS + "元";
						list.add(priceS);
					}

					if (list.size() > 0) {
						String[] infoArray = list.toArray(new String[0]);
						NativeBindings.SendNativeMessage(
								"COMMERCE_PRODUCT_INFO_REQUEST_COMPLETED", infoArray);
					}

					list.clear();
				}

			}
		}
	}

	public final void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Closes any open progress dialog before making a new one, so at most one is tracked;
	 * dismissProgressDialog clears the same field.
	 */
	public final void showProgressDialog(String str) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}

		mProgressDialog = new WaitDialog(mContext, str);
		mProgressDialog.show();
	}

	/**
	 * Fails with status 2, which onBillingFinish treats as a generic failure, when the id is null
	 * or empty or when there is no network. Otherwise every path below ends in payBySms, and any
	 * exception, such as a non-numeric price, ends as status 1.
	 */
	public final void startPurchase(Activity activity, String productId,
			String purchaseId) {
		if (productId == null || productId.equals("")) {
			onBillingFinish(2, productId, purchaseId, "", "");
			return;
		}

		boolean isOk = isNetworkAvailable(activity);

		if (!isOk) {
			new NetCheckDialog(activity).show();
			onBillingFinish(2, productId, purchaseId, "", "");
		} else {
			try {
				// Products are stored under ids containing "google.free", while payBySms and the
				// payment side get the form with "android"; onBillingFinish converts back for its
				// lookups.
				String key = productId.replace("google.free", "android");
				String itemName = getProductName(productId);
				int cost = getPrice(productId);

				SdkHelper.debug("VendorPay->order: purchaseId=" + productId + " cost=" + cost
						+ " name=" + itemName);

				// A queued entry for this id overrides the list price. Its type field chooses a
				// branch, but both branches call payBySms the same way.
				String[] entry = findPurchaseEntry(productId);

				if (entry != null) {
					int entryPrice = Integer.parseInt(entry[2]);

					// A queued price of 0 means the list price is used; for example, an entry {id,
					// "1", "0"} pays what getPrice returns.
					if (entryPrice == 0) {
						entryPrice = getPrice(productId);
					}

					// 短信支付
					if (Integer.parseInt(entry[1]) == 0) {
						payBySms(activity, key, purchaseId, entryPrice, itemName);
					} else {
						payBySms(activity, key, purchaseId, entryPrice, itemName);
					}

					SdkHelper.debug("paySet: size=" + mPurchaseQueue.size());
					// Removing the entry makes each queued entry serve one purchase. A later
					// purchase of the same id uses the next matching entry or the list price.
					mPurchaseQueue.remove(entry);
					SdkHelper.debug("paySet: size=" + mPurchaseQueue.size());

				} else if (PayConfigLoader.getInstance(activity).getGameType() == 1
						&& isCanPayByMessage(productId)) {
					payBySms(activity, key, purchaseId, cost, itemName);
				} else if (PayConfigLoader.getInstance(activity)
						.getGameType() != 3 && cost <= 3000) {
					payBySms(activity, key, purchaseId, cost, itemName);
				} else {
					payBySms(activity, key, purchaseId, cost, itemName);
				}
			} catch (Exception exception) {
				onBillingFinish(1, productId, purchaseId, "", "");
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Shows a one-button message dialog on the manager's context; pressing the button only closes
	 * it.
	 */
	public final void showMessageDialog(String str) {
		(new AlertDialog.Builder(mContext)).setMessage(str)
				.setPositiveButton("确定", new EmptyClickListener(this)).show();
	}

	/**
	 * Returns the first queued entry whose id matches, or null, and leaves the queue unchanged;
	 * startPurchase removes the entry after use.
	 */
	private String[] findPurchaseEntry(String key) {

		Iterator<String[]> purchases = mPurchaseQueue.iterator();
		String[] entry = null;
		do {
			if (!purchases.hasNext())
				break;

			String[] currentEntry = purchases.next();

			if (!key.equals(currentEntry[0]))
				continue;

			entry = currentEntry;

			break;
		} while (true);

		return entry;
	}

	/**
	 * Appends {id, type, price}. Duplicates are kept, and startPurchase uses them first-in,
	 * first-out.
	 */
	public final void addPurchaseEntry(String key, String v1, String v2) {
		mPurchaseQueue.add(new String[] { key, v1, v2 });
	}

	/**
	 * status 0 success, 1 failure, 3 cancel, 5 already in progress; anything else is failure.
	 * purchaseId is the game's id of this purchase.
	 */
	public static void onBillingFinish(int status, String itemId,
			String purchaseId, String payCode, String orderId) {
		// itemId arrives in the "android" form from payBySms and PayResultCallback but in the
		// stored form from startPurchase's early failures. Only the success case converts it.
		SdkHelper.log("KK", "billing finish, status result = " + status + " itemId=" + itemId
				+ " key=" + purchaseId + " paycode=" + payCode + " tradeID=" + orderId
				+ " payType=0");

		// 定义文本提示信息
		switch (status) {

		// Success sends the order to the native side as JSON under the stored product id. If
		// building the JSON throws, the purchase is reported as cancelled instead.
		case 0:
			SdkHelper.showToast("订单已提交", 1);
			
			try{
				JSONObject obj = new JSONObject();

				// 默认渠道
				obj.accumulate("payType", 0);
				obj.accumulate("orderId", orderId);
				obj.accumulate("gameId", SdkHelper.getGameId());
				obj.accumulate("channel", SdkHelper.getChannel());
				obj.accumulate("version", SdkHelper.getVersion());
				obj.accumulate("imei", SdkHelper.getImei());

				// 商品名称
				String pName = getProductName(itemId.replace("android","google.free"));
				obj.accumulate("itemName", pName);
				obj.accumulate("privateCode", SdkHelper.getPrivateCode());
				
				SdkHelper.log("KK","checkBillingSuc json=" + obj.toString());

				NativeBindings.SendNativeMessage(
						"COMMERCE_PURCHASE_COMPLETED",
						itemId.replace("android", "google.free"), purchaseId,
						obj.toString(), "");
			}catch(Exception e){
				e.printStackTrace();
				NativeBindings.SendNativeMessage(
						"COMMERCE_PURCHASE_CANCELED", purchaseId,
						false, false);
			}
			break;

		case 1:
			SdkHelper.showToast("支付失败", 1);
			NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED",
					purchaseId, false, false);
			break;

		case 3:
			SdkHelper.showToast("取消支付", 1);
			NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED",
					purchaseId, false, false);
			break;

		// Status 5 differs from the other failures only in the last native argument, which is true
		// instead of false.
		case 5:
			SdkHelper.showToast("已有支付进行中", 1);
			NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED",
					purchaseId, false, true);
			break;

		default:
			SdkHelper.showToast("支付失败", 1);
			NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED",
					purchaseId, false, false);
			break;
		}

		// The statistics event is logged for every status after the native message. Its labels
		// mirror the toast switch, and payType is always the message label whatever the status.
		StatLogger.beginEvent("onBillingFinish");

		String statue;

		switch (status) {
		default:
			statue = "失败";
			break;

		case 0:
			statue = "成功";
			break;

		case 1:
			statue = "失败";
			break;

		case 3:
			statue = "取消";
			break;

		case 5:
			statue = "支付中";
			break;
		}

		StatLogger.putParam("result", statue);
		StatLogger.putParam("itemId", itemId);
		StatLogger.putParam("payType",
				SdkHelper.getContext().getString(R.string.pay_type_message));
		StatLogger.putParam("scene", SdkHelper.getScene());
		StatLogger.putParam("lastMission", SdkHelper.getLastMission());

		StatLogger.endEvent();
	}

	/**
	 * 上报支付请求后，按条件提示无法支付或调用支付桥发起支付
	 */
	private void payBySms(Activity activity, String key, String purchaseId,
			int cost, String name) {
		// Logs the request with cost turned into yuan (600 becomes 6.0) before any check, so
		// refused purchases are counted too.
		SdkHelper.debug("短信支付: " + name + "=" + cost);
		// 提交统计信息
		StatLogger.logPayRequest(purchaseId, name, cost / 100.0D, payTypeMessage);

		// The purchase is cancelled with status 3 when isCanPayByMessage holds or when the
		// operator type is not 3. Only operator type 3 with a false message check reaches
		// PaymentBridge.pay.
		if (isCanPayByMessage(key)) {
			onBillingFinish(3, key, purchaseId, "", "");
			SdkHelper.showToast("暂不能支付", 0);
		} else if (SdkHelper.getOperatorType() != 3) {
			onBillingFinish(3, key, purchaseId, "", "");
			SdkHelper.showToast("亲，此道具购买仅支持电信手机用户！", 0);
		} else {
			// 支付，回调函数 PayResultCallback
			PaymentBridge.pay(PubUtils.getAppID(activity), cost, key,
					new PayResultCallback(this, activity, key, purchaseId));
		}
	}

}
