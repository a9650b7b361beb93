/*
 * Robolectric tests of the life-event topic screens and of the shared menu tabs. Each topic test
 * makes one `check` call. `check` opens a screen with a cid and pid 100000, waits for its first
 * list, and compares row 0 of every listed sub-list with a bar-separated title string. It then
 * follows three taps, each giving one started intent: a list row to `NewsContentActivity`, a
 * picture to `NewsActivity`, and a menu tab to the next topic screen. The last test opens every
 * menu screen with cid 31 and checks the tab colour list plus a tab tagged as a list.
 */
package com.miledor.egov;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miledor.egov.app.DesktopActivity;
import com.miledor.egov.app.ImageActivity;
import com.miledor.egov.app.MapsActivity;
import com.miledor.egov.app.NewsActivity;
import com.miledor.egov.app.NewsContentActivity;
import com.miledor.egov.app.R;
import com.miledor.egov.app.TempBirthActivity;
import com.miledor.egov.app.TempLifeActivity;
import com.miledor.egov.app.TempMaritalActivity;
import com.miledor.egov.app.TempOldActivity;
import com.miledor.egov.app.TempTeachActivity;
import com.miledor.egov.app.TempWorkActivity;
import com.miledor.egov.server.StandInServer;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Step 6: the life-event topic screens. Each shows the first title of each sub-list from the
 * stand-in; a row opens its article; a category picture opens NewsActivity with its category; the
 * topic menu (pid 100000) opens the next topic screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

	@Before
	public void server() {
		StandInServer.start();
		StandInServer.reset();
	}

	private static void check(Class<? extends Activity> screen, String cid, int[] lists, String titles, int tap,
			int article, int picture, String category, String pid, String menu, Class<?> nextScreen) {
		// Every screen gets pid 100000, and the final assertion expects the next screen to receive
		// the same pid.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("cid", cid).putExtra("pid",
				"100000");
		Activity a = Robolectric.buildActivity(screen, in).setup().get();
		ListView first = (ListView) a.findViewById(lists[0]);
		// Only the first list is waited on; the loop below reads the other lists at once and
		// counts on their being filled by then.
		Wait.until(() -> first.getCount() > 0);
		// Title i pairs with `lists[i]`: in `life()` the third title is expected in row 0 of
		// `list_zf`.
		String[] t = titles.split("\\|");
		for (int i = 0; i < lists.length; i++) {
			ListView l = (ListView) a.findViewById(lists[i]);
			// Builds row 0 without a recycled view, so the title comes from the adapter's data.
			TextView row = (TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.item_title);
			assertEquals(t[i], row.getText().toString());
		}

		ListView l = (ListView) a.findViewById(tap);
		l.performItemClick(null, 0, 0);
		// The tapped row's article id must equal `article`, for example 433 for row 0 of
		// `list_shfl` in `life()`.
		assertEquals(article, NewsTest.next(a, NewsContentActivity.class).getIntExtra("newsId", 0));

		// Passing 0 skips the picture step; `marital()` does this, with null category and pid.
		if (picture != 0) {
			a.findViewById(picture).performClick();
			Intent news = NewsTest.next(a, NewsActivity.class);
			assertEquals(category, news.getStringExtra("cid"));
			assertEquals(pid, news.getStringExtra("pid"));
		}

		RadioGroup group = (RadioGroup) a.findViewById(R.id.group_new_menu);
		// Only the tab whose label equals `menu` is clicked, and its screen must be `nextScreen`.
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton b = (RadioButton) group.getChildAt(i);
			if (b.getText().toString().equals(menu))
				b.performClick();
		}
		assertEquals("100000", NewsTest.next(a, nextScreen).getStringExtra("pid"));
	}

	/**
	 * Sub-list ids in the order the title strings give them: `life` and `work` use five lists,
	 * `birth` and `teach` six.
	 */
	private static final int[] FIVE = { R.id.list_jt, R.id.list_yl, R.id.list_zf, R.id.list_wtyl, R.id.list_shfl };
	private static final int[] SIX = { R.id.list_xq, R.id.list_xx, R.id.list_zx, R.id.list_zg, R.id.list_tj,
			R.id.list_xw };

	@Test
	public void desktopOpensTheLifeTopicWithTheTopicMenu() {
		Activity desktop = Robolectric.setupActivity(DesktopActivity.class);
		desktop.findViewById(R.id.iv_bmxx).performClick();
		assertEquals("100000", NewsTest.next(desktop, TempLifeActivity.class).getStringExtra("pid"));
	}

	@Test
	public void life() {
		check(TempLifeActivity.class, "55555", FIVE, "公交线路调整公告|社区卫生服务站名录|公共租赁住房申请条件|全民健身中心开放时间|最低生活保障申请流程",
				R.id.list_shfl, 433, R.id.c_jt, "65", "100005", "养老", TempOldActivity.class);
	}

	@Test
	public void birth() {
		check(TempBirthActivity.class, "100001", SIX, "新生儿预防接种时间表|婚前医学检查免费开展|孕期营养膳食建议|计划生育家庭奖励扶助|出生医学证明办理|生育登记服务规定",
				R.id.list_xq, 401, R.id.c_xq, "46", "100001", "教育", TempTeachActivity.class);
	}

	@Test
	public void teach() {
		check(TempTeachActivity.class, "100002", SIX, "幼儿园入园报名须知|小学入学登记安排|初中入学派位办法|职业高中招生专业介绍|特殊教育学校招生通知|青少年活动中心暑期课程",
				R.id.list_xw, 423, R.id.c_xq, "45", "100002", "工作", TempWorkActivity.class);
	}

	@Test
	public void work() {
		check(TempWorkActivity.class, "100003", FIVE, "春季招聘会举办通知|职业技能培训补贴|流动人员档案转递办理|高校毕业生就业报到|失业保险金申领",
				R.id.list_jt, 435, R.id.c_wtyl, "61", "100003", "生活", TempLifeActivity.class);
	}

	@Test
	public void old() {
		// The third list (养老机构) is the one that had no item-click listener.
		check(TempOldActivity.class, "100006", new int[] { R.id.list_jt, R.id.list_yl, R.id.list_zf },
				"高龄津贴发放办法|退休手续办理流程|区养老院入住申请", R.id.list_zf, 449, R.id.c_zf, "70", "100006", "机构查询",
				TempMaritalActivity.class);
	}

	@Test
	public void marital() {
		check(TempMaritalActivity.class, "44444", new int[] { R.id.list_jgcx }, "区政务服务中心地址与电话", R.id.list_jgcx,
				451, 0, null, null, "出生", TempBirthActivity.class);
	}

	/**
	 * Every menu screen: its tabs take the menu_color list (grey, checked blue), and a tab of type
	 * "list" (none in menuitems.xml today) opens the category's article list.
	 */
	@Test
	public void menuTabsTakeTheColourListAndAListTabOpensTheArticleList() {
		List<Class<? extends Activity>> screens = Arrays.asList(TempLifeActivity.class, TempBirthActivity.class,
				TempTeachActivity.class, TempWorkActivity.class, TempOldActivity.class, TempMaritalActivity.class,
				NewsActivity.class, ImageActivity.class, MapsActivity.class);
		// `pids[i]` goes with screen i; the map screen gets an empty pid.
		String[] pids = { "100000", "100000", "100000", "100000", "100000", "100000", "30", "33", "" };
		for (int i = 0; i < screens.size(); i++) {
			Intent in = new Intent(RuntimeEnvironment.getApplication(), screens.get(i)).putExtra("cid", "31")
					.putExtra("pid", pids[i]);
			Activity a = Robolectric.buildActivity(screens.get(i), in).setup().get();
			RadioGroup group = (RadioGroup) a.findViewById(R.id.group_new_menu);
			// Reads the first tab's `ColorStateList`: default 0xFF212121 and checked 0xFF0D47A1,
			// the same pair `SocialTest` sees on its tabs.
			android.content.res.ColorStateList colours = ((RadioButton) group.getChildAt(0)).getTextColors();
			assertEquals(0xFF212121, colours.getDefaultColor());
			assertEquals(0xFF0D47A1, colours.getColorForState(new int[] { android.R.attr.state_checked }, 0));
			if (screens.get(i) == MapsActivity.class)
				continue; // its tabs are fixed map searches
			// A tab added at run time with the tag fields cid, pid and type "list"; clicking it
			// must open `NewsActivity` with cid 12345, the tag's first field.
			RadioButton list = new RadioButton(a);
			list.setTag("12345|" + pids[i] + "|list|");
			group.addView(list);
			list.performClick();
			assertEquals("12345", NewsTest.next(a, NewsActivity.class).getStringExtra("cid"));
		}
	}
}
