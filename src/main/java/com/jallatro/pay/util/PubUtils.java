package com.jallatro.pay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.jallatro.pay.Payment;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * What the pay SDK reads of the device and the app, and how it talks to the maker's server.
 */
public final class PubUtils {

	private static final String TAG = "PubUtils";

	private PubUtils() {
	}

	public static boolean IsHaveInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A network that exists but isn't connected counts as none.
		return info != null && info.isConnected();
	}

	/** The channel id, from the manifest's meta-data. */
	public static String getAppID(Context context) {
		return metaData(context, "CHANNEL_ID");
	}

	/** The Baidu stat key, from the manifest's meta-data; null when it has none. */
	public static String getBDID(Context context) {
		return metaData(context, "BaiduMobAd_STAT_ID");
	}

	public static String getGameID(Context context) {
		return metaData(context, "GAME_ID");
	}

	private static String metaData(Context context, String name) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// Numeric meta-data comes back as an Integer, so it is turned to text, e.g. 1001
			// becomes "1001".
			Object value = metaData == null ? null : metaData.get(name);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getVersionName(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package gives "", never null.
			return "";
		}
	}

	public static String getVserionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}

	/** The device id, or "" when it can't be read. */
	public static String getImei(Context context) {
		try {
			// Without the phone-state permission this throws SecurityException, which also gives
			// "".
			String imei = telephony(context).getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** The SIM's IMSI, or null when there is none or it can't be read. */
	public static String getIMSINUM(Context context) {
		try {
			// Also null when there is no SIM.
			return telephony(context).getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** Adds the amount to what the SIM has spent, kept in the named preferences. */
	public static void setSaveBuyRecording(Context context, String name, int amount, String imsi) {
		SharedPreferences record = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// String.valueOf makes a null IMSI the key "null", so all such spends add up under it.
		String key = String.valueOf(imsi);
		// e.g. 200 then 600 cents leave 800; apply() writes in the background.
		record.edit().putInt(key, record.getInt(key, 0) + amount).apply();
	}

	/** Reports the pay record to the maker's server, off the UI thread. */
	public static void Send(Context context, String spcode, int status, int amount, String imei,
			String msg, String productName, String orderId, String channel) {
		// Only msg, productName and orderId are URL-encoded; the other values go in as they are.
		final String url = Payment.config.get("recordUrl", null) + "?spcode=" + spcode + "&status="
				+ status + "&amount=" + amount + "&imei=" + imei + "&msg=" + urlEncodeUTF(msg)
				+ "&product=" + urlEncodeUTF(productName) + "&orderid=" + urlEncodeUTF(orderId)
				+ "&channel=" + channel + "&gid=" + getGameID(context) + "&appid="
				+ getAppID(context);
		// A thread of its own, so a caller on the UI thread isn't blocked; the answer is only
		// logged.
		new Thread(() -> PayLog.Log(TAG, "record answer: " + httpGet(url))).start();
	}

	/** The GET answer's body, or null when the server can't be reached. */
	public static String httpGet(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// 8 s to connect and 8 s per read, so one call can block longer than 8 s.
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(8000);
			// An HTTP error status makes getInputStream throw IOException, so that also gives
			// null.
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			PayLog.Log(TAG, "GET " + url + " failed: " + e);
			return null;
		}
	}

	/** The last len characters of str: an order id ends with its time. */
	public static String strLen2(String str, int len) {
		// e.g. strLen2("abc12345", 4) gives "2345"; a shorter string comes back whole, and null
		// throws.
		return str.length() <= len ? str : str.substring(str.length() - len);
	}

	public static String urlEncodeUTF(String str) {
		try {
			// null becomes ""; a space becomes +, e.g. "a b" gives "a+b".
			return str == null ? "" : URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this is never reached.
			throw new IllegalStateException(e);
		}
	}

	public static String MD5(String str) {
		// Hashes the UTF-8 bytes, so non-ASCII text gives the same digest on every device.
		return md5Hex(str.getBytes(StandardCharsets.UTF_8));
	}

	static String md5Hex(byte[] bytes) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			// %032x keeps leading zeros: a digest starting with 0x0f prints "0f...", still 32
			// digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
