package com.obmebex.sdkall.request;

import android.app.Activity;

import cn.shumaguo.net.HttpManager;
import cn.shumaguo.net.http.AjaxParams;

import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.interfaces.ResultListener;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.SharedPrefsUtils;
import com.norralia.gamesdk.util.PropertiesUtils;

public class BackupIpRequest implements ResultListener {
	private String path;
	private AjaxParams params;
	private Activity activity;
	private ListenerCallBack callback;

	public void post(Activity activity,HttpManager mHttpManager, String path, AjaxParams params, ListenerCallBack callback) {
		this.path = path;
		this.params = params;
		callback.setListener(this);
		this.callback = callback;
		this.activity = activity;
		mHttpManager.post(ApiRequest.baseUrl + path, params, callback);
	}

	/**
	 * 收到备用IP后保存并切换服务器地址，再重新发起请求
	 */

	@Override
	public void onResult(String result) {
		 LogUtil.log("-------doForResult----24----");
		 SharedPrefsUtils.putSharedString(activity, "backup_ip","backup_ip_lastest_key", result);
         Constants.urlEnable = false;
		 ApiRequest.baseUrl = "https://" + result + "/main/index.php?m=index&";	
		 PropertiesUtils.domain_host = "https://" + result + "/";
		 Constants.SERVERURL =  "https://" + result + "/";
		 ApiRequest.getInstance().httpManager.post(ApiRequest.baseUrl + path, params, callback);
	}
}
