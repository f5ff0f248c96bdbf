/*
 * Stand-in for the Google Maps add-on's OverlayItem: a point with a title and a snippet.
 */
package com.google.android.maps;

public class OverlayItem {
	public final GeoPoint point;
	public final String title, snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}
}
