/*
 * Reports game events to a shared message manager. init registers the context, game id, channel id
 * and a signature digest on the singleton, then posts a login event. sendLogout posts an exit
 * event. postMsg sends a payment event with its price and outcome fields to the manager and to a
 * second reporter. The constants are the event key and the failure-reason suffixes that callers
 * join to a pay-type label.
 */
package com.privera.android.horque;

import android.content.Context;

import com.jallatro.client.MessageManager;
import com.jallatro.pay.util.CheckMd5;

public class EventStatistics {
	// key
	public static final String event_pay = "pay";
	
	
	/**
	 * Each reason is appended as "<pay label>_<reason>" by the payment code before it reaches
	 * postMsg.
	 */
	public static final String pay_fail = "pay_fail_pay";
	public static final String pay_fail_check = "pay_fail_check";
	public static final String pay_fail_cancel = "pay_fail_cancel";
	public static final String pay_fail_cancel_iap = "pay_fail_cancel_iap";
	public static final String pay_fail_paying = "pay_fail_paying";
	public static final String pay_fail_unknow = "pay_fail_unknow";
	
	
	// value
	public static final String Failed = "1";
	public static final String Successed = "0";

	public static EventStatistics s_EventStatistics = null;
	
	public static void init(Context context, int game_id, String channel_id) {
		// MessageManager初始化

		//获取md5
		CheckMd5 cMd5 = new CheckMd5();
		String key="iisnglepqsdgetttl";
		// The digest is derived from the fixed key and the context, and it becomes the last
		// argument of the manager's init.
		String md5=cMd5.getSingInfo(key,context);
		
		MessageManager mm = MessageManager.getInstance();
		// The singleton is initialised here before the login event is posted on it.
		mm.init(context, game_id, channel_id,md5);
		// 登录
		mm.postMsg("login_1", "");
	}
	
	public static void sendLogout() {
		// 退出
		MessageManager mm = MessageManager.getInstance();
		mm.postMsg("tuichu", "");
	}
	public static void postMsg(String msg, String price,
			String sucessed, String failed, String failed_code) {
		MessageManager mm = MessageManager.getInstance();
		mm.postMsg(msg, price, sucessed, failed, failed_code);
		// Only the message and the price reach the second reporter; the outcome flags and the
		// reason stay with the message manager.
		com.b.b.a.a(msg, price);
	}

}
