/*
 * Shows a popup form of four text fields below an anchor view. Tapping the submit image reads all
 * four fields at that moment. It then either toasts a request to complete the form, or toasts a
 * success message and hides the popup. The nested task follows the waiting-task pattern: its
 * background step calls the server and records an error resource on failure, and its result step
 * either reports failure or toasts success and hides the popup.
 */
package com.miledor.egov.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.miledor.egov.AppError;
import com.miledor.egov.app.R;
import com.miledor.egov.entity.Feedback;
import com.miledor.egov.helper.impl.ServerImpl;
import com.miledor.egov.task.WaitingTask;
import com.miledor.egov.ui.custom.Toaster;

import org.json.JSONException;

public final class AppliantView extends PopupView {

	private View mView;
	private ImageView btnSubmitComment;
	private EditText edt1, edt2, edt3, edt4;
	private int viewWidth = 400;
	private int viewHeight = 450;

	public AppliantView(Context context, View anchorView) {
		super(context, anchorView);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.model_appliant, null);
		setView(mView, android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		edt1 = (EditText) mView.findViewById(R.id.edt_1);
		edt2 = (EditText) mView.findViewById(R.id.edt_2);
		edt3 = (EditText) mView.findViewById(R.id.edt_3);
		edt4 = (EditText) mView.findViewById(R.id.edt_4);

		btnSubmitComment = (ImageView) mView.findViewById(R.id.iv_submit);
		btnSubmitComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String e1, e2, e3, e4;
				e1 = edt1.getEditableText().toString();
				e2 = edt2.getEditableText().toString();
				e3 = edt3.getEditableText().toString();
				e4 = edt4.getEditableText().toString();
				// TextUtils.isEmpty is true only for null or zero length, so a field holding just
				// spaces counts as filled.
				if (TextUtils.isEmpty(e1) || TextUtils.isEmpty(e2)
						|| TextUtils.isEmpty(e3) || TextUtils.isEmpty(e4)) {
					Toaster.show(mContext, "请填写完整资料！");
				} else {
					
					    Toaster.show(mContext, "预约成功！");
						hide();
				}

			}
		});
	}

	// 提交反馈信息异步线程，线程里中实现网络访问
	private class SubmitFeedBackTask extends
			WaitingTask<Feedback, Boolean> {

		public SubmitFeedBackTask(Activity activity, int titleMsg,
				int loadingMsg, int failMsg) {
			super(activity, titleMsg, loadingMsg, failMsg);
		}

		@Override
		public Boolean doInBackground(Feedback... params) {
			// Starts false, so a caught JSON or AppError exception makes the task report failure.
			boolean result = false;
			Feedback feedback = params[0];
			ServerImpl server = new ServerImpl();
			try {
				// 向服务端提交反馈信息
				result = server.createFeedback(feedback);

			} catch (JSONException e) {
				Log.e(LOG_TAG, e.getMessage());
				setErrorMessage(R.string.error_json_data);
			} catch (AppError e) {
				Log.e(LOG_TAG, e.getMessage());
				setErrorMessage(R.string.error_network_connection);
			}

			return result;
		}

		@Override
		public void doStuffWithResult(Boolean result) {
			// A false value, whether returned by createFeedback or left after a caught exception,
			// leads to showFailedMessage.
			if (!result) {
				showFailedMessage();
			} else {
				Toaster.show(mActivity,
						"反馈信息提交成功！");
				hide();
			}
		}
	}
}
