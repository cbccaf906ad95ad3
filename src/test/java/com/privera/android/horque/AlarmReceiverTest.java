/*
 * Drives AlarmReceiver by hand and checks, through Robolectric's shadow NotificationManager, the
 * notification it posts and the intent that tapping it opens.
 */
package com.privera.android.horque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AlarmReceiverTest extends GameTestBase {

	private final Context context = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) context
			.getSystemService(Context.NOTIFICATION_SERVICE);

	private void alarm(String message, int id, String screenLink) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("message", message);
		intent.putExtra("id", id);
		intent.putExtra("ScreenLink", screenLink);
		// Calls onReceive directly on a new receiver, with no broadcast delivery, so the tests
		// read the manager without calling idle() first.
		new AlarmReceiver().onReceive(context, intent);
	}

	private Intent opened(Notification notification) {
		// A content intent can carry a whole back stack; the last saved intent is the activity on
		// top, the one the tests check.
		Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
		return intents[intents.length - 1];
	}

	@Test
	public void alarmPostsTheNotificationThatOpensTheGame() {
		alarm("Come back", 7, "shop");

		// The id extra (7) is the id the notification is posted under.
		Notification notification = shadowOf(manager).getNotification(7);
		assertEquals("New message", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Come back", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		Intent intent = opened(notification);
		assertEquals(HorqueActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("shop", intent.getStringExtra("ScreenLink"));
	}

	@Test
	public void emptyLinkOpensWithNoExtrasAndTheSameIdReplaces() {
		alarm("First", 3, "");
		// An empty ScreenLink leaves the opened intent with no extras at all, so getExtras() is
		// null rather than a bundle holding "".
		assertNull(opened(shadowOf(manager).getNotification(3)).getExtras());
		alarm("Second", 3, "shop");

		// Posting again under id 3 replaces the first notification, so the manager still holds
		// one.
		assertEquals(1, shadowOf(manager).size());
		assertEquals("Second", shadowOf(manager).getNotification(3).extras.getString(Notification.EXTRA_TEXT));
	}
}
