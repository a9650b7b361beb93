package com.miledor.egov.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.miledor.egov.app.TicketActivity;

/**
 * The ticket gallery: a fling moves one picture, the dots follow the selection, and auto-advance
 * pauses while a finger is on it.
 */
public class TicketImageGallery extends Gallery {
	private TicketActivity m_iact;

	public TicketImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageActivity(TicketActivity iact) {
		m_iact = iact;
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				m_iact.changePointView(position % m_iact.urls.size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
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
		// The gallery is on screen before setImageActivity, with nothing in it yet.
		if (m_iact != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				m_iact.timeTask.timeCondition = false;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				m_iact.timeTask.timeCondition = true;
				break;
			}
		}
		return super.onTouchEvent(event);
	}
}
