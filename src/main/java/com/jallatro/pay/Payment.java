/*
 * Keeps one Payment per activity, together with the pay settings loaded for it. pay shows a
 * progress dialog, replacing any earlier one, and then hands the purchase to UnicomWoPayment.
 * UnicomWoPayment gets the device's Android id as its user id. The static getUserid and getAppid
 * read the current instance, so getInstance must have run first. Config reads the settings asset
 * when it is built and answers product lookups from "wo.<product>.<price>" keys.
 */
package com.jallatro.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.provider.Settings;

import com.jallatro.pay.unicomwo.UnicomWoPayment;
import com.jallatro.pay.util.PubUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The pay SDK's entry: hands each purchase to the carrier payment, showing a progress dialog while
 * it runs. Its settings ship with the app as the asset paysdk.properties.
 */
public final class Payment {

	public static Config config;
	private static Payment sInstance = null;
	private final Activity mActivity;
	private ProgressDialog mProgressDialog;

	private Payment(Activity activity) {
		mActivity = activity;
	}

	/** mode is not used: there is one way to pay. */
	public static synchronized Payment getInstance(Activity activity, int mode) {
		// A call with a different activity rebuilds both the instance and the static config, so
		// both follow the newest activity.
		if (sInstance == null || sInstance.mActivity != activity) {
			config = new Config(activity);
			sInstance = new Payment(activity);
		}
		return sInstance;
	}

	public void pay(int requestCode, int cost, String productId, String channel,
			PayCallback callback) {
		// Closing the old dialog first keeps at most one progress dialog open when pay is called
		// again.
		closeProgressDialog();
		mProgressDialog = ProgressDialog.show(mActivity, null, "正在支付，请稍候…");
		new UnicomWoPayment(mActivity, this).pay(requestCode, cost, productId, getUserid(),
				channel, callback);
	}

	public void closeProgressDialog() {
		// The field is cleared before dismiss, so a repeated call finds null and does nothing.
		ProgressDialog dialog = mProgressDialog;
		mProgressDialog = null;
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public static String getUserid() {
		return Settings.Secure.getString(sInstance.mActivity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static String getAppid() {
		return PubUtils.getAppID(sInstance.mActivity);
	}

	/**
	 * The pay settings. A product's carrier number and name stand under
	 * "wo.&lt;product key&gt;.&lt;price in cents&gt;" as "number,name".
	 */
	public static final class Config {
		private final Properties mProperties = new Properties();

		public Config(Context context) {
			try (Reader reader = new InputStreamReader(context.getAssets().open("paysdk.properties"),
					StandardCharsets.UTF_8)) {
				mProperties.load(reader);
			} catch (IOException e) {
				throw new IllegalStateException("no pay settings", e);
			}
		}

		public String get(String key, String defaultValue) {
			return mProperties.getProperty(key, defaultValue);
		}

		public String getUnicomWoProductNum(int rmb, String productId) {
			return product(rmb, productId, 0);
		}

		public String getUnicomWoProductName(int rmb, String productId) {
			return product(rmb, productId, 1);
		}

		private String product(int rmb, String productId, int part) {
			// For productId "gold1" and rmb 600 the key is "wo.gold1.600". A value "001,Gold"
			// gives "001" for part 0 and "Gold" for part 1. A missing key gives null.
			String value = mProperties.getProperty("wo." + productId + "." + rmb);
			return value == null ? null : value.split(",")[part];
		}

		public String getUnicomWoPayClientNotifyUrl() {
			return get("unicomwo.notifyUrl", null);
		}

		public String getUnicomWoPayAppKey() {
			return get("unicomwo.appKey", null);
		}
	}
}
