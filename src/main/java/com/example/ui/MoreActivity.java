/*
 * Menu screen listing feedback, login, about, help and a location entry. ensureUI builds one Group
 * of StItemObj entries, most linked to a target activity through cls, and adds it with addGroup. A
 * click on the entry with id "location" queries StLocationManager, and every other click goes to
 * the inherited handler. Location updates are requested in onResume and removed in onPause, where
 * the soft keyboard is also hidden.
 */
package com.example.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenvavik.location.StLocationManager;
import com.fenvavik.types.Group;
import com.fenvavik.types.StBaseType;
import com.fenvavik.types.StItemObj;
import com.fenvavik.widget.StFeedBackFormActivity;
import com.fenvavik.widget.StMoreActivity;

public class MoreActivity extends StMoreActivity {

	/**
	 * These match the string ids "0" to "3" that ensureUI assigns to the first four entries.
	 */
	static final int ITEM_FEEDBACK = 0;
	static final int ITEM_LOGIN = 1;
	static final int ITEM_ABOUT = 2;
	static final int ITEM_HELP = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ensureUI();
	}

	@Override
	protected void ensureUI() {
		// The parent setup runs first, and the menu group is appended after it.
		super.ensureUI();
		Group<StItemObj> g = new Group<StItemObj>();
		StItemObj item = new StItemObj();
		item.name = this.getResources().getString(R.string.main_feedback);
		item.id = "0";
		item.icon = "icon.d";
		item.cls = StFeedBackFormActivity.class;
		g.add(item);

		item = new StItemObj();
		item.name = this.getResources().getString(R.string.main_login);
		item.id = "1";
		item.icon = "icon.d";
		item.cls = LoginActivity.class;
		g.add(item);

		item = new StItemObj();
		item.name = this.getResources().getString(R.string.main_about);
		item.id = "2";
		item.icon = "icon.d";
		item.cls = AboutActivity.class;
		g.add(item);

		item = new StItemObj();
		item.name = this.getResources().getString(R.string.main_help);
		item.id = "3";
		item.icon = "";
		item.cls = HelpActivity.class;
		g.add(item);

		// This entry has no cls; onClickObject handles it by its id "location".
		item = new StItemObj();
		item.name = "Location";
		item.id = "location";
		item.icon = "";
		g.add(item);

		addGroup(g);
	}

	@Override
	protected void onPause() {
		// Hides the keyboard and stops the location updates that onResume requested, before the
		// screen leaves the foreground.
		KeyBoardCancle();
		StLocationManager.getInstance().removeLocationUpdates();
		super.onPause();
	}

	public void KeyBoardCancle() {
		// peekDecorView returns null if the window has no decor yet, so the keyboard is hidden
		// only when a window token is available.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

	}

	@Override
	public void onResume() {
		// Updates are requested on every resume and removed in onPause, so they stay active only
		// while this screen is in the foreground.
		StLocationManager.getInstance().requestLocationUpdates(true);
		super.onResume();
	}

	@Override
	protected void onClickObject(StBaseType baseType) {
		if (baseType instanceof StItemObj) {
			StItemObj item = (StItemObj) baseType;
			if ("location".equals(item.id)) {
				try {
					// Any failure is printed and swallowed, so the menu stays usable.
					StLocationManager.getMyLocation();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else
				super.onClickObject(baseType);
		} else
			super.onClickObject(baseType);
	}
}
