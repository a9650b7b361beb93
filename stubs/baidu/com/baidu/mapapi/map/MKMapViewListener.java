// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves: only the
// members the app calls, written from the app's own calls; no map is drawn and no network is used.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** Map view events; the stand-in has no base map, so none of them is ever raised. */
public interface MKMapViewListener {

	void onMapMoveFinish();

	void onClickMapPoi(MapPoi mapPoi);

	void onGetCurrentMap(Bitmap bitmap);

	void onMapAnimationFinish();
}
