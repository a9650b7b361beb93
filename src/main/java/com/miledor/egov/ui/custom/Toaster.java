package com.miledor.egov.ui.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.miledor.egov.app.R;

/**
 * <p>
 * 自定义视图的单例Toast。
 * </p>
 * <p>
 * 使用方法如下：
 * </p>
 * <pre><code>
 *   Toaster.show(context, "This is a custom toast."); 
 * </code></pre>
 */
public class Toaster extends Toast {

	/**
	 * 单例对象
	 */
	private static Toaster toaster;

	/**
	 * 显示的文本框对象
	 */
	private final TextView tvMessage;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	private Toaster(Context context) {
		super(context);

		// 设置Toast使用的视图
		this.setView(LayoutInflater.from(context).inflate(
				R.layout.custom_toast, null));
		// The view must be set before this lookup; getView() returns the inflated custom_toast
		// layout.
		this.tvMessage = (TextView) this.getView().findViewById(
				R.id.tv_toast_message);
	}

	/**
	 * 显示Toast提示
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            消息内容
	 */
	public static void show(Context context, String message) {
		// A null message is dropped silently, so no empty toast is shown.
		if (null == message) {
			return;
		}
		// The singleton keeps the application context, never a caller's activity. Reusing one
		// instance replaces the text of a toast still on screen instead of queuing a new one.
		if (null == toaster) {
			toaster = new Toaster(context.getApplicationContext());
		}
		toaster.tvMessage.setText(message);
		toaster.setDuration(Toast.LENGTH_SHORT);
		toaster.setGravity(Gravity.CENTER, 0, 0);
		toaster.show();
	}
}
