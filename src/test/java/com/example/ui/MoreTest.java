/*
 * Drives the more menu and the screens behind it against a stub API server shared by all tests in
 * the class. The API domain is pointed at the stub before any test, and StLocationManager's
 * singleton is reset before each one. Helpers find the menu rows, click them and read the intent
 * each click starts. The tests cover the feedback round trip and its error toasts, the login field
 * checks, custom titles, location lookup through the providers and BestLocationListener's rules
 * for choosing a fix.
 */
package com.example.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.api.GlobalHttpApi;
import com.example.stub.ApiServer;
import com.fenvavik.location.BestLocationListener;
import com.fenvavik.location.StLocationManager;
import com.fenvavik.widget.StApp;
import com.fenvavik.widget.StFeedBackFormActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The more menu and the feedback, login, about, help and location screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	/**
	 * One stub serves the whole class, so its feedbacks list accumulates across tests.
	 */
	static ApiServer server;
	final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startApiServer() throws Exception {
		// Port 0 picks a free port; domain() gives the address to use.
		server = new ApiServer(0);
		// Set before the tests build their activities, so GlobalHttpApi objects made afterwards
		// call the stub.
		GlobalHttpApi.APP_API_DOMAIN = server.domain();
	}

	@AfterClass
	public static void stopApiServer() {
		server.stop();
	}

	/** StLocationManager keeps the first Application it is given; each test has its own. */
	@Before
	public void freshLocationManager() throws Exception {
		// The singleton lives in a private static field, which is reached by reflection and
		// cleared.
		Field myself = StLocationManager.class.getDeclaredField("myself");
		myself.setAccessible(true);
		myself.set(null, null);
		// Recreated and bound to this test's Application.
		StLocationManager.getInstance(app);
	}

	static List<View> rows(Activity more) {
		ViewGroup body = more.findViewById(R.id.linearLayout_body);
		// The rows sit inside the first child of the body.
		ViewGroup ls = body.getChildAt(0).findViewById(R.id.linearLayout_ls);
		List<View> rows = new ArrayList<>();
		// Rows are every other child; the children between them are skipped.
		for (int i = 0; i < ls.getChildCount(); i += 2) {
			rows.add(ls.getChildAt(i));
		}
		return rows;
	}

	Intent openRow(Activity more, int index) {
		rows(more).get(index).performClick();
		// getNextStartedActivity takes the intent off the queue, so each call returns the intent
		// this click started.
		return shadowOf(app).getNextStartedActivity();
	}

	LocationManager locationManager() {
		return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	}

	@Test
	public void moreShowsFiveRowsOpensTheirScreensAndPairsLocationWithResume() {
		ActivityController<MoreActivity> c = Robolectric.buildActivity(MoreActivity.class).setup();
		MoreActivity more = c.get();
		List<View> rows = rows(more);
		String[] names = {"意见反馈", "登录", "关于", "帮助", "Location"};
		assertEquals(5, rows.size());
		for (int i = 0; i < 5; i++) {
			assertEquals(names[i], ((TextView) rows.get(i).findViewById(R.id.textView_name)).getText());
			ImageView icon = rows.get(i).findViewById(R.id.imageView_icon);
			// Only the first three rows show an icon, while every row shows imageView2.
			assertEquals(i < 3 ? View.VISIBLE : View.GONE, icon.getVisibility());
			assertEquals(View.VISIBLE, rows.get(i).findViewById(R.id.imageView2).getVisibility());
		}
		assertEquals(StFeedBackFormActivity.class.getName(), openRow(more, 0).getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), openRow(more, 1).getComponent().getClassName());
		assertEquals(AboutActivity.class.getName(), openRow(more, 2).getComponent().getClassName());
		assertEquals(HelpActivity.class.getName(), openRow(more, 3).getComponent().getClassName());

		// After resume, the screen has a location listener registered.
		assertFalse(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
		InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard is shown so the test can see the pause hide it.
		imm.showSoftInput(more.getWindow().getDecorView(), 0);
		c.pause();
		// Pausing removes every location listener and hides the keyboard.
		assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	StFeedBackFormActivity feedbackForm(String name, String email, String content) {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// Built from the intent the feedback row started, just as the app would launch it.
		StFeedBackFormActivity form = Robolectric.buildActivity(StFeedBackFormActivity.class, openRow(more, 0)).setup().get();
		assertEquals("意见反馈", ((TextView) form.findViewById(R.id.textView_headtitle)).getText());
		((EditText) form.findViewById(R.id.editText_name)).setText(name);
		((EditText) form.findViewById(R.id.editText_email)).setText(email);
		((EditText) form.findViewById(R.id.editText_content)).setText(content);
		// Submitting sends the three fields; the result arrives later as a toast.
		form.findViewById(R.id.button_submit).performClick();
		return form;
	}

	@Test
	public void feedbackIsSentToTheServerAndToastsSuccess() throws Exception {
		// The server's list is shared with other tests, so only entries after this count are
		// checked.
		int before = server.feedbacks.size();
		feedbackForm("张三", "zs@example.com", "很好用");
		// The request completes in the background, so the test waits for the success toast.
		Wait.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, server.feedbacks.size());
		assertEquals("很好用", server.feedbacks.get(before).get("content"));
		assertEquals("张三", server.feedbacks.get(before).get("name"));
	}

	@Test
	public void feedbackRefusedByTheServerToastsItsReason() throws Exception {
		// The stub refuses empty content and a bad address, and the toast shows the stub's message
		// text unchanged.
		feedbackForm("a", "a@example.com", "");
		Wait.until(() -> "content is empty".equals(ShadowToast.getTextOfLatestToast()));
		feedbackForm("a", "not-an-address", "text");
		Wait.until(() -> "email is invalid".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void feedbackWithoutServerToastsFailure() throws Exception {
		// Nothing listens on port 1, so the connection fails at once.
		GlobalHttpApi.APP_API_DOMAIN = "http://127.0.0.1:1/qfor/index.php";
		try {
			((StApp) app).setStApi(new GlobalHttpApi());
			feedbackForm("a", "a@example.com", "text");
			Wait.until(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
			// showedToast checks all toasts shown so far, so both the failure toast and the
			// network error toast must have appeared.
			assertTrue(ShadowToast.showedToast("网络异常"));
		} finally {
			// Restored even when the test fails, so later tests reach the stub.
			GlobalHttpApi.APP_API_DOMAIN = server.domain();
		}
	}

	@Test
	public void loginChecksItsFieldsThenRunsTheForm() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, openRow(more, 1)).setup().get();
		assertEquals("登录", ((TextView) login.findViewById(R.id.textView_headtitle)).getText());
		// Right after setup, the empty form has already shown the user name prompt.
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.editText_user)).setText("user");
		login.findViewById(R.id.button_submit).performClick();
		// With a user name filled in, submitting stops at the password check.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.editText_password)).setText("secret");
		login.findViewById(R.id.button_submit).performClick();
		// With both fields filled, the form is submitted; the test expects the failure toast and
		// the typed values read back.
		assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
		assertEquals("user", login.getUserName());
		assertEquals("secret", login.getContent());
	}

	@Test
	public void aboutAndHelpShowTheirNameInTheCustomTitle() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		Activity about = Robolectric.buildActivity(AboutActivity.class, openRow(more, 2)).setup().get();
		assertEquals("关于", ((TextView) about.findViewById(R.id.textView_headtitle)).getText());
		Activity help = Robolectric.buildActivity(HelpActivity.class, openRow(more, 3)).setup().get();
		assertEquals("帮助", ((TextView) help.findViewById(R.id.textView_headtitle)).getText());
	}

	static Location fix(String provider, long time, float accuracy) {
		Location l = new Location(provider);
		// Fixed coordinates; BestLocationListener compares only time and accuracy.
		l.setLatitude(31.2);
		l.setLongitude(121.5);
		l.setTime(time);
		l.setAccuracy(accuracy);
		return l;
	}

	@Test
	public void locationRowFindsTheProvidersFix() throws Exception {
		Location gps = fix(LocationManager.GPS_PROVIDER, System.currentTimeMillis(), 10);
		// Seeded before the screen starts, so registration reads it as the GPS provider's last
		// known fix.
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		rows(more).get(4).performClick();
		// Compared by time, as the returned Location need not be the same object.
		assertEquals(gps.getTime(), StLocationManager.getMyLocation().getTime());
	}

	@Test
	public void locationWithoutFixWaitsThenFails() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// With no fix from any provider, the lookup is started and then waited on.
		rows(more).get(4).performClick();
		long start = System.currentTimeMillis();
		try {
			StLocationManager.getMyLocation();
			fail();
		} catch (Exception e) {
			assertEquals("Your location could not be determined!", e.getMessage());
		}
		// getMyLocation must block for close to a second before it gives up.
		assertTrue(System.currentTimeMillis() - start >= 900);
	}

	@Test
	public void bestFixIsTheMoreAccurateOneUnlessMuchNewer() {
		long now = System.currentTimeMillis();
		BestLocationListener best = new BestLocationListener();
		Location coarse = fix(LocationManager.NETWORK_PROVIDER, now, 500);
		// The first fix is always taken.
		best.onLocationChanged(coarse);
		Location fine = fix(LocationManager.GPS_PROVIDER, now - 60 * 1000, 10);
		// 60 s older is inside the two-minute window, and 10 m beats 500 m.
		best.onLocationChanged(fine);
		assertSame(fine, best.getLastKnownLocation());
		// Newer by 60 s, still inside the window, but 100 m loses to 10 m.
		best.onLocationChanged(fix(LocationManager.NETWORK_PROVIDER, now, 100));
		assertSame(fine, best.getLastKnownLocation());
		Location newer = fix(LocationManager.NETWORK_PROVIDER, now + 3 * 60 * 1000, 800);
		// Three minutes after now and four after the kept fix, so time wins despite 800 m.
		best.onLocationChanged(newer);
		assertSame(newer, best.getLastKnownLocation());
		// Thirteen minutes older than the kept fix, so even 1 m accuracy loses.
		best.onLocationChanged(fix(LocationManager.GPS_PROVIDER, now - 10 * 60 * 1000, 1));
		assertSame(newer, best.getLastKnownLocation());
		// After clearing, the next non-null fix of any kind would be taken.
		best.clearLastKnownLocation();
		assertEquals(null, best.getLastKnownLocation());
	}
}
