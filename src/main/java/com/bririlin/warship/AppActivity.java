/*
 * Runs the game screen and passes each lifecycle callback, activity result, new intent and state
 * bundle on to PluginManager. Every override calls super first and only then PluginManager.
 * onCreate fixes the start-up order: the JS notifier is installed, then GameActivity builds its
 * views with the splash, and only then are the plugins initialised with this activity.
 */
package com.bririlin.warship;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Collections;

import org.brasafen.plugins.ApiResult;
import org.brasafen.plugins.PluginManager;
import org.brasafen.plugins.PluginNotifierJs;
import org.json.JSONObject;
import org.mivefen.game.GameActivity;
import org.mivefen.game.Utils;

/**
 * The game's activity: shows the splash screen, inits the plugins and hands them every activity
 * event.
 */
public class AppActivity extends GameActivity {
    /**
     * Handed to GameActivity's onCreate together with the build's debug flag.
     */
    public static final long SPLASH_DURATION = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The notifier is set before either setup call below, so it is already in place when
        // PluginManager.init runs.
        PluginManager.setNotifier(new PluginNotifierJs(this));
        onCreate(savedInstanceState, SplashEnum.Normal, SPLASH_DURATION, BuildConfig.DEBUG);
        // init gets this activity for both of its first two parameters, plus the saved state,
        // which is null on a first launch.
        PluginManager.init(this, this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PluginManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PluginManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PluginManager.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PluginManager.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginManager.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A share chooser is answered {"result":"success"} whatever resultCode says. Utils
        // releases the callback after answering, so share_callfunc is answered once per share. The
        // result still goes on to the plugins afterwards.
        if (requestCode == share_request_code) {
            Utils.callLuaFunctionWithString(share_callfunc,
                    new JSONObject(Collections.singletonMap(ApiResult.kResult, ApiResult.successed)).toString());
        }
        PluginManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PluginManager.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PluginManager.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PluginManager.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PluginManager.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        PluginManager.onRestoreInstanceState(savedInstanceState);
    }
}
