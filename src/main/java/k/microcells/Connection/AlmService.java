/*
 * Receiver for the repeating alarm that BootService and wapsConnection schedule: each broadcast
 * sets the push icon, mutes push audio and requests a push ad.
 */
package k.microcells.Connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvaza.sanguoq.R;
import com.waps.AppConnect;

public class AlmService extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		AppConnect.getInstance(context).setPushIcon(R.drawable.push);
		AppConnect.getInstance(context).setPushAudio(false);
		AppConnect.getInstance(context).getPushAd();
	}
}
