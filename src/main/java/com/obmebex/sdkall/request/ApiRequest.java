/*
 * Posts the platform layer's calls to its server: baseUrl (the api_host setting, then the backup
 * server's once one is found) followed by "a=<action>". backupUrls (the backup_urls setting, split
 * by UrlSplitter) are the pages that tell the backup server's address.
 */
package com.obmebex.sdkall.request;

import android.app.Activity;
import android.text.TextUtils;

import cn.shumaguo.net.HttpManager;
import cn.shumaguo.net.http.AjaxParams;

import com.norralia.gamesdk.util.RHelper;

public class ApiRequest {
	public static String baseUrl;
	public static String backupUrls;
	private static ApiRequest instance;
	public HttpManager httpManager = new HttpManager();

	public static synchronized ApiRequest getInstance() {
		if (instance == null) {
			instance = new ApiRequest();
		}
		return instance;
	}

	public void post(Activity activity, String action, AjaxParams params, ListenerCallBack callback) {
		if (TextUtils.isEmpty(baseUrl)) {
			baseUrl = activity.getString(RHelper.getStringResIDByName(activity, "api_host")) + "/main/index.php?m=index&";
		}
		if (TextUtils.isEmpty(backupUrls)) {
			backupUrls = activity.getString(RHelper.getStringResIDByName(activity, "backup_urls"));
		}
		new BackupIpRequest().post(activity, httpManager, "a=" + action, params, callback);
	}
}
