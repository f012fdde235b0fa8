/*
 * Walks SetupWizard forward and back through its five pages under zh-CN. It checks the step
 * number, background bitmap, indicator bitmap, and button text and visibility. It then checks that
 * finishing starts MainActivity and that a later launch goes straight there.
 */
package com.alvaza.sanguoq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SetupWizardTest {

	static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void wizardStepsThroughToTheGameAndIsRemembered() {
		SetupWizard wizard = Robolectric.buildActivity(SetupWizard.class).setup().get();
		// The back button is hidden on the first page.
		assertEquals(View.INVISIBLE, wizard.preBtn.getVisibility());

		for (int i = 0; i < 4; i++) {
			wizard.nextBtn.performClick();
		}
		// Steps count from 1, so four clicks reach 5.
		assertEquals(5, wizard.step);
		assertSame(wizard.Bitmap_back5, shown(wizard.backImg));
		assertSame(wizard.Bitmap_on, shown(wizard.Circle5));
		assertEquals("开始游戏", wizard.nextBtn.getText().toString());

		wizard.preBtn.performClick();
		assertEquals(4, wizard.step);
		assertSame(wizard.Bitmap_back4, shown(wizard.backImg));
		// Moving back switches the fifth indicator off again.
		assertSame(wizard.Bitmap_off, shown(wizard.Circle5));
		wizard.nextBtn.performClick();

		// The click before this one returned to step 5; this click presses "开始游戏" and finishes the
		// wizard.
		wizard.nextBtn.performClick();
		Intent started = shadowOf(wizard).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(wizard.isFinishing());
		Robolectric.buildActivity(MainActivity.class, started).setup();

		// A fresh wizard forwards to MainActivity at once, so completion persists across
		// instances.
		ActivityController<SetupWizard> again = Robolectric.buildActivity(SetupWizard.class).setup();
		assertEquals(MainActivity.class.getName(),
				shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
