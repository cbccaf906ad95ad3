package com.b.a.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog that shows the message.
 */
final class WaitDialog extends ProgressDialog {

	WaitDialog(Context context, String message) {
		super(context);
		setMessage(message);
		// Back or a touch outside can't close it, so code must dismiss it.
		setCancelable(false);
	}
}
