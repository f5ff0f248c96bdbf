/*
 * Navigation history item whose identity depends only on its URL: equals and hashCode ignore title
 * and kind, so two entries with the same URL are equal.
 */
package com.cyvotia.app357202.history;

public final class HistoryEntry {
	public String title;
	public String url;
	public int kind;
	
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (url == null ? 0 : url.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HistoryEntry other = (HistoryEntry) obj;
		// Two entries that both have a null URL count as equal.
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}
}
