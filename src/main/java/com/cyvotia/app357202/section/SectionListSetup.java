/*
 * Binds the section ListView in the given activity to a new SectionAdapter and attaches the given
 * click listener to it.
 */
package com.cyvotia.app357202.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app357202.R;

public final class SectionListSetup {
	/**
	 * Static, so it references the adapter from the most recent setup call.
	 */
	private static SectionAdapter adapter = null;

	public static final void setupSectionList(Activity activity,
			SectionClickListener clickListener) {
		// The activity's layout must contain section_list, otherwise setAdapter throws on null.
		ListView sectionList = (ListView) activity
				.findViewById(R.id.section_list);
		adapter = new SectionAdapter(activity);
		sectionList.setAdapter(adapter);
		sectionList.setOnItemClickListener(clickListener);
	}
}
