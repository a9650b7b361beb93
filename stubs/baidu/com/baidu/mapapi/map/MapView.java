// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves: only the
// members the app calls, written from the app's own calls; no map is drawn and no network is used.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKPoiInfo;

/**
 * A plain view in place of the map: a scrolling list with one line of text ("name  address") per
 * place of its PoiOverlays, rebuilt by refresh(). Tapping a line calls the overlay's onTap(index)
 * when the controller has clicks enabled. Views the app adds with addView() go below the list.
 */
public class MapView extends LinearLayout {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController();
	private final LinearLayout items;
	private MKMapViewListener listener;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE0));
		ScrollView scroll = new ScrollView(context);
		items = new LinearLayout(context);
		items.setOrientation(VERTICAL);
		scroll.addView(items);
		addView(scroll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	public MapController getController() {
		return controller;
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** Shows the places of the current overlays. */
	public void refresh() {
		items.removeAllViews();
		for (Overlay overlay : overlays) {
			if (!(overlay instanceof PoiOverlay)) {
				continue;
			}
			final PoiOverlay poiOverlay = (PoiOverlay) overlay;
			for (int i = 0; i < poiOverlay.pois.size(); i++) {
				MKPoiInfo info = poiOverlay.pois.get(i);
				TextView line = new TextView(getContext());
				line.setText(info.name + "  " + info.address);
				line.setTextColor(Color.BLACK);
				line.setPadding(10, 10, 10, 10);
				final int index = i;
				line.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (controller.isClickEnabled()) {
							poiOverlay.onTap(index);
						}
					}
				});
				items.addView(line);
			}
		}
	}

	/**
	 * Empty: there is no map rendering to pause or resume, unlike in Baidu's MapView.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
		listener = null;
	}

	/** There is no map state (tiles, camera) to keep. */
	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}
}
