// Stand-in for the Fyber SDK's start: records that it was started; nothing is contacted.
package com.fyber;

import android.app.Activity;
import android.util.Log;

public class Fyber {
    private static boolean sStarted = false;
    private final String mAppId;
    private String mSecurityToken = "";

    private Fyber(String appId) {
        mAppId = appId;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public Fyber withSecurityToken(String securityToken) {
        mSecurityToken = securityToken;
        return this;
    }

    public void start() {
        Log.i("Fyber", "start: " + mAppId + " token " + mSecurityToken);
        sStarted = true;
    }

    public static boolean isStarted() {
        return sStarted;
    }
}
