package com.fenvavik.util;

import android.content.SharedPreferences;
import android.content.res.Resources;

/**
 * Default values for the app's shared preferences.
 */
public class Preferences {

	/**
	 * The framework has no setting that needs a stored default yet: the one value it keeps
	 * (StListActivity's last refresh time) is read with its own default, so nothing is written.
	 */
	public static void setupDefaults(SharedPreferences preferences, Resources resources) {
	}
}
