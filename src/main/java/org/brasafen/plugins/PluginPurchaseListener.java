/*
 * Purchase calls from the game script, which start a purchase or finish one, each given JSON
 * parameters.
 */
package org.brasafen.plugins;

import org.json.JSONObject;

public interface PluginPurchaseListener {
    void purchase(JSONObject params);
    void purchasedFinish(JSONObject params);
}
