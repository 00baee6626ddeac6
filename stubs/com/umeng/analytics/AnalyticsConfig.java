// Stand-in for Umeng analytics' configuration: logs what it is given.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class AnalyticsConfig {
    public static void setAppkey(Context context, String appkey) {
        Log.i("Umeng", "setAppkey: " + appkey);
    }

    public static void setChannel(String channel) {
        Log.i("Umeng", "setChannel: " + channel);
    }
}
