/*
 * Base Cocos2d-x activity that can show a splash view over the game's frame layout, give the Lua
 * side a JSON block of app and device details, and open a system share chooser. A subclass calls
 * one of the onCreate overloads, which store the splash mode, minimum duration and debug flag.
 * init adds the splash after the superclass setup. luaNativeInit waits until the splash has been
 * visible for the configured time and then returns getInitParams. The static sActivity and mView
 * are shared by the static Lua-facing methods and the runnables they post to the UI thread.
 */
package org.mivefen.game;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.brasafen.libgame.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.ResizeLayout;
import org.json.JSONException;
import org.json.JSONObject;
import org.brasafen.plugins.ApiResult;

public abstract class GameActivity extends Cocos2dxActivity {
	public static View mView = null;
	public static GameActivity sActivity = null;
	public static int mBackGroundColor = Color.BLACK; 
	private static int DEBUG = 0;
	public static int share_callfunc = 0;
	public static int share_request_code = 100;

	private static long sSplashDuration = 0;
	private static long sSplashStartTime = 0;

	private SplashEnum mSplash;

	public enum SplashEnum {
		None, Normal, FullScreen
	}

	protected void onCreate(Bundle savedInstanceState, SplashEnum splash,
			boolean debug) {
		onCreate(savedInstanceState, splash, 0, debug);
	}

	protected void onCreate(Bundle savedInstanceState, SplashEnum splash) {
		onCreate(savedInstanceState, splash, 0, false);
	}

	protected void onCreate(Bundle savedInstanceState, SplashEnum splash,
			long duration) {
		onCreate(savedInstanceState, splash, duration, false);
	}

	/**
	 * Settings are stored before super.onCreate runs. sActivity is assigned only afterwards, so
	 * the static entry points rely on creation having completed.
	 */
	protected void onCreate(Bundle savedInstanceState, SplashEnum splash,
			long duration, boolean debug) {
		mSplash = splash;
		sSplashDuration = duration;
		DEBUG = debug ? 1 : 0;
		super.onCreate(savedInstanceState);

		sActivity = this;
		Utils.setGameActivity(this);
	}

	public void init() {
		super.init();
		addSplashScreen();
	}
	
	public ResizeLayout getFrameLayout() {
		return mFrameLayout;
	}
	
	public String getChannelName() {
		return Utils.getChannelName();
	}

	public static void luaShowSplashScreen() {
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sActivity.addSplashScreen();
			}
		});
	}

	// Blocks until the splash screen has been shown for at least sSplashDuration ms
	public static String luaNativeInit() {
		long currentTime = System.currentTimeMillis();
		// Example: with a duration of 3000 ms and the splash started 1200 ms ago, diffTime is 1800
		// and the calling thread sleeps 1800 ms. If no splash was ever shown, sSplashStartTime is
		// 0, the elapsed time is huge, and there is no sleep.
		long diffTime = sSplashDuration - (currentTime - sSplashStartTime);
		if (diffTime > 0) {
			SystemClock.sleep(diffTime);
		}

		return getInitParams();
	}
	
	public void setSplashScreenBackgroudColor(int color) {
		mBackGroundColor = color;
	}

	public void addSplashScreen() {
		// With None nothing is inflated and the start time is left untouched. Otherwise the start
		// time recorded here is the one luaNativeInit measures against.
		if (mSplash != SplashEnum.None) {
			sSplashStartTime = System.currentTimeMillis();
			int id_view = 0;
			int id_image = 0;
			String name = "splash_logo.jpg";
			switch (mSplash) {
			case Normal:
				id_view = R.layout.splash_screen;
				id_image = R.id.splash_img_1;
				break;
			case FullScreen:
				id_view = R.layout.splash_full_screen;
				id_image = R.id.splash_img_full;
				break;
			default:
				break;
			}
			// Only Normal and FullScreen reach this point, so the layout and image ids are always
			// set by the switch above.
			mView = getLayoutInflater().inflate(id_view, null);

			// If the asset cannot be opened, the IOException is only printed, and the view is
			// still added below without its image.
			try {
				ImageView imageView = mView.findViewById(id_image);
				InputStream stream = getAssets().open(name);
				Drawable drawable = Drawable.createFromStream(stream,
						null);
				stream.close();
				imageView.setImageDrawable(drawable);
				imageView.setBackgroundColor(mBackGroundColor);

			} catch (IOException e) {
				e.printStackTrace();
			}

			mFrameLayout.addView(mView);
		}
	}
	
	public void remvoeSplashScreen() {
		// Zeroing the duration makes any later luaNativeInit return without sleeping. The view is
		// removed on the UI thread and mView is cleared there.
		sSplashDuration = 0;
		if (mView != null) {
			sActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sActivity.mFrameLayout.removeView(mView);
					mView = null;
				}
			});
		} else {
			Log.e("removeView", "removeView");
		}
	}

	/**
	 * Builds the JSON that luaNativeInit hands back. If any put fails, ApiResult.json_failure is
	 * returned instead. The debug value is 0 or 1.
	 */
	public static String getInitParams() {
		String s;
		try {
			JSONObject return_json_data = new JSONObject();
			return_json_data.put("appname", Utils.getAppName());
			return_json_data.put("flavor", Utils.getFlavorName());
			return_json_data.put("channel", sActivity.getChannelName());
			return_json_data.put("ip", Utils.hostIPAdress);
			return_json_data.put("result", ApiResult.successed);
			return_json_data.put("version_name", Utils.getVersionName());
			return_json_data.put("version_code", Utils.getVersionCode());
			return_json_data.put("country_code", Utils.getCountryCode());
			return_json_data.put("language_code", Utils.getLanguageCode());
			return_json_data.put("application_id", Utils.getApplicationId());
			return_json_data.put("device_name", Build.MODEL);
			// The release string is followed by the SDK level in parentheses, e.g. "13(33)".
			return_json_data.put("device_version", String.format("%s(%d)",
					Build.VERSION.RELEASE, Build.VERSION.SDK_INT));
			return_json_data.put("debug", DEBUG);
			s = return_json_data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			s = ApiResult.json_failure;
		}

		return s;
	}

	/**
	 * The callback id is stored before parsing. If share_msg, share_img or share_url is missing,
	 * getString throws and callfunc immediately receives json_failure.
	 */
	public static void luaShare(String params, final int callfunc) {
		share_callfunc = callfunc;
		try {
			JSONObject json_data = new JSONObject(params);
			final String share_msg = json_data.getString("share_msg");
			final String share_img = json_data.getString("share_img");
			final String share_url = json_data.getString("share_url");
			sActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent
							.putExtra(Intent.EXTRA_TEXT, share_msg + "\n" + share_url);
					shareIntent.setType("text/plain");
					
					if (!share_img.equals("no_image")) {
					  Uri imageUri = Uri.fromFile(new File(share_img));
					  shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
					  shareIntent.setType("image/*");
					}
					
					shareIntent
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The chooser's result comes back tagged with share_request_code.
					sActivity.startActivityForResult(
							Intent.createChooser(shareIntent, "Share"),
							share_request_code);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			Utils.callLuaFunctionWithString(callfunc, ApiResult.json_failure);
		}
	}
}
