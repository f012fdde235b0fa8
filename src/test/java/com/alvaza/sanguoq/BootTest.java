/*
 * Checks that BOOT_COMPLETED schedules exactly one RTC alarm repeating every two hours (7,200,000
 * ms) and aimed at AlmService. It also checks push-ad requests, counted as "getPushAd" logs under
 * the AppConnect tag: one after boot, two after the alarm fires.
 */
package com.alvaza.sanguoq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import k.microcells.Connection.AlmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BootTest {

	static long pushAdRequests() {
		return ShadowLog.getLogsForTag("AppConnect").stream()
				.filter(log -> log.msg.equals("getPushAd")).count();
	}

	@Test
	public void bootSchedulesTheTwoHourlyPushAlarm() {
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		assertEquals(AlarmManager.RTC, alarm.type);
		assertEquals(2 * 60 * 60 * 1000, alarm.interval);
		assertEquals(AlmService.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// Boot itself makes one push-ad request, before any alarm fires.
		assertEquals(1, pushAdRequests());

		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pushAdRequests());
		// Depends on log order: the fifth AppConnect log must be this exact message.
		assertEquals("setPushAudio false", ShadowLog.getLogsForTag("AppConnect").get(4).msg);
	}
}
