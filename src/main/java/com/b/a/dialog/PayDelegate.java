package com.b.a.dialog;

import android.app.Activity;

import com.baidu.mobstat.StatService;
import com.payment.core.SdkHelper;
import com.privera.android.horque.NativeBindings;

/**
 * The pay layer's part of the activity's stages; a stage with nothing to do stays empty.
 */
final class PayDelegate {

	private PayDelegate() {
	}

	static void init() {
	}

	static void onCreate() {
	}

	static void onSave() {
	}

	static void onStart() {
	}

	static void onRestart() {
	}

	/**
	 * SdkHelper.getContext() is the activity HorqueActivity last stored, so it must be set before
	 * this runs.
	 */
	static void onResume() {
		StatService.onResume(SdkHelper.getContext());
	}

	static void onPause() {
		StatService.onPause(SdkHelper.getContext());
	}

	static void onStop() {
	}

	static void onDestroy() {
	}

	/** The game asks the player whether to quit. */
	static void onBackKey(Activity activity) {
		// Nothing here finishes the activity; the game decides on the native message.
		NativeBindings.SendNativeMessage("PROMPT_TO_QUIT");
	}
}
