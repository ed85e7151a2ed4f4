/*
 * Schedules and cancels local alarm broadcasts for the game. alarmNotify reads a JSON spec and
 * builds a "game_receiver" broadcast that carries the notification texts. It registers that
 * broadcast with AlarmManager under a request code taken from the spec's id. Both cancelNotify
 * overloads look up a broadcast with the same action and request code and cancel it. PendingIntent
 * matching ignores extras, so the id alone decides which alarm a later call replaces or cancels,
 * and callers must reuse the id they scheduled with.
 */
package com.game.mengxl.baidu;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cocos2dxAlarmManager {
    /**
     * Missing JSON fields fall back to defaults: the current package, the literal text "null" for
     * the three texts, zero time, no repeat, RTC and id 0. A parse failure is printed, and no
     * alarm is set.
     */
    public static void alarmNotify(Context context, String json) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            JSONObject jb = new JSONObject(json);
            String packageName = jb.optString("packageName",
                    context.getPackageName());
            String ticker = jb.optString("ticker", "null");
            String title = jb.optString("title", "null");
            String text = jb.optString("text", "null");
            int setTimeHOUR = jb.optInt("setTimeHOUR", 0);
            int setTimeMINUTE = jb.optInt("setTimeMINUTE", 0);
            int setTimeSECOND = jb.optInt("setTimeSECOND", 0);
            long repeatTime = jb.optLong("repeatTime", 0); // 默认不循环

            int type = jb.optInt("alarmType", AlarmManager.RTC);

            int id = jb.optInt("id", 0);
            long selectTime;
            // A one-shot alarm treats the three fields as a delay from now: hour 1, minute 30 and
            // second 0 give (3600 + 1800) * 1000 = 5,400,000 ms after the current time.
            if (repeatTime <= 0) {
                selectTime = (setTimeHOUR * 60 * 60 + setTimeMINUTE * 60 + setTimeSECOND) * 1000L;
                selectTime = selectTime + System.currentTimeMillis();
            } else {
                // A repeating alarm treats the fields as a wall-clock time of day. It fires first
                // at the next occurrence of that time, then every repeatTime ms.
                Calendar calendar = Calendar.getInstance();
                // The zone is set before the instant, so today's date and the following field sets
                // are read as GMT+8 clock time.
                calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                calendar.setTimeInMillis(System.currentTimeMillis());

                calendar.set(Calendar.MINUTE, setTimeMINUTE);
                calendar.set(Calendar.HOUR_OF_DAY, setTimeHOUR);
                calendar.set(Calendar.SECOND, setTimeSECOND);
                calendar.set(Calendar.MILLISECOND, 0);
                selectTime = calendar.getTimeInMillis();
                // If today's target has already passed, it moves to tomorrow: at 21:00 GMT+8 with
                // a target of 12:00:00, today's 12:00 is in the past, so the first alarm is set
                // for 12:00 the next day.
                if (System.currentTimeMillis() > selectTime) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    selectTime = calendar.getTimeInMillis();
                }
            }
            Intent intent = new Intent("game_receiver");
            Bundle bundle = new Bundle();
            bundle.putInt("flag", id);
            bundle.putString("packageName", packageName);
            bundle.putString("ticker", ticker);
            bundle.putString("title", title);
            bundle.putString("text", text);
            intent.putExtras(bundle);
            // With FLAG_UPDATE_CURRENT, a second call with the same id reuses the existing
            // PendingIntent with the new extras. Setting an alarm with a matching PendingIntent
            // replaces the earlier alarm.
            PendingIntent pdi = PendingIntent.getBroadcast(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            if (repeatTime <= 0) {
                am.set(type, selectTime, pdi);
            } else {
                am.setRepeating(type, selectTime, repeatTime, pdi);
            }

            Log.v("推送时间", "设定时间" + selectTime + "重复时间" + repeatTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the shown notification and its alarm for one id. Any negative id clears every
     * notification but cancels alarms only for request codes 0 through 3.
     */
    public static void cancelNotify(Context context, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (id < 0) {
            nm.cancelAll();
        } else {
            nm.cancel(id); // 设置对应的ID
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (id < 0) {
            Intent eIntent = new Intent("game_receiver");
            // FLAG_NO_CREATE returns null when nothing was scheduled under this request code, so
            // codes that were never set are skipped and no new PendingIntent is created.
            PendingIntent pdi = PendingIntent.getBroadcast(context, 0, eIntent,
                    PendingIntent.FLAG_NO_CREATE);
            if (pdi != null) {
                am.cancel(pdi);
                Log.v("取消午餐", "");
            }
            eIntent = new Intent("game_receiver");
            pdi = PendingIntent.getBroadcast(context, 1, eIntent,
                    PendingIntent.FLAG_NO_CREATE);
            if (pdi != null) {
                am.cancel(pdi);
                Log.v("取消晚餐", "");
            }
            eIntent = new Intent("game_receiver");
            pdi = PendingIntent.getBroadcast(context, 2, eIntent,
                    PendingIntent.FLAG_NO_CREATE);
            if (pdi != null) {
                am.cancel(pdi);
                Log.v("取消体力", "");
            }
            eIntent = new Intent("game_receiver");
            pdi = PendingIntent.getBroadcast(context, 3, eIntent,
                    PendingIntent.FLAG_NO_CREATE);
            if (pdi != null) {
                am.cancel(pdi);
                Log.v("取消锻造", "");
            }

        } else {
            Intent eIntent = new Intent("game_receiver");
            PendingIntent pdi = PendingIntent.getBroadcast(context, id,
                    eIntent, PendingIntent.FLAG_NO_CREATE);
            if (pdi != null) {
                am.cancel(pdi);
            }
        }
    }

    /**
     * Cancels each id in the "piids" array; a missing array is only logged.
     */
    public static void cancelNotify(Context context, String json) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            JSONObject jb = new JSONObject(json);
            JSONArray piids = jb.getJSONArray("piids");
            // An element that cannot be read as an int makes getInt throw, which ends the loop;
            // ids before it have already been cancelled.
            for (int i = 0; i < piids.length(); i++) {
                int id = piids.getInt(i);
                Intent intent = new Intent("game_receiver");
                PendingIntent pdi = PendingIntent.getBroadcast(context, id,
                        intent, PendingIntent.FLAG_NO_CREATE);
                if (pdi != null) {
                    am.cancel(pdi);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
