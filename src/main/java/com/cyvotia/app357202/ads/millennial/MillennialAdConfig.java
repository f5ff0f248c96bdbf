/*
 * Plain holder for the values an ad view is built from: an apid, an ad type, a height, a parameter
 * table and a ready flag. Only the setters and markReady change them.
 */
package com.cyvotia.app357202.ads.millennial;

import java.util.Hashtable;

/*
 * Millennial Ad Configuration information used by the
 * AdMarker Module
 */
public final class MillennialAdConfig {
	private String			apid;

	private String			type;

	/**
	 * No method here changes it, so getHeight returns -1.
	 */
	private int				height		= -1;

	private Hashtable	params;

	private boolean			ready		= false;

	public final String getApid() {
		return apid;
	}

	public final void setApid( String apid ) {
		this.apid = apid;
	}

	public final String getType() {
		return type;
	}

	public final void setAdType( String adType ) {
		type = adType;
	}

	public final int getHeight() {
		return height;
	}

	public final Hashtable getParams() {
		return params;
	}

	public final void setMetadata( Hashtable metaData ) {
		params = metaData;
	}

	public final boolean isReady() {
		return ready;
	}

	public final void markReady() {
		ready = true;
	}
}
