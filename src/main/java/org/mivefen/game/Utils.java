/*
 * Static helpers that report facts about the app and device to the game script and answer its Lua
 * callbacks. Everything reads the activity stored by setGameActivity, so that call must come
 * first. Before it, each getter throws NullPointerException and hostIPAdress stays empty.
 */
package org.mivefen.game;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * App facts for the game script, read from the running activity, and the Lua callback bridge.
 */
public class Utils {
	public static String hostIPAdress = "";
	private static GameActivity sActivity = null;

	public static void setGameActivity(GameActivity activity) {
		sActivity = activity;
		// The address is read only when setGameActivity runs, so it keeps the value from that
		// moment.
		hostIPAdress = getLocalIpAddress();
	}

	public static String getAppName() {
		return sActivity.getApplicationInfo().loadLabel(sActivity.getPackageManager()).toString();
	}

	public static String getFlavorName() {
		return getMetaData("APP_FLAVOR_NAME");
	}

	public static String getChannelName() {
		return getMetaData("APP_CHANNEL_NAME");
	}

	public static String getVersionName() {
		return getPackageInfo().versionName;
	}

	public static int getVersionCode() {
		return getPackageInfo().versionCode;
	}

	public static String getApplicationId() {
		return sActivity.getPackageName();
	}

	public static String getCountryCode() {
		// Both codes come from the JVM default locale, for example "US" and "en", and either can
		// be empty.
		return Locale.getDefault().getCountry();
	}

	public static String getLanguageCode() {
		return Locale.getDefault().getLanguage();
	}

	// Answers a Lua callback on the GL thread, then releases it: each callback is answered once.
	public static void callLuaFunctionWithString(final int callfunc, final String value) {
		sActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callfunc, value);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(callfunc);
			}
		});
	}

	private static PackageInfo getPackageInfo() {
		try {
			return sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup is for the app's own package, so the checked exception is rethrown
			// unchecked rather than declared by every getter.
			throw new IllegalStateException(e);
		}
	}

	private static String getMetaData(String key) {
		try {
			Bundle metaData = sActivity.getPackageManager().getApplicationInfo(sActivity.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// metaData is null when the manifest declares no meta-data at all, so that case and a
			// missing key both give "".
			return metaData == null ? "" : metaData.getString(key, "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	// The first IPv4 address of this device's own network interfaces, loopback aside; nothing is
	// contacted. Empty when there is none.
	private static String getLocalIpAddress() {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					// IPv6 and loopback addresses are skipped, and the first match in interface
					// order wins. On a device with several networks, whichever interface is listed
					// first is the one reported.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}
}
