// Stand-in for the Cocos2d-x Lua bridge: logs the callbacks it answers and releases.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    /**
     * Both methods return nothing here, whereas in Cocos2d-x these native calls return an int.
     */
    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString: " + luaFunctionId + " " + value);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        Log.i("Cocos2dxLuaJavaBridge", "releaseLuaFunction: " + luaFunctionId);
    }
}
