/*
 * Robolectric tests of the plugin bridge and of each plugin behind it. They cover per-plugin
 * config sections and escaping in initSdk, the invoke entry points, purchase results, alarm
 * scheduling and display, analytics events and crash reports. Plugins are driven through
 * PluginManager calls or their own callbacks. They are checked through the script lines and log
 * lines they produce.
 */
package com.bririlin.warship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.brasafen.plugin.iab.GoogleIABHelp;

import java.util.Arrays;
import java.util.List;

import org.brasafen.plugins.PluginManager;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PluginsTest extends StartedApp {

    @Test
    public void bridgeHandsSectionsAndCallsToThePluginsAndEventsBack() {
        // The config is keyed by plugin class name, and each plugin reads only its own section, so
        // FBADHelper's ad_event and GoogleIABHelp's callback names stay apart.
        PluginManager.initSdk("{\"FBADHelper\":{\"ad_init_event\":\"i\",\"ad_event\":\"ad`$\\\"\"},"
                + "\"GoogleIABHelp\":{\"init_callfunc\":\"iab_init\",\"purchase_callfunc\":\"iab_buy\"}}");
        idle();
        invoke("FBADHelper", "loadAd", "{\"type\":\"banner\",\"placement_id\":\"p1\"}");
        assertEquals(Arrays.asList(
                "evalString: cc.ph.do(\"iab_init\", `{\\\"msg\\\":\\\"iab service is not available!\\\",\\\"result\\\":\\\"failure\\\",\\\"_sender\\\":\\\"GoogleIABHelp\\\"}`);",
                "evalString: cc.ph.do(\"ad\\`\\$\\\"\", `{\\\"type\\\":\\\"banner\\\",\\\"event\\\":\\\"loaded\\\",\\\"_sender\\\":\\\"FBADHelper\\\"}`);"),
                scripts().subList(scripts().size() - 2, scripts().size()));

        // invokeWithResult returns the method's value as an object, here Boolean true. invokeZ
        // answers false for an unknown method, and a call without params returns null.
        assertEquals(true, PluginManager.invokeWithResult("{\"class\":\"FBADHelper\",\"method\":\"isAdVaild\",\"params\":{\"type\":\"banner\"}}"));
        assertFalse(PluginManager.invokeZ("{\"class\":\"FBADHelper\",\"method\":\"noSuchMethod\",\"params\":{}}"));
        assertNull(PluginManager.invokeWithResult("{\"class\":\"FBADHelper\",\"method\":\"isAdVaild\"}"));

        ShadowLog.clear();
        // A call with no class and flat params reaches both plugins, so init_callfunc and ad_event
        // both take the new names.
        PluginManager.invokeV("{\"method\":\"initSdk\",\"params\":{\"ad_init_event\":\"i\",\"ad_event\":\"all\",\"init_callfunc\":\"all_init\",\"purchase_callfunc\":\"b\"}}");
        invoke("FBADHelper", "loadAd", "{\"type\":\"banner\"}");
        assertTrue(scripts().get(0).startsWith("evalString: cc.ph.do(\"all_init\""));
        assertTrue(scripts().get(1).startsWith("evalString: cc.ph.do(\"all\""));
    }

    @Test
    public void purchasesAnswerTheirCallback() throws Exception {
        PluginManager.initSdk(StartedApp.CONFIG);
        // Billing is unavailable here, so initSdk also shows this toast.
        assertEquals("iab service is not available!", ShadowToast.getTextOfLatestToast());
        invoke("GoogleIABHelp", "purchase", "{\"purchase_id\":\"gems\"}");
        invoke("GoogleIABHelp", "purchasedFinish", "{\"purchase_id\":\"gems\"}");

        GoogleIABHelp iab = plugin(GoogleIABHelp.class);
        iab.onProductPurchased("gems", new TransactionDetails(new PurchaseInfo(
                "{\"productId\":\"gems\",\"orderId\":\"o1\",\"purchaseToken\":\"t\",\"purchaseTime\":1}", "sig")));
        iab.onProductPurchased("gems", null);
        iab.onBillingError(1, null);
        iab.onBillingError(102, null);
        iab.onBillingError(42, null);
        iab.onActivityResult(1, 0, null);
        idle();
        List<String> scripts = scripts();
        // The last six scripts, in call order, are a failure from the calls made while billing was
        // unavailable, then the two onProductPurchased results and the three billing errors.
        // onActivityResult adds none.
        List<String> purchases = scripts.subList(scripts.size() - 6, scripts.size());
        assertTrue(purchases.get(0).contains("\\\"result\\\":\\\"failure\\\""));
        assertTrue(purchases.get(1).contains("\\\"productid\\\":\\\"gems\\\""));
        // With TransactionDetails the result carries productid and signature; with null details
        // only productid is sent.
        assertTrue(purchases.get(1).contains("\\\"signature\\\":\\\"sig\\\""));
        assertTrue(purchases.get(1).contains("\\\"result\\\":\\\"success\\\""));
        assertTrue(purchases.get(2).contains("\\\"productid\\\":\\\"gems\\\""));
        assertFalse(purchases.get(2).contains("signature"));
        // Billing error 1 maps to cancel and 102 to the reason "(102)ERROR_INVALID_SIGNATURE". An
        // unknown code such as 42 maps to "UNKNOWN_ERROR".
        assertTrue(purchases.get(3).contains("\\\"result\\\":\\\"cancel\\\""));
        assertTrue(purchases.get(4).contains("\\\"reason\\\":\\\"(102)ERROR_INVALID_SIGNATURE\\\""));
        assertTrue(purchases.get(5).contains("\\\"reason\\\":\\\"UNKNOWN_ERROR\\\""));
        for (String purchase : purchases) {
            assertTrue(purchase.startsWith("evalString: cc.ph.do(\"iab_purchase\""));
        }

        iab.onBillingInitialized();
        assertEquals("evalString: cc.ph.do(\"iab_init\", `{\\\"result\\\":\\\"success\\\",\\\"_sender\\\":\\\"GoogleIABHelp\\\"}`);",
                scripts().get(scripts().size() - 1));
    }

    @Test
    public void notificationsAreScheduledCancelledAndShownWhenDue() throws Exception {
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        long now = System.currentTimeMillis();
        String[] repeats = {"", "hour", "minute", "second", "weekday"};
        // Expected interval for each repeat value: "" is a one-shot alarm (0), "second" is 1000 ms
        // and "minute" 60000 ms. "hour" and "weekday" are one hour and seven days.
        long[] intervals = {0, AlarmManager.INTERVAL_HOUR, 60000, 1000, AlarmManager.INTERVAL_DAY * 7};
        for (int i = 0; i < repeats.length; i++) {
            invoke("LocalNotification", "localNotification", "{\"text\":\"t\",\"interval\":" + (i + 1) + ",\"repeat\":\"" + repeats[i] + "\"}");
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(i);
            assertEquals(intervals[i], alarm.interval);
            // Without userdata, the i-th alarm carries id i, counting from 0.
            assertEquals(i, shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1));
        }
        invoke("LocalNotification", "localNotification", "{\"text\":\"Fleet ready\",\"interval\":60,\"repeat\":\"day\",\"userdata\":{\"id\":7}}");
        ShadowAlarmManager.ScheduledAlarm daily = alarms.getScheduledAlarms().get(5);
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
        // interval is given in seconds: 60 puts the trigger 60000 ms after now, within a 5000 ms
        // margin for test run time.
        assertEquals(now + 60000, daily.triggerAtTime, 5000);
        // The userdata id 7 becomes the id extra, and removing with {"id":7} cancels just that
        // alarm, leaving five.
        assertEquals(7, shadowOf(daily.operation).getSavedIntent().getIntExtra("id", 0));

        invoke("LocalNotification", "removeNotificationWithUserData", "{\"id\":7}");
        assertEquals(5, alarms.getScheduledAlarms().size());
        invoke("LocalNotification", "clearLocalNotification", "{}");
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        invoke("LocalNotification", "localNotification", "{\"text\":\"Fleet ready\",\"interval\":60}");
        ShadowAlarmManager.ScheduledAlarm due = alarms.getScheduledAlarms().get(0);
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        due.operation.send();
        idle();
        // Sent while the activity is resumed, the alarm posts nothing, because AlarmReceiver
        // returns while LocalNotification.isActive is set.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        controller.pause();
        alarms.fireAlarm(due);
        idle();
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("Warship", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fleet ready", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void analyticsRunSessionsAndTrackEvents() {
        assertTrue(logged("Umeng").containsAll(Arrays.asList("setAppkey: YOUR_UMENG_APP_KEY", "init: idleballs.actiongame.free", "onResume: AppActivity")));
        assertTrue(logged("DataEye").contains("onResume: AppActivity"));
        invoke("UmengHelper", "trackEvent", "{\"event\":\"level_up\",\"level\":\"3\"}");
        invoke("DCHelper", "trackEvent", "{\"event\":\"level_up\",\"level\":\"3\"}");
        // The "event" key names the event, and the remaining keys become its attribute map,
        // {level=3}.
        assertTrue(logged("Umeng").contains("onEvent: level_up {level=3}"));
        assertTrue(logged("DataEye").contains("onEvent: level_up {level=3}"));
    }

    @Test
    public void crashReportsCarryLogsFramesAndUserData() {
        invoke("BuglyHelper", "sendLog", "{\"log\":\"fleet lost\"}");
        invoke("BuglyHelper", "sendException", "{\"file\":\"main.js\",\"line\":\"10\",\"msg\":\"boom\","
                + "\"error\":\"Error: boom\\nat a (src/a.js:12:5)\\nat b (src/b.js:30:1)\"}");
        invoke("BuglyHelper", "setUserData", "{\"uid\":\"42\"}");
        assertEquals(Arrays.asList("buglyLog: fleet lost"), logged("BuglyLog"));
        List<String> reports = logged("CrashReport");
        // Index 0 is the initCrashReport line from start-up. The first frame comes from msg, file
        // and line (boom at main.js:10). Then each line of error becomes a frame, its text used as
        // class, method and file. The first number after a colon is the line number, for example
        // 12 for src/a.js:12:5, and "Error: boom" has none.
        assertEquals("postCatchedException: [boom.boom(main.js:10), Error: boom.Error: boom(Error: boom), at a (src/a.js:12:5).at a (src/a.js:12:5)(at a (src/a.js:12:5):12),"
                + " at b (src/b.js:30:1).at b (src/b.js:30:1)(at b (src/b.js:30:1):30)]", reports.get(1));
        assertEquals("putUserData: uid=42", reports.get(2));
    }
}
