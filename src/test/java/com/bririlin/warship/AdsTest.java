/*
 * Robolectric tests of the two ad plugins, driven the way the game script drives them. Calls go
 * through PluginManager by class and method name with JSON parameters. Results are checked as the
 * script lines sent back, the views added to the activity's frame layout, and isAdVaild answers.
 * Each test starts after initSdk, with the log cleared.
 */
package com.bririlin.warship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brasafen.plugin.fyber.FyberHelper;
import com.facebook.ads.AdView;
import com.fyber.ads.banners.BannerAdView;
import com.fyber.ads.interstitials.InterstitialAdCloseReason;
import com.fyber.requesters.RequestError;

import java.util.Arrays;
import java.util.List;

import org.brasafen.plugins.PluginManager;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends StartedApp {

    @Before
    public void configure() {
        // idle lets posted work finish before the log is cleared, so each test sees only what its
        // own calls produce.
        PluginManager.initSdk(CONFIG);
        idle();
        ShadowLog.clear();
    }

    static String event(String sender, String type, String event) {
        // Fyber events carry a leading channel field that FBADHelper events lack.
        String channel = sender.equals("FyberHelper") ? "\\\"channel\\\":\\\"fyber\\\"," : "";
        // Example: event("FBADHelper", "banner", "loaded") gives evalString: cc.ph.do("ad_event",
        // `{\"type\":\"banner\",\"event\":\"loaded\",\"_sender\":\"FBADHelper\"}`); with the JSON
        // quotes backslash-escaped inside the backtick string.
        return "evalString: cc.ph.do(\"ad_event\", `{" + channel + "\\\"type\\\":\\\"" + type
                + "\\\",\\\"event\\\":\\\"" + event + "\\\",\\\"_sender\\\":\\\"" + sender + "\\\"}`);";
    }

    static boolean isAdVaild(String className, String type) {
        return PluginManager.invokeZ("{\"class\":\"" + className + "\",\"method\":\"isAdVaild\",\"params\":{\"type\":\"" + type + "\"}}");
    }

    @Test
    public void facebookBannerShowsOnceAtTheBottomUntilHidden() {
        invoke("FBADHelper", "loadAd", "{\"type\":\"banner\",\"placement_id\":\"p1\"}");
        assertEquals(Arrays.asList(event("FBADHelper", "banner", "loaded")), scripts());
        assertTrue(isAdVaild("FBADHelper", "banner"));

        invoke("FBADHelper", "showAd", "{\"type\":\"banner\"}");
        // The second showAd must not add a view: the layout keeps its original child plus one
        // container.
        invoke("FBADHelper", "showAd", "{\"type\":\"banner\"}");
        assertEquals(2, activity.getFrameLayout().getChildCount());
        LinearLayout container = (LinearLayout) activity.getFrameLayout().getChildAt(1);
        assertEquals(Gravity.BOTTOM, container.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        View banner = container.getChildAt(0);
        assertTrue(banner instanceof AdView);

        invoke("FBADHelper", "hideAd", "{\"type\":\"banner\"}");
        assertEquals(1, activity.getFrameLayout().getChildCount());
        // isAdVaild turns false after hiding, so a hidden banner no longer counts as loaded.
        assertFalse(isAdVaild("FBADHelper", "banner"));
    }

    @Test
    public void facebookInterstitialAndVideoPlayOnceLoaded() {
        invoke("FBADHelper", "loadAd", "{\"type\":\"interstitial\",\"placement_id\":\"p2\"}");
        invoke("FBADHelper", "loadAd", "{\"type\":\"viedo\",\"placement_id\":\"p3\"}");
        assertTrue(isAdVaild("FBADHelper", "interstitial"));
        assertTrue(isAdVaild("FBADHelper", "viedo"));
        invoke("FBADHelper", "showAd", "{\"type\":\"interstitial\"}");
        invoke("FBADHelper", "showAd", "{\"type\":\"viedo\"}");
        assertFalse(isAdVaild("FBADHelper", "interstitial"));
        // Both loads report first, then each ad's full show sequence in call order: displayed and
        // dismissed for the interstitial, complete and closed for the video.
        assertEquals(Arrays.asList(event("FBADHelper", "interstitial", "loaded"), event("FBADHelper", "viedo", "loaded"),
                event("FBADHelper", "interstitial", "displayed"), event("FBADHelper", "interstitial", "dismissed"),
                event("FBADHelper", "viedo", "complete"), event("FBADHelper", "viedo", "closed")), scripts());
    }

    @Test
    public void facebookErrorsReachTheScriptAndAMissingTypeSendsNothing() {
        invoke("FBADHelper", "loadAd", "{\"placement_id\":\"p1\"}");
        // A loadAd without a type sends no script at all, not even an error.
        assertTrue(scripts().isEmpty());
        invoke("FBADHelper", "loadAd", "{\"type\":\"interstitial\",\"placement_id\":\"\"}");
        assertEquals(1, scripts().size());
        // An empty placement_id yields one error event whose msg carries both code and text,
        // "1001: No fill".
        assertTrue(scripts().get(0).contains("\\\"msg\\\":\\\"1001: No fill\\\""));
        assertTrue(scripts().get(0).contains("\\\"event\\\":\\\"error\\\""));
    }

    @Test
    public void fyberVideoAndInterstitialAnswerTheirResultsAndRequestAgain() {
        ShadowActivity shadow = shadowOf(activity);
        invoke("FyberHelper", "showAd", "{\"type\":\"viedo\"}");
        ShadowActivity.IntentForResult video = shadow.getNextStartedActivityForResult();
        // Fyber video and interstitial run as activities started for a result, with request codes
        // 5678 and 9012, and the test answers them itself.
        assertEquals(5678, video.requestCode);
        // A CLOSE_ABORTED status reports closed, and the loaded event after it shows that a new
        // video was requested straight away.
        shadow.receiveResult(video.intent, Activity.RESULT_OK, new Intent().putExtra("ENGAGEMENT_STATUS", "CLOSE_ABORTED"));
        idle();
        invoke("FyberHelper", "showAd", "{\"type\":\"viedo\"}");
        // Answering with the launch intent as the data reports complete, again followed by a fresh
        // loaded.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, video.intent);
        idle();
        List<String> loaded = Arrays.asList(event("FyberHelper", "viedo", "closed"), event("FyberHelper", "viedo", "loaded"),
                event("FyberHelper", "viedo", "complete"), event("FyberHelper", "viedo", "loaded"));
        assertEquals(loaded, scripts());

        invoke("FyberHelper", "showAd", "{\"type\":\"interstitial\"}");
        ShadowActivity.IntentForResult interstitial = shadow.getNextStartedActivityForResult();
        assertEquals(9012, interstitial.requestCode);
        shadow.receiveResult(interstitial.intent, Activity.RESULT_OK,
                new Intent().putExtra("AD_STATUS", InterstitialAdCloseReason.ReasonUserClickedOnAd));
        idle();
        invoke("FyberHelper", "showAd", "{\"type\":\"interstitial\"}");
        // After the user clicked the interstitial, the next show starts another 9012 activity.
        assertEquals(9012, shadow.getNextStartedActivityForResult().requestCode);

        FyberHelper.iRequestCallback.onRequestError(RequestError.SDK_NOT_STARTED);
        invoke("FyberHelper", "showAd", "{\"type\":\"interstitial\"}");
        // After a request error the first show starts nothing, and the one after it starts an
        // interstitial again.
        assertNull(shadow.getNextStartedActivityForResult());
        invoke("FyberHelper", "showAd", "{\"type\":\"interstitial\"}");
        assertEquals(9012, shadow.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void fyberLoadAndBanner() {
        invoke("FyberHelper", "loadAd", "{\"type\":\"interstitial\"}");
        invoke("FyberHelper", "loadAd", "{\"type\":\"viedo\"}");
        assertEquals(Arrays.asList(event("FyberHelper", "viedo", "loaded")), scripts());
        // Loading an interstitial sends no script, only one InterstitialRequester.request line
        // under the Fyber log tag.
        assertEquals(1, logged("Fyber").stream().filter(m -> m.equals("InterstitialRequester.request")).count());

        invoke("FyberHelper", "showAd", "{\"type\":\"banner\"}");
        View first = activity.getFrameLayout().getChildAt(1);
        invoke("FyberHelper", "showAd", "{\"type\":\"banner\"}");
        assertEquals(2, activity.getFrameLayout().getChildCount());
        // A second banner show replaces the first view instead of stacking: the old view is
        // detached and the count stays at 2.
        assertNull(first.getParent());
        View banner = activity.getFrameLayout().getChildAt(1);
        assertTrue(banner instanceof BannerAdView);
        // Unlike FBADHelper's LinearLayout container, the Fyber banner sits directly in the frame
        // layout, with bottom gravity in its layout params.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // Index 1, because index 0 is the video's loaded event from above.
        assertEquals(event("FyberHelper", "banner", "loaded"), scripts().get(1));

        invoke("FyberHelper", "hideAd", "{\"type\":\"banner\"}");
        assertNull(banner.getParent());
    }
}
