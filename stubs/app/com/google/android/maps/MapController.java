/*
 * Stand-in for the Google Maps add-on's MapController: it keeps the centre and span asked for.
 */
package com.google.android.maps;

public class MapController {
	public GeoPoint center;
	public int latSpanE6, lonSpanE6;

	/**
	 * Stores the point at once; the add-on animates the map there.
	 */
	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		this.latSpanE6 = latSpanE6;
		this.lonSpanE6 = lonSpanE6;
	}
}
