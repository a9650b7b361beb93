/*
 * Robolectric tests of the social screen: its notice list, booking sessions from the table,
 * looking a booking up by number, tab colours and guest redirects. `setUp` resets StandInServer
 * and puts a user on `BaseApplication`. `open` waits for the notice list to load. `tab` clicks a
 * menu tab and returns the one table layout that every tab refills. `text` and `button` read cells
 * of a table row. The booking tests check the toast, the order icon, its click listener, and the
 * booking rows StandInServer stored.
 */
package com.miledor.egov;

import static com.miledor.egov.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.miledor.egov.app.AuthActivity;
import com.miledor.egov.app.DesktopActivity;
import com.miledor.egov.app.NewsContentActivity;
import com.miledor.egov.app.R;
import com.miledor.egov.app.SocialActivity;
import com.miledor.egov.entity.NewsBean;
import com.miledor.egov.entity.User;
import com.miledor.egov.helper.impl.ServerImpl;
import com.miledor.egov.server.StandInServer;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		// A `User` with only a login name is set; tests that need a different user call `login`
		// again.
		login("zhangsan");
	}

	/**
	 * Static and package-visible so `TicketTest` can use it too; it replaces the application's
	 * current user, so the latest call decides who acts.
	 */
	static void login(String name) {
		User user = new User();
		user.setLoginName(name);
		BaseApplication.getInstance().setCurrentUser(user);
	}

	private SocialActivity open() {
		SocialActivity a = Robolectric.setupActivity(SocialActivity.class);
		ListView list = (ListView) a.findViewById(R.id.list_view);
		// Waits for the asynchronous load; more than two entries means positions 0 to 2 can be
		// read safely.
		Wait.until(() -> list.getAdapter().getCount() > 2);
		return a;
	}

	private TableLayout tab(SocialActivity a, int id) {
		a.findViewById(id).performClick();
		TableLayout table = (TableLayout) a.findViewById(R.id.layout_socialbind);
		// Only tab 2000002 waits for a row beyond the first; callers of other tabs wait on their
		// own conditions, as the lookup test does for three rows.
		if (id == 2000002)
			Wait.until(() -> table.getChildCount() > 1);
		return table;
	}

	private static String text(TableLayout t, int row, int col) {
		// Casts the row to `TableRow` and the cell to `TextView`; column 2 holds the places or
		// status text read by the booking tests.
		return ((TextView) ((TableRow) t.getChildAt(row)).getChildAt(col)).getText().toString();
	}

	private static ImageView button(TableLayout t, int row) {
		// Column 3 is the order image: a session that can be booked has a click listener, a booked
		// or full one has none.
		return (ImageView) ((TableRow) t.getChildAt(row)).getChildAt(3);
	}

	@Test
	public void noticesListOpensAnArticle() {
		SocialActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.list_view);
		NewsBean first = (NewsBean) list.getAdapter().getItem(1);
		assertEquals("社保业务网上预约办理须知", first.getTitle());
		// Clicks position 1, the notice read just above, so the intent must carry that notice's
		// id.
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsContentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(181, next.getIntExtra("newsId", 0));
	}

	@Test
	public void bookingAFreeMorningGivesItsNumberAndTurnsItOff() {
		SocialActivity a = open();
		TableLayout t = tab(a, 2000002);
		ImageView am = button(t, 1);
		assertEquals("余10人", text(t, 1, 2));
		am.performClick();
		// Removal of the listener marks the booking reply; the toast then holds the booking
		// number, parsed as an integer of at least 1.
		Wait.until(() -> !am.hasOnClickListeners());
		assertTrue(Integer.parseInt(toast()) >= 1);
		assertEquals(R.drawable.order_disable, shadowOf(am.getDrawable()).getCreatedFromResId());
		// Leaving the tab and coming back rebuilds the table from StandInServer, so the booked
		// state must have been stored, not just drawn.
		tab(a, 2000001);
		TableLayout again = tab(a, 2000002);
		assertEquals("已预约", text(again, 1, 2));
		assertFalse(button(again, 1).hasOnClickListeners());
	}

	@Test
	public void bookingSendsTheCountsChosenAfterTheTableIsShown() {
		SocialActivity a = open();
		TableLayout t = tab(a, 2000002);
		((Spinner) a.findViewById(R.id.edt_peoplesnum)).setSelection(2);
		((Spinner) a.findViewById(R.id.edt_bsnum)).setSelection(1);
		ImageView am = button(t, 1);
		am.performClick();
		Wait.until(() -> !am.hasOnClickListeners());
		// The last stored booking row is the one just made.
		Map<String, String> b = StandInServer.rows("bookings").get(StandInServer.rows("bookings").size() - 1);
		assertEquals("3", b.get("yyrs"));
		assertEquals("2", b.get("HandleNum"));
	}

	/** The menu tabs here and on the status, drug-company and mailbox screens share one colour list. */
	@Test
	public void menuTabsShowTheCheckedOneInItsOwnColour() {
		SocialActivity a = open();
		// By the colour values asserted here, the checked tab's text is 0xFF0D47A1 and an
		// unchecked one's is 0xFF212121.
		RadioButton checked = (RadioButton) a.findViewById(2000001), other = (RadioButton) a.findViewById(2000002);
		assertEquals(0xFF0D47A1, checked.getCurrentTextColor());
		assertEquals(0xFF212121, other.getCurrentTextColor());
	}

	@Test
	public void lookupFindsABookingByItsNumber() {
		login("lisi");
		SocialActivity a = open();
		TableLayout t = tab(a, 2000003);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_social_cx).getVisibility());
		// An empty number only raises the prompt toast and adds no rows.
		a.findViewById(R.id.btn_query).performClick();
		assertEquals("请填写预约编号！", toast());
		((EditText) a.findViewById(R.id.edt_social_code)).setText("1001");
		a.findViewById(R.id.btn_query).performClick();
		// Waits for the table to reach three rows; row 2, column 2 then names the booking number.
		Wait.until(() -> t.getChildCount() == 3);
		assertTrue(text(t, 2, 2).contains("编号1001"));
	}

	@Test
	public void aFullSessionCannotBeBooked() throws Exception {
		SocialActivity a = open();
		((Spinner) a.findViewById(R.id.edt_peoplesnum)).setSelection(4);
		TableLayout t = tab(a, 2000002);
		// day one's afternoon is full (five people booked), so it has no order button
		assertEquals("已满", text(t, 2, 2));
		assertFalse(button(t, 2).hasOnClickListeners());
		// day two's afternoon fills up while the table is shown: booking it is refused
		login("lisi");
		// Another user books five people into the row-3 session through `ServerImpl`, bypassing
		// the screen, while the table stays shown; the session date is read from row 3, column 0.
		assertTrue(new ServerImpl().reservationSocial("1", text(t, 3, 0), "xw", "5") >= 1);
		login("zhangsan");
		// Row 4's button was drawn while its session had room, so it still has a listener; the
		// server refuses the booking, the listener stays, and exactly one failure toast appears.
		ImageView pm = button(t, 4);
		pm.performClick();
		String failed = a.getString(R.string.failed_bind_info);
		Wait.until(() -> failed.equals(toast()));
		assertTrue(pm.hasOnClickListeners());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void guestEntriesOpenTheLoginScreen() {
		// With no current user, each desktop entry starts `AuthActivity` instead of its own
		// screen.
		BaseApplication.getInstance().setCurrentUser(null);
		DesktopActivity desktop = Robolectric.setupActivity(DesktopActivity.class);
		for (int id : new int[] { R.id.iv_sbyy, R.id.iv_yqgl }) {
			desktop.findViewById(id).performClick();
			assertEquals(AuthActivity.class.getName(), AccountTest.next(desktop));
		}
	}
}
