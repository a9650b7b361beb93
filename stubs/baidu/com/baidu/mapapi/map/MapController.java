// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves: only the
// members the app calls, written from the app's own calls; no map is drawn and no network is used.
package com.baidu.mapapi.map;

/** Keeps the zoom level, the centre and whether taps on the map's items are answered. */
public class MapController {

	private boolean clickEnabled;
	private int zoom;
	private GeoPoint center;

	MapController() {
	}

	public void enableClick(boolean enabled) {
		clickEnabled = enabled;
	}

	/**
	 * Only stored; nothing is drawn at any zoom level.
	 */
	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	/** Moves the centre at once (there is no animation). */
	public void animateTo(GeoPoint point) {
		center = point;
	}

	boolean isClickEnabled() {
		return clickEnabled;
	}
}
