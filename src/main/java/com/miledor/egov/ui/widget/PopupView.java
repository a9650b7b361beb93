package com.miledor.egov.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.miledor.egov.app.R;

/**
 * 浮出窗的父类窗口。
 * <p>
 * 该类封装浮出窗的打开和关闭等操作，并提供了一些帮助方法。
 * </p>
 */
public class PopupView extends PopupWindow {
	/**
	 * 浮出窗的锚点对象
	 */
	public View anchorView;
	/**
	 * 上下文对象
	 */
	public Context mContext;

	/**
	 * 构造方法。
	 * <p>
	 * 为了让浮出窗位置总是出现在某个View的正下方，特为之配置一个锚点对象anchor。
	 * </p>
	 * 
	 * @param context
	 *            上下文对象
	 * @param anchorView
	 *            锚点对象
	 */
	public PopupView(Context context, View anchorView) {
		super(context);

		mContext = context;
		this.anchorView = anchorView;

		// 设置透明背景
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 设置渐变效果
		this.setAnimationStyle(R.style.popup_fade_style);
		// 设置获取焦点，否则点击事件会穿透到父组件上
		this.setFocusable(true);
		// 设置此窗口在外部点击也消失
		this.setOutsideTouchable(true);
	}

	/**
	 * 隐藏窗口
	 */
	public void hide() {
		// 隐藏窗口
		dismiss();
	}

	// 设置Layout属性
	protected void setView(View view, int width, int height) {
		this.setWidth(width);
		this.setHeight(height);
		// Size is set before content; subclasses pass layout constants such as FILL_PARENT, not
		// pixels.
		this.setContentView(view);
	}

	/**
	 * 显示窗口
	 */
	public void show() {
		// 在anchor位置下方显示
		this.showAsDropDown(anchorView, 0, 0);
	}
}
