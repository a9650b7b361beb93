/*
 * Builds and shows an alert dialog whose buttons are chosen by an integer type code from
 * ButtonType. It then marks the dialog non-cancelable, so the back key and outside touches do not
 * close it. In every defined type, the first listener goes on the confirm button.
 */
package com.miledor.egov.ui.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.miledor.egov.app.R;

public class Dialog {
	/**
	 * 定义弹框按钮类型 OK:只有确定;OkCancel:取消和确定；OkKeeporderCancel取消，订单保留，确定
	 * OkKeeptableCancel取消，保留桌台，确定
	 */
	public static class ButtonType {
		public static final int OK = 1;
		public static final int OkCancel = 2;
		public static final int OkKeeporderCancel = 3;
		public static final int OkKeeptableCancel = 4;
	}

	/**
	 * 弹出提示信息框
	 */
	public static void ShowDialog(Context context, int intIcon, String title,
			String message, int dialogType,
			DialogInterface.OnClickListener listener1,
			DialogInterface.OnClickListener listener2,
			DialogInterface.OnClickListener listener3) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// An icon id of 0 selects the default hint icon; any other value is passed to the builder
		// as a drawable resource id.
		if (intIcon == 0) {
			// 如果使用默认图标
			builder.setIcon(R.drawable.ic_toast_hint);
		} else {
			builder.setIcon(intIcon);
		}

		// 设置标题
		builder.setTitle(title);
		// 设置按钮类型
		switch (dialogType) {
		// The cancel action goes on the neutral slot, not the negative one.
		case ButtonType.OkCancel:
			builder.setPositiveButton("确定", listener1);
			builder.setNeutralButton("取消", listener2);

			break;
		case ButtonType.OK:
			builder.setPositiveButton("确定", listener1);

			break;
		// In the three-button types, listener2 takes the keep option on the negative slot and
		// listener3 cancels on the neutral slot.
		case ButtonType.OkKeeporderCancel:
			builder.setPositiveButton("确定", listener1);
			builder.setNegativeButton("订单保留", listener2);
			builder.setNeutralButton("取消", listener3);

			break;
		case ButtonType.OkKeeptableCancel:
			builder.setPositiveButton("确定", listener1);
			builder.setNegativeButton("保留桌台", listener2);
			builder.setNeutralButton("取消", listener3);

			break;

		// Any other type adds no buttons.
		default:
			break;
		}

		// 禁止点击空白后取消
		builder.setCancelable(false);

		// 显示提示信息
		builder.setMessage(message);
		// 生效
		builder.create().show();
	}
}
