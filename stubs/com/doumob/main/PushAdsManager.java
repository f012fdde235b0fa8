/* Stand-in for the Doumob push-ad SDK: it logs the request and shows nothing. */
package com.doumob.main;

import android.content.Context;
import android.util.Log;

public class PushAdsManager {
	public static PushAdsManager getInit() {
		return new PushAdsManager();
	}

	public void receivePushMessage(Context context, String transKey) {
		Log.i("PushAdsManager", "push ads asked with key " + transKey);
	}
}
