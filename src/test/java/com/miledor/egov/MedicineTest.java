package com.miledor.egov;

import static com.miledor.egov.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.miledor.egov.app.AuthActivity;
import com.miledor.egov.app.MedicineActivity;
import com.miledor.egov.app.R;
import com.miledor.egov.entity.MedicineBean;
import com.miledor.egov.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MedicineTest {

	private MedicineActivity a;
	private ListView list;

	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		SocialTest.login("zhangsan");
		a = Robolectric.setupActivity(MedicineActivity.class);
		list = (ListView) a.findViewById(R.id.list_view);
		// The list loads asynchronously; the wait ends once more than two entries are present.
		Wait.until(() -> list.getAdapter().getCount() > 2);
	}

	private MedicineBean item(int position) {
		return (MedicineBean) list.getAdapter().getItem(position);
	}

	/** Opens the first notice (一季度药品库存上报: 药品名称, 库存数量). */
	private TableLayout openFirst() {
		// The view argument is null and the id 0; position 1 is the first notice, as
		// noticesListShowsTheSystemNotices asserts.
		list.performItemClick(null, 1, 0);
		return (TableLayout) a.findViewById(R.id.layout_meditems);
	}

	/** 添加, fills the popup's fields with the values given, taps its 添加; returns the popup. */
	private PopupWindow add(String... values) {
		a.findViewById(R.id.btn_toadd).performClick();
		// The popup is found through the application's shadow, which records the most recently
		// shown PopupWindow.
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		LinearLayout fields = (LinearLayout) popup.getContentView().findViewById(R.id.layout_dynamic);
		// The first notice has two columns, so the popup must hold exactly two field rows; child 1
		// of each row is its EditText, and passing fewer values leaves the remaining fields empty.
		assertEquals(2, fields.getChildCount());
		for (int i = 0; i < values.length; i++)
			((EditText) ((LinearLayout) fields.getChildAt(i)).getChildAt(1)).setText(values[i]);
		popup.getContentView().findViewById(R.id.iv_add).performClick();
		return popup;
	}

	@Test
	public void noticesListShowsTheSystemNotices() {
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("一季度药品库存上报", item(1).getNoticeTitle());
		assertEquals("疫苗冷链设备情况上报", item(2).getNoticeTitle());
	}

	@Test
	public void openingANoticeShowsItsUploadPage() {
		openFirst();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_upload_data).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.layout_Content).getVisibility());
		assertEquals("一季度药品库存上报", ((TextView) a.findViewById(R.id.med_item_title)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.med_item_submit).getVisibility());
	}

	@Test
	public void addPopupHasOneFieldPerColumnAndRefusesAnEmptyOne() {
		TableLayout rows = openFirst();
		PopupWindow popup = add("阿莫西林");
		// With one value the second field stays empty, so the toast appears, the popup stays open
		// and no row is added; both values then add one row and close the popup.
		assertEquals("数据不能为空！", toast());
		assertTrue(popup.isShowing());
		assertEquals(0, rows.getChildCount());
		popup = add("阿莫西林", "300");
		assertEquals(1, rows.getChildCount());
		assertEquals(false, popup.isShowing());
	}

	@Test
	public void tickedRowsAreDeletedAfterTheConfirm() {
		TableLayout rows = openFirst();
		add("甲", "1");
		add("乙", "2");
		((CheckBox) ((TableRow) rows.getChildAt(0)).getChildAt(0)).setChecked(true);
		a.findViewById(R.id.btn_del).performClick();
		// The delete click alone removes nothing until the confirm dialog's positive button is
		// pressed; afterwards only the 乙 row remains, with cell 2 reading 库存数量:2.
		assertEquals(2, rows.getChildCount());
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.until(() -> rows.getChildCount() == 1);
		assertEquals("删除成功！", toast());
		assertEquals("库存数量:2", ((TextView) ((TableRow) rows.getChildAt(0)).getChildAt(2)).getText().toString());
	}

	@Test
	public void submitSendsTickedRowsThatWereNotDeleted() {
		TableLayout rows = openFirst();
		add("甲", "1");
		add("乙", "2");
		add("丙", "3");
		((CheckBox) ((TableRow) rows.getChildAt(0)).getChildAt(0)).setChecked(true);
		a.findViewById(R.id.btn_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.until(() -> rows.getChildCount() == 2);
		((CheckBox) ((TableRow) rows.getChildAt(0)).getChildAt(0)).setChecked(true);
		a.findViewById(R.id.med_item_submit).performClick();
		Wait.until(() -> "提交成功！".equals(toast()));
		String sent = StandInServer.rows("medreports").get(StandInServer.rows("medreports").size() - 1).get("ReptInfo");
		assertFalse(sent.contains("@甲"));
		assertTrue(sent.contains("@乙") && sent.contains("@丙"));
	}

	@Test
	public void guestOpeningTheScreenGetsTheLoginScreen() {
		BaseApplication.getInstance().setCurrentUser(null);
		// Only create() runs, so the redirect to AuthActivity and the finish must both happen
		// during onCreate.
		MedicineActivity guest = Robolectric.buildActivity(MedicineActivity.class).create().get();
		assertEquals(AuthActivity.class.getName(), AccountTest.next(guest));
		assertTrue(guest.isFinishing());
	}

	@Test
	public void submitNeedsRowsAndThenReportedTabListsThem() {
		openFirst();
		a.findViewById(R.id.med_item_submit).performClick();
		assertEquals("请添加数据！", toast());
		add("阿莫西林", "300");
		a.findViewById(R.id.med_item_submit).performClick();
		Wait.until(() -> "提交成功！".equals(toast()));
		// The view is looked up by the literal id 3000002 rather than an R.id constant; after
		// clicking it, the reloaded list's position-1 entry must carry the reported content.
		a.findViewById(3000002).performClick();
		Wait.until(() -> list.getAdapter().getCount() > 2);
		assertEquals("一季度药品库存上报", item(1).getNoticeTitle());
		assertTrue(item(1).getNoticeContent().contains("阿莫西林"));
	}
}
