package com.miledor.egov.app;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;

/**
 * The places of one result page on the service map. Tapping a place shows its name; a place with
 * details asks the search for them, whose answer MapsActivity.onGetPoiDetailSearchResult shows.
 */
public class MyPoiOverlay extends PoiOverlay {

	private Activity mActivity;
	private MKSearch mSearch;

	public MyPoiOverlay(Activity activity, MapView mapView, MKSearch search) {
		super(activity, mapView);
		mActivity = activity;
		mSearch = search;
	}

	@Override
	protected boolean onTap(int i) {
		// PoiOverlay's own tap handling runs before the name is shown.
		super.onTap(i);
		MKPoiInfo info = getPoi(i);
		Toast.makeText(mActivity, info.name, Toast.LENGTH_SHORT).show();
		if (info.hasCaterDetails) {
			// A search runs only for places with details. Its answer comes through the search's
			// listener, not through this method.
			mSearch.poiDetailSearch(info.uid);
		}
		// True marks the tap as handled.
		return true;
	}
}
