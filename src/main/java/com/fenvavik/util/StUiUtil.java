/*
 * Installs the shared custom title bar on an activity and writes the given text into it.
 */
package com.fenvavik.util;

import android.app.Activity;
import android.view.Window;
import android.widget.TextView;

import com.fenvavik.constant.R;

/**
 * Shared screen helpers.
 */
public class StUiUtil {

	/**
	 * Shows fenvavik_common_title as the custom title with the given text. The activity must have
	 * requested Window.FEATURE_CUSTOM_TITLE before its content was set.
	 */
	public static void customeTitle(Activity activity, String title) {
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.fenvavik_common_title);
		// The title view exists only after setFeatureInt has inflated the layout, so this lookup
		// must follow it.
		TextView tv = (TextView) activity.findViewById(R.id.textView_headtitle);
		tv.setText(title);
	}
}
