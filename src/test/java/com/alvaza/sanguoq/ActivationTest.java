/*
 * Tests the paid activation step on SetupWizard's last page under a zh-CN locale. Before each
 * test, the "waps" config param is set to "1" and the wizard is paged forward four times. One more
 * click then shows the points dialog instead of starting the game. With 0 points activation fails.
 * After 100 points are awarded and the activity is paused and resumed, activation succeeds and the
 * next click starts MainActivity. The negative button opens the offers wall.
 */
package com.alvaza.sanguoq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.mobclick.android.MobclickAgent;
import com.waps.AppConnect;
import com.waps.OffersWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ActivationTest {
	Context app = RuntimeEnvironment.getApplication();
	ActivityController<SetupWizard> controller;
	SetupWizard wizard;

	@Before
	public void launchWithActivationRequired() {
		// the channel's key: UMENG_CHANNEL up to its "_"
		MobclickAgent.setConfigParams(app, "waps", "1");
		controller = Robolectric.buildActivity(SetupWizard.class).setup();
		wizard = controller.get();
		// Four clicks from the first page reach the last one, where the next button starts the
		// game.
		for (int i = 0; i < 4; i++) {
			wizard.nextBtn.performClick();
		}
	}

	AlertDialog startGame() {
		wizard.nextBtn.performClick();
		// Idling runs posted work so the dialog exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void activationSpendsPointsBeforeTheGameStarts() {
		AlertDialog dialog = startGame();
		assertEquals("积分系统", title(dialog));
		assertTrue(shadowOf(dialog).getMessage().toString().contains("激活需88积分"));
		assertTrue(shadowOf(dialog).getMessage().toString().contains("你现在拥有积分：0"));
		// The game does not start while activation is pending.
		assertNull(shadowOf(wizard).getNextStartedActivity());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("激活失败", title((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()));

		AppConnect.getInstance(app).awardPoints(100);
		// Pausing and resuming lets the wizard pick up the awarded points before the next attempt.
		controller.pause().resume();
		startGame().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("激活成功", title((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()));

		wizard.nextBtn.performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void freePointsOpenTheOffersWall() {
		// The negative button leads to OffersWebView instead of activating.
		startGame().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(OffersWebView.class.getName(),
				shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
	}
}
