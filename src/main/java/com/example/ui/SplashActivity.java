/*
 * Splash screen that shows progress 10, waits half a second, then closes itself and opens
 * StartActivity.
 */
package com.example.ui;

import android.content.Intent;
import android.os.Bundle;

import com.fenvavik.widget.StSplashActivity;

public class SplashActivity extends StSplashActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startThread();
    }

    @Override
    protected void runSplash() throws Exception {
        showProgress(10);
        // wait must hold this object's monitor or it throws IllegalMonitorStateException; the 500
        // ms timeout ends it.
        synchronized (this) {
            this.wait(500);
        }
		finish();
		Intent intent = new Intent();
		intent.setClass(this, StartActivity.class);
		startActivity(intent);
    }

}
