/*
 * Login screen built on the inherited login base, with a custom title bar requested before
 * super.onCreate and the inherited thread started afterwards.
 */
package com.example.ui;

import android.os.Bundle;
import android.view.Window;

import com.fenvavik.util.StUiUtil;
import com.fenvavik.widget.StLoginActivity;

public class LoginActivity extends StLoginActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		StUiUtil.customeTitle(this, this.getResources().getString(R.string.main_login));
		startThread();
	}

}
