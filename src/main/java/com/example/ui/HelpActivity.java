/*
 * Shows the help layout under a custom title bar; the custom-title feature is requested before
 * super.onCreate because Android accepts window feature requests only before content is set.
 */
package com.example.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.fenvavik.util.StUiUtil;

public class HelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		StUiUtil.customeTitle(this, this.getResources().getString(R.string.main_help));
	}

}
