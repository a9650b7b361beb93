/*
 * Robolectric tests of the keyword search screen, from typing a word to reading a result. The
 * `search` helper types the word, clicks search and polls with `Wait.until` until the result list
 * is visible and non-empty. The `row` helper turns one adapter row into "title|summary" for
 * comparison. The tests check the listed rows, the prompt for an empty search, opening a result in
 * `NewsContentActivity`, and the desktop icon that opens search.
 */
package com.miledor.egov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miledor.egov.app.DesktopActivity;
import com.miledor.egov.app.NewsContentActivity;
import com.miledor.egov.app.R;
import com.miledor.egov.app.SearchActivity;
import com.miledor.egov.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Step 4: search articles by keyword and read one. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Runs before every test, so each test reads StandInServer's rows as `reset` leaves them; the
	 * expected counts and titles below depend on that.
	 */
	@Before
	public void startStandIn() {
		StandInServer.start();
		StandInServer.reset();
	}

	/**
	 * Returns only when the list is shown and has rows; a word with no hits makes `Wait.until`
	 * fail after its ten-second limit instead of returning an empty list.
	 */
	private static ListView search(SearchActivity s, String word) {
		((EditText) s.findViewById(R.id.search_input)).setText(word);
		s.findViewById(R.id.btn_search).performClick();
		ListView list = (ListView) s.findViewById(R.id.picnews_list);
		Wait.until(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0);
		return list;
	}

	/**
	 * Passes null as the recycled view, so the texts come from the adapter's data alone; row 0 of
	 * the first test gives the title, a bar, then the summary.
	 */
	private static String row(ListView list, int i) {
		View v = list.getAdapter().getView(i, null, list);
		return ((TextView) v.findViewById(R.id.picnews_item_title)).getText() + "|"
				+ ((TextView) v.findViewById(R.id.picnews_item_summary)).getText();
	}

	@Test
	public void aWordListsTheArticlesHoldingIt() {
		SearchActivity s = Robolectric.setupActivity(SearchActivity.class);
		ListView list = search(s, "医保");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("城乡居民医保集中缴费开始|本年度城乡居民集中缴费期为3月1日至6月30日。", row(list, 0));
		assertEquals("异地就医备案开通网上办理|参保人员可在网上办理医保异地就医备案。", row(list, 1));
	}

	@Test
	public void emptySearchAsksForAWordAndSendsNothing() throws Exception {
		SearchActivity s = Robolectric.setupActivity(SearchActivity.class);
		s.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入搜索内容！", AccountTest.toast());
		// The pause and the looper idle give any started request time to post its loading dialog;
		// since none appears, `getLatestDialog` stays null, which shows no request began.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog()); // no loading dialog: no request started
	}

	@Test
	public void tappingAResultShowsTheArticle() {
		SearchActivity s = Robolectric.setupActivity(SearchActivity.class);
		ListView list = search(s, "医保");
		// Clicks position 0 with no view; the screen must start `NewsContentActivity` for that
		// result.
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(s).getNextStartedActivity();
		assertEquals(NewsContentActivity.class.getName(), next.getComponent().getClassName());

		// Replays the recorded intent into a real article screen, so the extras the search screen
		// set are what drive the article load.
		NewsContentActivity a = Robolectric.buildActivity(NewsContentActivity.class, next).setup().get();
		WebView web = (WebView) a.findViewById(R.id.wv_item_content);
		// The article HTML arrives asynchronously through `loadDataWithBaseURL`, so the test polls
		// until the shadow has recorded a call.
		Wait.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("城乡居民医保集中缴费开始") && html.contains("来源：区医疗保障局")
				&& html.contains("城乡居民可在集中缴费期内通过银行网点或网上缴费。"));
		// The header shows the search screen's label, not the article's title.
		assertEquals("搜索", AccountTest.text(a, R.id.tv_news_content_title));
	}

	@Test
	public void desktopSearchIconOpensSearch() {
		DesktopActivity desk = Robolectric.setupActivity(DesktopActivity.class);
		desk.findViewById(R.id.bn_search).performClick();
		assertEquals(SearchActivity.class.getName(), AccountTest.next(desk));
	}
}
