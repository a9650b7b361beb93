/*
 * Checks that two desktop tiles start the right screens: each test sets up DesktopActivity, clicks
 * a tile by id and reads the intent it started. The sports test then builds SportsActivity from
 * that intent and checks the category title it shows.
 */
package com.miledor.egov;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.miledor.egov.app.DesktopActivity;
import com.miledor.egov.app.R;
import com.miledor.egov.app.SportsActivity;
import com.miledor.egov.app.YellowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesktopActivityTest {

	@Test
	public void yellowPagesEntryOpensYellowActivity() {
		DesktopActivity desktop = Robolectric.setupActivity(DesktopActivity.class);
		desktop.findViewById(R.id.iv_hy).performClick();
		Intent next = shadowOf(desktop).getNextStartedActivity();
		assertEquals(YellowActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void sportsEntryOpensSportsActivityWithItsTitle() {
		DesktopActivity desktop = Robolectric.setupActivity(DesktopActivity.class);
		desktop.findViewById(R.id.iv_tycygl).performClick();
		Intent next = shadowOf(desktop).getNextStartedActivity();
		assertEquals(SportsActivity.class.getName(), next.getComponent().getClassName());

		// Building from the captured intent keeps any extras the desktop put on it, which a bare
		// setupActivity would not have.
		SportsActivity sports = Robolectric.buildActivity(SportsActivity.class, next).setup().get();
		assertEquals("体育场馆管理", ((TextView) sports.findViewById(R.id.tv_category_name)).getText().toString());
	}
}
