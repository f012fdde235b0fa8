/*
 * Robolectric tests of LinkHandler.handleClick, built with a local redirect url, the flag true, an
 * open mode, the preference key "ad42", and a target. When offline, it only toasts. A "download:"
 * target fetches into download/game.apk once storage is mounted, stores a value under the key, and
 * visits the redirect. A web target opens in InAppWebView or the browser depending on the mode,
 * and also visits the redirect. "yes,download" asks for confirmation before fetching.
 */
package cn.belvenex.cn.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import cn.belvenex.cn.sdk.InAppWebView;
import cn.belvenex.cn.sdk.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class LinkHandlerTest {
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	LocalServer server;
	String redirect;

	@Before
	public void startServer() throws Exception {
		server = new LocalServer(0);
		server.serve("/files/game", new byte[2048], 2048);
		// The redirect is on the same server, so its visit shows up as a recorded request.
		redirect = server.url("/redirect?ad=42");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Storage starts mounted; only the storage test unmounts it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	LinkHandler handler(OpenMode mode, String target) {
		return new LinkHandler(activity, redirect, true, mode, "ad42", target);
	}

	void assertDownloaded() throws Exception {
		// Running posted main-thread work lets the download's completion finish before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new DownloadCache().isCached("download/game.apk"));
		assertEquals(redirect.substring(31), PrefsStore.getPref(activity, "ad42"));
		// The file fetch and the redirect visit can arrive in either order, so the requests are
		// compared as a set.
		assertEquals(new HashSet<>(Arrays.asList("/files/game", "/redirect?ad=42")),
				new HashSet<>(Arrays.asList(server.nextRequest(), server.nextRequest())));
	}

	@Test
	public void offlineOnlyTellsSo() {
		// Clearing the active network makes the device look offline.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		handler(OpenMode.INAPP, server.url("/landing")).handleClick("game", ",http");
		assertEquals("无法连接服务器，请稍后重试～", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void confirmedLinkAsksFirstThenDownloads() throws Exception {
		handler(OpenMode.INAPP, "download:" + server.url("/files/game")).handleClick("game", "yes,download");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确认下载？", shadowOf(dialog).getMessage().toString());
		// Nothing has been fetched while the confirmation dialog is open.
		assertTrue(server.noRequest());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertDownloaded();
	}

	@Test
	public void webLinkOpensInTheAppOrTheBrowserThenVisitsTheRedirect() throws Exception {
		handler(OpenMode.INAPP, server.url("/landing")).handleClick("game", ",http");
		Intent inApp = shadowOf(activity).getNextStartedActivity();
		assertEquals(InAppWebView.class.getName(), inApp.getComponent().getClassName());
		// In-app mode hands InAppWebView the redirect url, not the target.
		assertEquals(redirect, inApp.getStringExtra("REDIRECT_URI"));
		assertEquals("/redirect?ad=42", server.nextRequest());

		// Browser mode opens the target itself with ACTION_VIEW, and the redirect is still
		// visited.
		handler(OpenMode.BROWSER, server.url("/landing")).handleClick("game", ",http");
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(server.url("/landing"), browser.getDataString());
		assertEquals("/redirect?ad=42", server.nextRequest());
	}

	@Test
	public void downloadLinkNeedsMountedStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		handler(OpenMode.INAPP, "download:" + server.url("/files/game")).handleClick(null, ",download");
		// While unmounted, exactly one toast is shown and no file is written.
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(new DownloadCache().isCached("download/game.apk"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		handler(OpenMode.INAPP, "download:" + server.url("/files/game")).handleClick(null, ",download");
		assertDownloaded();
	}
}
