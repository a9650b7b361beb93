/*
 * Shows a popup with one comment field below an anchor view and submits its text as feedback. On a
 * submit click, an empty field only toasts a prompt. Otherwise a Feedback is filled with the text,
 * the current user from the application singleton and the present time, and a waiting task is
 * started with it. The task's background step sends the feedback to the server; its result step
 * then either calls showFailedMessage or toasts success and hides the popup. The hosting context
 * must be an Activity because the task is built from it.
 */
package com.miledor.egov.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.miledor.egov.AppError;
import com.miledor.egov.BaseApplication;
import com.miledor.egov.app.R;
import com.miledor.egov.entity.Feedback;
import com.miledor.egov.entity.User;
import com.miledor.egov.helper.impl.ServerImpl;
import com.miledor.egov.task.WaitingTask;
import com.miledor.egov.ui.custom.Toaster;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

public final class FeedBackView extends PopupView {

	private View mView;
	private Button btnSubmitComment;
	private EditText edtCommentContent;
	private int viewWidth = 400;
	private int viewHeight = 450;

	public FeedBackView(Context context, View anchorView) {
		super(context, anchorView);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.model_feedback, null);
		setView(mView, android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		edtCommentContent = (EditText) mView.findViewById(R.id.comment_content);
		btnSubmitComment = (Button) mView.findViewById(R.id.btn_submit_comment);

		btnSubmitComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String comment = edtCommentContent.getEditableText().toString();

				// Only an empty string is rejected; whitespace-only text is submitted as is.
				if (TextUtils.isEmpty(comment)) {
					Toaster.show(mContext, "请输入反馈内容！");
				} else {
					Feedback fb = new Feedback();
					fb.setContent(comment);

					// 为Feedback的User赋值，当前登录的用户
					BaseApplication baseApp = BaseApplication.getInstance();
					User currentUser = baseApp.getCurrentUser();
					fb.setUser(currentUser);

					// 日期格式化输出：yyyy-MM-dd HH:mm:ss
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					// The pattern uses HH, so the hour is on a 24-hour clock, and the device's
					// default time zone and locale apply.
					fb.setPostTime(sdf.format(new Date()));

					// 提交反馈信息异步线程
					SubmitFeedBackTask submitFeedBackTask = null;
					// -1 is passed as the title id to select the waiting box's default title.
					int defaultTitle = -1; // 等待框标题
					// The cast throws ClassCastException when mContext is not an Activity.
					submitFeedBackTask = new SubmitFeedBackTask(
							(Activity) mContext, defaultTitle,
							R.string.waiting_submit_feedback_info,
							R.string.failed_submit_feedback_info);
					// 向服务端提交反馈信息
					submitFeedBackTask.execute(fb);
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
			boolean result = false;
			// Only the first argument is used; execute passes exactly one Feedback.
			Feedback feedback = params[0];
			ServerImpl server = new ServerImpl();
			try {
				// 向服务端提交反馈信息
				result = server.createFeedback(feedback);

			} catch (JSONException e) {
				Log.e(LOG_TAG, e.getMessage());
				// Each catch records an error resource and leaves result false, so the result step
				// calls showFailedMessage.
				setErrorMessage(R.string.error_json_data);
			} catch (AppError e) {
				Log.e(LOG_TAG, e.getMessage());
				setErrorMessage(R.string.error_network_connection);
			}

			return result;
		}

		@Override
		public void doStuffWithResult(Boolean result) {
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
