/*
 * Receives the Unicom SDK's payment outcome for one order and spreads it to every interested
 * party. The payment's progress dialog is closed and the raw result logged first. Then the flag
 * picks a result code for the caller's callback and a status for the notify server, which is sent
 * through UnicomWoPayment.notifyServer. Order id, amount, product name and extra parameter are
 * read from the payment when the result arrives, so they reflect whatever payOnline2 and pay last
 * stored there.
 */
package com.jallatro.pay.unicomwo;

import com.unicom.dcLoader.Utils;
import com.jallatro.pay.PayCallback;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;
import com.jallatro.pay.util.RechargeTypePay;
import com.jallatro.pay.util.update.UpdateGame;

final class UnicomPayResultListener
  implements Utils.UnipayPayResultListener
{
  /**
   * Set once in the constructor; payType and callback are captured when payOnline2 registers the
   * listener, so later pay calls do not change them here.
   */
  private UnicomWoPayment payment;
  private int payType;
  private PayCallback callback;

  public UnicomPayResultListener(UnicomWoPayment payment, int payType, PayCallback callback)
  {
    this.payment = payment;
    this.payType = payType;
    this.callback = callback;
  }

  public final void PayResult(String spcode, int flag, int flag2, String error)
  {
    payment.payment.closeProgressDialog();
    PayLog.Log("XOPayment:UnicomWoPay", "UnipayPayResultListener:" + spcode + ":flag=" + flag + ",flag2=" + flag2 + ":error:" + error);

    // Mapping, as (callback code, server status, Send status): 1 success gives (0, 2, 2), 2
    // failure gives (2, -2, -1), 3 cancel gives (1, -1, -2), any other value gives (2, -3), with
    // no Send.
    switch (flag)
    {
    case 1:
      // Only the success branch records the purchase and starts the recharge-type status query.
      PubUtils.setSaveBuyRecording(payment.activity, UpdateGame.paysdf, payment.amount, PubUtils.getIMSINUM(payment.activity));
      callback.payResult(this.payType, 0, "订购成功", payment.orderId, "wo");
      // The memo is the error text with flag2 appended, so error "x" and flag2 5 give "x5";
      // extraParam fills userid, appid and toicp alike.
      payment.notifyServer(payment.orderId, spcode,2, payment.amount+"", PubUtils.getImei(payment.activity), error + flag2,""+payment.extraParam,""+payment.extraParam,""+payment.extraParam);
      PubUtils.Send(payment.activity, spcode, 2, payment.amount, PubUtils.getImei(payment.activity), "订购成功", payment.productName, payment.orderId, "wo");
      RechargeTypePay.getInstance().queryRechargeTypeStatus(payment.activity, this.payType, null, 2, payment.orderId, this.callback);
      break;
    case 2:
      this.callback.payResult(this.payType, 2, "订购失败", payment.orderId, "wo");
      payment.notifyServer(payment.orderId, spcode,-2, payment.amount+"", PubUtils.getImei(payment.activity),error + flag2,""+payment.extraParam,""+payment.extraParam,""+payment.extraParam);
        PubUtils.Send(payment.activity, spcode, -1, payment.amount, PubUtils.getImei(payment.activity), "订购失败", payment.productName, payment.orderId, "wo");
      break;
    case 3:
    	this.callback.payResult(this.payType, 1, payment.orderId, "订购取消", "wo");
    	payment.notifyServer(payment.orderId, spcode,-1, payment.amount+"", PubUtils.getImei(payment.activity),error + flag2,""+payment.extraParam,""+payment.extraParam,""+payment.extraParam);
        PubUtils.Send(payment.activity, spcode, -2, payment.amount, PubUtils.getImei(payment.activity), "订购取消", payment.productName, payment.orderId, "wo");
      break;
    default:
      this.callback.payResult(this.payType, 2, payment.orderId, "未知错误", "wo");
        payment.notifyServer(payment.orderId, spcode,-3, payment.amount+"", PubUtils.getImei(payment.activity),error + flag2,""+payment.extraParam,""+payment.extraParam,""+payment.extraParam);
    }
  }
}
