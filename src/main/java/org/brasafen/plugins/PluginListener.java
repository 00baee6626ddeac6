/*
 * Base class for every plugin. PluginManager calls these hooks for the application, the activity
 * lifecycle and SDK setup, and each default does nothing. init records the activity, context and
 * class name, and notify sends a JSON event through PluginManager's shared notifier.
 */
package org.brasafen.plugins;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.mivefen.game.GameActivity;

public abstract class PluginListener {

    /**
     * These fields are filled by init; before it runs they are null.
     */
    public GameActivity mActivity;
    public Context mContext;
    public PluginManager mManager;

    /**
     * PluginManager matches this simple class name against initSdk config keys and the "class"
     * field of invoke commands.
     */
    public String mClassName;
    public Class mClass;

    public void start(Application application){

    }

    public void init(GameActivity activity,Context context, Bundle savedInstanceState){
        mClass = getClass();
        mActivity = activity;
        mContext = context;
        mClassName = getClass().getSimpleName();
    }

    public void notify(String event, Map params) {
        // The map's entries become the JSON event's fields.
        JSONObject jsonParams = new JSONObject(params);
        notify(event, jsonParams);
    }

    public void notify(final String event, JSONObject params){
        try {
            Log.e("event",event);
            // Tags the event with its origin, e.g. {"a":1} from DCHelper becomes
            // {"a":1,"_sender":"DCHelper"}. Before init mClassName is null, and put with null
            // leaves the key out.
            params.put("_sender", mClassName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // PluginManager.setNotifier must have run first.
        PluginManager.getNotifier().notify(event, params.toString());
    }

    public void notify(final String event){

        JSONObject params = new JSONObject();
        notify(event,params);
    }

    /**
     * Every key of params with its value as a string, e.g. {"level":3} gives level=3.
     */
    protected static HashMap<String, String> toStringMap(JSONObject params) {
        HashMap<String, String> values = new HashMap<String, String>();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, params.optString(key));
        }
        return values;
    }

    protected void showToast(final String message){
        Log.d("PluginListener", "showToast:" + message);

        // Toast must be created on the UI thread, and callers may be on another thread such as the
        // GL thread.
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                Toast toast = Toast.makeText(mActivity, message, Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }

    /**
     * Gets this plugin's own section of the initSdk JSON, or null when the section is absent.
     */
    public void initSdk(JSONObject params) {

    }

    public void onStart() {
    	
    }

    public void onDestroy() {

    }

    public void onResume() {
        
    }

    public void onPause() {
        
    }

    public void onStop() {
        
    }

    public void onRestart() {
        
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }

    public void onBackPressed() {

    }

    public void onNewIntent(Intent newIntent) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    public void showAdBanner(JSONObject params){

    }

    public void showAdInterstitial(JSONObject params){

    }

    public void showAdVideo(JSONObject params){

    }
}
