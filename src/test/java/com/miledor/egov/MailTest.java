package com.miledor.egov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import java.util.List;
import java.util.Map;

import com.miledor.egov.app.AuthActivity;
import com.miledor.egov.app.DesktopActivity;
import com.miledor.egov.app.PostActivity;
import com.miledor.egov.app.R;
import com.miledor.egov.app.XfjbMainActivity;
import com.miledor.egov.app.XfjbSecondActivity;
import com.miledor.egov.config.Global;
import com.miledor.egov.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Step 9: the district-head mailbox and the petition reports. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {

	@Before
	public void setUp() {
		StandInServer.start();
		StandInServer.reset();
		// Logging out makes a guest the default, so only tests that call SocialTest.login act as a
		// user; guestSendingALetter and desktopMailboxNeedsLogin rely on this.
		BaseApplication.getInstance().setCurrentUser(null);
	}

	/**
	 * Logs in as zhangsan, opens the form for category 区长信箱, fills name, phone, the given subject
	 * and content, and taps send; an empty subject exercises the form's own check.
	 */
	private PostActivity letter(String subject) {
		SocialTest.login("zhangsan");
		PostActivity post = Robolectric.buildActivity(PostActivity.class,
				new Intent().putExtra("CATEGORY_NAME", "区长信箱")).setup().get();
		AccountTest.type(post, R.id.edt_name, "张三");
		AccountTest.type(post, R.id.edt_phone, "13800138000");
		AccountTest.type(post, R.id.edt_subject, subject);
		AccountTest.type(post, R.id.edt_content, "路灯坏了");
		post.findViewById(R.id.iv_post_xx).performClick();
		return post;
	}

	/** The dialog that follows a sent letter or report (not the progress dialog before it). */
	static String answer() {
		// ProgressDialog is a subclass of AlertDialog, so the latest dialog can be the progress
		// dialog shown while sending; waiting until it is something else yields the result dialog
		// whose message carries the query number.
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getMessage().toString();
	}

	static Map<String, String> last(String table) {
		List<Map<String, String>> rows = StandInServer.rows(table);
		return rows.get(rows.size() - 1);
	}

	@Test
	public void sentLetterGetsItsQueryNumberAndIsHeld() {
		int before = StandInServer.rows("letters").size();
		letter("路灯不亮");
		String message = answer();
		// Exactly one new letter row proves the send reached the server once, stored under the
		// logged-in user's id.
		assertEquals(before + 1, StandInServer.rows("letters").size());
		Map<String, String> held = last("letters");
		assertEquals("路灯不亮", held.get("mailTitle"));
		assertEquals("zhangsan", held.get("appUserID"));
		// The number in the dialog must equal the no the server stored, so the user is shown the
		// query number the server actually holds.
		assertEquals("写信成功！请妥善保管好您的信件回复查询号：" + held.get("no"), message);
	}

	@Test
	public void letterWithoutSubjectGivesItsMessageAndSendsNothing() {
		int before = StandInServer.rows("letters").size();
		letter("");
		// The subject check answers with a toast rather than a dialog, and the unchanged row count
		// shows nothing was stored.
		Wait.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals("请填写信件主题！", AccountTest.toast());
		assertEquals(before, StandInServer.rows("letters").size());
	}

	@Test
	public void reportButtonsStayOffUntilRead() {
		XfjbMainActivity main = Robolectric.setupActivity(XfjbMainActivity.class);
		// Both report buttons start disabled; clicking the read control enables them, and the
		// anonymous button then starts XfjbSecondActivity with shuming "0".
		assertFalse(main.findViewById(R.id.shimingbtn).isEnabled());
		assertFalse(main.findViewById(R.id.nimingbtn).isEnabled());
		main.findViewById(R.id.haveread).performClick();
		assertTrue(main.findViewById(R.id.shimingbtn).isEnabled());
		main.findViewById(R.id.nimingbtn).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(XfjbSecondActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0", next.getStringExtra("shuming"));
	}

	@Test
	public void realNameAndAnonymousReportsEachGetAQueryNumber() {
		// Runs the form once in real-name mode ("1"), which also takes name, ID card, phone and
		// address, and once anonymous ("0"); the stored R_type must echo that value each time.
		for (String shuming : new String[] { "1", "0" }) {
			XfjbSecondActivity form = Robolectric.buildActivity(XfjbSecondActivity.class,
					new Intent().putExtra("rselect", "1").putExtra("shuming", shuming)).setup().get();
			if (shuming.equals("1")) {
				AccountTest.type(form, R.id.rname, "张三");
				AccountTest.type(form, R.id.rpcard, "110101199001011234");
				AccountTest.type(form, R.id.rphone, "13800138000");
				AccountTest.type(form, R.id.raddress, "中心街道1号");
			}
			fill(form);
			pick(form, R.id.btype, 0);
			form.findViewById(R.id.submitbtn).performClick();
			String message = answer();
			Map<String, String> held = last("petitions");
			assertEquals(shuming, held.get("R_type"));
			assertEquals("31", held.get("B_type"));
			assertEquals("写信成功！请妥善保管好您的信件回复查询号：" + held.get("no"), message);
			// Dismissing the dialog and resetting the shadow's record keeps the next pass's
			// answer() from returning this pass's dialog.
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
			ShadowAlertDialog.reset();
		}
	}

	/** Types the reported person and the problem into a report form. */
	private static void fill(XfjbSecondActivity form) {
		AccountTest.type(form, R.id.bname, "王五");
		AccountTest.type(form, R.id.bunit, "某局");
		AccountTest.type(form, R.id.bpost, "科长");
		AccountTest.type(form, R.id.barea, "中心街道");
		AccountTest.type(form, R.id.btitle, "违规收费");
		AccountTest.type(form, R.id.bcontent, "办证另收费用");
	}

	/** Taps a picker field and chooses the item at index. */
	private static void pick(XfjbSecondActivity form, int field, int index) {
		form.findViewById(field).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	@Test
	public void choicesMadeBeforeARotationAreSentWithTheirCodes() {
		ActivityController<XfjbSecondActivity> c = Robolectric.buildActivity(XfjbSecondActivity.class,
				new Intent().putExtra("rselect", "2").putExtra("shuming", "0")).setup();
		fill(c.get());
		pick(c.get(), R.id.btype, 3);
		pick(c.get(), R.id.rspace, 5);
		pick(c.get(), R.id.blevel, 2);
		// recreate() destroys and rebuilds the activity as a rotation would; the picked label must
		// survive, and the stored row must still carry the codes for btype item 3, rspace item 5
		// and blevel item 2.
		c.recreate();
		assertEquals("未履行告知、信息公开等义务", AccountTest.text(c.get(), R.id.btype));
		c.get().findViewById(R.id.submitbtn).performClick();
		answer();
		Map<String, String> held = last("petitions");
		assertEquals("53", held.get("B_type"));
		assertEquals("84", held.get("R_scape"));
		assertEquals("87", held.get("B_level"));
	}

	@Test
	public void shortReportRepliesAreShownWithoutACrash() {
		StandInServer.reply("PetitionReport", "1");
		XfjbSecondActivity form = Robolectric.buildActivity(XfjbSecondActivity.class,
				new Intent().putExtra("rselect", "0").putExtra("shuming", "0")).setup().get();
		fill(form);
		pick(form, R.id.btype, 0);
		form.findViewById(R.id.submitbtn).performClick();
		assertEquals("写信成功！请妥善保管好您的信件回复查询号：", answer());
		// no reply at all: the server can't be reached
		Global.SERVER = "http://127.0.0.1:1/";
		form.findViewById(R.id.submitbtn).performClick();
		// The expected failure text is read from the app's string resource, so the wait compares
		// against whatever that resource holds.
		String failed = form.getString(R.string.failed_submit_info);
		Wait.until(() -> failed.equals(AccountTest.toast()));
	}

	@Test
	public void guestSendingALetterGetsTheLoginScreenAndKeepsTheLetter() {
		// No login here, so send leads to AuthActivity while the form stays open with its typed
		// subject intact.
		PostActivity post = Robolectric.buildActivity(PostActivity.class,
				new Intent().putExtra("CATEGORY_NAME", "区长信箱")).setup().get();
		AccountTest.type(post, R.id.edt_subject, "路灯不亮");
		post.findViewById(R.id.iv_post_xx).performClick();
		assertEquals(AuthActivity.class.getName(), AccountTest.next(post));
		assertFalse(post.isFinishing());
		assertEquals("路灯不亮", AccountTest.text(post, R.id.edt_subject));
	}

	@Test
	public void realNameReportMissingIdCardGivesItsMessage() {
		// Real-name mode with only a name filled: the ID-card toast is the one shown, ahead of the
		// empty phone and address.
		XfjbSecondActivity form = Robolectric.buildActivity(XfjbSecondActivity.class,
				new Intent().putExtra("rselect", "0").putExtra("shuming", "1")).setup().get();
		AccountTest.type(form, R.id.rname, "张三");
		form.findViewById(R.id.submitbtn).performClick();
		Wait.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals("身份证号不能为空", AccountTest.toast());
	}

	@Test
	public void desktopMailboxNeedsLoginAndReportsOpenDirectly() {
		DesktopActivity desktop = Robolectric.setupActivity(DesktopActivity.class);
		// With no user, the mailbox icon goes to AuthActivity while the report icon opens
		// XfjbMainActivity without a login.
		desktop.findViewById(R.id.iv_qzxx).performClick();
		assertEquals(AuthActivity.class.getName(),
				AccountTest.next(desktop));
		desktop.findViewById(R.id.iv_xfjb).performClick();
		assertEquals(XfjbMainActivity.class.getName(),
				AccountTest.next(desktop));
	}
}
