/*
 * Stand-in for the Waps points-wall SDK's AppConnect: no points wall is reached. The balance is kept
 * in this app's preferences, starts at 0 (unpaid) and only a test's own awardPoints call credits it.
 * The push-ad calls only log what they are asked.
 */
package com.waps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class AppConnect {
	private static final String TAG = "AppConnect";
	private static final String CURRENCY = "积分";
	private final Context context;

	private AppConnect(Context context) {
		this.context = context;
	}

	/** All state lives in the preferences, so every call may hand out a fresh instance. */
	public static AppConnect getInstance(Context context) {
		return new AppConnect(context.getApplicationContext());
	}

	private SharedPreferences points() {
		return context.getSharedPreferences("waps_points", Context.MODE_PRIVATE);
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY, points().getInt("balance", 0));
	}

	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		int balance = points().getInt("balance", 0);
		if (balance < amount) {
			notifier.getUpdatePointsFailed("balance " + balance + " is less than " + amount);
			return;
		}
		points().edit().putInt("balance", balance - amount).commit();
		notifier.getUpdatePoints(CURRENCY, balance - amount);
	}

	/** Credits points as an offer would; only tests call it. */
	public void awardPoints(int amount) {
		points().edit().putInt("balance", points().getInt("balance", 0) + amount).commit();
	}

	public void showOffers(Context from) {
		from.startActivity(new Intent(from, OffersWebView.class));
	}

	public void setPushIcon(int icon) {
		Log.i(TAG, "setPushIcon " + icon);
	}

	public void setPushAudio(boolean audio) {
		Log.i(TAG, "setPushAudio " + audio);
	}

	public void getPushAd() {
		Log.i(TAG, "getPushAd");
	}
}
