package com.miledor.egov.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.miledor.egov.app.TicketActivity;

/**
 * The ticket gallery: AdImageGallery with the ticket screen's dots and auto-advance.
 */
public class TicketImageGallery extends AdImageGallery {
	private TicketActivity m_iact;

	public TicketImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageActivity(TicketActivity iact) {
		m_iact = iact;
		followSelection();
	}

	@Override
	protected void showPoint(int position) {
		m_iact.changePointView(position % m_iact.urls.size());
	}

	@Override
	protected void autoAdvance(boolean on) {
		if (m_iact != null) {
			m_iact.timeTask.timeCondition = on;
		}
	}
}
