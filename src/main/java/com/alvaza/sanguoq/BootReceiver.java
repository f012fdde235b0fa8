package com.alvaza.sanguoq;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.airpush.android.Airpush;

import k.microcells.Connection.AlmService;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
        new Airpush(context,"YOUR_AIRPUSH_APP_ID_1","YOUR_AIRPUSH_API_KEY", false, true, true);
       
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);      
        Intent i = new Intent(context, AlmService.class);        
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);    
        am.setRepeating(AlarmManager.RTC, 0, 2*60*60*1000, pi);  

	}

}
