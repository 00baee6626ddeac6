// Stand-in for DataEye's custom events: logs each event; nothing is sent.
package com.dataeye;

import android.util.Log;

import java.util.Map;

public class DCEvent {
    public static void onEvent(String eventId, Map<String, String> values) {
        Log.i("DataEye", "onEvent: " + eventId + " " + values);
    }
}
