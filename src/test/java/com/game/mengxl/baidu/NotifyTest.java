/*
 * Schedules local notifications through GameEvent and fires them by sending the alarm's
 * PendingIntent. It then checks the notification that GameReceiver posts under the alarm's id, and
 * what each cancel call removes. Alarm and notification state is read from the application's
 * shadows, taken after the game starts.
 */
package com.game.mengxl.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.zm.cccharge.util.GameEvent;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** Local notifications: alarms, the receiver that shows them, and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
	private ShadowAlarmManager alarms;
	private ShadowNotificationManager notifications;

	@Before
	public void start() throws Exception {
		Game.start();
		Context app = RuntimeEnvironment.getApplication();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void firedAlarmShowsNotificationThatCancelClears() throws Exception {
		long now = System.currentTimeMillis();
		GameEvent.addNoticfy(5, "Lunch", "Stamina is full", 90, 0);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The alarm is due about 90 seconds after the call, with one second of slack.
		assertEquals(now + 90000, alarm.getTriggerAtMs(), 1000);
		alarm.operation.send();
		// The broadcast reaches GameReceiver only once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		Notification shown = notifications.getNotification(5);
		assertEquals("Lunch", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Stamina is full", shown.extras.getString(Notification.EXTRA_TEXT));

		GameEvent.cancelNotify(5);
		assertNull(notifications.getNotification(5));
		// Cancelling removes the pending alarm as well as the posted notification.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void jsonCancelTakesThePiidsAndSkipsAMissingList() {
		GameEvent.addNoticfy(5, "a", "a", 60, 0);
		GameEvent.addNoticfy(6, "b", "b", 60, 0);
		// A JSON without a piids list cancels nothing, so both alarms remain.
		Cocos2dxAlarmManager.cancelNotify(RuntimeEnvironment.getApplication(), "{}");
		assertEquals(2, alarms.getScheduledAlarms().size());
		Cocos2dxAlarmManager.cancelNotify(RuntimeEnvironment.getApplication(), "{\"piids\":[5]}");
		assertEquals(1, alarms.getScheduledAlarms().size());
	}

	@Test
	public void repeatingAlarmFiresAtNextGmt8ClockTime() {
		// a device zone a whole day behind GMT+8; the clock time asked for passed an hour ago there
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT-16:00"));
		try {
			long now = System.currentTimeMillis();
			Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
			// One hour before the current GMT+8 hour, wrapping 0 to 23. At 14:10 GMT+8 this asks
			// for 13:30, which has passed, so the alarm must fall at 13:30 the next day, 23 h 20
			// min ahead.
			int hour = (at.get(Calendar.HOUR_OF_DAY) + 23) % 24;
			GameEvent.addNoticfy(1, "Dinner", "Come back", hour, 30, 0, 86400000);
			ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
			assertEquals(86400000, alarm.getIntervalMs());
			// The trigger must come after now and within one day, and read in GMT+8 it must show
			// the asked hour and minute, which the device's GMT-16 zone alone would not give.
			assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + 86400000);
			at.setTimeInMillis(alarm.getTriggerAtMs());
			assertEquals(hour * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void cancelAllClearsAlarmsZeroToThreeAndEveryNotification() throws Exception {
		GameEvent.addNoticfy(0, "a", "a", 60, 0);
		GameEvent.addNoticfy(3, "b", "b", 60, 0);
		GameEvent.addNoticfy(7, "c", "c", 60, 0);
		// Fires one of the three alarms so there is a notification for cancelAllNotify to clear.
		alarms.peekNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, notifications.size());
		GameEvent.cancelAllNotify();
		assertEquals(0, notifications.size());
		// Only the alarm with id 7 remains, since ids 0 to 3 are the ones cancelled.
		assertEquals(1, alarms.getScheduledAlarms().size());
	}
}
