/*
 * Robolectric base class for app tests. launch marks the billing bind action unbindable and only
 * then builds and sets up AppActivity. dropPlugins empties PluginManager's static listener list
 * after each test. The static helpers let a test look up a registered plugin by class and call
 * plugin methods through PluginManager.invokeV with a JSON request. They also drain the main
 * looper so posted callbacks fire, and read back log messages by tag, including the scripts handed
 * to the JavaScript bridge.
 */
package com.bririlin.warship;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.brasafen.plugins.PluginListener;
import org.brasafen.plugins.PluginManager;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does (GameApplication, then AppActivity created, started, resumed).
 * PluginManager's registry is static, so each test's plugins are dropped after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedApp {
    /**
     * JSON with one object per helper: the two ad helpers each name an init event and an ad event,
     * and the billing helper names its init and purchase callbacks.
     */
    static final String CONFIG = "{\"FBADHelper\":{\"ad_init_event\":\"ad_init\",\"ad_event\":\"ad_event\"},"
            + "\"FyberHelper\":{\"ad_init_event\":\"ad_init\",\"ad_event\":\"ad_event\"},"
            + "\"GoogleIABHelp\":{\"init_callfunc\":\"iab_init\",\"purchase_callfunc\":\"iab_purchase\"}}";

    ActivityController<AppActivity> controller;
    AppActivity activity;

    @Before
    public void launch() {
        // Has to come before setup, so any billing bind made while the activity starts up already
        // fails.
        withoutStoreApp();
        // setup drives the activity through create, start, postCreate, resume and visible before
        // returning.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void dropPlugins() throws Exception {
        PluginManager.onDestroy();
        // Clearing after onDestroy empties the static list whatever onDestroy left in it, so
        // plugin() in the next test finds nothing registered by this one.
        listeners().clear();
    }

    @SuppressWarnings("unchecked")
    static List<PluginListener> listeners() throws Exception {
        // Reads the private static field by name; get(null) works because the field is static, and
        // renaming it makes every test fail here with NoSuchFieldException.
        Field field = PluginManager.class.getDeclaredField("listeners");
        field.setAccessible(true);
        return (List<PluginListener>) field.get(null);
    }

    static <T> T plugin(Class<T> type) throws Exception {
        // Returns the first listener that is an instance of type, so with two of one class the
        // earlier registered wins; finding none fails the test with AssertionError.
        for (PluginListener listener : listeners()) {
            if (type.isInstance(listener)) {
                return type.cast(listener);
            }
        }
        throw new AssertionError("not registered: " + type);
    }

    /** As on a device without the store app: billing's service can't be bound, so it never initializes. */
    static void withoutStoreApp() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
    }

    static void idle() {
        // Runs the tasks queued on the main looper, such as the callbacks the stubs post through a
        // Handler, so their listeners have fired by the time this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What was logged under tag, in order. */
    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The scripts the engine's JavaScript bridge was handed. */
    static List<String> scripts() {
        // Each entry keeps the stub's "evalString: " prefix in front of the script.
        return logged("Cocos2dxJavascriptJavaBridge");
    }

    /** Calls a plugin method as the game script does, then runs what the main thread was handed. */
    static void invoke(String className, String method, String params) {
        // params is spliced in raw and must already be JSON: invoke("X", "m", "{}") sends
        // {"class":"X","method":"m","params":{}}. className and method are quoted but not escaped,
        // so they must contain no double quote.
        PluginManager.invokeV("{\"class\":\"" + className + "\",\"method\":\"" + method + "\",\"params\":" + params + "}");
        // Idling afterwards runs what the invoked method posted to the main thread, so its effects
        // can be checked right away.
        idle();
    }
}
