/*
 * Each round idles the main looper first, so results posted from background threads run before the
 * condition is checked. It then checks the condition, fails after 10 s, and otherwise sleeps 10
 * ms.
 */
package com.example.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs the main looper until a condition holds; background work (tasks, downloads, the splash
 * thread) runs on real threads.
 */
public class Wait {
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			Thread.sleep(10);
		}
	}
}
