/*
 * Two-tab demo host: initTabHost adds IndexActivity as tab 1 and ListDemoActivity as tab 2, titled
 * from string resources, and onCreate then calls the inherited ensureUI.
 */
package com.example.ui;

import android.content.Intent;
import android.os.Bundle;

import com.fenvavik.widget.StSubTabActivity;

public class testSubTabActivity extends StSubTabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ensureUI();
	}

	@Override
	protected void initTabHost() {
		addTab(getString(R.string.main_index), 1, new Intent(this, IndexActivity.class));
		addTab(getString(R.string.main_demolist), 2, new Intent(this, ListDemoActivity.class));
	}
}
