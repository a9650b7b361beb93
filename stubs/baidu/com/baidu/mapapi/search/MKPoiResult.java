// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves: only the
// members the app calls, written from the app's own calls; no map is drawn and no network is used.
package com.baidu.mapapi.search;

import java.util.ArrayList;

/**
 * One page of a POI search: its places, the page count, or, when the asked city has none, the
 * cities that have some.
 */
public class MKPoiResult {

	private final int numPages;
	private final ArrayList<MKPoiInfo> pois;
	private final ArrayList<MKCityListInfo> cities;

	MKPoiResult(int numPages, ArrayList<MKPoiInfo> pois, ArrayList<MKCityListInfo> cities) {
		this.numPages = numPages;
		this.pois = pois;
		this.cities = cities;
	}

	public int getNumPages() {
		return numPages;
	}

	public int getCurrentNumPois() {
		return pois.size();
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}

	public int getCityListNum() {
		return cities.size();
	}

	public MKCityListInfo getCityListInfo(int index) {
		return cities.get(index);
	}
}
