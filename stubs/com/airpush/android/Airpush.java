/* Stand-in for the Airpush push-ad SDK: it logs the request and shows nothing. */
package com.airpush.android;

import android.content.Context;
import android.util.Log;

public class Airpush {
	public Airpush(Context context, String appId, String apiKey, boolean testMode, boolean pushAds,
			boolean iconAds) {
		Log.i("Airpush", "push ads asked for app " + appId);
	}
}
