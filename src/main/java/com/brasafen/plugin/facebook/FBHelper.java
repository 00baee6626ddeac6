/*
 * Starts the Facebook SDK when the plugin is initialised: after the base PluginListener setup
 * runs, it initialises the SDK and activates app event logging with the given context.
 */
package com.brasafen.plugin.facebook;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import org.brasafen.plugins.PluginListener;
import org.mivefen.game.GameActivity;

public class FBHelper extends PluginListener {
    public static String TAG = "FBHelper";

    @Override
    public void init(GameActivity activity, Context context, Bundle savedInstanceState) {
        super.init(activity, context, savedInstanceState);
        FacebookSdk.sdkInitialize(context);
        AppEventsLogger.activateApp(context);
    }
}
