/*
 * Follows the launch path: the package manager's launch intent builds the splash, the test waits
 * for the splash thread to start the next activity, then builds StartActivity from that intent.
 * StartActivity is a tab host whose first tab hosts testSubTabActivity. LayoutSplash covers a
 * subclass that picks its own layout and starts the splash thread itself.
 */
package com.example.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fenvavik.widget.StSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher's splash opens the main screen, whose first tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	@Test
	public void launcherSplashOpensStartActivity() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof DemoApp);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		assertNotNull(splash.findViewById(R.id.progressBar1));
		// peek leaves the intent queued, so the getNextStartedActivity call below still returns it
		// after the finish check.
		Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
		StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
		// getCurrentActivity is the activity embedded in the selected tab, which is the first one
		// right after setup.
		assertTrue(start.getCurrentActivity() instanceof testSubTabActivity);
	}

	/** A splash that names its layout through setLayout instead of the default. */
	public static class LayoutSplash extends StSplashActivity {
		@Override
		public void onCreate(Bundle icicle) {
			super.onCreate(icicle);
			// setLayout comes after super.onCreate and before startThread; the test then waits
			// until progressBar1 from this layout is hidden by the thread.
			setLayout(R.layout.fenvavik_splash_activity);
			startThread();
		}
	}

	@Test
	public void splashLayoutFromSetLayoutShowsItsProgress() throws Exception {
		final LayoutSplash splash = Robolectric.buildActivity(LayoutSplash.class).setup().get();
		Wait.until(() -> splash.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
	}

	@Test
	public void startActivityHasFourTabsAndShowsHome() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		TabWidget tabs = start.getTabHost().getTabWidget();
		// Each tab's title is read from the android.R.id.title view inside its indicator, in tab
		// order.
		String[] titles = new String[tabs.getTabCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString();
		}
		assertEquals("[首页, 交易查询, 余额查询, 更多]", java.util.Arrays.toString(titles));
		assertTrue(start.getCurrentActivity() instanceof testSubTabActivity);
		// The tab's content view is the embedded activity's own decor view, which shows that the
		// tab hosts the activity's window and not a copy.
		assertSame(start.getCurrentActivity().getWindow().getDecorView(), start.getTabHost().getCurrentView());
	}
}
