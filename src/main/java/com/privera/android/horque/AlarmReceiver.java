/*
 * Turns a received broadcast into a notification. It reads the message, id and optional screen
 * link from the intent extras, then builds an expandable notification with sound and vibration.
 * Tapping it opens HorqueActivity with a back stack, carrying the screen link along.
 */
package com.privera.android.horque;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.jallatro.free.rawsniper.R;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		String message = extras.getString("message");
		// getInt gives 0 when "id" is missing, and a notification posted with an existing id
		// replaces it.
		int id = extras.getInt("id");
		String screenLink = extras.getString("ScreenLink");
		
		NotificationCompat.Builder alertbuilder = new NotificationCompat.Builder(context);
		Uri alertsound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// load up the large image
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large);
		alertbuilder.setLargeIcon(bm);
		
		// The vibrate pattern waits 0 ms, then vibrates for 500 ms. BigTextStyle shows the whole
		// message when expanded.
		alertbuilder
			.setSmallIcon(R.drawable.notification)
			.setSound(alertsound)
			.setVibrate(new long[] { 0, 500 })
			.setContentTitle(context.getString(R.string.push_content_title))
			.setContentText(message)
			.setStyle(new NotificationCompat.BigTextStyle().bigText(message));

		Intent theintent = new Intent(context,HorqueActivity.class);
		// The link is forwarded only when it is non-null and non-empty, so the activity sees no
		// ScreenLink extra otherwise.
		if (screenLink != null && !screenLink.isEmpty()) {
			Bundle bundle = new Bundle();
			bundle.putString("ScreenLink", screenLink);
			theintent.putExtras(bundle);
		}
		
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		// Adds the parents declared in the manifest, so Back from the opened activity moves up
		// that hierarchy.
		stackBuilder.addParentStack(HorqueActivity.class);
		stackBuilder.addNextIntent(theintent);
		// With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent keeps
		// its identity but takes this intent's extras.
		alertbuilder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));

		NotificationManager notificationmanager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationmanager.notify(id, alertbuilder.build());
	}
}
