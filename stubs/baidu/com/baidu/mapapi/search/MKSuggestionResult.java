// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves: only the
// members the app calls, written from the app's own calls; no map is drawn and no network is used.
package com.baidu.mapapi.search;

import java.util.ArrayList;

/** Only a parameter type of MKSearchListener; the stand-in makes no suggestion search. */
public class MKSuggestionResult {

	private final ArrayList<String> suggestions = new ArrayList<String>();

	public ArrayList<String> getAllSuggestions() {
		return suggestions;
	}
}
