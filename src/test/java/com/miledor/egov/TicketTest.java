/*
 * Robolectric tests of the ticket list and ticket detail screens: row states and icons, taps from
 * the list and the picture gallery, applying for a ticket once only, and redirects to login for
 * guests. `setUp` resets StandInServer and logs a user in through `SocialTest.login`. `list` and
 * `details` build the screens and wait for their asynchronous loads, and `state` reads a detail
 * screen's status line. Because `Toaster` reuses one toast view, `watchToasts` hooks a
 * `TextWatcher` onto its message view and collects every shown text into `TOASTS`, which the apply
 * test polls.
 */
package com.miledor.egov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miledor.egov.app.AuthActivity;
import com.miledor.egov.app.DesktopActivity;
import com.miledor.egov.app.R;
import com.miledor.egov.app.TicketActivity;
import com.miledor.egov.app.TicketDetailsActivity;
import com.miledor.egov.server.StandInServer;
import com.miledor.egov.ui.custom.Toaster;
import com.miledor.egov.ui.widget.TicketImageGallery;
import com.miledor.egov.ui.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Step 8: free theatre tickets. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {

	/**
	 * Texts shown since the last `watchToasts` call; static, because a watcher added in one test
	 * keeps feeding it in later tests.
	 */
	private static final List<String> TOASTS = new ArrayList<String>();
	/**
	 * The toast view already being watched; comparing against it keeps one view from getting a
	 * second watcher, which would record each text twice.
	 */
	private static TextView watched;

	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		SocialTest.login("zhangsan");
	}

	/** Toaster reuses one toast and changes its text: keep every text it shows. */
	private static void watchToasts() {
		// Showing an empty text makes `Toaster` create or reuse its toast, so `getLatestToast` has
		// a view to hook.
		Toaster.show(BaseApplication.getInstance(), "");
		TextView tv = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_message);
		if (tv != watched) {
			watched = tv;
			tv.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int a, int b, int c) {
				}

				public void onTextChanged(CharSequence s, int a, int b, int c) {
				}

				public void afterTextChanged(Editable s) {
					TOASTS.add(s.toString());
				}
			});
		}
		// Cleared after hooking, so only toasts caused by the test's next actions are kept.
		TOASTS.clear();
	}

	private static TicketActivity list() {
		TicketActivity tickets = Robolectric.buildActivity(TicketActivity.class).setup().get();
		XListView list = (XListView) tickets.findViewById(R.id.list_view);
		// Counts the wrapping adapter, which also counts header and footer views, so more than two
		// entries means ticket rows have arrived.
		Wait.until(() -> list.getAdapter().getCount() > 2);
		return tickets;
	}

	private static int icon(View row) {
		// Returns the resource id the order icon was made from, so each state can be compared as a
		// drawable id.
		return shadowOf(((ImageView) row.findViewById(R.id.iv_ticket_order)).getDrawable()).getCreatedFromResId();
	}

	private static TicketDetailsActivity details(String id) {
		TicketDetailsActivity d = Robolectric.buildActivity(TicketDetailsActivity.class,
				new Intent().putExtra("ticketid", id)).setup().get();
		// The status line is filled only after the ticket loads, so a non-empty text marks the end
		// of the load.
		Wait.until(() -> ((TextView) d.findViewById(R.id.tv_eventInfo)).length() > 0);
		return d;
	}

	private static String state(TicketDetailsActivity d) {
		return ((TextView) d.findViewById(R.id.tv_eventInfo)).getText().toString();
	}

	@Test
	public void listShowsTicketsAndTheirStates() {
		SocialTest.login("lisi");
		XListView list = (XListView) list().findViewById(R.id.list_view);
		// Unwraps the header adapter, so indexes 0 to 3 are the four tickets and not the header.
		BaseAdapter rows = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(4, rows.getCount());
		View first = rows.getView(0, null, list);
		assertEquals("茶馆", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("文化路1号", ((TextView) first.findViewById(R.id.tv_address)).getText().toString());
		// Expected icons in row order: order, wait, yes and no, one per ticket state.
		int[] icons = { R.drawable.ticket_order_img, R.drawable.ticket_order_wait, R.drawable.ticket_order_yes,
				R.drawable.ticket_order_no };
		for (int i = 0; i < 4; i++)
			assertEquals(icons[i], icon(rows.getView(i, null, list)));
		// a row without a poster, drawn in a recycled row that had one, hides the picture
		rows.getView(3, first, list);
		assertEquals(View.GONE, first.findViewById(R.id.iv_filmImage).getVisibility());
		// its times: one with non-zero seconds, one without seconds
		assertEquals("2024-05-18 14:00", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
		assertEquals("2024-05-18 16:00", ((TextView) first.findViewById(R.id.tv_endtime)).getText().toString());
	}

	@Test
	public void rowAndGalleryTapsOpenTheDetails() {
		TicketActivity tickets = list();
		XListView list = (XListView) tickets.findViewById(R.id.list_view);
		// In the wrapping adapter, position 1 is the first ticket after the header; its id is
		// F001.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("F001", shadowOf(tickets).getNextStartedActivity().getStringExtra("ticketid"));

		// four slides: the seventh gallery position is the third ticket
		TicketImageGallery gallery = (TicketImageGallery) tickets.findViewById(R.id.image_wall_gallery);
		gallery.performItemClick(null, 6, 6);
		Intent next = shadowOf(tickets).getNextStartedActivity();
		assertEquals(TicketDetailsActivity.class.getName(), next.getComponent().getClassName());
		// Follows the gallery's ticket id into a real detail screen and expects that ticket's
		// title and its ended status.
		TicketDetailsActivity d = details(next.getStringExtra("ticketid"));
		assertEquals("天鹅湖", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("活动状态:已结束", state(d));
	}

	@Test
	public void applyingForAnOpenTicketOnceOnly() {
		// Both screens load the ticket while it is still open, so the second one still offers the
		// apply button when it is clicked later.
		TicketDetailsActivity first = details("F001");
		TicketDetailsActivity second = details("F001");
		assertEquals("活动状态:可预订", state(first));
		watchToasts();
		// The first apply succeeds, and the same screen moves to the waiting-for-draw status
		// without reloading.
		first.findViewById(R.id.iv_ticket_toorder).performClick();
		Wait.until(() -> TOASTS.contains("预定成功！"));
		assertEquals("活动状态:等待抽签", state(first));

		// The second screen is stale; its apply is refused with `failed_ticket_submit_info`, and a
		// fresh load still shows the waiting status, so the ticket was taken once.
		second.findViewById(R.id.iv_ticket_toorder).performClick();
		Wait.until(() -> TOASTS.contains(second.getString(R.string.failed_ticket_submit_info)));
		assertEquals("活动状态:等待抽签", state(details("F001")));
	}

	@Test
	public void guestOpeningTheListOrADetailGetsTheLoginScreen() {
		BaseApplication.getInstance().setCurrentUser(null);
		// Only `create()` runs: the redirect to login and the finishing happen during creation,
		// before any load.
		ActivityController<TicketActivity> list = Robolectric.buildActivity(TicketActivity.class).create();
		assertEquals(AuthActivity.class.getName(), AccountTest.next(list.get()));
		assertTrue(list.get().isFinishing());
		list.destroy();
		TicketDetailsActivity d = Robolectric.buildActivity(TicketDetailsActivity.class,
				new Intent().putExtra("ticketid", "F001")).create().get();
		assertEquals(AuthActivity.class.getName(), AccountTest.next(d));
		assertTrue(d.isFinishing());
	}

	@Test
	public void guestTapOnTheEntryOpensLogin() {
		BaseApplication.getInstance().setCurrentUser(null);
		DesktopActivity desktop = Robolectric.setupActivity(DesktopActivity.class);
		desktop.findViewById(R.id.iv_kxzp).performClick();
		assertEquals(AuthActivity.class.getName(),
				AccountTest.next(desktop));
	}
}
