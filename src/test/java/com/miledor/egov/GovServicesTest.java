/*
 * Robolectric tests for the government-service screens: the department tree and its SQLite copy,
 * service-item lists with paging, the two tabs of BSSXMainActivity, the handling-status query form
 * and the desktop entries to them. Each test resets StandInServer first, drives the views, and
 * reads list contents through rows, text and texts, which skip any header or footer the ListView
 * wraps around its adapter. Loading finishes after the click, so assertions wait on an adapter
 * being set, a row count, a visible empty view or a toast. The last test checks request parameter
 * objects directly, with no screen.
 */
package com.miledor.egov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miledor.egov.app.BSSXMainActivity;
import com.miledor.egov.app.BssxNewsActivity;
import com.miledor.egov.app.DesktopActivity;
import com.miledor.egov.app.HandleStatusActivity;
import com.miledor.egov.app.NewsContentActivity;
import com.miledor.egov.app.OrgStructListActivity;
import com.miledor.egov.app.R;
import com.miledor.egov.config.Global;
import com.miledor.egov.request.HandleStatusRequestParam;
import com.miledor.egov.request.MedicineRequestParam;
import com.miledor.egov.request.NewsRequestParam;
import com.miledor.egov.server.StandInServer;
import com.miledor.egov.utils.EgovSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GovServicesTest {

	/**
	 * Runs before each test so every test starts from the same server rows.
	 */
	@Before
	public void standIn() throws Exception {
		StandInServer.start();
		StandInServer.reset();
	}

	@Test
	public void departmentTreeIsFetchedKeptInSQLiteAndRefreshed() {
		OrgStructListActivity first = Robolectric.setupActivity(OrgStructListActivity.class);
		ListView tree = first.findViewById(R.id.listView);
		Wait.until(() -> tree.getAdapter() != null);
		// The list shows five entries while the table receives six rows.
		assertEquals("[区政府, 区住建委, 区社区服务中心, 区民政局, 街道办事处]", texts(tree, R.id.text).toString());
		// Opens the database file by name to read what the fetch stored.
		EgovSQLiteOpenHelper db = new EgovSQLiteOpenHelper(first, "egovdatabase.db");
		assertEquals(6, db.getOrgStructModelList().size());

		// the next open reads SQLite only: a row put there alone is what it shows
		db.saveOrgstruct(List.of(Map.of("id", "1", "pid", "0", "orgname", "缓存部门", "level", "1")));
		OrgStructListActivity second = Robolectric.setupActivity(OrgStructListActivity.class);
		ListView cached = second.findViewById(R.id.listView);
		Wait.until(() -> cached.getAdapter() != null);
		assertEquals("[缓存部门]", texts(cached, R.id.text).toString());

		// Refresh fetches again: the list returns to five entries and SQLite holds six rows, not
		// seven, so the single cached row was replaced rather than added to.
		second.findViewById(R.id.orgfreshbtn).performClick();
		Wait.until(() -> cached.getAdapter().getCount() == 5);
		assertEquals(6, db.getOrgStructModelList().size());
	}

	@Test
	public void departmentTreeThatCannotBeFetchedSaysSoAndStopsLoading() {
		// Port 1 on the loopback address is expected to refuse connections, so the fetch fails.
		Global.SERVER = "http://127.0.0.1:1/";
		OrgStructListActivity org = Robolectric.setupActivity(OrgStructListActivity.class);
		String failed = org.getString(R.string.failed_fetch_data_info);
		Wait.until(() -> failed.equals(AccountTest.toast()));
		// After the failure toast the loading dialog must be closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void chosenDepartmentListsItsServiceItemsAndAnItemOpensItsArticle() {
		OrgStructListActivity org = Robolectric.setupActivity(OrgStructListActivity.class);
		ListView tree = org.findViewById(R.id.listView);
		Wait.until(() -> tree.getAdapter() != null);
		// Index 1 is the second tree entry; clicking it makes it the chosen department, whose name
		// appears in tv_picnews_title.
		tree.performItemClick(tree.getAdapter().getView(1, null, tree), 1, 1);
		assertEquals("区住建委", ((TextView) org.findViewById(R.id.tv_picnews_title)).getText().toString());
		// orgclickbtn opens BssxNewsActivity for the chosen department; the intent is captured and
		// built here.
		org.findViewById(R.id.orgclickbtn).performClick();
		Intent next = shadowOf(org).getNextStartedActivity();
		assertEquals(BssxNewsActivity.class.getName(), next.getComponent().getClassName());

		BssxNewsActivity items = Robolectric.buildActivity(BssxNewsActivity.class, next).setup().get();
		ListView list = items.findViewById(R.id.list_view);
		Wait.until(() -> rows(list).getCount() > 0);
		assertEquals("[住房公积金提取, 房屋租赁登记备案]", texts(list, R.id.picnews_item_title).toString());
		// performItemClick takes a ListView position, which counts header views that rows(list)
		// strips; position 2 opens the item whose id 902 arrives as the newsId extra.
		list.performItemClick(null, 2, 2);
		Intent article = shadowOf(items).getNextStartedActivity();
		assertEquals(NewsContentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(902, article.getIntExtra("newsId", 0));
	}

	@Test
	public void loadMoreShowsTheNextPageOfServiceItems() {
		// cid 97 is given as an extra directly, skipping the department screens.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BssxNewsActivity.class).putExtra("cid", "97");
		BssxNewsActivity items = Robolectric.buildActivity(BssxNewsActivity.class, intent).setup().get();
		ListView list = items.findViewById(R.id.list_view);
		Wait.until(() -> rows(list).getCount() == 5);
		// The last adapter view is the load-more row, so clicking it asks for the next page and
		// the data rows grow from 5 to 6.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // 查看更多
		Wait.until(() -> rows(list).getCount() == 6);
		// Index 5 is the sixth row, the only one the second page added.
		assertEquals("殡葬补贴申领", text(list, 5, R.id.picnews_item_title));
	}

	@Test
	public void bssxTabsShowTheItemsOf95And84() {
		BSSXMainActivity main = Robolectric.setupActivity(BSSXMainActivity.class);
		assertEquals("[住房公积金提取, 房屋租赁登记备案]", tabTitles(main).toString());
		// Clicking rbsq changes the title and the current tab; tabTitles then reads that tab's
		// content.
		main.findViewById(R.id.rbsq).performClick();
		assertEquals("社区", ((TextView) main.findViewById(R.id.tv_picnews_title)).getText().toString());
		assertEquals("[居住证申领, 社区养老服务补贴申请]", tabTitles(main).toString());
	}

	@Test
	public void handlingStatusListsRecordsAndTheBusinessNumberNarrowsThem() {
		HandleStatusActivity status = Robolectric.setupActivity(HandleStatusActivity.class);
		ListView list = status.findViewById(R.id.list_view);
		Wait.until(() -> rows(list).getCount() > 0);
		// Four rows is the listing before any query.
		assertEquals(4, rows(list).getCount());

		// Querying one business number narrows the list to that record, and its applicant shows in
		// the first row.
		List<String> codes = query(status, "BS001");
		assertEquals("[业务号:BS001]", codes.toString());
		assertEquals("申请人:张三", text(list, 0, R.id.bs_item_applyname1));

		// 办结情况 lists the finished records
		status.findViewById(8000002).performClick();
		Wait.until(() -> texts(list, R.id.bs_item_code).contains("业务号:BS003"));
		// A TreeSet sorts the codes, so the check does not depend on row order.
		assertEquals("[业务号:BS003, 业务号:BS005]", new java.util.TreeSet<String>(texts(list, R.id.bs_item_code)).toString());
	}

	@Test
	public void aQueryMatchingNothingShowsTheEmptyViewAndTheNextQueryShowsItsRows() {
		HandleStatusActivity status = Robolectric.setupActivity(HandleStatusActivity.class);
		ListView list = status.findViewById(R.id.list_view);
		Wait.until(() -> rows(list).getCount() > 0);
		// A number matching nothing makes the empty view visible in place of rows.
		query(status, "NO-SUCH");
		assertEquals(View.VISIBLE, status.findViewById(R.id.layout_news_showemt).getVisibility());

		((EditText) status.findViewById(R.id.edt_number)).setText("BS001");
		status.findViewById(R.id.btn_query).performClick();
		Wait.until(() -> rows(list).getCount() > 0);
		// The next query with results must show the list and hide the empty view again.
		assertTrue(list.isShown());
		assertEquals(View.GONE, status.findViewById(R.id.layout_news_showemt).getVisibility());
	}

	@Test
	public void aQueryWithMorePagesLoadsMoreAfterASinglePageList() {
		HandleStatusActivity status = Robolectric.setupActivity(HandleStatusActivity.class);
		ListView list = status.findViewById(R.id.list_view);
		Wait.until(() -> rows(list).getCount() == 4); // 受理情况: one page
		((EditText) status.findViewById(R.id.edt_sdate)).setText(java.time.LocalDate.now().minusDays(30).toString());
		assertEquals(5, query(status, "").size());
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // 查看更多
		Wait.until(() -> rows(list).getCount() == 6);
	}

	@Test
	public void desktopOpensGuideServicesAndStatusQuery() {
		DesktopActivity desktop = Robolectric.setupActivity(DesktopActivity.class);
		// Tiles and screens are paired by index; next removes each started intent, so every click
		// is checked on its own.
		int[] ids = { R.id.iv_jgzn, R.id.iv_sqbs, R.id.iv_bscx };
		Class<?>[] screens = { OrgStructListActivity.class, BSSXMainActivity.class, HandleStatusActivity.class };
		for (int i = 0; i < ids.length; i++) {
			desktop.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), AccountTest.next(desktop));
		}
	}

	/** Opens the query form, types the business number and queries; the codes listed (today's dates). */
	private static List<String> query(HandleStatusActivity status, String number) {
		((RadioGroup) status.findViewById(R.id.group_new_menu)).check(8000003);
		((EditText) status.findViewById(R.id.edt_number)).setText(number);
		View empty = status.findViewById(R.id.layout_news_showemt);
		ListView list = status.findViewById(R.id.list_view);
		status.findViewById(R.id.btn_query).performClick();
		// Either rows or the empty view ends the wait, so a query matching nothing returns an
		// empty list.
		Wait.until(() -> rows(list).getCount() > 0 || empty.getVisibility() == View.VISIBLE);
		return texts(list, R.id.bs_item_code);
	}

	/** The visible tab's screen (Robolectric's TabHost keeps tab content as intents), its titles once loaded. */
	private static List<String> tabTitles(BSSXMainActivity main) {
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		Activity tab = Robolectric.buildActivity(BssxNewsActivity.class, intent).setup().get();
		ListView list = tab.findViewById(R.id.list_view);
		Wait.until(() -> rows(list).getCount() > 0);
		return texts(list, R.id.picnews_item_title);
	}

	private static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// A ListView with header or footer views wraps its adapter in HeaderViewListAdapter;
		// unwrapping makes counts and indexes cover data rows only, leaving out the load-more
		// footer.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static String text(ListView list, int i, int id) {
		// Builds a new row view for index i instead of reading an on-screen child, so rows off
		// screen can be read too.
		return ((TextView) rows(list).getView(i, null, list).findViewById(id)).getText().toString();
	}

	private static List<String> texts(ListView list, int id) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < rows(list).getCount(); i++)
			l.add(text(list, i, id));
		return l;
	}

	@Test
	public void aReusedRequestAsksOnlyForWhatIsSetNow() {
		NewsRequestParam news = new NewsRequestParam("list", "97", 2);
		// Each object is read once, then changed; the second getParams must drop a field now at
		// page 1 or an empty code, not keep it from the first call.
		news.getParams();
		news.setPageIndex(1);
		assertFalse(news.getParams().containsKey("page"));
		MedicineRequestParam med = new MedicineRequestParam("1", "zhangsan", 2);
		med.getParams();
		med.setPageIndex(1);
		assertFalse(med.getParams().containsKey("page"));
		HandleStatusRequestParam status = new HandleStatusRequestParam("A001", "", "", "", "", "", "1", "");
		status.getParams();
		status.setCode("");
		assertFalse(status.getParams().containsKey("code"));
	}
}
