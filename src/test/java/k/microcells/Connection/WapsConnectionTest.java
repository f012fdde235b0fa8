/*
 * Tests wapsConnection's activation check, online config reads, and push-ad gating. Online config
 * params are written through MobclickAgent.setConfigParams. connect initializes with an app id,
 * the key "waps", 88, and a netConfig flag, then constructs the connection. latestDialog idles the
 * main looper first so posted dialogs exist.
 */
package k.microcells.Connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.mobclick.android.MobclickAgent;
import com.waps.AppConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WapsConnectionTest {
	static final String APP_ID = "YOUR_WAPS_APP_ID";
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** As SetupWizard joins it: the channel's key renames the config param. */
	wapsConnection connect(String id, boolean netConfig) {
		wapsConnection.Initialize(activity, id, "waps", 88, netConfig);
		return new wapsConnection(activity);
	}

	void remote(String key, String value) {
		MobclickAgent.setConfigParams(activity, key, value);
	}

	AlertDialog latestDialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	String latestMessage() {
		return shadowOf(latestDialog()).getMessage().toString();
	}

	@Test
	public void isValidFollowsTheOnlineConfig() {
		wapsConnection waps = connect(APP_ID, true);
		// With netConfig on and no "waps" param set, the app counts as valid.
		assertTrue(waps.isValid());
		remote("waps", "1");
		// "1" makes it invalid and shows the points dialog.
		assertFalse(waps.isValid());
		assertEquals("积分系统", shadowOf(latestDialog()).getTitle().toString());
		remote("waps", "");
		// An empty value does not reset anything; the last non-empty value, "1", still applies.
		assertFalse(waps.isValid());
		remote("waps", "0");
		assertTrue(waps.isValid());
		remote("waps", "1");
		// Once "0" has made it valid, setting "1" again no longer revokes it.
		assertTrue(waps.isValid());
	}

	@Test
	public void withoutNetConfigActivationIsAskedFor() {
		remote("waps", "0");
		// Without netConfig, activation is asked for even when the param is "0".
		assertFalse(connect(APP_ID, false).isValid());
	}

	@Test
	@Config(qualifiers = "en")
	public void englishLocalePasses() {
		remote("waps", "1");
		// Under an English locale, "1" still passes.
		assertTrue(connect(APP_ID, true).isValid());
	}

	@Test
	public void getValidWarnsOfAnInvalidIdElseGivesTheFlag() {
		wapsConnection waps = connect("OTHER_ID", false);
		// An unknown id makes getValid false and shows a warning; isValid then shows its own
		// warning text.
		assertFalse(waps.getValid());
		assertTrue(latestMessage().startsWith("软件ID无效或已被盗版"));
		assertFalse(waps.isValid());
		assertTrue(latestMessage().startsWith("软件ID无效或已经背盗版"));

		waps = connect(APP_ID, true);
		// For a good id, getValid stays false until a successful isValid call sets it.
		assertFalse(waps.getValid());
		remote("waps", "0");
		waps.isValid();
		assertTrue(waps.getValid());
	}

	@Test
	public void getNetConfigFallsBackToTheCacheThenTheDefault() {
		wapsConnection waps = connect(APP_ID, true);
		// With nothing set, the "waps" param defaults to "0".
		assertEquals("0", waps.getNetConfig());
		remote("waps", "1");
		assertEquals("1", waps.getNetConfig());
		waps.isValid();
		remote("waps", "");
		// The last non-empty value is returned when the param becomes empty.
		assertEquals("1", waps.getNetConfig());

		// The two-argument form returns the given default until a value arrives, then keeps
		// returning that value after the param is emptied.
		assertEquals("def", waps.getNetConfig("other", "def"));
		remote("other", "on");
		assertEquals("on", waps.getNetConfig("other", "def"));
		remote("other", "");
		assertEquals("on", waps.getNetConfig("other", "def"));
	}

	@Test
	public void exitDialogCancels() {
		connect(APP_ID, true).ExitDialog();
		AlertDialog dialog = latestDialog();
		assertEquals("退出系统", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void resumeRefreshesPointsWithoutReopeningTheDialog() {
		wapsConnection waps = connect(APP_ID, false);
		waps.isValid();
		AlertDialog dialog = latestDialog();
		// Dismissing with the negative button before points arrive.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		AppConnect.getInstance(activity).awardPoints(30);
		waps.onResume();
		// onResume refreshes the points without showing a new dialog.
		assertSame(dialog, latestDialog());
		waps.isValid();
		// The next isValid call reports the 30 awarded points.
		assertTrue(latestMessage().startsWith("软件功能未激活，您现在拥有30积分"));
	}

	static long pushAdRequests() {
		return ShadowLog.getLogsForTag("AppConnect").stream()
				.filter(log -> log.msg.equals("getPushAd")).count();
	}

	@Test
	public void pushInfoSkipsTheFirstCallAndAsksOnlyWhenPushIsTwo() {
		remote("waps", "0");
		connect(APP_ID, true);
		wapsConnection.pushInfo(activity, "WAPS_MONEY");
		wapsConnection.pushInfo(activity, "WAPS_MONEY");
		// In this setup, neither of the two calls makes a push-ad request.
		assertEquals(0, pushAdRequests());

		// The overload without a key, with netConfig off: the first pushInfo after construction
		// makes no request, and the second makes one.
		wapsConnection.Initialize(activity, APP_ID, 88, false);
		new wapsConnection(activity);
		wapsConnection.pushInfo(activity, "WAPS_MONEY");
		assertEquals(0, pushAdRequests());
		wapsConnection.pushInfo(activity, "WAPS_MONEY");
		assertEquals(1, pushAdRequests());
	}
}
