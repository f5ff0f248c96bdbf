/*
 * List adapter for the section menu, with one row per configured module showing its name and an
 * icon loaded from the app assets. The module list is copied from the config once when the adapter
 * is built, and SectionClickListener builds its own copy from the same values, so a row position
 * selects the same module in both. Rows are reused through a ViewHolder kept in the view tag, and
 * each bind decodes the icon again from its asset stream and closes the stream afterwards.
 */
package com.cyvotia.app357202.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.config.ModuleInfo;
import com.cyvotia.app357202.log2.ErrorReporter;
import com.cyvotia.app357202.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List sections;

	public SectionAdapter(Activity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		// A snapshot copy, so config changes after construction are not reflected until a new
		// adapter is made.
		this.sections = new ArrayList(ComponentManager.getInstance()
				.getConfigModule().getConfig().getModules().values());
	}

	@Override
	public final int getCount() {
		return sections.size();
	}

	@Override
	public final Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Positions double as ids, since modules have no id here.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		InputStream inputStream = null;
		// Only a newly inflated row gets its holder; a recycled row already carries one in its
		// tag.
		if (null == convertView) {
			view = inflater.inflate(R.layout.section_entry, null);

			ViewHolder holder = new ViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.sectionIcon);
			holder.name = (TextView) view.findViewById(R.id.sectionName);
			view.setTag(holder);
		} else {
			view = convertView;
		}		
		ViewHolder holder = (ViewHolder) view.getTag();
		ModuleInfo entry = (ModuleInfo) sections.get(position);
		holder.name.setText(entry.getName());
		// Cleared first, so a recycled row without an icon file shows none.
		holder.icon.setImageDrawable(null);
		if ( entry.getIconFile() != null) {
			// Section icons are bundled in the app assets.
			StringBuilder iconPath = new StringBuilder("tabbar_images/");
			iconPath.append(entry.getIconFile());
			
			try {
				inputStream = activity.getAssets().open(iconPath.toString());
				// If the asset cannot be decoded the bitmap is null and the icon stays empty.
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				holder.icon.setImageBitmap(bitmap);
			} catch (IOException exception) {
				ErrorReporter.report(exception);
			} finally {
				// The stream is closed on both paths; a close failure is reported, not thrown.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException ex) {
						ErrorReporter.report(ex);
					}
				}
			}
		}
		view.setTag(holder);
		return view;
	}
}
