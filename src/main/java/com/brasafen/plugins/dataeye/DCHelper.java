/*
 * Sends analytics through DCAgent. The constructor stores report mode, app id and channel, and
 * init applies them and starts the agent. onResume and onPause pass the session's foreground state
 * to it, and trackEvent posts named events with string parameters.
 */
package com.brasafen.plugins.dataeye;

import android.content.Context;
import android.os.Bundle;

import com.dataeye.DCAgent;
import com.dataeye.DCEvent;

import java.util.HashMap;

import org.json.JSONObject;
import org.brasafen.plugins.PluginListener;
import org.brasafen.plugins.PluginTrackListener;
import org.mivefen.game.GameActivity;

public class DCHelper extends PluginListener implements PluginTrackListener {
    public static String TAG = "DCHelper";
    /**
     * Values a caller can pass as reportMode.
     */
    public static int AFTER_LOGIN = 2;
    public static int DEFAULT = 1;


    private String mAppId;
    private String mChannelId;
    private int mReportMode;

    public DCHelper(int reportMode, String appId, String channelId) {
        mReportMode = reportMode;
        mAppId = appId;
        mChannelId = channelId;
    }

    @Override
    public void init(GameActivity activity, Context context, Bundle savedInstanceState) {
        // super.init must run first because it sets mContext and mActivity, which initConfig and
        // the lifecycle calls use.
        super.init(activity, context, savedInstanceState);
        DCAgent.setDebugMode(true);
        DCAgent.setReportMode(mReportMode);
        DCAgent.openAdTracking();
        DCAgent.initConfig(mContext, mAppId, mChannelId);
    }

    @Override
    public void onResume() {
        DCAgent.onResume(mActivity);
    }

    @Override
    public void onPause() {
        DCAgent.onPause(mActivity);
    }

    @Override
    public void trackEvent(JSONObject params) {
        HashMap<String, String> values = toStringMap(params);
        // remove takes "event" out of the map, so it is sent as the name and not as a parameter.
        // {"event":"buy","gold":5} gives name "buy" and {gold=5}; with no "event" key the name is
        // null.
        DCEvent.onEvent(values.remove("event"), values);
    }
}
