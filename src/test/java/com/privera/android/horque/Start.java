package com.privera.android.horque;

import android.app.Dialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start (README), not a test: HorqueActivity under Robolectric with the order
 * server stand-in running; the game stand-in prints what reaches the game, this what shows.
 */
public class Start extends GameTestBase {

	@Test
	public void run() throws Exception {
		screen();
		// Waits past the two-second notice, so the second screen line shows it gone.
		Thread.sleep(2100);
		idle();
		screen();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Shuts down in the order a device does: pause, then stop, then destroy.
		controller.pause().stop().destroy();
		System.out.println("screen: closed");
	}

	private static void screen() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("screen: " + dialog.getClass().getSimpleName()
				+ (dialog.isShowing() ? " showing" : " gone"));
	}
}
