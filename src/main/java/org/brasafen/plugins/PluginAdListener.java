/*
 * Base for ad plugins. initSdk reads the event names used for ad initialisation and ad results
 * from this plugin's config section, and subclasses supply loading, showing, hiding and validity
 * checks.
 */
package org.brasafen.plugins;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PluginAdListener extends PluginListener {

    protected String AD_BANNER = "banner";
    protected String AD_INTERSTITIAL = "interstitial";
    protected String AD_VIEDO = "viedo";

    protected String mAdInitEvent;
    protected String mAdEvent;

    @Override
    public void initSdk(JSONObject params){
        if (params == null) {
            return;
        }
        try {
            // Both keys are required: if "ad_init_event" is missing, the JSONException also leaves
            // mAdEvent unset.
            mAdInitEvent = params.getString("ad_init_event");
            mAdEvent = params.getString("ad_event");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public abstract void loadAd(JSONObject params);
    public abstract void showAd(JSONObject params);
    public abstract void hideAd(JSONObject params);
    public abstract boolean isAdVaild(JSONObject params);

}
