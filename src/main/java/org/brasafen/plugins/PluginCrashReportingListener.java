/*
 * Crash-report calls from the game script: user data, log lines and exceptions, each given as a
 * JSON object.
 */
package org.brasafen.plugins;

import org.json.JSONObject;

public interface PluginCrashReportingListener {
    void setUserData(JSONObject params);
    void sendLog(JSONObject params);
    void sendException(JSONObject params);
}
