/*
 * Sets up the application at start: after StApp's own onCreate, it passes the app's R class to
 * init and installs a GlobalHttpApi.
 */
package com.example.ui;

import com.example.api.GlobalHttpApi;
import com.fenvavik.widget.StApp;

/**
 * The app's Application: hands its resource ids to the framework and sets up the API client.
 */
public class DemoApp extends StApp {

	@Override
	public void onCreate() {
		super.onCreate();
		init(R.class);
		setStApi(new GlobalHttpApi());
	}
}
