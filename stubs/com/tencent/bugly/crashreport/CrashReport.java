// Stand-in for Bugly crash reporting: logs its configuration, user data and the exceptions it is
// handed, frame by frame; nothing is uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class CrashReport {
    private static final String TAG = "CrashReport";

    public static class UserStrategy {
        private boolean mUploadProcess;
        private String mAppChannel;
        private String mAppVersion;
        private String mAppPackageName;

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
            mUploadProcess = uploadProcess;
        }

        public void setAppChannel(String appChannel) {
            mAppChannel = appChannel;
        }

        public void setAppVersion(String appVersion) {
            mAppVersion = appVersion;
        }

        public void setAppPackageName(String appPackageName) {
            mAppPackageName = appPackageName;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        Log.i(TAG, "initCrashReport: " + appId + " channel=" + strategy.mAppChannel + " version="
                + strategy.mAppVersion + " package=" + strategy.mAppPackageName + " upload=" + strategy.mUploadProcess);
    }

    /**
     * Only the stack frames are logged here, not the exception's type or message, whereas Bugly
     * itself reports the caught exception to its crash service.
     */
    public static void postCatchedException(Throwable throwable) {
        Log.i(TAG, "postCatchedException: " + Arrays.toString(throwable.getStackTrace()));
    }

    public static void putUserData(Context context, String key, String value) {
        Log.i(TAG, "putUserData: " + key + "=" + value);
    }
}
