// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves: only the
// members the app calls, written from the app's own calls; no map is drawn and no network is used.
package com.baidu.mapapi;

/** Told of network and key-permission problems; the stand-in never has any to tell. */
public interface MKGeneralListener {

	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
