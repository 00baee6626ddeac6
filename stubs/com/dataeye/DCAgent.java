// Stand-in for DataEye analytics: logs its configuration and sessions; nothing is sent.
package com.dataeye;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class DCAgent {
    public static void setDebugMode(boolean debug) {
        Log.i("DataEye", "setDebugMode: " + debug);
    }

    public static void setReportMode(int reportMode) {
        Log.i("DataEye", "setReportMode: " + reportMode);
    }

    public static void openAdTracking() {
        Log.i("DataEye", "openAdTracking");
    }

    public static void initConfig(Context context, String appId, String channelId) {
        Log.i("DataEye", "initConfig: " + appId + " " + channelId);
    }

    public static void onResume(Activity activity) {
        Log.i("DataEye", "onResume: " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i("DataEye", "onPause: " + activity.getClass().getSimpleName());
    }
}
