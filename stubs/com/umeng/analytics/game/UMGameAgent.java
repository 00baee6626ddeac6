// Stand-in for Umeng's game analytics: logs sessions and events; nothing is sent.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class UMGameAgent {
    public static void setDebugMode(boolean debug) {
        Log.i("Umeng", "setDebugMode: " + debug);
    }

    public static void init(Context context) {
        Log.i("Umeng", "init: " + context.getPackageName());
    }

    public static void onResume(Context context) {
        Log.i("Umeng", "onResume: " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i("Umeng", "onPause: " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        Log.i("Umeng", "onEvent: " + eventId + " " + values);
    }
}
