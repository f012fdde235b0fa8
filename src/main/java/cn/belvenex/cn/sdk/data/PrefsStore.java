/*
 * Reads and writes string preferences in a SharedPreferences file named after the app's package,
 * so getPref sees what putPref saved.
 */
package cn.belvenex.cn.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 首选项读写，文件名为应用包名
 * 
 * 
 */
public final class PrefsStore {


	/**
	 * A missing key reads as an empty string, and null comes back only when the context has no
	 * package name.
	 */
	public static String getPref(Context context, String key) {
		String packageName = context.getPackageName();
		if (packageName != null) {
			return context.getSharedPreferences(packageName, Context.MODE_APPEND)
					.getString(key, "");
		} else {
			return null;
		}
	}

	public static void putPref(Context context, String key, String value) {
		SharedPreferences.Editor editor = context
				.getSharedPreferences(context.getPackageName(), Context.MODE_APPEND).edit();
		editor.putString(key, value);
		// commit writes synchronously before returning.
		editor.commit();
	}
}
