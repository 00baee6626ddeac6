/*
 * Keeps one static, ordered list of plugins and fans each application and activity event out to
 * all of them. Plugins are added, then start runs at application creation and init with the
 * activity. After that, initSdk hands each plugin its config. invokeWithResult decodes a JSON
 * command and calls a plugin method by reflection. PluginListener.notify also uses the notifier
 * stored here.
 */
package org.brasafen.plugins;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.mivefen.game.GameActivity;

public class PluginManager {
	private static String TAG = "PluginManager";
	/**
	 * Registration order is the call order for every fan-out; there is no duplicate check, so a
	 * plugin added twice is called twice.
	 */
	private static ArrayList<PluginListener> listeners = new ArrayList<>();
	private static PluginNotifier mNotifier;
	/**
	 * Set by init; initSdk needs it, so init must come first.
	 */
	public static GameActivity mActivity;

	public static void setNotifier(PluginNotifier notifier) {
		mNotifier = notifier;
	}

	public static PluginNotifier getNotifier() {
		return mNotifier;
	}
	
	public static void addListener(PluginListener listener)
	{
		listeners.add(listener);
	}
	
	public static void start(Application application)
	{
		for (PluginListener listener: listeners) {
			listener.start(application);
		}
	}

	public static void init(GameActivity activity,Context context, Bundle savedInstanceState) {
		mActivity = activity;
		for (PluginListener listener: listeners) {
				listener.init(activity, context, savedInstanceState);
		}
	}

	/**
	 * params is a JSON object keyed by plugin simple class names, e.g. {"DCHelper":{...}}. The
	 * splash screen is removed before parsing, so it goes even if the JSON is invalid.
	 */
	public static void initSdk(String params){

		Log.d(TAG, "initSdk:" + params);
		Log.e("remvoeSplashScreen", "remvoeSplashScreen");
		mActivity.remvoeSplashScreen();

		try {
			JSONObject jsonObject = new JSONObject(params);

			for (PluginListener listener: listeners) {
				if(jsonObject.has(listener.mClassName)){
					// A value that is not an object throws JSONException, and the remaining
					// plugins then get no initSdk call.
					listener.initSdk(jsonObject.getJSONObject(listener.mClassName));
				}else{
					listener.initSdk(null);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public static void onStart() {
        for (PluginListener listener: listeners) {
    			listener.onStart();
    		}
    }

    public static void onDestroy() {
        for (PluginListener listener: listeners) {
        		listener.onDestroy();
        	}
    }

    public static void onResume() {
        for (PluginListener listener: listeners) {
				listener.onResume();
			}
    }

    public static void onPause() {
        for (PluginListener listener: listeners) {
				listener.onPause();
			}
    }

    public static void onStop() {
        for (PluginListener listener: listeners) {
				listener.onStop();
			}
    }

    public static void onRestart() {
        for (PluginListener listener: listeners) {
				listener.onRestart();
			}
    }
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        
		for (PluginListener listener: listeners) {
				listener.onActivityResult(requestCode, resultCode, data);
			}
    }

	public static void onBackPressed() {
		for (PluginListener listener: listeners) {
			listener.onBackPressed();
		}
	}

	public static void onNewIntent(Intent newIntent) {
		for (PluginListener listener: listeners) {
			listener.onNewIntent(newIntent);
		}
	}

	public static void onSaveInstanceState(Bundle outState) {

		for (PluginListener listener: listeners) {
			listener.onSaveInstanceState(outState);
		}
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		for (PluginListener listener: listeners) {
			listener.onConfigurationChanged(newConfig);
		}

	}


	public static void onRestoreInstanceState(Bundle savedInstanceState) {
		for (PluginListener listener: listeners) {
			listener.onRestoreInstanceState(savedInstanceState);
		}
	}


	/**
	 * Expects e.g. {"class":"BuglyHelper","method":"sendLog","params":{"log":"x"}}. With "class",
	 * only the first plugin with that simple name runs, and its return value is returned. Without
	 * "class", every plugin is called and the result stays null. The method must be public and
	 * take exactly one JSONObject.
	 */
	public static Object invokeWithResult(String jsonString){
		Log.d(TAG, "invoke:" + jsonString);


		Object result = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			String className = "";
			if(jsonObject.has("class")){
				className = jsonObject.getString("class");
			}

			String methodName = jsonObject.getString("method");
			// "method" and "params" are required; if either is missing, the result is null.
			JSONObject params = jsonObject.getJSONObject("params");

			try {
				for (PluginListener listener: listeners) {
					if(!className.isEmpty()){
						if(listener.mClassName.equals(className)){
							// A void method returns null here.
							result = listener.mClass.getMethod(methodName,params.getClass()).invoke(listener,params);
							break;
						}
					}else{
						// The first plugin without such a method throws NoSuchMethodException,
						// which ends the loop, so later plugins are not called.
						Method method = listener.mClass.getMethod(methodName,params.getClass());
						method.invoke(listener,params);
					}
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static void invokeV(String params){
		invokeWithResult(params);

	}

	/**
	 * A null result gives false; that covers no match, a void method and any caught failure.
	 */
	public static boolean invokeZ(String params){
		Object result = invokeWithResult(params);

		if(result!=null){
			return (boolean) result;
		}else{
			return false;
		}

	}

}
