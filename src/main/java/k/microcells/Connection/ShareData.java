/*
 * Wraps one private SharedPreferences file chosen by name. get exposes it for reads, and edit
 * hands out a new editor on each call.
 */
package k.microcells.Connection;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名称读写的首选项
 */
public class ShareData {
	private SharedPreferences prefs;

	public ShareData(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public SharedPreferences get() {
		return prefs;
	}

	public SharedPreferences.Editor edit() {
		return prefs.edit();
	}
}
