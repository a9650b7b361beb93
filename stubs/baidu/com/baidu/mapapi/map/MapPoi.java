// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves: only the
// members the app calls, written from the app's own calls; no map is drawn and no network is used.
package com.baidu.mapapi.map;

/** A label of the base map that was tapped; the stand-in draws no base map, so it makes none. */
public class MapPoi {

	public String strText;
	public GeoPoint geoPt;
}
