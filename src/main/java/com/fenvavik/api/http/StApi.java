/*
 * Sends each API call as an HTTP GET and hands the response body to baseParse along with the
 * result type wanted. get puts the version and method parameters ahead of the call's own
 * arguments, so every request carries both. baseParse must be set before any call, as this class
 * never assigns it.
 */
package com.fenvavik.api.http;

import com.fenvavik.types.ResultObj;
import com.fenvavik.util.NetUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Client of the app's API server: each call is a GET on the domain with the API version, the
 * method name and its arguments as query parameters, and baseParse reads the answer.
 */
public class StApi {
	protected String mDomain;
	protected String mVersion;
	protected BaseParse baseParse;

	public StApi(String domain, String version) {
		mDomain = domain;
		mVersion = version;
	}

	public ResultObj feedBack(String name, String content, String email) throws Exception {
		return (ResultObj) baseParse.parse(get("feedback",
				new BasicNameValuePair("name", name),
				new BasicNameValuePair("content", content),
				new BasicNameValuePair("email", email)), ResultObj.class);
	}

	protected String get(String method, BasicNameValuePair... args) throws Exception {
		// Two extra slots hold version and method. feedBack, for example, sends version,
		// method=feedback, name, content and email in that order.
		BasicNameValuePair[] params = new BasicNameValuePair[args.length + 2];
		params[0] = new BasicNameValuePair("version", mVersion);
		params[1] = new BasicNameValuePair("method", method);
		System.arraycopy(args, 0, params, 2, args.length);
		HttpGet get = NetUtil.createHttpGet(mDomain, params);
		// A new client is made for each call. The body is returned whatever the status code, so an
		// error page reaches the parser as text.
		HttpResponse response = new DefaultHttpClient().execute(get);
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
