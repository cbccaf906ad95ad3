package com.b.a.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The notice that no network is there, with an OK button.
 */
final class NetCheckDialog extends AlertDialog {

	NetCheckDialog(Activity activity) {
		super(activity);
		setMessage("网络不可用，请检查网络设置");
		// The cast picks the listener overload; with null, OK only closes the notice.
		setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
	}
}
