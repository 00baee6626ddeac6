/*
 * A single call from the game script that records an analytics event described by a JSON object.
 */
package org.brasafen.plugins;

import org.json.JSONObject;

public interface PluginTrackListener {
    void trackEvent(JSONObject params);
}
