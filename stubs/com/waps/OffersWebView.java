/* Stand-in for the Waps SDK's offers wall: a plain Activity, no offers are loaded. */
package com.waps;

import android.app.Activity;

public class OffersWebView extends Activity {
}
