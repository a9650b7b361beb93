// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves: only the
// members the app calls, written from the app's own calls; no map is drawn and no network is used.
package com.baidu.mapapi;

import android.content.Context;

/** The map engine handle the app keeps on its Application; the stand-in needs no set-up. */
public class BMapManager {

	public BMapManager(Context context) {
	}

	/** Accepts any key; there is no network or permission check to report to the listener. */
	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}
}
