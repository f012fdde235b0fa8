/*
 * Reads the ad server address from the app's manifest metadata when constructed. Once pushAds is
 * called with enabled set to true, a daemon thread loops forever: it waits until the device is
 * online, fetches one ad as JSON, and posts it as a notification. The request sends the app key
 * and mode as query parameters. A failed request or malformed JSON is logged and skips that
 * round's notification. Tapping the notification opens InAppWebView on the ad's url.
 */
package cn.belvenex.cn.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import org.json.JSONObject;

import java.net.URLEncoder;

import cn.belvenex.cn.sdk.data.AdInfo;
import cn.belvenex.cn.sdk.data.NetworkChecker;
import cn.belvenex.cn.sdk.data.Sleeper;

/**
 * 推送广告：后台向广告服务器（清单元数据BELVENEX_SERVER）请求广告，显示在通知栏
 */
public class BelvenexView {
	private final String appKey;
	private final Mode mode;
	/**
	 * Not final because it is assigned inside the try; it stays null if the package lookup throws.
	 */
	private String server;

	public BelvenexView(Context context, String appKey, Mode mode) {
		this.appKey = appKey;
		this.mode = mode;
		try {
			server = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString("BELVENEX_SERVER");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("belvenex_sdk", "no BELVENEX_SERVER:", e);
		}
	}

	/** 开启后每隔seconds秒请求一次广告 */
	public void pushAds(Context context, boolean enabled, final int seconds) {
		if (!enabled) {
			return;
		}
		// The endless thread holds only the application context, so it keeps no Activity passed in
		// by the caller alive.
		final Context app = context.getApplicationContext();
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				// Connectivity is rechecked every 30 seconds until the device is online; only then
				// is a request made.
				while (true) {
					/* 等待网络可用 */
					while (!NetworkChecker.isOnline(app))
						Sleeper.sleepSeconds(30);
					AdInfo ad = requestAd();
					if (ad != null) {
						showAd(app, ad);
					}
					// This pause follows every attempt, successful or not, so one cycle is seconds
					// plus request time plus any offline waiting.
					Sleeper.sleepSeconds(seconds);
				}
			}
		});
		// Daemon, so this never-ending loop does not keep the process from exiting.
		worker.setDaemon(true);
		worker.start();
	}

	private AdInfo requestAd() {
		try {
			JSONObject json = new JSONObject(NetworkChecker.read(server + "?appKey="
					+ URLEncoder.encode(appKey, "UTF-8") + "&mode=" + mode));
			AdInfo ad = new AdInfo();
			ad.setMode(mode);
			// title and url go through getString, which throws when the key is missing, so the ad
			// is dropped; description falls back to "" through optString.
			ad.setTitle(json.getString("title"));
			ad.setDescription(json.optString("description"));
			ad.setUrl(json.getString("url"));
			return ad;
		} catch (Exception e) {
			// Any failure, from the network, the encoding or the JSON parsing, ends up here and
			// yields null, so the loop just waits for the next round.
			Log.w("belvenex_sdk", "request ad occurs a exception:", e);
			return null;
		}
	}

	private void showAd(Context context, AdInfo ad) {
		Notification notification = new Notification(context.getApplicationInfo().icon,
				ad.getTitle(), System.currentTimeMillis());
		// Assignment, not OR, so this replaces any default flags.
		notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击后自动清除
		Intent intent = new Intent(context, InAppWebView.class);
		intent.putExtra("REDIRECT_URI", ad.getUrl());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With request code 0 and FLAG_UPDATE_CURRENT, each ad reuses one PendingIntent, whose
		// REDIRECT_URI extra is overwritten with the latest url.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// The notification id is the url's hashCode, so an ad with the same url replaces its
		// earlier notification, while different urls stack.
		notification.setLatestEventInfo(context, ad.getTitle(), ad.getDescription(),
				contentIntent);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
				ad.getUrl().hashCode(), notification);
	}
}
