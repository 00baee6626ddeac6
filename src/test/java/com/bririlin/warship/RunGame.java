/*
 * Drives the real app from a plain text file of bridge calls, without the game engine. Each call
 * is resolved by reflection and run. The main looper is then idled and every activity it started
 * is answered, so the next line sees a settled app. The printed call and result lines, together
 * with the Android log on System.out, form the record of the run.
 */
package com.bririlin.warship;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command: mvn test -Dtest=RunGame -Dcalls=FILE. Launches the app under Robolectric as
 * Android would, then plays the game script's part: each line of FILE is "Class.method", then its
 * arguments, separated by tabs, and is invoked on that public static method as the engine's bridge
 * does. Activities started for a result answer RESULT_OK with the Intent they were given. At the
 * end the game goes to the background, where its alarms come due, and is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class RunGame {
    /**
     * Tried in this order, and the first package holding the class wins; the final "" lets a line
     * give a fully qualified class name.
     */
    private static final String[] PACKAGES = {"org.brasafen.plugins.", "org.mivefen.game.", "com.bririlin.warship.", ""};

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        StartedApp.withoutStoreApp();
        // setup drives create, start and resume, so the activity is in front while the calls run.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        ShadowActivity activity = shadowOf(controller.get());
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // Example: a line of "GameActivity.luaShare", a JSON text and "7", separated by tabs,
            // calls luaShare in org.mivefen.game with the JSON as a String and 7 as an int.
            String[] parts = line.split("\t");
            System.out.println("call: " + line);
            Object result = invoke(parts[0], Arrays.copyOfRange(parts, 1, parts.length));
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started;
            // Answering a result can start another activity, so the loop runs until none is
            // pending.
            while ((started = activity.getNextStartedActivityForResult()) != null) {
                activity.receiveResult(started.intent, Activity.RESULT_OK, started.intent);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("result: " + result);
        }
        // Pausing first matters, because AlarmReceiver posts nothing while
        // LocalNotification.isActive is set.
        controller.pause();
        // With the game in the background, the alarms it scheduled come due.
        ShadowAlarmManager alarms = shadowOf(controller.get().getSystemService(AlarmManager.class));
        // Each alarm fires once, whatever its trigger time or repeat interval.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
        controller.stop().destroy();
    }

    private static Object invoke(String name, String[] args) throws Exception {
        int dot = name.lastIndexOf('.');
        for (String pkg : PACKAGES) {
            Class<?> cls;
            try {
                cls = Class.forName(pkg + name.substring(0, dot));
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Method method : cls.getMethods()) {
                // Methods match by name and argument count only; among overloads with the same
                // count, the first one getMethods returns is used.
                if (method.getName().equals(name.substring(dot + 1)) && method.getParameterCount() == args.length) {
                    Object[] values = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        Class<?> type = method.getParameterTypes()[i];
                        // Only int parameters are parsed; every other argument is passed as the
                        // String it was read as.
                        values[i] = type == int.class ? (Object) Integer.parseInt(args[i]) : args[i];
                    }
                    // The null target means only static methods can be called; a void method
                    // yields null, printed as "result: null".
                    return method.invoke(null, values);
                }
            }
        }
        throw new IllegalArgumentException("no public static method " + name + " taking " + args.length + " arguments");
    }
}
