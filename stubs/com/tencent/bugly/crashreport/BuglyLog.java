// Stand-in for Bugly's log: writes to the device log; nothing is uploaded.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class BuglyLog {
    public static void w(String tag, String message) {
        Log.w("BuglyLog", tag + " " + message);
    }
}
