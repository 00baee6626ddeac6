/*
 * Passes plugin events to the game's JavaScript by evaluating a cc.ph.do call on the GL thread,
 * with the event name and JSON text as string arguments.
 */
package org.brasafen.plugins;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.mivefen.game.GameActivity;

public class PluginNotifierJs extends PluginNotifier {

    public PluginNotifierJs(GameActivity activity)
    {
        super(activity);
    }

    // Escapes text for use inside a JS string or template literal
    private static String escapeJs(String text) {
        if (text == null) {
            return null;
        }
        // Backslashes are replaced first, so the ones added later are not doubled. The others keep
        // quotes, backticks and "${" from ending the string or starting interpolation, e.g. a"b
        // becomes a\"b.
        return text.replace("\\", "\\\\").replace("`", "\\`").replace("\"", "\\\"").replace("$", "\\$");
    }


    public boolean notify(final String event, final String params) {
        Log.w("PluginNotifierJs:",event + "params:" + params);

        // With no GL surface the event is dropped and not retried.
        if (mActivity.getGLSurfaceView() == null) {
            Log.e("PluginNotifierJs:", "GLSurfaceView is null");
            return false;
        }

        // The call only schedules the work, so true means queued, not evaluated.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Event "ready" with params {"k":1} gives cc.ph.do("ready", `{\"k\":1}`); null
                // params format as the text null.
                Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.ph.do(\"%s\", `%s`);", escapeJs(event), escapeJs(params)));
            }
        });

        return true;
    }

    public boolean notify(final String event) {
        Log.w("PluginNotifierJs:",event);
        if (mActivity.getGLSurfaceView() == null) {
            Log.e("PluginNotifierJs:", "GLSurfaceView is null");
            return false;
        }

        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.ph.do(\"%s\");", escapeJs(event)));
            }
        });

        return true;
    }

}
