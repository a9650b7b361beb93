/*
 * Holds the logged-in user and that user's permissions for the whole process, and reaches both
 * through the static instance that onCreate sets. saveUser writes the user's profile and bindings
 * to a private preferences file. rmUser clears that file. On startup, loadUser rebuilds the user
 * from the file and derives the permissions from the stored binding counts.
 */
package com.miledor.egov;

import android.app.Application;
import android.content.SharedPreferences;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.miledor.egov.app.R;
import com.miledor.egov.entity.BindUserApp;
import com.miledor.egov.entity.User;
import com.miledor.egov.entity.UserPermissionBean;

/**
 * 应用对象：当前登录用户、用户权限，以及“记住我”时保存在SharedPreferences里的用户（启动时恢复）。
 */
public class BaseApplication extends Application {

	/** 未登录时的登录图标 */
	public static int userstate = R.drawable.banner_ustate;
	/** 已登录时的登录图标 */
	public static int userstate2 = R.drawable.banner_ustate2;

	/**
	 * Name of the private preferences file; saveUser, rmUser and loadUser must all use the same
	 * name.
	 */
	private static final String PREFS_USER = "user";

	/**
	 * Null until onCreate runs; getInstance relies on the framework creating the Application
	 * before any screen.
	 */
	private static BaseApplication instance;

	/** 地图引擎，服务导航第一次打开时创建 */
	public BMapManager mBMapManager = null;

	/**
	 * Null means nobody is logged in; the home screen checks this on each click and on each
	 * resume.
	 */
	private User currentUser;
	/**
	 * Starts as an empty bean, so callers never get null, even before loadUser or after
	 * rmUserPermission.
	 */
	private UserPermissionBean userPermission = new UserPermissionBean();

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before loadUser, so code that loadUser reaches can already call getInstance.
		instance = this;
		loadUser();
	}

	public User getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(User user) {
		this.currentUser = user;
	}

	public UserPermissionBean getUserPermission() {
		return userPermission;
	}

	/**
	 * 记住用户，下次启动时恢复
	 */
	public void saveUser(User user) {
		// The user must have a BindUserApp, or reading the counts below throws. The password is
		// not among the stored fields.
		BindUserApp bu = user.getBindUserApp();
		// commit writes synchronously and finishes before saveUser returns.
		getSharedPreferences(PREFS_USER, MODE_PRIVATE).edit()
				.putString("loginName", user.getLoginName())
				.putString("memberName", user.getMemberName())
				.putString("regDate", user.getRegDate())
				.putString("email", user.getEmail())
				.putString("mobile", user.getMobile())
				.putString("idCard", user.getIdCard())
				.putInt("culture", bu.getCulture())
				.putInt("med", bu.getMed())
				.putInt("post", bu.getPost())
				.putInt("social", bu.getSocial())
				.commit();
	}

	/**
	 * 删除记住的用户
	 */
	public void rmUser() {
		// Removing loginName makes loadUser skip restoring on the next start.
		getSharedPreferences(PREFS_USER, MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * 清除用户权限
	 */
	public void rmUserPermission() {
		// Only the permissions are reset; currentUser and the saved preferences stay as they are.
		userPermission = new UserPermissionBean();
	}

	/**
	 * 恢复记住的用户及其绑定情况
	 */
	private void loadUser() {
		SharedPreferences sp = getSharedPreferences(PREFS_USER, MODE_PRIVATE);
		// loginName is the marker of a saved user; without it nothing is restored and currentUser
		// stays null.
		if (!sp.contains("loginName")) {
			return;
		}
		User user = new User();
		user.setLoginName(sp.getString("loginName", ""));
		user.setMemberName(sp.getString("memberName", ""));
		user.setRegDate(sp.getString("regDate", ""));
		user.setEmail(sp.getString("email", ""));
		user.setMobile(sp.getString("mobile", ""));
		user.setIdCard(sp.getString("idCard", ""));
		BindUserApp bu = new BindUserApp();
		bu.setCulture(sp.getInt("culture", 0));
		bu.setMed(sp.getInt("med", 0));
		bu.setPost(sp.getInt("post", 0));
		bu.setSocial(sp.getInt("social", 0));
		user.setBindUserApp(bu);
		currentUser = user;
		// Each permission is 1 when its binding count is positive and 0 otherwise; for example,
		// culture 3, med 0, post 1 and social 0 give permissions 1, 0, 1, 0.
		userPermission = new UserPermissionBean(bu.getCulture() > 0 ? 1 : 0, bu.getMed() > 0 ? 1 : 0,
				bu.getPost() > 0 ? 1 : 0, bu.getSocial() > 0 ? 1 : 0);
	}

	/**
	 * 地图引擎的网络和授权状态通知
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
		}

		@Override
		public void onGetPermissionState(int iError) {
		}
	}
}
