/*
 * Robolectric tests of ApkDownloadTask against a LocalServer on a free port, with AsyncTask work
 * run inline. They cover: a full download; a chunked download with no length; a file already
 * present, which is never requested; a body shorter than its announced length, which is deleted
 * and answered with a notification and a retry dialog; and a 404, which gets a notification but no
 * dialog. A successful run leaves no notification, toasts the save path, and starts the system
 * installer.
 */
package cn.belvenex.cn.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import cn.belvenex.cn.sdk.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloadTaskTest {
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	ShadowNotificationManager notifications = shadowOf(
			(NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
	DownloadCache cache = new DownloadCache();
	LocalServer server;

	@Before
	public void startServer() throws Exception {
		server = new LocalServer(0);
		// game.apk sends all 10000 announced bytes. broken.apk announces 10000 but sends only
		// 5000. chunked.apk passes length 0, so it is sent chunked.
		server.serve("/game.apk", new byte[10000], 10000);
		server.serve("/broken.apk", new byte[5000], 10000);
		server.serve("/chunked.apk", new byte[10000], 0);
		// Running AsyncTask work on the calling thread means execute finishes the background part
		// at once; only posted main-thread work is left.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	void download(String name) {
		// The file lands at download/ plus the name under external storage, for example
		// download/game.apk.
		new ApkDownloadTask(activity, server.url("/" + name), "download/", name).execute();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void assertHandedToTheInstaller(String name) {
		// Zero notifications means any progress or failure notification has been cleared.
		assertEquals(0, notifications.size());
		assertEquals(name + "文件下载成功！ 文件保存路径为：sdcard/download/", ShadowToast.getTextOfLatestToast());
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The expected Uri comes from the same DownloadCache mapping, so it tracks the external
		// storage root.
		assertEquals(Uri.fromFile(cache.fileFor("download/" + name)), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void downloadsIntoSdcardAndInstalls() throws Exception {
		download("game.apk");
		assertEquals(10000, cache.fileFor("download/game.apk").length());
		assertHandedToTheInstaller("game.apk");
	}

	@Test
	public void aDownloadWithNoLengthCompletes() throws Exception {
		download("chunked.apk");
		assertEquals(10000, cache.fileFor("download/chunked.apk").length());
		assertHandedToTheInstaller("chunked.apk");
	}

	@Test
	public void aFileAlreadyThereIsNotFetchedAgain() throws Exception {
		cache.ensureDir("download/");
		// An empty file is enough to count as cached, since only existence is checked.
		assertTrue(cache.fileFor("download/game.apk").createNewFile());
		download("game.apk");
		// The existing file made the task skip the network entirely.
		assertTrue(server.noRequest());
		assertHandedToTheInstaller("game.apk");
	}

	@Test
	public void aBrokenDownloadIsRemovedAndOffersARetry() throws Exception {
		download("broken.apk");
		assertFalse(cache.isCached("download/broken.apk"));
		// The failure notification is looked up by the hashCode of the download url, and its text
		// is empty.
		assertEquals("", notifications.getNotification(server.url("/broken.apk").hashCode())
				.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("broken.apk下载失败是否重新下载？", shadowOf(dialog).getMessage().toString());

		// Drains the first request so the next poll sees only the retry.
		server.nextRequest();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("/broken.apk", server.nextRequest());

		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, notifications.size());
	}

	@Test
	public void aDownloadWithNoBytesFailsWithoutAsking() {
		// missing.apk is not served, so the root context answers 404 with no body.
		download("missing.apk");
		assertNotNull(notifications.getNotification(server.url("/missing.apk").hashCode()));
		assertFalse(cache.isCached("download/missing.apk"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
