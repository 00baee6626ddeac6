/*
 * Turns a fired alarm into a status-bar notification unless LocalNotification.isActive is set. The
 * title, message, id, icon and target activity all come from the alarm Intent's extras. The id is
 * used both as the PendingIntent request code and as the notification id. A later alarm with the
 * same id therefore updates the tap target and replaces the shown notification instead of adding a
 * second one.
 */
package com.brasafen.plugin.notifiacation;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the alarms that LocalNotification schedules and posts their notification, which opens
 * the activity named by the "class" extra. While the game is in front nothing is shown.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // This firing is dropped, not deferred: nothing is kept to show it later.
        if (LocalNotification.isActive) {
            return;
        }
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        int id = intent.getIntExtra("id", 0);
        Log.i("Unity", "notify..." + id + "  " + title + "  " + message);

        Intent openIntent = new Intent();
        // getActivityClassName decides whether the "class" extra needs the package prefix before
        // it is used as the tap target.
        openIntent.setClassName(context, getActivityClassName(context, intent.getStringExtra("class")));
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Auto-cancel removes the notification once it is tapped.
        Notification notification = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(intent.getIntExtra("icon", 0))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
    }

    /**
     * getLocalClassName drops the package name from classes inside the app's package, and keeps
     * the full name of any other class.
     */
    private static String getActivityClassName(Context context, String localClassName) {
        // Example: with package a.b and extra ui.Main, a.b.ui.Main is tried first; if no such
        // class loads, ui.Main is used as given.
        String className = context.getPackageName() + "." + localClassName;
        try {
            Class.forName(className);
            return className;
        } catch (ClassNotFoundException e) {
            return localClassName;
        }
    }
}
