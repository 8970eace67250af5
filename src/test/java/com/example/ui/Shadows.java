/*
 * Robolectric uses one shadow per framework class, and a class declared here for TabHost,
 * ViewAnimator, TabSpec, ActivityGroup or TabActivity takes the place of the default one. The
 * nested classes add no @Implementation methods, so the framework code for those classes runs as
 * written, while the superclasses keep the generic ViewGroup and Activity shadow behaviour.
 * NoSdkSandbox replaces one static check, so every intent counts as an ordinary activity intent.
 */
package com.example.ui;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Empty shadows that replace Robolectric's fake tab and view-switcher classes, so the real TabHost
 * starts the tab activities and the real ImageSwitcher swaps its views (see robolectric.properties).
 */
public class Shadows {
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(ViewAnimator.class)
	public static class RealViewAnimator extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	/**
	 * The class is named by string because it is not in the public SDK that the tests compile
	 * against.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context c, Intent i) {
			return false;
		}
	}
}
