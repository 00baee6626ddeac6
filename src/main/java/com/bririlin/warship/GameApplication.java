/*
 * Builds one instance of each plugin with its id, key or channel and hands them to PluginManager
 * when the process starts. Application.onCreate runs before any activity is created, so every
 * listener is registered before AppActivity calls PluginManager.init.
 */
package com.bririlin.warship;

import android.app.Application;

import com.brasafen.plugin.facebook.FBHelper;
import com.brasafen.plugin.facebookad.FBADHelper;
import com.brasafen.plugin.fyber.FyberHelper;
import com.brasafen.plugin.iab.GoogleIABHelp;
import com.brasafen.plugin.notifiacation.LocalNotification;
import com.brasafen.plugin.umeng.UmengHelper;
import com.brasafen.plugins.bugly.BuglyHelper;
import com.brasafen.plugins.dataeye.DCHelper;

import org.brasafen.plugins.PluginManager;

/**
 * Registers the plugins, in the order PluginManager runs them, and starts them. The ids and keys
 * are placeholders for the game's own.
 */
public class GameApplication extends Application {
    public static final String FYBER_APP_ID = "YOUR_FYBER_APP_ID";
    public static final String FYBER_SECURITY_TOKEN = "YOUR_FYBER_SECURITY_TOKEN";
    public static final String IAB_LICENSE_KEY = "YOUR_IAB_LICENSE_KEY";
    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String UMENG_CHANNEL = "YOUR_UMENG_CHANNEL";
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    public static final String DATAEYE_APP_ID = "YOUR_DATAEYE_APP_ID";
    public static final String DATAEYE_CHANNEL = "YOUR_DATAEYE_CHANNEL";
    /**
     * Resource id of the platform's default app icon, handed to LocalNotification.
     */
    public static final int NOTIFICATION_ICON = android.R.drawable.sym_def_app_icon;

    @Override
    public void onCreate() {
        super.onCreate();
        PluginManager.addListener(new FBHelper());
        PluginManager.addListener(new FBADHelper());
        // FyberHelper needs both an app id and a security token; the other plugins take a key, a
        // channel or nothing.
        PluginManager.addListener(new FyberHelper(FYBER_APP_ID, FYBER_SECURITY_TOKEN));
        PluginManager.addListener(new GoogleIABHelp(IAB_LICENSE_KEY));
        PluginManager.addListener(new LocalNotification(NOTIFICATION_ICON));
        PluginManager.addListener(new UmengHelper(UMENG_APP_KEY, UMENG_CHANNEL));
        PluginManager.addListener(new BuglyHelper(BUGLY_APP_ID));
        PluginManager.addListener(new DCHelper(DCHelper.DEFAULT, DATAEYE_APP_ID, DATAEYE_CHANNEL));
        // start comes after the last addListener, so all eight listeners are registered when it
        // runs.
        PluginManager.start(this);
    }
}
