package com.b.a.dialog;

import android.content.Context;

import com.jallatro.pay.Payment;

/**
 * The game type from the pay settings that ship with the app: 1 or 2 let SMS payment through,
 * 3 forbids it.
 */
final class PayConfigLoader {

	private static PayConfigLoader sInstance = null;
	private final int mGameType;

	private PayConfigLoader(Context context) {
		// A missing gameType reads as 3, so SMS payment stays forbidden; a value that isn't a
		// number throws NumberFormatException.
		mGameType = Integer.parseInt(new Payment.Config(context).get("gameType", "3"));
	}

	/**
	 * Only the first caller's context loads the value; later contexts are ignored.
	 */
	static synchronized PayConfigLoader getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PayConfigLoader(context);
		}
		return sInstance;
	}

	int getGameType() {
		return mGameType;
	}
}
