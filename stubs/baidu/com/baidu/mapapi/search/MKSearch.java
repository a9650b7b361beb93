// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves: only the
// members the app calls, written from the app's own calls; no map is drawn and no network is used.
package com.baidu.mapapi.search;

import java.util.ArrayList;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

/**
 * POI search over the small list of places in Places. A place matches a keyword when its name holds
 * the keyword, or when the keyword holds its category word and the rest of the keyword (e.g.
 * "东城区" of "东城区药店") is in its name or address. Only places of the asked city count; when it
 * has none, the result lists the cities that do. Matches are cut into pages of the capacity set
 * by setPoiPageCapacity (10 until set). Like a network search, every answer reaches the listener
 * later, posted to the main looper.
 */
public class MKSearch {

	/** The result type passed to onGetPoiResult / onGetPoiDetailSearchResult (the app ignores it). */
	private static final int TYPE_POI = 0;
	/** Any non-zero error: nothing found. */
	private static final int ERROR_NOT_FOUND = 100;

	private static int pageCapacity = 10;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;
	private ArrayList<Places.Place> found;
	private int capacity;

	public MKSearch() {
	}

	public static void setPoiPageCapacity(int capacity) {
		pageCapacity = capacity;
	}

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/** Searches city for key and delivers the first page (or the cities that have matches). */
	public int poiSearchInCity(String city, String key) {
		capacity = pageCapacity;
		found = new ArrayList<Places.Place>();
		ArrayList<MKCityListInfo> cities = new ArrayList<MKCityListInfo>();
		for (Places.Place place : Places.ALL) {
			if (!place.matches(key)) {
				continue;
			}
			if (place.city.equals(city)) {
				found.add(place);
			} else if (!hasCity(cities, place.city)) {
				MKCityListInfo info = new MKCityListInfo();
				info.city = place.city;
				cities.add(info);
			}
		}
		if (!found.isEmpty()) {
			deliverPage(0);
		} else if (!cities.isEmpty()) {
			deliver(new MKPoiResult(0, new ArrayList<MKPoiInfo>(), cities), 0);
		} else {
			deliver(null, ERROR_NOT_FOUND);
		}
		return 0;
	}

	/** Delivers page pageIndex (zero-based) of the last search; false when there is no such page. */
	public boolean goToPoiPage(int pageIndex) {
		if (found == null || pageIndex < 0 || pageIndex >= numPages()) {
			return false;
		}
		deliverPage(pageIndex);
		return true;
	}

	/** Answers whether the place is known; the stand-in has no detail pages beyond that. */
	public int poiDetailSearch(String uid) {
		final int error = Places.byUid(uid) != null ? 0 : ERROR_NOT_FOUND;
		final MKSearchListener target = listener;
		mainHandler.post(new Runnable() {
			public void run() {
				target.onGetPoiDetailSearchResult(TYPE_POI, error);
			}
		});
		return 0;
	}

	private int numPages() {
		return (found.size() + capacity - 1) / capacity;
	}

	private void deliverPage(int pageIndex) {
		ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
		int end = Math.min(found.size(), (pageIndex + 1) * capacity);
		for (int i = pageIndex * capacity; i < end; i++) {
			pois.add(found.get(i).toPoiInfo());
		}
		deliver(new MKPoiResult(numPages(), pois, new ArrayList<MKCityListInfo>()), 0);
	}

	private void deliver(final MKPoiResult result, final int error) {
		final MKSearchListener target = listener;
		mainHandler.post(new Runnable() {
			public void run() {
				target.onGetPoiResult(result, TYPE_POI, error);
			}
		});
	}

	private static boolean hasCity(ArrayList<MKCityListInfo> cities, String city) {
		for (MKCityListInfo info : cities) {
			if (info.city.equals(city)) {
				return true;
			}
		}
		return false;
	}
}
