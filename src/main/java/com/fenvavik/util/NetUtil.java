package com.fenvavik.util;

import android.app.Activity;

import com.fenvavik.widget.StApp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Static helpers for HTTP GET downloads and plain socket request/reply exchanges.
 */
public class NetUtil {
	private static final String DEFAULT_CLIENT_VERSION = "com.fenvavik";
	private static final String CLIENT_VERSION_HEADER = "User-Agent";

	/**
	 * Fetches url with the given query pairs and stores the body under filename through the app's
	 * RemoteResourceManager. Returns the number of bytes copied, or 0 when the server answers with
	 * an error status, there is no content stream or any exception is thrown; a body cut off
	 * partway is removed again.
	 */
	public static int downloadFile(Activity myActivity, String filename,
			String url, NameValuePair... nameValuePairs) {
		int count = 0;
		RemoteResourceManager mRrm = null;
		HttpClient client = null;
		OutputStream os = null;
		try {
			mRrm = ((StApp) myActivity.getApplication())
					.getRemoteResourceManager();
			// Only the connect timeout is set, 8 * 1000 = 8000 ms; no read timeout is set here.
			final int REQUEST_TIMEOUT = 8 * 1000;
			final BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					REQUEST_TIMEOUT);

			client = new DefaultHttpClient(httpParams);
			final HttpGet get = createHttpGet(url, nameValuePairs);
			long length = 0;
			InputStream is = null;
			HttpResponse response = null;
			HttpEntity entity = null;
			response = client.execute(get);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return 0;
			}

			entity = response.getEntity();
			length = entity.getContentLength(); // 总长度
			is = entity.getContent();
			if (is == null) {
				return 0;
			}
			// A length of -1 means unknown (a chunked body), which is stored as well.
			if (length != 0) {
				os = mRrm.getOutputStream(filename);
			}
			byte[] buf = new byte[1024];
			int ch = -1;
			// The loop stops at end of stream (-1) and also on a 0-byte read.
			while ((ch = is.read(buf)) > 0) {
				os.write(buf, 0, ch);
				count += ch;
			}

			if (os != null) {
				os.flush();
				os.close();
			}
			return count;
		} catch (Exception e) {
			e.printStackTrace();
			if (os != null) {
				try {
					os.close();
				} catch (Exception ignored) {
				}
				mRrm.removeFile(filename);
			}
			return 0;
		} finally {
			// Shutting the client down closes its connection and the content stream with it.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Create a HttpGet for the url given, after stripping any null
	 * parameters from the request. This is to simplify callers who have
	 * optional parameters.
	 * 
	 * @param url
	 *            The full URL including host, page, etc.
	 * @param nameValuePairs
	 *            Bag of params, possibly containing null values which will be
	 *            stripped
	 * @return A newly allocated HttpGet object, with the parameters urlencoded
	 *         and appended to the url.
	 */
	public static HttpGet createHttpGet(String url,
			NameValuePair... nameValuePairs) {
		String query = URLEncodedUtils.format(stripNulls(nameValuePairs),
				"UTF-8");
		HttpGet httpGet = new HttpGet(url + "?" + query);
		// Every request sends User-Agent "com.fenvavik".
		httpGet.addHeader(CLIENT_VERSION_HEADER, DEFAULT_CLIENT_VERSION);
		return httpGet;
	}

	/**
	 * Strip out any NameValuePairs that have a null value.
	 * 
	 * @param nameValuePairs
	 * @return the pairs whose value is not null
	 */
	static List<NameValuePair> stripNulls(NameValuePair... nameValuePairs) {
		// nameValuePairs and each of its elements must be non-null; a null element throws
		// NullPointerException.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < nameValuePairs.length; i++) {
			NameValuePair param = nameValuePairs[i];
			if (param.getValue() != null) {
				params.add(param);
			}
		}
		return params;
	}

	/**
	 * Sends msg over a socket to ip:port and returns the reply as UTF-8 text.
	 * 
	 * @param ip
	 * @param port
	 * @param msg
	 * @return the reply
	 */
	public static String send_str(String ip, int port, String msg)
			throws Exception {
		String ret_str = "";
		Socket con = null;
		try {
			con = new Socket(ip, port);
			// The request is encoded with the platform default charset, but the reply is decoded
			// as UTF-8.
			OutputStream out = con.getOutputStream();
			InputStream in = con.getInputStream();
			// 发送请求参数
			out.write(msg.getBytes());
			out.flush();
			ByteArrayOutputStream ms = new ByteArrayOutputStream();
			int count = 0;
			byte[] buf = new byte[4096];
			// The reply has no length framing, so this reads until the peer closes its side of the
			// connection.
			while ((count = in.read(buf, 0, buf.length)) > 0) {
				ms.write(buf, 0, count);
			}
			in.close();
			out.close();
			con.close();
			ret_str = new String(ms.toByteArray(), "UTF-8");
		} catch (Exception ie) {
			System.out.println("\ufffd\u0575\ufffd\ufffd\ufffd\ufffd:" + ie.getMessage());
			if (con != null) {
				con.close();
			}
			// The exception is logged and then rethrown, so callers still see it.
			throw ie;
		}
		return ret_str;
	}

	/**
	 * Same exchange as send_str(ip, port, msg), with msg as the first argument. The two overloads
	 * differ only in parameter order.
	 */
	public static String send_str(String msg, String s_ip, int port)
	throws Exception {
String ret_str = "";
Socket con = null;
try {
	con = new Socket(s_ip, port);
	OutputStream out = con.getOutputStream();
	InputStream in = con.getInputStream();
	// 发送请求参数
	out.write(msg.getBytes());
	out.flush();
	ByteArrayOutputStream ms = new ByteArrayOutputStream();
	int count = 0;
	byte[] buf = new byte[4096];
	while ((count = in.read(buf, 0, buf.length)) > 0) {
		ms.write(buf, 0, count);
	}
	in.close();
	out.close();
	con.close();
	ret_str = new String(ms.toByteArray(), "UTF-8");
	return ret_str;
} catch (Exception ie) {
	System.out.println("\ufffd\u0575\ufffd\ufffd\ufffd\ufffd:" + ie.getMessage());
	if (con != null) {
		con.close();
	}
	throw ie;
}

}
	/**
	 * Sends msg over a socket to ip:port and copies the reply into os.
	 * 
	 * @param ip
	 * @param port
	 * @param msg
	 * @param os
	 * @return true if any bytes were received
	 */
	public static boolean download(String ip, int port, String msg,
			OutputStream os) throws Exception {
		Socket con = null;
		OutputStream out = null;
		InputStream in = null;
		// os is closed whether this returns or throws, so callers must not write to it afterwards.
		// Returns true only if at least one byte arrived.
		try {
			con = new Socket(ip, port);
			out = con.getOutputStream();
			in = con.getInputStream();
			// 发送请求参数
			out.write(msg.getBytes());
			out.flush();
			int count = 0;
			int totalcount = 0;
			byte[] buf = new byte[4096];
			// Copies the reply until the peer closes the connection.
			while ((count = in.read(buf, 0, buf.length)) > 0) {
				os.write(buf, 0, count);
				totalcount += count;
			}
			if (totalcount > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception ie) {
			System.out.println("\ufffd\u0575\ufffd\ufffd\ufffd\ufffd:" + ie.getMessage());
			if (in != null) {
				in.close();
			}
			if (os != null) {
				os.close();
			}
			if (out != null) {
				out.close();
			}
			if (con != null) {
				con.close();
			}
			throw ie;
		} finally {
			if (in != null) {
				in.close();
			}
			if (os != null) {
				os.close();
			}
			if (out != null) {
				out.close();
			}
			if (con != null) {
				con.close();
			}
		}
	}
}
