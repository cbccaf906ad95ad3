/*
 * Sends messages and event-builder calls to the AndroidUmeng singleton and checks, in the shadow's
 * recorded events, what reached MobclickAgent.
 */
package com.privera.android.horque.thirdparty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.privera.android.horque.GameTestBase;
import com.privera.android.horque.HorqueActivity;

import java.util.Map;

import org.junit.Test;

public class AndroidUmengTest extends GameTestBase {

	@Test
	public void umengEventFromTheGameReachesMobclickAgent() {
		HorqueActivity.SendMessage("LOG_UMENG_EVENT", 0, "a/b", "x|1;y|2;bad");
		idle();
		// '/' in the name becomes '_'; the parameters split on ';' into pairs and on '|' into key
		// and value, so 'bad', with no '|', is dropped.
		assertArrayEquals(new Object[] { "a_b", Map.of("x", "1", "y", "2") },
				ShadowMobclickAgent.events.get(0));
	}

	@Test
	public void eventBuilderSendsItsParametersAndKeepsTheEventOnANullName() {
		AndroidUmeng umeng = AndroidUmeng.getInstance();
		umeng.preEvent("buy");
		umeng.addParam("k", "v");
		umeng.finishEvent();
		umeng.preEvent(null);
		umeng.addParam("k2", "v2");
		umeng.finishEvent();
		umeng.preEvent("open");
		umeng.finishEvent();

		// The null name keeps 'buy' and its k, so the second event carries both pairs; 'open' with
		// no parameters is recorded with a null map.
		assertArrayEquals(new Object[] { "buy", Map.of("k", "v") }, ShadowMobclickAgent.events.get(0));
		assertArrayEquals(new Object[] { "buy", Map.of("k", "v", "k2", "v2") },
				ShadowMobclickAgent.events.get(1));
		assertArrayEquals(new Object[] { "open", null }, ShadowMobclickAgent.events.get(2));
	}

	@Test
	public void otherMessagesAreLeftToTheOtherHandlers() {
		Bundle message = new Bundle();
		message.putString("what", "JALLATRO_SHOW_TOAST");
		// False leaves the message for the handlers after this one.
		assertFalse(AndroidUmeng.getInstance().RespondToMessage(message));
		assertTrue(ShadowMobclickAgent.events.isEmpty());
	}
}
