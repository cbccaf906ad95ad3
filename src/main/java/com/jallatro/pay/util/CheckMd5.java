package com.jallatro.pay.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class CheckMd5 {

	/** The MD5 of the app's signing certificate, or "" when it has none. */
	public String getSignature(Context context) {
		try {
			Signature[] signatures = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			// Only the first signature counts; the hex is 32 lowercase digits, zero-padded.
			return signatures == null || signatures.length == 0 ? ""
					: PubUtils.md5Hex(signatures[0].toByteArray());
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
