/*
 * Forwards analytics to the UMGameAgent library. The constructor stores the app key and channel,
 * init applies them through AnalyticsConfig and starts the agent, trackEvent sends events, and
 * onResume and onPause mark session boundaries. Activity, context and both ids are static, so each
 * new instance or init call overwrites them for all.
 */
package com.brasafen.plugin.umeng;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import org.json.JSONObject;
import org.brasafen.plugins.PluginListener;
import org.brasafen.plugins.PluginTrackListener;
import org.mivefen.game.GameActivity;

public class UmengHelper extends PluginListener implements PluginTrackListener {
    public static Activity mActivity;
    public static Context mContext;
    private static String mAppId, mChannelId;

    public UmengHelper(String app_id, String channel_id) {
        mAppId = app_id;
        mChannelId = channel_id;
    }

    @Override
    public void init(GameActivity activity, Context context, Bundle savedInstanceState) {
        super.init(activity, context, savedInstanceState);
        mActivity = activity;
        mContext = context;
        AnalyticsConfig.setAppkey(mContext, mAppId);
        AnalyticsConfig.setChannel(mChannelId);
        UMGameAgent.setDebugMode(true);
        UMGameAgent.init(activity);
    }

    @Override
    public void trackEvent(JSONObject params) {
        HashMap<String, String> values = toStringMap(params);
        // The "event" entry is taken out as the event id and the rest become attributes; for
        // example, {"event":"win","stage":"2"} sends event "win" with {stage: "2"}.
        UMGameAgent.onEvent(mContext, values.remove("event"), values);
    }

    @Override
    public void onResume() {
        // Relies on the static activity stored by init.
        UMGameAgent.onResume(mActivity);
    }

    @Override
    public void onPause() {
        UMGameAgent.onPause(mActivity);
    }
}
