/*
 * Robolectric tests of the push-ad flow triggered by SetupWizard under a zh-CN locale. The first
 * test serves an ad from a local server on port 8765. It expects one request carrying the app key
 * and LIVE mode, then waits for the notification and checks its title and text. It also checks
 * that the content intent opens InAppWebView on the ad url. The second test runs with no server.
 * It waits for a belvenex_sdk log carrying an exception, expects no notification, and checks that
 * the wizard still moves forward.
 */
package cn.belvenex.cn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alvaza.sanguoq.SetupWizard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class BelvenexViewTest {
	/**
	 * This url is only compared with the WebView's last loaded url and is never fetched.
	 */
	static final String AD = "{\"title\":\"新游戏\",\"description\":\"快来玩\",\"url\":\"http://127.0.0.1:8765/page\"}";
	ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment
			.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

	@Test
	public void pushAdShowsInTheNotificationBarAndOpensInTheApp() throws Exception {
		LocalServer server = new LocalServer(8765);
		server.serve("/ad.json", AD.getBytes("UTF-8"), AD.getBytes("UTF-8").length);
		try {
			Robolectric.buildActivity(SetupWizard.class).setup();
			// nextRequest waits up to 10 seconds for the background thread. The key has only
			// letters and underscores, so URL encoding leaves it unchanged.
			assertEquals("/ad.json?appKey=YOUR_BELVENEX_KEY&mode=LIVE", server.nextRequest());
			// 200 polls of 50 ms give the worker thread up to 10 seconds to post the notification.
			for (int i = 0; i < 200 && notifications.size() == 0; i++) {
				Thread.sleep(50);
			}
		} finally {
			// Stopped in finally so the fixed port is released even if an assertion fails.
			server.stop();
		}
		Notification ad = notifications.getAllNotifications().get(0);
		assertEquals("新游戏", ad.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("快来玩", ad.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The saved intent is the one InAppWebView would be started with from the notification.
		Intent open = shadowOf(ad.contentIntent).getSavedIntent();
		InAppWebView page = Robolectric.buildActivity(InAppWebView.class, open).setup().get();
		// The content frame's first child is the WebView passed to setContentView.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1:8765/page", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void withTheServerDownNothingIsShownAndTheAppRunsOn() throws Exception {
		SetupWizard wizard = Robolectric.buildActivity(SetupWizard.class).setup().get();
		// Polls up to 10 seconds (200 × 50 ms) until anything is logged under the SDK's tag; the
		// failed request logs a warning with its exception.
		for (int i = 0; i < 200 && ShadowLog.getLogsForTag("belvenex_sdk").isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertNotNull(ShadowLog.getLogsForTag("belvenex_sdk").get(0).throwable);
		assertEquals(0, notifications.size());
		// Paging forward and finding the back button shown proves the UI kept working after the
		// failure.
		wizard.findViewById(com.alvaza.sanguoq.R.id.button_next).performClick();
		assertTrue(wizard.findViewById(com.alvaza.sanguoq.R.id.button_back).isShown());
	}
}
