/*
 * Drives MapsActivity's place list, which the activity lays out inside the MapView: child 0 is a
 * ScrollView holding one TextView per place, and child 1 holds the previous and next page buttons.
 * setUp opens the screen and drains the main looper so the first page is listed. Each click that
 * loads data is followed by idle() for the same reason. The starting category lists pharmacies.
 */
package com.miledor.egov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.miledor.egov.app.DesktopActivity;
import com.miledor.egov.app.MapsActivity;
import com.miledor.egov.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	private MapsActivity maps;
	private MapView map;

	@Before
	public void setUp() {
		maps = Robolectric.setupActivity(MapsActivity.class);
		map = (MapView) maps.findViewById(R.id.mapsView);
		idle();
	}

	private static void idle() {
		// Runs queued main-thread work, such as list updates posted after a click, before the test
		// reads the views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The places the map lists, one line each. */
	private List<String> places() {
		ViewGroup items = (ViewGroup) ((ScrollView) map.getChildAt(0)).getChildAt(0);
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < items.getChildCount(); i++) {
			lines.add(((TextView) items.getChildAt(i)).getText().toString());
		}
		return lines;
	}

	/** 上一页 (0) or 下一页 (1), the buttons MapsActivity adds under the map. */
	private void page(int button) {
		((ViewGroup) map.getChildAt(1)).getChildAt(button).performClick();
		idle();
	}

	@Test
	public void desktopEntryOpensMap() {
		DesktopActivity desktop = Robolectric.setupActivity(DesktopActivity.class);
		desktop.findViewById(R.id.iv_fwdh).performClick();
		assertEquals(MapsActivity.class.getName(),
				AccountTest.next(desktop));
	}

	@Test
	public void eachCategoryListsItsPlaces() {
		assertTrue(places().get(0).startsWith("王府井药店"));
		String[][] expected = { { "景点", "故宫博物院" }, { "医院", "北京协和医院" },
				{ "影院", "大华电影院" }, { "剧场", "首都剧场" } };
		for (int i = 0; i < expected.length; i++) {
			((ViewGroup) maps.findViewById(R.id.group_new_menu)).getChildAt(i + 1).performClick();
			idle();
			List<String> lines = places();
			assertTrue(lines.get(0).startsWith(expected[i][1]));
			for (String line : lines) {
				assertTrue(line, line.contains("东城区") && !line.contains("药店"));
			}
		}
	}

	@Test
	public void pagesMoveForwardAndBack() {
		// The first page holds 30 places. Going back from it only shows the 已经是首页 toast, going
		// forward shows the remaining 4 starting with 安定门外药店, and going back again restores 30.
		assertEquals(30, places().size());
		page(0);
		assertEquals("已经是首页", ShadowToast.getTextOfLatestToast());
		page(1);
		assertEquals(4, places().size());
		assertTrue(places().get(0).startsWith("安定门外药店"));
		page(0);
		assertEquals(30, places().size());
	}

	@Test
	public void tappingPlaceShowsItsName() {
		ViewGroup items = (ViewGroup) ((ScrollView) map.getChildAt(0)).getChildAt(0);
		// Tapping the second entry toasts just the place name, 东单药店, not its whole line.
		items.getChildAt(1).performClick();
		assertEquals("东单药店", ShadowToast.getTextOfLatestToast());
	}
}
