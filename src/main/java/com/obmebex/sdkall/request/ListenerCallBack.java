/*
 * Hands a platform call's answer to the request that made it, under the call's number (what). An
 * answer that is no JSON, or no answer, arrives as code -1; the first call that gets no answer while
 * a listener is set also looks up the backup server's address on ApiRequest's backup pages, and
 * hands it to the listener, which switches to it and posts the call again.
 */
package com.obmebex.sdkall.request;

import cn.shumaguo.net.http.AjaxCallBack;

import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.interfaces.ResultListener;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ListenerCallBack extends AjaxCallBack {
	private final AllMainRequest request;
	private final int what;
	private ResultListener listener;

	public ListenerCallBack(AllMainRequest request, int what) {
		this.request = request;
		this.what = what;
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(String body) {
		LogUtil.log("what " + what + " result: " + body);
		try {
			JSONObject json = new JSONObject(body);
			request.onResponse(what, new Response(json.getInt("code"), json.optString("message"), json.optJSONObject("data")));
		} catch (JSONException e) {
			onFailure(e, body);
		}
	}

	@Override
	public void onFailure(Throwable t, String message) {
		LogUtil.log("what " + what + " failed: " + message);
		if (listener != null) {
			new UrlFetchTask(HttpClientHolder.getClient(), ApiRequest.backupUrls, "1-2-3-4", "asdtitle", listener).execute(0);
			listener = null;
		}
		request.onResponse(what, new Response(-1, message, null));
	}
}
