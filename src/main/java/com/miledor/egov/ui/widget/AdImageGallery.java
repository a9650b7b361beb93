package com.miledor.egov.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.miledor.egov.app.ImageActivity;

/**
 * The picture-news gallery: a fling moves one picture, the dots follow the selection, and auto-advance
 * pauses while a finger is on it. TicketImageGallery is the same for the ticket screen, through
 * showPoint and autoAdvance.
 */
public class AdImageGallery extends Gallery {
	private ImageActivity mImageActivity;

	public AdImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageActivity(ImageActivity imageActivity) {
		mImageActivity = imageActivity;
		// The listener is set only here, so the dots follow nothing until a screen is given.
		followSelection();
	}

	/** The dots follow the selection once the screen is known. */
	protected void followSelection() {
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showPoint(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	protected void showPoint(int position) {
		// Positions can run past the list, and the modulo folds them back: position 7 with 3 urls
		// shows dot 1. urls must not be empty.
		mImageActivity.changePointView(position % mImageActivity.urls.size());
	}

	protected void autoAdvance(boolean on) {
		// The gallery is on screen before setImageActivity, with nothing in it yet.
		if (mImageActivity != null) {
			mImageActivity.timeTask.timeCondition = on;
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 每次只翻一张
		int keyCode = (e1 != null && e2.getX() > e1.getX()) ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Auto-advance stops while a finger is down or moving and resumes on lift or cancel.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			autoAdvance(false);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			autoAdvance(true);
			break;
		}
		return super.onTouchEvent(event);
	}
}
