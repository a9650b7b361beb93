package com.miledor.egov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miledor.egov.app.DesktopActivity;
import com.miledor.egov.app.R;
import com.miledor.egov.server.StandInServer;
import com.miledor.egov.ui.custom.Dialog;
import com.miledor.egov.ui.widget.RegistAppView;
import com.miledor.egov.ui.widget.WeatherView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

	private DesktopActivity desktop;
	private PopupWindow popup;

	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		desktop = Robolectric.setupActivity(DesktopActivity.class);
	}

	/** Clicks a home-screen control and answers the content of the popup it shows. */
	private View open(int id) {
		desktop.findViewById(id).performClick();
		// The looper is drained before the application's shadow is asked for the latest
		// PopupWindow, so popups shown from posted work are found too.
		shadowOf(Looper.getMainLooper()).idle();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void weatherShowsThreeDays() {
		View v = open(R.id.bn_wether);
		// The weather popup is a WeatherView; waiting until the third day's text is non-empty lets
		// the asynchronous load finish before the three days are compared.
		assertTrue(popup instanceof WeatherView);
		Wait.until(() -> text(v, R.id.tv_weather3).length() > 0);
		assertEquals("28℃~16℃ 晴 北风3-4级", text(v, R.id.tv_temp1) + " " + text(v, R.id.tv_weather1) + " " + text(v, R.id.tv_wind1));
		assertEquals("30℃~17℃ 多云", text(v, R.id.tv_temp2) + " " + text(v, R.id.tv_weather2));
		assertEquals("26℃~15℃ 小雨转阴", text(v, R.id.tv_temp3) + " " + text(v, R.id.tv_weather3));
		assertEquals("今天穿衣指数：天气较热，建议穿短袖衣物。", text(v, R.id.tv_indexd));
	}

	@Test
	public void feedbackIsSentOrAskedFor() {
		View v = open(R.id.ll_settings_feedback);
		v.findViewById(R.id.btn_submit_comment).performClick();
		assertEquals("请输入反馈内容！", AccountTest.toast());

		((EditText) v.findViewById(R.id.comment_content)).setText("办事大厅的指示牌不够清楚");
		v.findViewById(R.id.btn_submit_comment).performClick();
		Wait.until(() -> "反馈信息提交成功！".equals(AccountTest.toast()));
		assertFalse(popup.isShowing());
		assertEquals("办事大厅的指示牌不够清楚", StandInServer.rows("feedback").get(0).get("FeedBackContent"));
	}

	@Test
	public void appointmentNeedsEveryField() {
		View v = open(R.id.iv_fwyh);
		int[] fields = { R.id.edt_1, R.id.edt_2, R.id.edt_3, R.id.edt_4 };
		String[] values = { "张三", "13800000000", "户籍办理", "周一上午" };
		// Only the first three of four fields are filled, so submitting gives 请填写完整资料！; the fourth
		// value then makes it succeed and close the popup.
		for (int i = 0; i < 3; i++) {
			((EditText) v.findViewById(fields[i])).setText(values[i]);
		}
		v.findViewById(R.id.iv_submit).performClick();
		assertEquals("请填写完整资料！", AccountTest.toast());
		((EditText) v.findViewById(fields[3])).setText(values[3]);
		v.findViewById(R.id.iv_submit).performClick();
		assertEquals("预约成功！", AccountTest.toast());
		assertFalse(popup.isShowing());
	}

	@Test
	public void appRegistrationPopupOpens() {
		open(R.id.iv_qygh);
		assertTrue(popup instanceof RegistAppView);
	}

	@Test
	public void dialogButtonsCallTheirListeners() {
		List<String> clicked = new ArrayList<String>();
		// ShowDialog takes a separate listener per button: with ButtonType.OK the first is bound
		// to the positive button, and with OkKeeporderCancel the second is bound to the negative
		// button.
		Dialog.ShowDialog(desktop, 0, "提示", "已提交", Dialog.ButtonType.OK, (d, w) -> clicked.add("确定"), null, null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Dialog.ShowDialog(desktop, 0, "提示", "是否保留订单", Dialog.ButtonType.OkKeeporderCancel, null,
				(d, w) -> clicked.add("订单保留"), null);
		AlertDialog keep = ShadowAlertDialog.getLatestAlertDialog();
		keep.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Draining the looper lets any work posted by the click run before checking that the
		// second dialog closed; the list proves each listener ran once, in order.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("确定", "订单保留"), clicked);
		assertFalse(keep.isShowing());
	}
}
