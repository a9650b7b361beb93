/*
 * Reuses AdImageGallery's fling and touch handling, but drives the ticket screen's dots and
 * auto-advance flag instead of the picture-news screen's.
 */
package com.miledor.egov.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.miledor.egov.app.TicketActivity;

/**
 * The ticket gallery: AdImageGallery with the ticket screen's dots and auto-advance.
 */
public class TicketImageGallery extends AdImageGallery {
	/**
	 * Null until setTicketActivity; autoAdvance checks for that, but showPoint does not.
	 */
	private TicketActivity mTicketActivity;

	public TicketImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTicketActivity(TicketActivity ticketActivity) {
		mTicketActivity = ticketActivity;
		// The selection listener is attached only now, because showPoint dereferences the
		// activity.
		followSelection();
	}

	@Override
	protected void showPoint(int position) {
		// Maps the endless position onto a real dot; for example, position 7 with 3 urls selects
		// dot 1. urls must not be empty.
		mTicketActivity.changePointView(position % mTicketActivity.urls.size());
	}

	@Override
	protected void autoAdvance(boolean on) {
		// Touches can arrive before the activity is set; they are ignored then.
		if (mTicketActivity != null) {
			mTicketActivity.timeTask.timeCondition = on;
		}
	}
}
