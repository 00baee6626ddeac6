/*
 * Robolectric checks of what a freshly started app must already have done. These are crash
 * reporting configured, a splash on top, plugins initialised, app facts reported to the script,
 * and lifecycle calls passed on to the plugins. Sharing is followed from luaShare through the
 * chooser result to the Lua callback.
 */
package com.bririlin.warship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.brasafen.plugin.notifiacation.LocalNotification;
import com.brasafen.libgame.R;

import java.util.Arrays;

import org.brasafen.plugins.ApiResult;
import org.brasafen.plugins.PluginManager;
import org.json.JSONObject;
import org.junit.Test;
import org.mivefen.game.GameActivity;
import org.robolectric.shadows.ShadowActivity;

public class AppTest extends StartedApp {

    @Test
    public void appStartConfiguresCrashReporting() {
        // The expected version, game.1.0.8, is the flavor and the version name from
        // initParamsDescribeTheApp joined by a dot.
        assertEquals(Arrays.asList("initCrashReport: " + GameApplication.BUGLY_APP_ID
                + " channel=game version=game.1.0.8 package=idleballs.actiongame.free upload=true"), logged("CrashReport"));
    }

    @Test
    public void activityStartShowsSplashAndInitsPlugins() {
        // The splash, GameActivity.mView, is the second child of the frame layout, on top of the
        // first.
        assertEquals(2, activity.getFrameLayout().getChildCount());
        assertEquals(GameActivity.mView, activity.getFrameLayout().getChildAt(1));
        assertNotNull(((ImageView) GameActivity.mView.findViewById(R.id.splash_img_1)).getDrawable());
        assertEquals(Arrays.asList("activateApp: idleballs.actiongame.free"), logged("AppEventsLogger"));
        assertTrue(logged("DataEye").contains("initConfig: YOUR_DATAEYE_APP_ID YOUR_DATAEYE_CHANNEL"));
    }

    @Test
    public void initParamsDescribeTheApp() throws Exception {
        JSONObject params = new JSONObject(GameActivity.luaNativeInit());
        assertEquals("Warship", params.getString("appname"));
        assertEquals("game", params.getString("flavor"));
        assertEquals("google", params.getString("channel"));
        assertEquals(ApiResult.successed, params.getString("result"));
        assertEquals("1.0.8", params.getString("version_name"));
        assertEquals(108, params.getInt("version_code"));
        assertEquals("idleballs.actiongame.free", params.getString("application_id"));
        assertEquals(0, params.getInt("debug"));
    }

    @Test
    public void initSdkRemovesTheSplashShownAgain() {
        PluginManager.initSdk(CONFIG);
        idle();
        // initSdk removes the splash and clears mView. luaShowSplashScreen puts it back, and a
        // second initSdk removes it again, so removal works more than once.
        assertNull(GameActivity.mView);
        assertEquals(1, activity.getFrameLayout().getChildCount());

        GameActivity.luaShowSplashScreen();
        idle();
        assertEquals(GameActivity.mView, activity.getFrameLayout().getChildAt(1));

        PluginManager.initSdk(CONFIG);
        idle();
        assertEquals(1, activity.getFrameLayout().getChildCount());
    }

    @Test
    public void shareOpensAChooserAndAnswersTheCallback() {
        GameActivity.luaShare("{\"share_msg\":\"Play\",\"share_img\":\"/sdcard/shot.png\",\"share_url\":\"https://example.org\"}", 7);
        idle();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GameActivity.share_request_code, chooser.requestCode);
        Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Play\nhttps://example.org", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/*", share.getType());
        assertEquals("file:///sdcard/shot.png", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        idle();
        GameActivity.luaShare("{\"share_msg\":\"Play\"}", 8);
        idle();
        // Each answer is followed by its release, the order Utils.callLuaFunctionWithString keeps.
        // Callback 7 is answered through AppActivity.onActivityResult, and callback 8, whose share
        // has only share_msg, gets json_failure.
        assertEquals(Arrays.asList("callLuaFunctionWithString: 7 {\"result\":\"success\"}", "releaseLuaFunction: 7",
                "callLuaFunctionWithString: 8 " + ApiResult.json_failure, "releaseLuaFunction: 8"), logged("Cocos2dxLuaJavaBridge"));
    }

    @Test
    public void lifecycleReachesThePlugins() {
        // This is the flag AlarmReceiver checks: true while the activity is resumed, false once it
        // is paused.
        assertTrue(LocalNotification.isActive);
        controller.pause();
        assertFalse(LocalNotification.isActive);
        assertTrue(logged("Umeng").contains("onPause: AppActivity"));
        assertTrue(logged("DataEye").contains("onPause: AppActivity"));

        PluginManager.initSdk(CONFIG);
        invoke("FBADHelper", "loadAd", "{\"type\":\"interstitial\",\"placement_id\":\"p1\"}");
        // Destroying the activity must reach FBADHelper, which then destroys the interstitial it
        // loaded for placement p1.
        controller.stop().destroy();
        assertTrue(logged("AudienceNetwork").contains("InterstitialAd.destroy: p1"));
    }
}
