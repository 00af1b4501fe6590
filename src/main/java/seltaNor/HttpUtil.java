/*
 * Sends HTTP GET and form POST requests and returns the response body stream on status 200, or
 * null otherwise. When an action name is given, a failed status is recorded through reportError
 * into a NetworkErrorDao store. getStream builds a URL-encoded query string over
 * HttpURLConnection. postStream sends a UTF-8 form body with the Apache HttpClient, records the
 * URL and parameters in LogInfo, and calls GooglePay.SendSdkBlog on failure. Callers must close
 * the returned stream, and IOExceptions propagate to them.
 */
package seltaNor;

import android.content.Context;
import android.util.Log;

import com.norralia.gamesdk.deposit.google.GooglePay;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

import drasaRo.NetworkErrorDao;
import elteDor.LogInfo;
import elteDor.NetworkError;

public abstract class HttpUtil {
	public static InputStream getStream(Context context, String action, String url, HashMap params)
			throws IOException {
		StringBuilder fullUrl = new StringBuilder(url);
		if (params != null && !params.isEmpty()) {
			fullUrl.append("?");
			// Keys are cast to String and values go through toString, so a non-String key throws
			// ClassCastException and a null value throws NullPointerException. Only values are
			// URL-encoded; for example {q:"x y"} becomes url?q=x+y.
			Set<Entry> entries = params.entrySet();
			Iterator<Entry> iterator = entries.iterator();
			Entry entry;
			while (iterator.hasNext()) {
				entry = iterator.next();
				String key = (String) entry.getKey();
				String value = entry.getValue().toString();
				fullUrl.append(key).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
			}
			// Removes the trailing '&' left by the last pair.
			fullUrl.deleteCharAt(fullUrl.length() - 1);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl.toString()).openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		// getResponseCode sends the request and blocks until the status line arrives.
		int code = conn.getResponseCode();
		// Only exactly 200 counts as success; any other code, including other 2xx codes, is
		// reported as an error and returns null.
		if (code == 200) {
			return conn.getInputStream();
		} else {
			conn.disconnect();
			reportError(context, action, code);
		}
		return null;
	}

	public static InputStream postStream(Context context, String action, String url, HashMap params)
			throws IOException {
		HttpPost postRequest = new HttpPost(url);
		if (params != null && params.size() > 0) {
			ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
			Set<Entry> entries = params.entrySet();
			Iterator<Entry> iterator = entries.iterator();
			Entry entry;
			while (iterator.hasNext()) {
				entry = iterator.next();
				String key = (String) entry.getKey();
				String value = entry.getValue().toString();
				parameters.add(new BasicNameValuePair(key, value));
			}
			// LogInfo is updated only when there are parameters, so a bare POST leaves the
			// previous URL and parameters in place.
			Log.e("pgame","parameters = " + params.keySet());
			LogInfo.getInstance().setUrl(url);
			LogInfo.getInstance().setParamsString(parameters.toString());
			postRequest.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));
		}
		HttpClient client = new DefaultHttpClient();
		//设置连接超时时间为6秒
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,6000);

		HttpResponse response = client.execute(postRequest);
		int code = response.getStatusLine().getStatusCode();
		Log.e("pgame", "code = " + code);
		if (code == 200) {
			return response.getEntity().getContent();
		}else {
			LogInfo.getInstance().setParamsResult("未响应");
			GooglePay.SendSdkBlog();
			client.getConnectionManager().shutdown();
			reportError(context, action, code);
		}
		return null;
	}

	static void reportError(Context context, String action, int code) {
		// With a null or empty action nothing is recorded; WeChatAuth.getAccessToken relies on
		// this by passing "".
		if (action == null || "".equals(action)) {
			return;
		}
		NetworkErrorDao dao = new NetworkErrorDao(context);
		try {
			NetworkError error = new NetworkError();
			// The time is stored as epoch milliseconds in string form, and the status starts
			// empty.
			error.ntime = String.valueOf(System.currentTimeMillis());
			error.naction = action;
			error.ncode = String.valueOf(code);
			error.nstatus = "";
			dao.insert(error);
			dao.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the DAO even when the insert throws.
			dao.close();
		}
	}
}
