package com.miledor.egov.adapter;

import com.miledor.egov.app.TicketActivity;

import java.util.List;

/**
 * The ticket gallery's pictures and titles: GalleryAdapter with the ticket screen's imagesCache.
 */
public class TicketGalleryAdapter extends GalleryAdapter {

	public TicketGalleryAdapter(TicketActivity activity, List<String> urls, List<String> titles) {
		// Uses the ticket screen's cache, so these pictures are recycled when that activity is
		// destroyed.
		super(activity, activity.imagesCache, urls, titles);
	}
}
