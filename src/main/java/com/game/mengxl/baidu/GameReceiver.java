package com.game.mengxl.baidu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the "game_receiver" alarms of Cocos2dxAlarmManager and shows their notification under
 * the alarm's id ("flag"), the id that cancelNotify clears; a tap opens the game.
 */
public class GameReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The alarm intent must carry its extras; flag, ticker, title and text are all read from
		// them.
		Bundle bundle = intent.getExtras();
		int id = bundle.getInt("flag");
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The id is the request code, so each alarm id keeps its own PendingIntent, and
		// FLAG_UPDATE_CURRENT refreshes an existing one with the same id.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, open,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setTicker(bundle.getString("ticker"))
				.setContentTitle(bundle.getString("title"))
				.setContentText(bundle.getString("text"))
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A later alarm with the same id replaces this notification rather than adding another.
		nm.notify(id, notification);
	}
}
