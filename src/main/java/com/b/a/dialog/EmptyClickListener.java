/*
 * Positive-button listener that does nothing; an AlertDialog button still closes its dialog when
 * pressed.
 */
package com.b.a.dialog;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {

	final PayManager manager;

	EmptyClickListener(PayManager manager) {
		this.manager = manager;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
	}
}
