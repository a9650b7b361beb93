// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves: only the
// members the app calls, written from the app's own calls; no map is drawn and no network is used.
package com.baidu.mapapi.search;

import com.baidu.mapapi.map.GeoPoint;

/** One place of a search result. */
public class MKPoiInfo {

	public String uid;
	public String name;
	public String address;
	public GeoPoint pt;
	/** Whether a detail search is offered for the place (none of the stand-in's places has one). */
	public boolean hasCaterDetails;
}
