/*
 * Robolectric tests that drive the account screens through their views and check both the UI
 * (toasts, visibility, started activities) and the rows StandInServer records. Each test begins
 * from StandInServer.start and reset, then either types and clicks, or sets the current user
 * through ServerImpl.loginUserWs to skip the login screen. Where a result is not ready right after
 * a click, Wait.until holds the assertions until an activity finishes, a dialog closes or a toast
 * appears. Screens started for a result are built from the captured intent, and their result is
 * handed back with receiveResult, since Robolectric does not launch them itself.
 */
package com.miledor.egov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.miledor.egov.app.*;
import com.miledor.egov.helper.impl.ServerImpl;
import com.miledor.egov.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Step 3: register, log in, account page, log out, bind service accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Runs before every test, so members or binds added by one test do not reach the next.
	 */
	@Before
	public void startStandIn() {
		StandInServer.start();
		StandInServer.reset();
	}

	/**
	 * Package-level so GovServicesTest can reuse it; it reads tv_toast_message from the latest
	 * toast's custom view and returns null when no toast has been shown.
	 */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.tv_toast_message)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so a second call sees the activity
	 * started after it.
	 */
	static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Logs in through the web service call directly, skipping AuthActivity; any exception from
	 * loginUserWs fails the test.
	 */
	static void loginAs(String name, String password) throws Exception {
		BaseApplication.getInstance().setCurrentUser(new ServerImpl().loginUserWs(name, password));
	}

	/**
	 * True when a binds row links this member login name, service type code and account.
	 */
	private static boolean bound(String member, String type, String account) {
		return StandInServer.rows("binds").stream().anyMatch(b -> b.get("member").equals(member)
				&& b.get("type").equals(type) && b.get("account").equals(account));
	}

	/**
	 * Opens AuthBindActivity for one service, with the service's type code in the bindType extra.
	 */
	private static AuthBindActivity bindScreen(String type) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), AuthBindActivity.class).putExtra("bindType", type);
		return Robolectric.buildActivity(AuthBindActivity.class, it).setup().get();
	}

	/**
	 * ShadowDialog.getLatestDialog must be non-null here, so the page is expected to show a dialog
	 * while it loads.
	 */
	private static PassportActivity accountPage() {
		PassportActivity passport = Robolectric.setupActivity(PassportActivity.class);
		Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the bind status is read
		return passport;
	}

	@Test
	public void registerMember() {
		RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
		type(reg, R.id.login_input_name, "wangwu");
		type(reg, R.id.login_input_user_name, "王五");
		type(reg, R.id.login_input_password, "abc123");
		type(reg, R.id.login_input_repassword, "abc124");
		click(reg, R.id.btn_register_submit);
		// A mismatched confirmation is caught on screen: the toast appears at once and the member
		// count stays at the 2 rows left by reset.
		assertEquals("两次密码不一致！", toast());
		assertEquals(2, StandInServer.rows("members").size());

		type(reg, R.id.login_input_repassword, "abc123");
		click(reg, R.id.btn_register_submit);
		// The screen finishes only after registration completes, so the toast and the new row with
		// the typed login, password and name are checked after that.
		Wait.until(reg::isFinishing);
		assertEquals("注册成功！", toast());
		assertTrue(StandInServer.rows("members").stream().anyMatch(m -> m.get("LoginName").equals("wangwu")
				&& m.get("PassWd").equals("abc123") && m.get("MemberName").equals("王五")));
	}

	@Test
	public void logIn() {
		AuthActivity auth = Robolectric.setupActivity(AuthActivity.class);
		type(auth, R.id.login_input_name, "zhangsan");
		click(auth, R.id.btn_login_comfirm_button);
		// The password field is still empty, so the empty-field toast appears without waiting.
		assertEquals("账号/密码不能为空！", toast());

		type(auth, R.id.login_input_password, "000000");
		click(auth, R.id.btn_login_comfirm_button);
		String failed = auth.getString(R.string.failed_login_info);
		// A wrong password shows failed_login_info and leaves no current user; the correct one
		// then finishes the screen and sets the user's name.
		Wait.until(() -> failed.equals(toast()));
		assertNull(BaseApplication.getInstance().getCurrentUser());

		type(auth, R.id.login_input_password, "123456");
		click(auth, R.id.btn_login_comfirm_button);
		Wait.until(auth::isFinishing);
		assertEquals("登陆成功！", toast());
		assertEquals("张三", BaseApplication.getInstance().getCurrentUser().getMemberName());
	}

	@Test
	public void rememberedUserIsBackAfterRestart() {
		AuthActivity auth = Robolectric.setupActivity(AuthActivity.class);
		type(auth, R.id.login_input_name, "lisi");
		type(auth, R.id.login_input_password, "654321");
		((CheckBox) auth.findViewById(R.id.remember_user)).setChecked(true);
		click(auth, R.id.btn_login_comfirm_button);
		Wait.until(auth::isFinishing);

		// Builds a second BaseApplication and calls Application.attach through reflection with the
		// existing base context, as the framework would for a new process; its onCreate must
		// restore the user remembered by the checkbox login.
		BaseApplication restarted = new BaseApplication();
		ReflectionHelpers.callInstanceMethod(Application.class, restarted, "attach",
				ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		restarted.onCreate();
		assertEquals("lisi", BaseApplication.getInstance().getCurrentUser().getLoginName());
		assertEquals(1, BaseApplication.getInstance().getUserPermission().getCultureStatus());
	}

	@Test
	public void accountPageShowsMemberAndBoundServices() throws Exception {
		loginAs("lisi", "654321");
		PassportActivity p = accountPage();
		assertEquals("登录名：lisi", text(p, R.id.tv_login_name));
		assertEquals("姓名：李四", text(p, R.id.tv_user_name));
		// Paired by index: for each of the four services exactly one of its binded and tobind
		// icons shows; this member has wh and ty bound, yj and xf not.
		int[] shown = { R.id.iv_wh_binded, R.id.iv_yj_tobind, R.id.iv_xf_tobind, R.id.iv_ty_binded };
		int[] hidden = { R.id.iv_wh_tobind, R.id.iv_yj_binded, R.id.iv_xf_binded, R.id.iv_ty_tobind };
		for (int i = 0; i < 4; i++) {
			assertEquals(View.VISIBLE, p.findViewById(shown[i]).getVisibility());
			assertEquals(View.GONE, p.findViewById(hidden[i]).getVisibility());
		}
	}

	@Test
	public void logOutAfterConfirm() throws Exception {
		loginAs("zhangsan", "123456");
		PassportActivity p = accountPage();
		click(p, R.id.btn_logout);
		// Confirming the dialog with its positive button logs out: the page finishes and the
		// current user is cleared.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.until(p::isFinishing);
		assertNull(BaseApplication.getInstance().getCurrentUser());
	}

	@Test
	public void bindCultureAccountFromAccountPage() throws Exception {
		loginAs("zhangsan", "123456");
		PassportActivity p = accountPage();
		// Tapping an unbound service asks first; confirming starts AuthBindActivity for a result,
		// which is captured and built from its intent.
		click(p, R.id.iv_wh_tobind);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.until(() -> shadowOf(p).peekNextStartedActivityForResult() != null);
		IntentForResult req = shadowOf(p).getNextStartedActivityForResult();
		AuthBindActivity bind = Robolectric.buildActivity(AuthBindActivity.class, req.intent).setup().get();
		type(bind, R.id.login_input_name, "13800000002");
		type(bind, R.id.login_input_password, "wh456");
		click(bind, R.id.btn_login_comfirm_button);
		Wait.until(bind::isFinishing);
		assertEquals("账号绑定成功！", toast());
		// The bind row records type code 1 for this service with the account as typed.
		assertTrue(bound("zhangsan", "1", "13800000002"));

		// Passing the bind screen's result code and data back makes the page switch the wh icons
		// from tobind to binded without reloading.
		shadowOf(p).receiveResult(req.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
		assertEquals(View.VISIBLE, p.findViewById(R.id.iv_wh_binded).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.iv_wh_tobind).getVisibility());
	}

	@Test
	public void bindSocialAccountJoinsBothNumbersAndWrongPasswordFails() throws Exception {
		loginAs("zhangsan", "123456");
		AuthBindActivity bind = bindScreen("4");
		// Type 4 relabels the name field; the second name field's value is joined to the first
		// with a | in the stored account.
		assertEquals("社保登记号", text(bind, R.id.login_page_input_name));
		type(bind, R.id.login_input_name, "110105000001");
		type(bind, R.id.login_input_name2, "MA0000001");
		type(bind, R.id.login_input_password, "wrong");
		click(bind, R.id.btn_login_comfirm_button);
		// A wrong password keeps the screen open and writes no bind row for the member.
		Wait.until(() -> "账号绑定失败！".equals(toast()));
		assertFalse(bind.isFinishing());
		assertFalse(StandInServer.rows("binds").stream().anyMatch(b -> b.get("member").equals("zhangsan")));

		type(bind, R.id.login_input_password, "sb123");
		click(bind, R.id.btn_login_comfirm_button);
		Wait.until(bind::isFinishing);
		assertTrue(bound("zhangsan", "4", "110105000001|MA0000001"));
	}

	@Test
	public void registerCultureAndLetterAccountsFromBindScreenBindsThem() throws Exception {
		loginAs("zhangsan", "123456");
		AuthBindActivity bind = bindScreen("1");
		// The register link starts this service's registration screen for a result; once it
		// finishes, its result code sent back to the bind screen makes that screen bind the new
		// account and finish.
		click(bind, R.id.btn_register_link);
		IntentForResult req = shadowOf(bind).getNextStartedActivityForResult();
		Activity reg = Robolectric.buildActivity(RegistCultureActivity.class, req.intent).setup().get();
		fill(reg, R.id.username, "张三", R.id.sex, "男", R.id.password, "wh789", R.id.repassword, "wh789",
				R.id.phone, "13912345678", R.id.credtype, "身份证", R.id.crednum, "110101199001011234");
		click(reg, R.id.btn_register_submit);
		Wait.until(reg::isFinishing);
		shadowOf(bind).receiveResult(req.intent, shadowOf(reg).getResultCode(), null);
		Wait.until(bind::isFinishing);
		// For type 1 the bound account is the phone number given at registration.
		assertTrue(bound("zhangsan", "1", "13912345678"));

		bind = bindScreen("3");
		click(bind, R.id.btn_register_link);
		req = shadowOf(bind).getNextStartedActivityForResult();
		reg = Robolectric.buildActivity(RegistPostActivity.class, req.intent).setup().get();
		fill(reg, R.id.username, "zs_xf", R.id.sender, "张三", R.id.password, "xf789", R.id.repassword, "xf789",
				R.id.address, "中心街道1号");
		click(reg, R.id.btn_register_submit);
		Wait.until(reg::isFinishing);
		shadowOf(bind).receiveResult(req.intent, shadowOf(reg).getResultCode(), null);
		Wait.until(bind::isFinishing);
		// For type 3 the bound account is the chosen user name instead.
		assertTrue(bound("zhangsan", "3", "zs_xf"));
	}

	/**
	 * Takes alternating arguments, an Integer view id then its String text; an odd count fails at
	 * idsAndTexts[i + 1].
	 */
	private static void fill(Activity a, Object... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2)
			type(a, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
	}

	@Test
	public void desktopLoginIconOpensLoginOrAccountPage() throws Exception {
		DesktopActivity desk = Robolectric.setupActivity(DesktopActivity.class);
		// With nobody logged in the login icon starts AuthActivity; after loginAs the same icon
		// starts the account page.
		click(desk, R.id.bn_login);
		assertEquals(AuthActivity.class.getName(), next(desk));
		loginAs("zhangsan", "123456");
		click(desk, R.id.bn_login);
		assertEquals(PassportActivity.class.getName(), next(desk));
	}

	@Test
	public void bindScreenLoginIconOpensLoginWhenNobodyIsLoggedIn() {
		// No login happens in this test, so the bind screen's login icon starts AuthActivity.
		AuthBindActivity bind = bindScreen("2");
		click(bind, R.id.bn_login);
		assertEquals(AuthActivity.class.getName(), next(bind));
	}
}
