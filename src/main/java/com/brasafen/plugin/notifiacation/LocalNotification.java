/*
 * Schedules and cancels local notifications as alarms. localNotification reads the text, delay,
 * optional repeat and optional id on the UI thread and hands them to startAlarm, which registers a
 * broadcast PendingIntent for AlarmReceiver under that id. Because the id is the PendingIntent
 * request code, removeNotificationWithId can find and cancel the same alarm by it, and
 * clearLocalNotification cancels shown notifications before sweeping ids. An atomic counter
 * supplies ids when the caller gives none and bounds that sweep, while onResume and onPause
 * maintain a static activity flag.
 */
package com.brasafen.plugin.notifiacation;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.brasafen.plugins.PluginListener;
import org.brasafen.plugins.PluginPushListener;
import org.mivefen.game.Utils;

public class LocalNotification extends PluginListener implements PluginPushListener {
    /**
     * True between onResume and onPause; it is public and static so it can be read without an
     * instance.
     */
    public static boolean isActive = false;
    private final int INIT_ID = -1;
    /**
     * Starting at -1 makes the first getID return 0, and -1 also tells clearLocalNotification that
     * no id has been generated yet.
     */
    private final AtomicInteger idCounter = new AtomicInteger(INIT_ID);
    /**
     * Sent to the receiver as the "icon" extra; stays 0 when the no-argument constructor is used.
     */
    public int mIconId = 0;

    public LocalNotification() {}

    public LocalNotification(int icon_id) {
        mIconId = icon_id;
    }

    @Override
    public void onResume() {
        isActive = true;
    }

    @Override
    public void onPause() {
        isActive = false;
    }

    @Override
    public void localNotification(final JSONObject params) {

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    String repeat = "";
                    int id = 0;
                    if (params.has("repeat")) {
                        // Without "repeat" the string stays empty, and startAlarm then sets a
                        // one-time alarm.
                        repeat = params.getString("repeat");
                    }
                    if (params.has("userdata")) {
                        // A missing userdata id, or an id of 0, makes startAlarm generate one.
                        id = params.getJSONObject("userdata").getInt("id");
                    }
                    // "text" and "interval" (seconds from now) are required; if either is missing,
                    // the JSONException is logged and nothing is scheduled.
                    startAlarm(Utils.getAppName(), params.getString("text"), params.getInt("interval"), repeat, id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void removeNotificationWithUserData(JSONObject params) {
        try {
            // A missing "id" is only logged.
            removeNotificationWithId(params.getInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearLocalNotification(JSONObject params) {
        NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes notifications already shown, and the loop below cancels alarms still
        // pending.
        notificationManager.cancelAll();

        int loop_count = 0;
        // When no id has been generated, a fixed sweep of ids 0 to 499 is tried. Otherwise the
        // sweep covers ids up to the counter value, the last one generated. The counter is reset
        // to 0 in both cases.
        if (idCounter.get() == INIT_ID) {
            loop_count = 500;
            idCounter.set(0);
        } else {
            // For example, after three generated ids (0, 1, 2) the counter is 2, so ids 0 to 2 are
            // swept; after the reset to 0, the next generated id is 1.
            loop_count = idCounter.get() + 1;
            idCounter.set(0);
        }

        Log.w("Unity", "began:" + loop_count + ">>>" + System.currentTimeMillis());
        for (int id = 0; id < loop_count; id++) {
            removeNotificationWithId(id);
        }
        Log.w("Unity", "end:" + System.currentTimeMillis());
    }


    private boolean removeNotificationWithId(int id) {
        // Create intent that will be sent to the receiver that
        // displays the message
        Intent notificationIntent = new Intent(mActivity, AlarmReceiver.class);

        // Look up an existing pending intent without creating a new one
        PendingIntent contentIntent = PendingIntent.getBroadcast(mActivity, id,
                notificationIntent, PendingIntent.FLAG_NO_CREATE);

        if (contentIntent != null) {
            AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(contentIntent);
            // True only when a pending alarm was found for this id.
            return true;
        }

        return false;
    }

    private int getID() {
        // Ids supplied through userdata never move the counter, so only generated ids raise the
        // sweep bound.
        return idCounter.incrementAndGet();
    }

    private void startAlarm(String title, String message, int secondsFromNow, String repeat, int id) {
        Log.i("Unity", "startAlarm..." + title + "  " + message + "   " + secondsFromNow);
        AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);

        Intent notificationIntent = new Intent(mActivity, AlarmReceiver.class);
        // Zero means the caller gave no id.
        if (id == 0) {
            id = getID();
        }
        notificationIntent.putExtra("title", title);
        notificationIntent.putExtra("message", message);
        notificationIntent.putExtra("id", id);
        notificationIntent.putExtra("class", mActivity.getLocalClassName());
        notificationIntent.putExtra("icon", mIconId);

        // With FLAG_UPDATE_CURRENT, reusing an id updates the existing PendingIntent's extras, and
        // setting an alarm with an equal PendingIntent replaces the earlier alarm.
        PendingIntent contentIntent = PendingIntent.getBroadcast(mActivity, id,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar cal = Calendar.getInstance();
        // For example, an interval of 3600 puts the first delivery one hour from now.
        cal.add(Calendar.SECOND, secondsFromNow);

        if (repeat.isEmpty()) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), contentIntent);
        } else {
            long repeatInterval = 0;
            if (repeat.equals("day")) {
                repeatInterval = AlarmManager.INTERVAL_DAY;
            } else if (repeat.equals("hour")) {
                repeatInterval = AlarmManager.INTERVAL_HOUR;
            } else if (repeat.equals("minute")) {
                // 900000 ms divided by 15 gives 60000 ms, one minute.
                repeatInterval = AlarmManager.INTERVAL_FIFTEEN_MINUTES / 15;
            } else if (repeat.equals("second")) {
                repeatInterval = 1000;
            } else if (repeat.equals("weekday")) {
                // Seven days, 604800000 ms.
                repeatInterval = AlarmManager.INTERVAL_DAY * 7;
            } else {
                Log.e("Unity", "Invalid repeat interval:" + repeat);
                // The notification is still shown, once.
                alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), contentIntent);
                return;
            }
            // An inexact repeat lets the system shift deliveries; the first is near the computed
            // time, and later ones follow at about repeatInterval apart.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                    repeatInterval, contentIntent);
        }
    }
}
