/*
 * Builds the main tab screen. onCreate runs the base setup and then ensureUI, and initTabHost
 * supplies four tabs, each with a string title, the shared icon, an id from 1 to 4 and an activity
 * intent.
 */
package com.example.ui;

import android.content.Intent;
import android.os.Bundle;

import com.fenvavik.widget.StTabActivity;

/**
 * Main screen opened by the splash: one tab for each top screen.
 */
public class StartActivity extends StTabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ensureUI();
	}

	@Override
	protected void initTabHost() {
		// Tabs appear in call order; the home tab is testSubTabActivity, which holds its own
		// sub-tabs.
		addTab(getString(R.string.main_home), R.drawable.icon, 1, new Intent(this, testSubTabActivity.class));
		addTab(getString(R.string.main_trans_query), R.drawable.icon, 2, new Intent(this, TransQueryActivity.class));
		addTab(getString(R.string.main_remain_query), R.drawable.icon, 3, new Intent(this, RemainQueryActivity.class));
		addTab(getString(R.string.main_more), R.drawable.icon, 4, new Intent(this, MoreActivity.class));
	}
}
