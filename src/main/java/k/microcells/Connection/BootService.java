package k.microcells.Connection;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvaza.sanguoq.R;
import com.waps.AppConnect;

public class BootService extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
	 AlarmManager aManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	 Intent alarmIntent = new Intent(context,AlmService.class);
	 // Same target, request code 0 and flags as in wapsConnection, so re-registering replaces that
	 // alarm rather than adding one.
	 PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
	 // RTC does not wake the device; trigger time 0 is already past, so it fires at once, then
	 // every 120*60*1000 = 7,200,000 ms (2 hours).
	 aManager.setRepeating(AlarmManager.RTC, 0, 120*60*1000, pendingIntent);
	
	 AppConnect.getInstance(context).setPushIcon(R.drawable.push);
	 		AppConnect.getInstance(context).setPushAudio(false);
	 		AppConnect.getInstance(context).getPushAd();
	}
}
