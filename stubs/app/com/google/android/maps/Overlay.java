/*
 * Stand-in for the Google Maps add-on's Overlay: a layer of a MapView.
 */
package com.google.android.maps;

public abstract class Overlay {
}
