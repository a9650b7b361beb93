// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves: only the
// members the app calls, written from the app's own calls; no map is drawn and no network is used.
package com.baidu.mapapi.map;

import java.util.ArrayList;

import android.app.Activity;

import com.baidu.mapapi.search.MKPoiInfo;

/** The places of one search result page; MapView lists them as lines of text that can be tapped. */
public class PoiOverlay extends Overlay {

	ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();

	public PoiOverlay(Activity activity, MapView mapView) {
	}

	public void setData(ArrayList<MKPoiInfo> data) {
		pois = data;
	}

	public MKPoiInfo getPoi(int index) {
		return pois.get(index);
	}

	/** Called when place number index is tapped; subclasses say what a tap does. */
	protected boolean onTap(int index) {
		return true;
	}
}
