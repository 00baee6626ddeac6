/*
 * Local notification calls from the game script, which schedule one, remove one by its user data,
 * or clear them all.
 */
package org.brasafen.plugins;

import org.json.JSONObject;

public interface PluginPushListener {
    void localNotification(JSONObject params);
    void removeNotificationWithUserData(JSONObject params);
    void clearLocalNotification(JSONObject params);
}
