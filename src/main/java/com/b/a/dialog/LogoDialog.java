/*
 * Builds a dialog whose only content is an image view that shows the app's logo drawable.
 */
package com.b.a.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.jallatro.free.rawsniper.R;

/**
 * The startup notice: the logo.
 */
final class LogoDialog extends Dialog {

	LogoDialog(Context context) {
		super(context);
		ImageView logo = new ImageView(context);
		logo.setImageResource(R.drawable.logo);
		setContentView(logo);
	}
}
