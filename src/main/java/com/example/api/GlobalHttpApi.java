/*
 * Builds the shared API client on APP_API_DOMAIN with version "v1", installing a JsonParse as
 * baseParse.
 */
package com.example.api;

import com.fenvavik.api.http.StApi;

public class GlobalHttpApi extends StApi {
	public static String APP_API_DOMAIN = "http://10.0.0.233/qfor/index.php";

	public GlobalHttpApi() {
		super(APP_API_DOMAIN, "v1");
		baseParse = new JsonParse();
	}

}
