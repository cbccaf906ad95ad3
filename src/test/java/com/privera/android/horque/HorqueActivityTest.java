/*
 * Checks what the launched HorqueActivity sets up and how its lifecycle reaches the pay layer,
 * both stat services and the registered message handlers, using the recorders that GameTestBase
 * resets.
 */
package com.privera.android.horque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;

import com.b.a.dialog.PayManager;
import com.baidu.mobstat.StatService;
import com.privera.android.horque.thirdparty.AndroidUmeng;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HorqueActivityTest extends GameTestBase {

	@Test
	public void startShowsTheNoticeForTwoSecondsAndSetsThePayLayerGoing() throws Exception {
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("LogoDialog", notice.getClass().getSimpleName());
		assertTrue(notice.isShowing());
		assertEquals("短信支付", PayManager.payTypeMessage);
		assertEquals("SDK支付", PayManager.payTypeSdk);
		assertEquals("baidu_key_placeholder", StatService.appKey);
		assertEquals("1001", StatService.appChannel);
		// assertSame, because resuming has to hand both services the activity itself.
		assertSame(activity, StatService.resumed);
		assertSame(activity, ShadowMobclickAgent.resumed);

		HorqueActivity.SendMessage("LOG_UMENG_EVENT", 0, "start", "k|v");
		// The message is recorded only after idle() runs the main looper.
		idle();
		assertEquals("start", ShadowMobclickAgent.events.get(0)[0]);

		// Waits 100 ms past the notice's two seconds, then idle() runs whatever closes it.
		Thread.sleep(2100);
		idle();
		assertFalse(notice.isShowing());
	}

	@Test
	public void stagesAndTheBackKeyReachThePayLayerAndTheHandlers() throws Exception {
		controller.pause();
		assertNull(StatService.resumed);
		assertNull(ShadowMobclickAgent.resumed);

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// One down and up pair of the back key gives exactly one prompt to quit.
		assertEquals(1, sent("PROMPT_TO_QUIT").size());

		// AndroidUmeng leaves on destroy and lets the activity go; the handler after it is still handed the stage.
		final int[] destroyed = { 0 };
		// OnDestroy adds 1 and each message adds 10, so one counter shows both: 1 after destroy,
		// 11 after the one message sent later.
		MRBInterface other = new MRBInterface() {
			public boolean RespondToMessage(Bundle msgBundle) {
				destroyed[0] += 10;
				return true;
			}
			public void OnStart() {}
			public void OnStop() {}
			public void OnPause() {}
			public void OnResume() {}
			public void OnDestroy() {
				destroyed[0]++;
			}
		};
		activity.RegisterForMRBMessages(other);
		controller.stop().destroy();
		assertEquals(1, destroyed[0]);
		Field held = AndroidUmeng.class.getDeclaredField("mActivity");
		held.setAccessible(true);
		// Read by reflection: after destroy AndroidUmeng holds no activity.
		assertNull(held.get(AndroidUmeng.getInstance()));

		HorqueActivity.SendMessage("LOG_UMENG_EVENT", 0, "after", "k|v");
		idle();
		assertTrue(ShadowMobclickAgent.events.isEmpty());
		assertEquals(11, destroyed[0]);
		// Unregistered so the counting handler gets no messages after this test.
		activity.UnregisterForMRBMessages(other);
	}
}
