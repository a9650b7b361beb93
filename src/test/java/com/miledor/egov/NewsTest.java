package com.miledor.egov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miledor.egov.app.DesktopActivity;
import com.miledor.egov.app.ImageActivity;
import com.miledor.egov.app.NewsActivity;
import com.miledor.egov.app.NewsContentActivity;
import com.miledor.egov.app.R;
import com.miledor.egov.app.TempLifeActivity;
import com.miledor.egov.entity.NewsBean;
import com.miledor.egov.server.StandInServer;
import com.miledor.egov.ui.widget.AdImageGallery;
import com.miledor.egov.utils.HttpUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Step 5: news categories (NewsActivity) and picture news (ImageActivity). */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Before
	public void server() {
		StandInServer.start();
		StandInServer.reset();
	}

	private static <T extends Activity> T open(Class<T> c, String cid) {
		// pid is fixed at "30" for every screen opened here; only cid varies between tests.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("cid", cid).putExtra("pid", "30");
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static List<String> titles(ListView list) {
		List<String> t = new ArrayList<String>();
		// Header and footer rows are not NewsBean items and are skipped, so the count equals the
		// number of articles shown.
		for (int p = 0; p < list.getCount(); p++)
			if (list.getItemAtPosition(p) instanceof NewsBean)
				t.add(((NewsBean) list.getItemAtPosition(p)).getTitle());
		return t;
	}

	static Intent next(Activity a, Class<?> c) {
		// getNextStartedActivity removes the recorded intent, so a second call returns the
		// following start rather than this one.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void categoryListsArticlesAndLoadMoreBringsNextPage() {
		NewsActivity news = open(NewsActivity.class, "31");
		ListView list = (ListView) news.findViewById(R.id.list_view);
		// The first page of category 31 holds 5 articles; tapping the footer must append the next
		// page, making 7, with the new last one at index 6.
		Wait.until(() -> titles(list).size() == 5);
		assertEquals("通知公告", ((TextView) news.findViewById(R.id.tv_picnews_title)).getText().toString());
		assertEquals("关于春节假期办事大厅调整开放时间的通知", titles(list).get(0));

		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		a.getView(a.getCount() - 1, null, list).performClick(); // 查看更多
		Wait.until(() -> titles(list).size() == 7);
		assertEquals("社区义诊活动通知", titles(list).get(6));
	}

	@Test
	public void menuItemSwitchesToItsCategory() {
		NewsActivity news = open(NewsActivity.class, "31");
		RadioGroup menu = (RadioGroup) news.findViewById(R.id.group_new_menu);
		// Choosing 政务动态 finishes this screen and starts a new NewsActivity with cid 32 instead of
		// reloading in place.
		assertEquals(4, menu.getChildCount());
		((RadioButton) menu.getChildAt(1)).performClick(); // 政务动态
		Intent next = next(news, NewsActivity.class);
		assertEquals("32", next.getStringExtra("cid"));
		assertTrue(news.isFinishing());

		NewsActivity other = Robolectric.buildActivity(NewsActivity.class, next).setup().get();
		ListView list = (ListView) other.findViewById(R.id.list_view);
		Wait.until(() -> titles(list).size() == 3);
		assertEquals("区政府召开常务会议", titles(list).get(0));
	}

	@Test
	public void rowOpensArticle() {
		NewsActivity news = open(NewsActivity.class, "31");
		ListView list = (ListView) news.findViewById(R.id.list_view);
		Wait.until(() -> titles(list).size() == 5);
		list.performItemClick(null, 2, 2); // the second row (the header is position 0)
		Intent next = next(news, NewsContentActivity.class);
		// The second article's newsId is 102, and the category title travels as a CharSequence
		// extra.
		assertEquals(102, next.getIntExtra("newsId", 0));
		assertEquals("通知公告", next.getCharSequenceExtra("categoryTitle").toString());
	}

	@Test
	public void pictureNewsShowsGalleryAndListAndGalleryTapOpensItsArticle() {
		ImageActivity pics = open(ImageActivity.class, "34");
		ListView list = (ListView) pics.findViewById(R.id.list_view);
		AdImageGallery gallery = (AdImageGallery) pics.findViewById(R.id.image_wall_gallery);
		Wait.until(() -> titles(list).size() == 3 && gallery.getAdapter() != null);
		assertEquals("春季植树活动在滨河公园举行", titles(list).get(0));
		// The urls list and the dot indicator both count the three pictures.
		assertEquals(3, pics.urls.size());
		assertEquals(3, ((android.view.ViewGroup) pics.findViewById(R.id.gallery_point_linear)).getChildCount());

		// The gallery is endless: its fifth slide is the second of three pictures.
		gallery.performItemClick(null, 4, 4);
		assertEquals(122, next(pics, NewsContentActivity.class).getIntExtra("newsId", 0));
	}

	@Test
	public void desktopEntriesOpenNoticesAndPictureNewsAndOnlyTheNewsMenuHoldsTheTopics() {
		DesktopActivity desktop = Robolectric.setupActivity(DesktopActivity.class);
		desktop.findViewById(R.id.iv_tzgg).performClick();
		Intent notices = next(desktop, NewsActivity.class);
		assertEquals("31", notices.getStringExtra("cid"));
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, notices).setup().get();
		RadioGroup newsMenu = (RadioGroup) news.findViewById(R.id.group_new_menu);
		// labels() renders the menu with List.toString, e.g. "[a, b]"; the news menu's 生活 entry
		// opens TempLifeActivity with cid 55555, while the picture screen shows three entries
		// ending in 图片新闻.
		assertEquals("[通知公告, 政务动态, 生活, 机构查询]", labels(newsMenu));
		((RadioButton) newsMenu.getChildAt(2)).performClick(); // 生活
		assertEquals("55555", next(news, TempLifeActivity.class).getStringExtra("cid"));

		desktop.findViewById(R.id.iv_tpxw).performClick();
		Intent pictures = next(desktop, ImageActivity.class);
		assertEquals("34", pictures.getStringExtra("cid"));
		ImageActivity pics = Robolectric.buildActivity(ImageActivity.class, pictures).setup().get();
		assertEquals("[通知公告, 政务动态, 图片新闻]", labels((RadioGroup) pics.findViewById(R.id.group_new_menu)));
	}

	@Test
	public void aReplyCutOffMidwayIsAnError() throws Exception {
		// Port 0 lets the system pick a free loopback port, and a backlog of 1 suffices for the
		// single request.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket c = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
					// Reads and discards the request head up to the blank line that ends it, then
					// answers.
					while (!in.readLine().isEmpty()) {
					}
					OutputStream out = c.getOutputStream();
					// Content-Length promises 100 bytes, but only the 9 bytes of {"data":[ follow,
					// and closing the socket at the end of the try ends the stream early; doPost
					// must raise AppError rather than return the partial body.
					out.write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"data\":[".getBytes("UTF-8"));
					out.flush();
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}).start();
			try {
				HttpUtil.doPost("http://127.0.0.1:" + server.getLocalPort() + "/NewsInfoHandler.ashx");
				fail("a cut-off reply was taken as complete");
			} catch (AppError expected) {
			}
		}
	}

	private static String labels(RadioGroup menu) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < menu.getChildCount(); i++)
			l.add(((RadioButton) menu.getChildAt(i)).getText().toString());
		return l.toString();
	}
}
