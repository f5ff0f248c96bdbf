package com.cyvotia.app357202.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app357202.ComponentManager;
import com.cyvotia.app357202.R;
import com.cyvotia.app357202.activity.BaseActivity;
import com.cyvotia.app357202.config.ModuleInfo;
import com.cyvotia.app357202.log.ViewSwitcherModule;

import java.util.ArrayList;
import java.util.List;

public class SectionClickListener implements AdapterView.OnItemClickListener {
	protected Activity activity;
	private List sections;
	private View adView;

	public SectionClickListener(Activity activity, View adView) {
		this.activity = activity;
		// This list must keep the same order as SectionAdapter's list, so that a clicked position
		// maps to the row shown.
		this.sections = new ArrayList(ComponentManager.getInstance().getConfigModule().getConfig().getModules().values());
		this.adView = adView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The drawer is closed and the ad view bound again before loading, and either may be absent.
		SlidingDrawer drawer = (SlidingDrawer)this.activity.findViewById(R.id.slider);
		if(drawer != null) {
			drawer.close();
		}

		if(this.adView != null) {
			ComponentManager.getInstance().getAdManager().bindAdView(this.adView, null);
		}

		ModuleInfo info = (ModuleInfo)this.sections.get(position);
		this.openSection(info, position);
	}

	protected void openSection(ModuleInfo info, int position) {
		// The pending feed load is cancelled before the new section loads. Subclasses can
		// override this method to open sections differently.
		ComponentManager.getInstance().getFeedModule().getFeedProvider().clear();
		int viewIdx = ViewSwitcherModule.getViewId(info.getType());
		ComponentManager.getInstance().getHistoryManager().open((BaseActivity)this.activity, info.getUrl(), info.getName(), viewIdx);
	}
}
