/*
 * Joins an Android Address into one space-separated line: feature name, then each address line,
 * locality, admin area and country. Parts that are null, blank or the text null are skipped.
 */
package com.cyvotia.app357202.util;

import android.location.Address;

public final class AddressFormatter {

	public static final String formatAddress(Address a) {
		StringBuilder sb = new StringBuilder();

		if (!Strings.isNullOrNullString(a.getFeatureName())) {
			sb.append(a.getFeatureName());
			sb.append(" ");
		}

		// The index is inclusive, hence <=; it is -1 when there are no lines, so the loop is
		// skipped.
		for (int x = 0; x <= a.getMaxAddressLineIndex(); x++) {
			if (!Strings.isNullOrNullString(a.getAddressLine(x))) {
				sb.append(a.getAddressLine(x));
				sb.append(" ");
			}
		}

		if (!Strings.isNullOrNullString(a.getLocality())) {
			sb.append(a.getLocality());
			sb.append(" ");
		}

		if (!Strings.isNullOrNullString(a.getAdminArea())) {
			sb.append(a.getAdminArea());
			sb.append(" ");
		}

		if (!Strings.isNullOrNullString(a.getCountryName())) {
			sb.append(a.getCountryName());
			sb.append(" ");
		}

		// trim drops the space left after the last part.
		return sb.toString().trim();
	}

}
