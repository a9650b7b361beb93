// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves: only the
// members the app calls, written from the app's own calls; no map is drawn and no network is used.
package com.baidu.mapapi.map;

/** Something shown on a MapView (see MapView.getOverlays()). */
public class Overlay {
}
