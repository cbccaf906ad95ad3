/*
 * Runs as a singleton between the game's native layer and the payment flows. The native side
 * requests product info through getPriceToDisplay, which adds a placeholder PayItem.
 * setPayItemInfo fills in each item, and the id/price list goes back once the last item is
 * updated. order maps the id and starts message payment, and every outcome ends in
 * onBillingFinish. That method answers the native side with a COMMERCE_* message and logs a pay
 * event through EventStatistics. The static m_PayItemList is created only by the constructor, so
 * getInstance must run with an available context before the static item lookups are used.
 */
package com.privera.android.horque;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.mobstat.StatService;
import com.jallatro.pay.util.PubUtils;
import com.jallatro.pay.util.RechargeTypePay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class JallatroPay {
	
	private static final String APPLICATION_JSON = "application/json";
	private static final String CONTENT_TYPE_TEXT_JSON = "text/json";
	private static final String TAG = "KK";
	private static final boolean DEBUG = true;

	private static JallatroPay m_instance = null;
	public static mm.purchasesdk.Purchase purchase;
	// /////////////////////////////////////更改配置///////////////////////////////////////////////
	private static boolean m_isShowMesagePay = false;
	private static boolean m_isShowAliPay = true;
	private static boolean m_isShowWeiXinPay = true;

	/**
	 * This list is shared by every static item method and holds PayItem entries in the order they
	 * were requested.
	 */
	private static ArrayList m_PayItemList = null;
	long showPayTime;
	private Context m_context = null;
	ac m_choosePayDlg = null;
	private af m_wateDlg = null;
	ag m_welcome = null;
	/**
	 * checkPay's timer repeats at this interval, 5000 ms.
	 */
	private long period=5*1000;//查询时间间隔
	/**
	 * checkPay's first poll runs this long after scheduling, 1000 ms.
	 */
	private long delay=1000;//开始查询延迟时间
	int MAX_TIMES_PERIOD=200*1000;//最长查询时间
	String QUERY_URL = "http://203.0.113.10:8080/query/OrderServlet";

	/**
	 * Each entry is a String[3] of {id, type, cost}, indexed by the payset_* constants below.
	 * setPayType appends entries and isPayTypeSet searches them.
	 */
	private ArrayList m_paySet = new ArrayList();

	// 支付方式的类别下标
	private static final int payset_id = 0;
	private static final int payset_type = 1;
	private static final int payset_cost = 2;

	// /////////////////////////////////////更改配置///////////////////////////////////////////////

	public static final int paytype_default = 0;
	public static final int paytype_alipay = 1;
	public static final int paytype_weixin = 2;
	/**
	 * This shares the value 0 with paytype_default, so getPayTypeDescirbe gives both the SMS
	 * label.
	 */
	public static final int paytype_message = 0;
	public static final int paytype_other = 3;
	
	/**
	 * onBillingFinish switches on these codes. result_fail_unknow (2) and result_cancel_iap (4)
	 * have no case of their own and go to the default branch.
	 */
	public static final int result_suc = 0;
	public static final int result_fail = 1;
	public static final int result_fail_unknow = 2;
	public static final int result_cancel = 3;
	public static final int result_cancel_iap = 4;
	public static final int result_paying = 5;

	/**
	 * This starts empty, and setPlayerLevel never stores null because it replaces null with "0".
	 */
	private static String playerLevel = "";

	public void finish(Activity context) {
	}
	public void onCreate(Activity context) {
	}

	public void onStart(Activity context) {
	}

	public void onResume(Activity context) {
		try {
			// A failure in this call is swallowed so that StatService.onResume below still runs.
			com.b.b.a.b(context);
		} catch (Exception e) {

		}
		StatService.onResume(context);
	}

	public void onPause(Activity context) {
		try {
			// An exception here is swallowed so that the StatService pause is still recorded.
			com.b.b.a.a((Context) context);
		} catch (Exception e) {

		}
		StatService.onPause(context);
	}

	public void onStop(Activity context) {
	}

	public void onRestart(Activity context) {
	}

	public void onDestroy(Activity context) {
	}

	
	public void onNewIntent(Intent paramIntent) {
		com.b.a.a.c.a.b();
	}

	public void onExit(Activity context) {
		printLog("onKeyBack");
		com.b.a.a.c.a.a(context);
	}

	public static void printLog(String str) {
		if (str != null) {
			if (str.equals("")) {
				return;
			}
		}
	}

	public static String getChannelId(Context context) {
		// With no context this returns "0", the same fallback that getGameVerion uses, so
		// getUniqueOrderId still yields a string.
		return context == null ? "0" : PubUtils.getAppID(context);
	}

	public static String getGameName() {
		return "致命枪杀Kill Shot";
	}

	public static int getGameId(Context context) {
		if (context != null) {
			try {
				// A non-numeric game id gives 0 instead of an exception, just as a null context
				// does.
				return Integer.parseInt(PubUtils.getGameID(context));
			} catch (java.lang.NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	public static Activity getMainActivity() {
		return HorqueActivity.GetActivity();
	}

	public static String getGameVerion(Context context) {
		return context == null ? "0" : PubUtils.getVserionCode(context);
	}

	public static String getTeamID() {
		return NativeBindings.GetTeamID();
	}

	public static String getUserPrivateCode() {
		return NativeBindings.GetPrivateCode();
	}

	private  String getPayTypeDescirbe(int paytype) {
		String describe = "短信";
		switch (paytype) {
		case paytype_alipay:
			describe = "支付宝";
			break;
		case paytype_weixin:
			describe = "微信";
			break;
		case paytype_message:
			describe = "短信";
			break;
		
		// Any other type, such as paytype_other (3), keeps the initial SMS label.
		default:
			break;
		}
		return describe;
	}

	public static String getItemPurchaseId(String googleid) {
		// This is the inverse of getGamePurchaseId:
		// "com.jallatro.google.free.rawsniper.weaponbundle20" becomes
		// "com.jallatro.android.rawsniper.weaponbundle20", and every occurrence of the text is
		// replaced.
		return googleid.replace("google.free", "android");
	}

	public static String getGamePurchaseId(String aliid) {
		return aliid.replace("android", "google.free");
	}

	public static String getImei() {
		return PubUtils.getImei(getMainActivity());
	}

	public static int getImsi() {
		return PubUtils.getIMSI(getMainActivity());
	}

	public static boolean checkNetWitNotice(Context ctx, boolean when_exist_notice) {
		// A connected device returns true at once. Otherwise an a is built and shown when asked
		// for, and false tells the caller to stop.
		if (PubUtils.IsHaveInternet(ctx)) {
			return true;
		}
		if (when_exist_notice) {
			a adp = new a(ctx);
			adp.show();
		}
		return false;
	}
	public static String getPlayerLevel() {
		return playerLevel;
	}

	/**
	 * The search is linear by id, so the first entry wins when an id is repeated; null means no
	 * entry.
	 */
	private String[] isPayTypeSet(String purchaseId) {
		Iterator it = m_paySet.iterator();
		while (it.hasNext()) {
			String[] s = (String[]) it.next();
			if (purchaseId.equals(s[payset_id])) {
				return s;
			}
		}
		return null;
	}

	public static void showToast(String msg, int interval) {
		if (msg != null) {
			HorqueActivity.SendMessage("JALLATRO_SHOW_TOAST", 0, msg, interval);
		}
	}

	public static String getUniqueOrderId(Context context) {
		// For example, game 12, channel "5", version "3" at millisecond t gives "12_5_3_t". Two
		// calls in the same millisecond with the same ids give the same string.
		return String.valueOf(getGameId(context)) + "_" + getChannelId(context) + "_" + getGameVerion(context) + "_" + System.currentTimeMillis();
	}

	/**
	 * The first call's context is the one kept and later arguments are ignored; a null argument
	 * falls back to the main activity.
	 */
	public static JallatroPay getInstance(Activity context) {
		if (m_instance != null) {
			return m_instance;
		}
		if (context == null) {
			m_instance = new JallatroPay(getMainActivity());
		} else {
			m_instance = new JallatroPay(context);
		}
		return m_instance;
	}

	
	/**
	 * The context is cast to Activity for several startup calls. Only when a context exists does
	 * the constructor show the welcome element, schedule an ah one second later, and create
	 * m_PayItemList.
	 */
	private JallatroPay(Context context) {
		m_context = context;
		if (m_context != null) {
			m_welcome = new ag(m_context);
			m_welcome.show();
			// 注意定时器
			new Timer().schedule(new ah(this), 1000L);

			com.b.b.a.a((Activity) m_context);
			com.b.a.a.c.a.a();
			ad.a(m_context).a();
			com.b.a.a.ah.a((Activity) m_context);
			com.b.a.a.l.a().b();

			m_PayItemList = new ArrayList();
		}
	}

	public void onGetPruductInfo() {
	}

	/**
	 * Every entry with a matching id is updated. An empty name keeps the current name, and a price
	 * of "" or "0" keeps the current price. The list is pushed only when the matched entry is the
	 * last one, so pushing depends on info for the last requested item.
	 */
	public static void setPayItemInfo(String purchaseId, String name, String price) {
		for (int i = 0; i < m_PayItemList.size(); i++) {
			PayItem p = (PayItem) m_PayItemList.get(i);
			if (p.bundleID.equals(purchaseId)) {
				if (!"".equals(name)) {
					p.name = name;
				}
				if ((!price.equals("0")) && (!"".equals(price))) {
					p.price = price;
				}
				printLog("getPayItemInfo: bundleID=" + purchaseId + " name=" + name + " price=" + price);
				printLog("getPayItemInfo: bundleID=" + purchaseId + " item.name=" + p.name + " item.price=" + p.price);
				if (i == m_PayItemList.size() - 1) {
					setPriceToDisplay();
				}
			}
		}
	}

	private static void setPriceToDisplay() {
		List productIds = new ArrayList(m_PayItemList.size());
		for (Iterator iterator = m_PayItemList.iterator(); iterator.hasNext();) {
			PayItem item = (PayItem) iterator.next();
			productIds.add(item.bundleID);
			int price = Integer.parseInt(item.price);
			// Prices are divided by 100 for display. 600 gives "6", 50 gives "0.5" by float
			// division, and 150 gives "1" because only values below 100 take the float path. A
			// non-numeric price throws NumberFormatException.
			String str_price = price >= 100 ? String.valueOf(price / 100) : String.valueOf(price / 100F);
			str_price = (new StringBuilder()).append(str_price).append("元").toString();
			productIds.add(str_price);
		}

		if (productIds.size() > 0) {
			// The array alternates id and price label, as in {id1, "6元", id2, "0.5元"}, and it is
			// sent only when at least one item exists.
			NativeBindings.SendNativeMessage("COMMERCE_PRODUCT_INFO_REQUEST_COMPLETED", (String[]) productIds.toArray(new String[0]));
		}
		productIds.clear();
	}

	public static int getItemCost(String PurchaseId) {
		for (Object obj : m_PayItemList) {
			PayItem item = (PayItem) obj;
			if (item.bundleID.equals(PurchaseId)) {
				return Integer.parseInt(item.price);
			}
		}
		// 999999 is above the 3000 limit in showPayChoose and isCanPayByMessage, so an unknown
		// item never qualifies for message payment.
		return 999999;
	}

	public static String getItemDescribe(String PurchaseId) {
		for (Object obj : m_PayItemList) {
			PayItem item = (PayItem) obj;
			if (item.bundleID.equals(PurchaseId)) {
				return item.name;
			}
		}
		return "";
	}

	public static void exit(Activity context) {
		printLog("exit");
		NativeBindings.SendNativeMessage("QUIT_GAME");
	}

	public static void getPriceToDisplay(String bundleId) {
		// The placeholder keeps PayItem's default name and price until setPayItemInfo answers.
		// Requesting the same id twice adds two entries.
		m_PayItemList.add(new PayItem(bundleId));
		NativeBindings.SendNativeMessage("GET_PAY_ITEM_INFO", bundleId);
	}

	// 配置显示的支付方式
	public static void configPay(boolean isMesage, boolean isAli, boolean isWeixin) {
		m_isShowMesagePay = isMesage;
		m_isShowAliPay = isAli;
		m_isShowWeiXinPay = isWeixin;
	}

	
	

	public static String setPlayerLevel(String level) {
		if (level == null) {
			level = "0";
		}
		playerLevel = level;
		return level;
	}



	public void promptToQuit(Activity context) {
		printLog("promptToQuit");
		NativeBindings.SendNativeMessage("PROMPT_TO_QUIT");
	}

	// 获取支付配置信息
	private static void updatePayConfig() {
		printLog("updatePayConfig");
		ad.a(getMainActivity()).b(RechargeTypePay.getJson());
	}

	public void setPayType(String id, String type, String cost) {
		String[] s = { id, type, cost };
		m_paySet.add(s);
	}

	/* -----------------------------------支付部分--------------------------------- */

	

	// 短信支付
	public void showMessagePayNotice(final Activity ctx, final String purchaseId, final String uniqueId, final int cost) {
		
		// Cost is in hundredths and integer division drops the remainder, so a cost of 150 shows
		// 1. The name is looked up under the game-side id, so purchaseId here is in item form.
		String content="是否花费" + cost / 100
				+ "元\n购买 " + getItemDescribe(getGamePurchaseId(purchaseId));
		 // The positive button starts payByMessage. The negative button reports result_cancel (3)
		 // with pay type 0.
		 com.b.a.a.ai.a(ctx,content,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) { // 确定按钮的事件
							payByMessage(ctx, purchaseId, uniqueId, cost);
							com.b.b.a.b();
						}
					}
				}, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_NEGATIVE) {
							onBillingFinish(3, purchaseId, uniqueId, "", "", 0);
						}
					}
				});
	}

	
	
	//弹窗
	public void showPayChoose(Activity context, String purchaseId, String uniqueId, int cost) {
		// Message payment shows only when the cost is at most 3000, configPay enabled it, and the
		// item is not weaponbundle20.
		boolean isShowMesage = (!purchaseId.equals("com.jallatro.android.rawsniper.weaponbundle20"));
		//是否显示短信支付图标
		if (cost > 3000 || !m_isShowMesagePay || !isShowMesage) {
			isShowMesage = false;
		}
		//是否显示支付宝图标
		boolean isShowAliPay=m_isShowAliPay;
		//是否显示微信支付图标
		boolean isShowWeiXinPay =m_isShowWeiXinPay;
		
		//去除默认支付
		if(!isShowMesage ){
			// When message payment is hidden, Alipay and WeChat are forced on so the dialog always
			// offers at least one option.
			isShowAliPay=true;
			isShowWeiXinPay =true;
		}
		
		m_choosePayDlg = new ao(this,context, isShowWeiXinPay, new al(this, context, purchaseId, uniqueId, cost),
															  isShowAliPay, new am(this, context, purchaseId, uniqueId, cost), isShowMesage,
																new an(this, context, purchaseId, uniqueId, cost), uniqueId, purchaseId);
		m_choosePayDlg.show();
	}

	public void payByAlipay(Activity context, String purchaseId, String uniqueId, int cost) {
		String channel = PubUtils.getAppID(context);
		as Pcallback = new as(this, context, purchaseId, uniqueId);

		com.b.b.a.b();
	}

	public void payByWeixin(Activity context, String purchaseId, String uniqueId, int cost) {
		String channel = PubUtils.getAppID(context);
		ai Pcallback = new ai(this, context, purchaseId, uniqueId);

		com.b.b.a.a();
	}

	@SuppressWarnings("deprecation")
	public void payByMessage(Activity activity, String purchaseId, String uniqueId, int cost) {
		String channel = PubUtils.getAppID(activity);
		
		ar Pcallback = new ar(this, activity, purchaseId, uniqueId);
		com.b.b.a.a(channel, cost, purchaseId, Pcallback);
		
	}

	/**
	 * The sign is sent as the JSON orderId, and the receipt goes out with the game-side id and the
	 * uniqueId. Success is then logged with the item's cost.
	 */
	final void checkBillingSuc(int result, String purchaseId, String uniqueId, String data, String sign, int paytype) {
		try {
			String.valueOf(paytype);

			JSONObject json = new JSONObject();
			json.accumulate("payType", paytype);
			json.accumulate("orderId", sign);
			json.accumulate("gameId", PubUtils.getGameID(m_context));
			json.accumulate("channel", PubUtils.getAppID(m_context));
			json.accumulate("version", PubUtils.getVserionCode(m_context));
			json.accumulate("imei", PubUtils.getImei(m_context));
			json.accumulate("itemName", getItemDescribe(getGamePurchaseId(purchaseId)));
			json.accumulate("privateCode", getUserPrivateCode());

			NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_COMPLETED", getGamePurchaseId(purchaseId), uniqueId, json.toString(), "");
			EventStatistics.postMsg(EventStatistics.event_pay, purchaseId, String.valueOf(getItemCost(getGamePurchaseId(purchaseId))),
					EventStatistics.Successed, getPayTypeDescirbe(paytype));
		} catch (Exception e) {
			// Any exception, including one from building the JSON, turns the purchase into
			// COMMERCE_PURCHASE_CANCELED with a pay_fail_unknow reason.
			e.printStackTrace();
			NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", uniqueId, false, false);

			EventStatistics.postMsg(EventStatistics.event_pay, getItemPurchaseId(purchaseId), EventStatistics.Successed, EventStatistics.Failed, getPayTypeDescirbe(paytype)
					+ "_" + EventStatistics.pay_fail_unknow);
		}
	}

	final void checkBillingFail(String uniqueId, String purchaseId, int paytype, String exception) {
		NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", uniqueId, false, false);
		// With paytype 1 and the exception "JSONException", the reason becomes
		// "支付宝_pay_fail_check_JSONException"; an empty exception drops the final part.
		EventStatistics.postMsg(EventStatistics.event_pay, getItemPurchaseId(purchaseId), EventStatistics.Successed, EventStatistics.Failed, getPayTypeDescirbe(paytype) + "_"
				+ EventStatistics.pay_fail_check + ("".equals(exception) ? "" : ("_" + exception)));
	}

	private void checkPay(final int result, final String purchaseId, final String uniqueId, final String data, final String sign,final int paytype) {
		// The wait message is sent before the query JSON is built, including when building fails
		// and checkBillingFail is reported.
		HorqueActivity.SendMessage("JALLATRO_PAY_WATE", 0, "");
		JSONObject json = null;
		
		try {
			json = new JSONObject();

			json.accumulate("gameId", PubUtils.getGameID(m_context));
			json.accumulate("channel", PubUtils.getAppID(m_context));
			json.accumulate("version", PubUtils.getVserionCode(m_context));
			json.accumulate("imei", PubUtils.getImei(m_context));
			json.accumulate("orderId", sign);
			json.accumulate("payType", paytype);
		} catch (final NumberFormatException e) {
			e.printStackTrace();
			checkBillingFail(uniqueId, purchaseId,paytype, "NumberFormatException");
			return;
		} catch (final JSONException e) {
			e.printStackTrace();
			checkBillingFail(uniqueId, purchaseId,paytype, "JSONException");
			return;
		}
		final Timer timer = new Timer();// 创建定时器，delay后第一次执行，以后每隔period执行一次
		
		
		// The timer itself is handed to the task along with the query and the order data. Nothing
		// is scheduled when the JSON step returned early.
		timer.schedule(new aj(this, json, result, purchaseId, uniqueId, data, sign, paytype, timer), delay, period);

	}

	public void order(final Activity context, String purchaseId, final String uniqueId) {
		// An empty id or no network ends the order at once with result_fail_unknow, and the
		// network notice is shown in the second case.
		if ((purchaseId == null) || (purchaseId.equals("")) || (!checkNetWitNotice(context, true))) {
			// 商品id为空或无网络
			onBillingFinish(result_fail_unknow, purchaseId, uniqueId, "", "", 0);
			return;
		}
		try {
			String purchaseId2 = getItemPurchaseId(purchaseId);
			String describe = getItemDescribe(purchaseId);
			// Cost is looked up under the game-side id, and payByMessage receives the item-side
			// id.
			int costInt = getItemCost(purchaseId);
			String[] paytypeSet = isPayTypeSet(purchaseId);

			payByMessage(context, purchaseId2, uniqueId, costInt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public boolean isCanPayByMessage(String purchaseIdGoogle) {
		getItemPurchaseId(purchaseIdGoogle);
		int cost = getItemCost(purchaseIdGoogle);
		// Costs above 3000 are refused before any other check.
		if (cost > 3000) {
			return false;
		}
		// When this value is not 3 and the cost is at most 1000, updatePayConfig runs first; the
		// value is then read again for the final check.
		if (3 == ad.a(getMainActivity()).b()) {// 禁止了所有的短信计费
		} else if (cost <= 1000) {
			updatePayConfig();
		}
		boolean isNotRawsniperWeapon = (!purchaseIdGoogle.equals("com.jallatro.google.free.rawsniper.weaponbundle20"));

		// Message payment is allowed only when the value is neither 3 nor 2 and the item is not
		// weaponbundle20.
		boolean is = (3 != ad.a(getMainActivity()).b()) && isNotRawsniperWeapon && (2 != ad.a(getMainActivity()).b());
		return is;
	}

	public void onBillingFinish(int resultID, String purchaseId, String uniqueId, String detail,
			String sign, int paytype) {
		// Every branch except success sends COMMERCE_PURCHASE_CANCELED with the uniqueId, and only
		// result_paying sets its last flag to true. Failures are logged under the item-side id as
		// "<pay label>_<reason>".
		switch (resultID){
		case result_suc:// 订单提交处理完成
			HorqueActivity.SendMessage("JALLATRO_SHOW_TOAST", 0, "订单已提交处理", 1);
			checkBillingSuc(resultID, purchaseId, uniqueId, detail, sign, paytype);
			break;
		case result_fail:
			showToast("支付失败", 1);
			NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", uniqueId, false, false);
			EventStatistics.postMsg("pay", getItemPurchaseId(purchaseId), "0", "1",
					getPayTypeDescirbe(paytype) + "_" + EventStatistics.pay_fail);
			break;
		// default sits before result_cancel but ends with break, so codes 3 and 5 still reach
		// their own cases.
		default:
			showToast("支付失败", 1);
			NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", uniqueId, false, false);
			EventStatistics.postMsg("pay", getItemPurchaseId(purchaseId), "0", "1",
					getPayTypeDescirbe(paytype) + "_" + EventStatistics.pay_fail_unknow);
			break;
		// A user cancel is logged with the pay_fail_cancel_iap reason.
		case result_cancel:
			HorqueActivity.SendMessage("JALLATRO_SHOW_TOAST", 0, "取消支付", 1);
			NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", uniqueId, false, false);
			EventStatistics.postMsg("pay", getItemPurchaseId(purchaseId), "0", "1",
					getPayTypeDescirbe(paytype) + "_" + EventStatistics.pay_fail_cancel_iap);
			break;
		case result_paying:// 已有支付进行中
			showToast("已有支付进行中", 1);
			NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", uniqueId, false, true);
			EventStatistics.postMsg("pay", getItemPurchaseId(purchaseId), "0", "1",
					getPayTypeDescirbe(paytype) + "_" + EventStatistics.pay_fail_paying);
			break;
		}
	}

	public void onInitFinish(String msg) {
	}

	public void showTimeOutDlg(String timeoutDlgFailDetail) {
		// This builds on m_context, so it needs an instance created with a context.
		android.app.Dialog alertDialog = new AlertDialog.Builder(m_context).setMessage(timeoutDlgFailDetail).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();
	}

	public void showWateDlg(String str) {
		// Only one wait dialog is kept because any open one is dismissed first.
		dismissWateDlg();
		m_wateDlg = new af(m_context, str);
		m_wateDlg.show();
	}

	public void dismissWateDlg() {
		if (m_wateDlg != null) {
			m_wateDlg.dismiss();
			m_wateDlg = null;
		}
	}

	/**
	 * The defaults mark an item whose info has not arrived yet: a placeholder name and the price
	 * 9999999, which setPriceToDisplay shows as "99999元".
	 */
	public static class PayItem {
		public String bundleID = "";
		public String name = "暂无此商品";
		public String price = "" + 9999999;

		public PayItem(String bundleID, String name, String price) {
			this.bundleID = bundleID;
			this.name = name;
			this.price = price;
		}

		public PayItem(String bundleID) {
			this.bundleID = bundleID;
		}
	}

}
