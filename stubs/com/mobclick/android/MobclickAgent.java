/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent: nothing is sent and no online config is
 * fetched. getConfigParams answers "" unless a test's own setConfigParams call set that param.
 */
package com.mobclick.android;

import android.content.Context;
import android.content.SharedPreferences;

public class MobclickAgent {
	private static SharedPreferences config(Context context) {
		return context.getSharedPreferences("mobclick_online_config", Context.MODE_PRIVATE);
	}

	public static String getConfigParams(Context context, String key) {
		return config(context).getString(key, "");
	}

	/** Sets an online config param as the server would; only tests call it. */
	public static void setConfigParams(Context context, String key, String value) {
		config(context).edit().putString(key, value).commit();
	}

	public static void onError(Context context) {
	}

	public static void update(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
