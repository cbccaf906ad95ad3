/*
 * Runs a two-phase Unicom Wo carrier-billing purchase. pay looks up the product code and name from
 * config and builds an order id. It then gathers the channel asset, MAC, IP, IMEI and app version
 * into requestUrl and starts OrderCreateTask. fetchOrderResponse performs a GET on a create-order
 * URL, stores the server's order and service ids and posts message 100 to the handler. payOnline2
 * then starts the SDK payment with a UnicomPayResultListener, which reports outcomes back through
 * notifyServer. The fields set by pay (orderId, productNum, payType, callback) are shared state
 * read by those later steps, so pay must run before payOnline2.
 */
package com.jallatro.pay.unicomwo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.unicom.dcLoader.Utils;
import com.jallatro.pay.BasePayment;
import com.jallatro.pay.PayCallback;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.CheckMd5;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class UnicomWoPayment
  extends BasePayment
{
  private static final String CHANNEL = "wo";
  private static final String TAG = "XOPayment:UnicomWoPay";
  private static String cachedAddress = null;
  /**
   * Default create-order endpoint; being static, every constructor call overwrites it with the
   * config value for "unicomwo.createOrderUrl", or keeps it when that key is absent.
   */
  private static String createOrderUrl = "http://203.0.113.10:80/aoy_wo/callback_client_create_order.jsp";
  private static boolean isInitialized = false;
  private PayCallback callback;
  private Handler handler = new PayHandler(this);
  private ProgressDialog progressDialog;
  private String productNum;
  private int payType;
  /**
   * Set by pay from xoId plus a timestamp, then replaced by payOnline2 with the order id it is
   * given.
   */
  String orderId;
  String requestUrl;
  /**
   * Filled from the first element of the reply's "orderid" and "serviceid" arrays when the server
   * answers ok.
   */
  public String serverOrderId;
  public String serviceId;
  String productName;

  public UnicomWoPayment(Activity activity, Payment payment)
  {
    super(activity, payment);
    // Config lookup with the current value as fallback.
    createOrderUrl = Payment.config.get("unicomwo.createOrderUrl", createOrderUrl);
    logInit();
  }

  private static String getMacAddress(Context context)
  {
    WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    // Returns "" rather than null when the Wi-Fi stack reports no MAC.
    return wifiInfo.getMacAddress() == null ? "" : wifiInfo.getMacAddress();
  }

  private void createOrder(String serviceid, String userid)
  {

    // readAsset returns null on any read failure, which string concatenation turns into the
    // literal text "null" in the URL.
    String channelid = readAsset(activity, "premessable.txt");

    WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
    WifiInfo wi = wm.getConnectionInfo();
    String macaddress =  wi.getMacAddress() == null ?  "" :  wi.getMacAddress();
    String ipaddress= getLocalIpAddress();
    String imei = PubUtils.getImei(activity);
    String appversion = PubUtils.getVersionName(activity,activity.getPackageName());
    // Values are concatenated as they are, without URL encoding.
    requestUrl = createOrderUrl+"?uid="+userid+"&serviceid="+serviceid+"&channelid="+channelid
    +"&imei="+imei+"&appversion="+appversion+"&macaddress="+macaddress+"&gid="+PubUtils.getGameID(activity)+
    "&ipaddress="+ipaddress;

    try {
      // If starting the task throws, the payment's progress dialog is closed so the UI is not left
      // blocked.
      new OrderCreateTask(this).execute(new Integer[0]);
    } catch (Exception e) {
      payment.closeProgressDialog();
      e.printStackTrace();
    }
  }
  private void createOrderWithInfo(String userid, String serviceid,String channelid,String imei,String appversion,String macaddress,String ipaddress)
  {
    requestUrl = createOrderUrl+"?uid="+userid+"&serviceid="+serviceid+"&channelid="+channelid
            +"&imei="+imei+"&appversion="+appversion+"&macaddress="+macaddress+"&gid="+PubUtils.getGameID(activity)+
            "&ipaddress="+PubUtils.urlEncodeUTF(ipaddress);
    try {
      new OrderCreateTask(this).execute(new Integer[0]);
    } catch (Exception e) {
      payment.closeProgressDialog();
      e.printStackTrace();
    }
  }
  private static String readAsset(Context context, String fileName) {
    String str = null;
    try {
      InputStream in = context.getAssets().open(fileName);
        // Reads the whole asset in one call, sizing the buffer by available(), then decodes it as
        // GB2312.
        int size = in.available();
        byte[] buffer = new byte[size];
        in.read(buffer);
        in.close();
        str = new String(buffer, "GB2312");
    }
      catch (Exception e) {
       e.printStackTrace();
      }
    return str;
  }

  private static String makeOrderId(String prefix)
  {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

    // The id is prefix, underscore and a 14-digit timestamp, so prefix "abc" yields 18 characters
    // before strLen2 is applied with length 24.
    return PubUtils.strLen2(prefix + "_" + sdf.format(new Date()), 24);
  }

  private static void logInit()
  {
    PayLog.Log(TAG, "init...");
  }

  private void showProgress(Context context, String message)
  {
    // Reuses an existing dialog and only updates its message; it cannot be dismissed by the user.
    if (this.progressDialog == null)
      this.progressDialog = new ProgressDialog(context);
    this.progressDialog.setMessage(message);
    this.progressDialog.setCancelable(false);
    this.progressDialog.show();
  }
  // Returns the first address that is neither loopback nor link-local.
  private static String getLocalIpAddress() {
    try {
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
              .hasMoreElements();) {
        NetworkInterface intf = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                .hasMoreElements();) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          // IPv6 addresses pass this filter too, so the first non-loopback, non-link-local address
          // of either family is returned.
          if (!inetAddress.isLoopbackAddress()
                  && !inetAddress.isLinkLocalAddress()) {
            return inetAddress.getHostAddress();
          }
        }
      }
    } catch (SocketException ex) {
      Log.e("WifiPreference IpAddress", ex.toString());
    }
    return null;
  }
  private void dismissProgress()
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    // Always cleared, so the next showProgress builds a fresh dialog.
    this.progressDialog = null;
  }

  @Override
  public final void pay(int payType, int rmb, String productId, String xoId, String extraData, PayCallback callback)
  {
    super.pay(this.payType, rmb, productId, xoId, extraData, this.callback);
    PayLog.Log(TAG, "pay：rmb=" + rmb + ",xo=" + xoId);

    this.payType = payType;
    this.callback = callback;

    // Both lookups must succeed; otherwise no order is created and the callback gets code 2.
    this.productNum = Payment.config.getUnicomWoProductNum(rmb, productId);
    this.productName = Payment.config.getUnicomWoProductName(rmb, productId);
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    // The same id scheme as makeOrderId, with xoId as prefix.
    this.orderId = PubUtils.strLen2(xoId + "_" + sdf.format(new Date()), 24);
    if ((this.productNum != null) && (this.productName != null)) {
      String channelid = readAsset(activity, "premessable.txt");

      WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
      WifiInfo wi = wm.getConnectionInfo();
      String macaddress =  wi.getMacAddress() == null ?  "" :  wi.getMacAddress();
      String ipaddress= getLocalIpAddress();
      String imei = PubUtils.getImei(activity);
      String appversion = PubUtils.getVersionName(activity,activity.getPackageName());
      // xoId is sent as the uid parameter.
      createOrderWithInfo(xoId,this.productNum,channelid,imei,appversion,macaddress,ipaddress);
    }
    else {
      payment.closeProgressDialog();
      this.callback.payResult(this.payType, 2, "计费代码获取失败！", this.orderId, CHANNEL);
    }
  }

  public final void payOnline2(Context context, String newOrderId)
  {
    this.orderId = newOrderId;
    // The listener captures payType and callback as they stand now.
    Utils.getInstances().payOnline(context, this.productNum, "0", newOrderId, new UnicomPayResultListener(this, this.payType, this.callback));
  }

  public final void fetchOrderResponse(String url)
  {
    HttpClient httpsClient = new DefaultHttpClient();
    // 8-second limits on both connecting and waiting for data.
    httpsClient.getParams().setParameter("http.connection.timeout", 8000);
    httpsClient.getParams().setParameter("http.socket.timeout", 8000);
    try {
      HttpResponse response = httpsClient.execute(new HttpGet(url));
      HttpEntity entity = response.getEntity();

      if (entity != null) {
        String output = EntityUtils.toString(entity);
        try {
          JSONObject json = new JSONObject(output);
          JSONArray ok = json.getJSONArray("ok");
          // Both dialogs close as soon as the reply has a parsable "ok" array, before the branch
          // on its value.
          dismissProgress();
          payment.closeProgressDialog();
          // Success means the first "ok" element is "1"; otherwise the first "orderid" element is
          // shown as the message, posted through runOnUiThread so the Toast is made on the UI
          // thread.
          if(ok.getString(0).equals("1")){
            JSONArray orderid = json.getJSONArray("orderid");
            JSONArray sid = json.getJSONArray("serviceid");
            serverOrderId = orderid.getString(0);
            serviceId= sid.getString(0);
            // Message 100 signals the handler that serverOrderId and serviceId are ready.
            handler.sendEmptyMessage(100);
          } else {
            final String error = json.getJSONArray("orderid").getString(0);
            activity.runOnUiThread(() -> Toast.makeText(this.activity, error, Toast.LENGTH_SHORT).show());
          }
          
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      dismissProgress();
      payment.closeProgressDialog();
    } finally {
      // Runs on every path, so the local dialog is dismissed and the connection manager released
      // even after parse or network errors.
      dismissProgress();
      httpsClient.getConnectionManager().shutdown();
    }
  }

  public final void notifyServer(String paramOrderId, String code,
                                 int status, String amount, String imei,String resultMsg,String userid,String appid,String toicp)
  {

    // Base URL from config; apart from memo, parameters are appended without encoding.
    StringBuffer buffer = new StringBuffer(Payment.config.getUnicomWoPayClientNotifyUrl());
    String singMd5 = new CheckMd5().getSignature(activity);
    buffer.append("?amount=" + amount);
    buffer.append("&code=" + code);
    buffer.append("&status=" + status);
    buffer.append("&orderid=" + paramOrderId);
    buffer.append("&userid=" + userid);
    buffer.append("&appid=" + appid);
    buffer.append("&imei=" + imei);
    buffer.append("&toicp=" + toicp);
    buffer.append("&memo=" + PubUtils.urlEncodeUTF(resultMsg));
    buffer.append("&singMd5=" + singMd5);
    buffer.append("&uid=" + Payment.getUserid());
    buffer.append("&versionCode="+PubUtils.getVserionCode(activity));
    // The key is the MD5 of amount, code, status, order id, userid, appid and the app key joined
    // with no separators, so "6", "A", 2, "o1", "u", "u", "K" hash "6A2o1uuK".
    String key = PubUtils.MD5(amount +code+  status + paramOrderId + userid + appid+ Payment.config.getUnicomWoPayAppKey());
    buffer.append("&key=" + key);
    PayLog.Log(TAG, "Send:" + buffer.toString());
    CallbackSender task = new CallbackSender(this, buffer);
    // Sent on a new thread so the caller, often the SDK result listener, is not blocked by network
    // I/O.
    new Thread(task).start();
  }
}
