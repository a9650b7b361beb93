/*
 * A list with a pull-down refresh header and a pull-up or tap load-more footer, driven by raw
 * finger movement in onTouchEvent. Moves grow the header height or the footer bottom margin by the
 * finger travel divided by 1.8. Release then fires onRefresh or onLoadMore when the pull passed
 * its threshold. mPullRefreshing and mPullLoading stay set until the owner calls stopRefresh,
 * stopLoadMore or resetFooterState, which blocks repeat triggers meanwhile. The footer is added on
 * the first setAdapter, and load-more stays off until setPullLoadEnable(true).
 */
package com.miledor.egov.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miledor.egov.app.R;

/**
 * A ListView with one header row (pull down to refresh) and a footer (pull up or tap to load
 * more). List positions are the adapter index + 1 because of the header.
 */
public class XListView extends ListView {

	/**
	 * Normal means a pull is still short, ready means releasing now would trigger, and loading
	 * means a request is running.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	// 拖动距离与移动距离之比
	private static final float OFFSET_RATIO = 1.8f;
	// 上拉超过此距离（px）松开即加载更多
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * -1 means no finger position is tracked; the next touch event then takes its position.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	// header
	private View mHeaderView;
	private View mHeaderViewContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderHintTextView;
	private TextView mHeaderTimeView;
	/**
	 * This is the header content's layout height from XML. Releasing with the header taller than
	 * this starts a refresh, so the height must be a fixed pixel value; wrap_content reads as a
	 * negative number and would make any pull count as ready.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// footer
	private View mFooterView;
	private View mFooterViewContent;
	private ProgressBar mFooterProgressBar;
	private TextView mFooterHintView;
	/**
	 * False from initWithContext until setPullLoadEnable(true), so the footer stays hidden by
	 * default.
	 */
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Guards the one-time footer insertion in setAdapter.
	 */
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderViewContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHintTextView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderViewHeight = mHeaderViewContent.getLayoutParams().height;
		// The header starts closed; pulling down opens it. The list measures a row of height 0 at
		// its full height, so the header sits in a frame and its height is set inside the frame.
		LinearLayout frame = new LinearLayout(context);
		frame.addView(mHeaderView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Not selectable, so taps on the header row never count as item clicks; it takes list
		// position 0.
		addHeaderView(frame, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterViewContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer starts hidden and not tappable.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, last, so it stays below the rows.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// Added before super.setAdapter, because older Android versions reject footers added
			// after an adapter is set.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterViewContent.setVisibility(View.GONE);
			// A hidden footer must not start a load when tapped.
			mFooterView.setOnClickListener(null);
		} else {
			// Enabling also clears a load that was still marked as running.
			mPullLoading = false;
			mFooterViewContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * Does nothing unless a refresh is running; otherwise it collapses the header to zero height.
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			setHeaderVisibleHeight(0);
		}
	}

	/**
	 * Does nothing unless a load is running, so calling it twice is harmless.
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			resetFooterState();
		}
	}

	/**
	 * Back to "查看更多" after a page has been applied, so the next load-more can start.
	 */
	public void resetFooterState() {
		mPullLoading = false;
		setFooterState(STATE_NORMAL);
	}

	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void startLoadMore() {
		// A tap and a pull release can both arrive; only the first one starts a load.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setHeaderState(int state) {
		if (state == STATE_LOADING) {
			mHeaderArrow.setVisibility(View.INVISIBLE);
			mHeaderProgressBar.setVisibility(View.VISIBLE);
			mHeaderHintTextView.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgressBar.setVisibility(View.INVISIBLE);
			// The arrow points up while releasing would refresh.
			mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
			mHeaderHintTextView.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	private void setFooterState(int state) {
		if (state == STATE_LOADING) {
			mFooterHintView.setVisibility(View.INVISIBLE);
			mFooterProgressBar.setVisibility(View.VISIBLE);
		} else {
			mFooterHintView.setVisibility(View.VISIBLE);
			mFooterProgressBar.setVisibility(View.INVISIBLE);
			mFooterHintView.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Negative heights are clamped to 0; at 0 an upward move no longer drags the header.
		lp.height = height < 0 ? 0 : height;
		mHeaderView.setLayoutParams(lp);
	}

	private int getFooterBottomMargin() {
		// The cast needs the footer content's parent in xlistview_footer to be a LinearLayout.
		return ((LinearLayout.LayoutParams) mFooterViewContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterViewContent.getLayoutParams();
		lp.bottomMargin = margin < 0 ? 0 : margin;
		mFooterViewContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the position when the down event was missed, so the first move gives a delta of 0
		// and not a jump.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta is positive when the finger moves down and negative when it moves up.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// For example, a 36 px downward move at the top grows the header by 36 / 1.8 = 20 px.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// 下拉头部
				setHeaderVisibleHeight((int) (deltaY / OFFSET_RATIO) + getHeaderVisibleHeight());
				// While a refresh runs, the header can still be dragged, but its hint stays on
				// loading.
				if (!mPullRefreshing) {
					setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? STATE_READY
							: STATE_NORMAL);
				}
				// Keeps the list pinned to the top while the header grows, so the rows do not
				// scroll as well.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading
					&& getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// 上拉底部
				setFooterBottomMargin(getFooterBottomMargin() + (int) (-deltaY / OFFSET_RATIO));
				// The margin grows by the upward travel divided by 1.8, so passing 50 px takes
				// about 90 px of finger movement.
				setFooterState(getFooterBottomMargin() > PULL_LOAD_MORE_DELTA ? STATE_READY
						: STATE_NORMAL);
			}
			break;
		default:
			// Up, cancel and any other action end the drag and forget the last position.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& getHeaderVisibleHeight() > mHeaderViewHeight) {
					// Set before onRefresh, so a listener that calls stopRefresh at once finds the
					// flag set.
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					// The header snaps to its natural height and stays open while loading.
					setHeaderVisibleHeight(mHeaderViewHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else if (!mPullRefreshing) {
					// A short pull with no refresh running collapses the header.
					setHeaderVisibleHeight(0);
				}
			}
			// The footer margin is always reset on release; a load starts only when load-more is
			// enabled and the pull passed 50 px.
			if (getFooterBottomMargin() > 0) {
				if (mEnablePullLoad && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				setFooterBottomMargin(0);
			}
			break;
		}
		// The event always goes on to ListView, so normal scrolling still works during pulls.
		return super.onTouchEvent(ev);
	}

	/**
	 * onRefresh on releasing a pull-down; onLoadMore on releasing a pull-up or tapping the footer.
	 */
	public interface IXListViewListener {
		/**
		 * Called from the touch handler on the UI thread, after the header state has switched to
		 * loading.
		 */
		public void onRefresh();

		public void onLoadMore();
	}
}
