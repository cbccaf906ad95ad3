package com.payment.core;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.jallatro.pay.util.PubUtils;
import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.NativeBindings;

/**
 * What the pay facade asks of the running game: its activity, its ids, the SIM's operator, the
 * game's own state, and the log and toast it shows.
 */
public final class SdkHelper {

	private static final String TAG = "KK";
	private static final SdkHelper sInstance = new SdkHelper();

	private SdkHelper() {
	}

	public static SdkHelper getInstance() {
		return sInstance;
	}

	public static Activity getContext() {
		// null before HorqueActivity's onCreate; every method here that needs the activity then
		// fails.
		return HorqueActivity.GetActivity();
	}

	public static void debug(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	/** interval 1 shows the toast long, 0 short. */
	public static void showToast(final String msg, final int interval) {
		final Activity activity = getContext();
		// Posted to the UI thread, so any thread may call; an interval other than 1 shows short.
		activity.runOnUiThread(() -> Toast.makeText(activity, msg,
				interval == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
	}

	/**
	 * By the MCC+MNC of the SIM's IMSI: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 none or
	 * unknown.
	 */
	public static int getOperatorType() {
		String imsi = PubUtils.getIMSINUM(getContext());
		// Fewer than 5 digits hold no full MCC+MNC.
		if (imsi == null || imsi.length() < 5) {
			return 0;
		}
		// e.g. 460010123456789 starts with 46001, so the answer is 2.
		switch (imsi.substring(0, 5)) {
		case "46000":
		case "46002":
		case "46004":
		case "46007":
		case "46008":
			return 1;
		case "46001":
		case "46006":
		case "46009":
			return 2;
		case "46003":
		case "46005":
		case "46011":
			return 3;
		default:
			return 0;
		}
	}

	public static int getGameId() {
		try {
			// A missing or non-numeric GAME_ID gives 0; Integer.parseInt(null) throws
			// NumberFormatException too.
			return Integer.parseInt(PubUtils.getGameID(getContext()));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String getChannel() {
		return PubUtils.getAppID(getContext());
	}

	public static String getVersion() {
		return PubUtils.getVserionCode(getContext());
	}

	public static String getImei() {
		return PubUtils.getImei(getContext());
	}

	public static String getPrivateCode() {
		return NativeBindings.GetPrivateCode();
	}

	public static String getScene() {
		return NativeBindings.GetScene();
	}

	public static String getLastMission() {
		return NativeBindings.GetLastMission();
	}
}
