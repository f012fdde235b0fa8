/* Stand-in for the Kuguo push-ad SDK: it logs the request and shows nothing. */
package com.kuguo.ad;

import android.content.Context;
import android.util.Log;

public class KuguoAdsManager {
	public static KuguoAdsManager getInstance() {
		return new KuguoAdsManager();
	}

	public void receivePushMessage(Context context, boolean enabled) {
		Log.i("KuguoAdsManager", "push ads asked, enabled " + enabled);
	}
}
