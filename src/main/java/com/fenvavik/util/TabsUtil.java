/*
 * Builds TabHost tabs whose content is an activity intent. addTab makes the spec, lets TabsUtil3
 * set its indicator and adds it; addSubTab does the same and then looks the indicator up.
 */
package com.fenvavik.util;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

/**
 * Adds tabs whose content is an activity; the indicator comes from TabsUtil3.
 */
public class TabsUtil {

	public static void addTab(TabHost host, String title, int iconId, int id, Intent intent) {
		TabHost.TabSpec spec = host.newTabSpec("tab" + id);
		TabsUtil3.setTabIndicator(spec, title, host.getContext().getResources().getDrawable(iconId));
		spec.setContent(intent);
		host.addTab(spec);
	}

	/**
	 * Same as addTab, returning the indicator view of the new tab.
	 */
	public static View addSubTab(TabHost host, String title, int iconId, int id, Intent intent) {
		addTab(host, title, iconId, id, intent);
		// The new tab is the last child of the tab widget, at index count - 1.
		return host.getTabWidget().getChildTabViewAt(host.getTabWidget().getTabCount() - 1);
	}
}
