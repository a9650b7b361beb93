// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves: only the
// members the app calls, written from the app's own calls; no map is drawn and no network is used.
package com.baidu.mapapi.search;

/** A city where a search that found nothing in the city asked for would find places. */
public class MKCityListInfo {

	public String city;
}
