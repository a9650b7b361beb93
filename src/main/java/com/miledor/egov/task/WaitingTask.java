/*
 * Runs background work behind a modal progress dialog and hands the outcome to subclasses.
 * onPreExecute shows the dialog, the subclass's doInBackground does the work, and onPostExecute
 * dismisses the dialog. A non-null result then goes to doStuffWithResult, while null shows the
 * fail toast. Cancelling the dialog cancels the task, so AsyncTask calls onCancelled instead,
 * which also shows the fail toast. Text given to setErrorMessage is appended to that toast.
 */
package com.miledor.egov.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.miledor.egov.AppError;
import com.miledor.egov.app.R;
import com.miledor.egov.ui.custom.Toaster;

public abstract class WaitingTask<Input, Result> extends
		AsyncTask<Input, AppError, Result> {

	protected final String LOG_TAG = getClass().getSimpleName();
	private ProgressDialog mProgressDialog;
	private int mTitle, mLoadingMsg, mFailMsg;
	protected Activity mActivity;
	private String mErrorMsg = null;
	
	/**
	 * @param titleMsg ID string resource. Pass -1 for R.string.waiting_title
	 * @param loadingMsg ID string resource. Pass -1 for R.string.waiting_fetch_data_info
	 * @param failMsg ID string resource. Pass -1 for R.string.failed_fetch_data_info
	 */
	public WaitingTask(Activity activity, int titleMsg, int loadingMsg, int failMsg) {
		mActivity = activity;
		// A value of -1 picks the default resource; any other value is used unchanged as a string
		// resource id.
		mTitle = (titleMsg == -1 ? R.string.waiting_title: titleMsg);
		mLoadingMsg = (loadingMsg == -1 ? R.string.waiting_fetch_data_info: loadingMsg);
		mFailMsg = (failMsg == -1 ? R.string.failed_fetch_data_info: failMsg);
	}

	/**
	 * Uses the default title, loading message and fail message resources.
	 */
	public WaitingTask(Activity activity) {
		this(activity, R.string.waiting_title, R.string.waiting_fetch_data_info, R.string.failed_fetch_data_info);
	}

	@Override
	public void onCancelled() {
		showFailedMessage();
		super.onCancelled();
	}

	@Override
	public void onPreExecute() {
		String title = mActivity.getString(mTitle);
		String message = mActivity.getString(mLoadingMsg);
		// When the activity is embedded in a parent activity, the dialog is attached to the parent
		// instead.
		if (mActivity.getParent() == null) {
			mProgressDialog = new ProgressDialog(mActivity);
		} else {
			mProgressDialog = new ProgressDialog(mActivity.getParent());
		}
		mProgressDialog.setTitle(title);
		mProgressDialog.setMessage(message);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setIndeterminateDrawable(mActivity.getResources().getDrawable(R.drawable.custom_progress_indeterminate));
		// Back-key cancellation interrupts the background work, while touches outside the dialog
		// are ignored.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				WaitingTask.this.cancel(true);
			}
		});
		mProgressDialog.show();
		super.onPreExecute();
	}

	@Override
	abstract public Result doInBackground(Input... params);

	@Override
	public void onPostExecute(Result result) {
		super.onPostExecute(result);
		mProgressDialog.dismiss();
		// Null is the failure signal, so doInBackground must return null to get the fail toast
		// rather than doStuffWithResult.
		if (result != null) {
			doStuffWithResult(result);
		} else {
			showFailedMessage();
		}
	}

	public abstract void doStuffWithResult(Result result);

	protected void setErrorMessage(String errorMsg) {
		this.mErrorMsg = errorMsg;
	}

	protected void setErrorMessage(int errorMsgId) {
		this.mErrorMsg = mActivity.getResources().getString(errorMsgId);
	}
	
	protected void showFailedMessage() {
		// With fail text "Failed" and error "timeout" the toast reads "Failed (timeout)"; a null
		// or empty error shows just "Failed".
		if (TextUtils.isEmpty(mErrorMsg)) {
			Toaster.show(mActivity.getApplicationContext(), mActivity.getResources().getString(mFailMsg));
		} else {
			Toaster.show(mActivity.getApplicationContext(), mActivity.getResources().getString(mFailMsg)
					+ " (" + mErrorMsg + ")");
		}
	}
	
	@Override
	protected void onProgressUpdate(AppError... values) {
		// Only the first published error is shown; publishing one toasts it, cancels the task and
		// closes the dialog.
		Toast.makeText(mActivity, values[0].getMessage(), Toast.LENGTH_LONG).show();
		WaitingTask.this.cancel(true);
		mProgressDialog.dismiss();
		super.onProgressUpdate(values);
	}
	
	/**
	 * Only closes the dialog if it is showing; the task itself is not cancelled here.
	 */
	public void doCancel() {
		if(mProgressDialog != null && mProgressDialog.isShowing()) {			
			mProgressDialog.dismiss();			
		}
	}
}
