package com.obmebex.sdkall.sdk.request;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.MetaDataUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CNPView extends Activity {

	Context context;

	private String pgame_channel;


	String packageName, TURL;

	private String toutiaoOrderId;

	protected static String PayData;
	protected static JSONObject json;

	private boolean isCanRequest = false;

	private Handler handler;
	
	private Intent serviceIntent;


	public static JSONObject buildJson(HashMap<String, Object> hashMap) {
		try {
			json = new JSONObject();
			json.put("a", hashMap.get("a"));
			json.put("userId", hashMap.get("userId"));
			json.put("game", hashMap.get("game"));
			json.put("channelId", hashMap.get("channelId"));
			json.put("orderId", hashMap.get("orderId"));
			json.put("money", hashMap.get("money"));
			json.put("roleId", hashMap.get("roleId"));
			json.put("serverId", hashMap.get("serverId"));
			json.put("callbackStr", hashMap.get("callbackStr"));
			
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	private  void handleCatch(Exception e){
		if (packageName != null){
			toGooglePaly(packageName);
		}else{
			Toast.makeText(context,e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	private void handleIntent(String url){
		try{
			Intent intent;

			if (url.startsWith("intent://")) {// 判断是否是和intent开头，若是的话，启动新的活动
				intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				// 网页传入的intent不得指定具体组件
				intent.setComponent(null);
				intent.setSelector(null);

					packageName = intent.getPackage();
				
			} else {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			}
			startActivity(intent);
		}catch (Exception e) {
			handleCatch(e);
		}
	}
	
	
	private void init(final Activity context) {
		this.context = context;
		this.pgame_channel = MetaDataUtils.getMetaDataChannel(context, "com_obmebex_channel");
		// 获取支付的url地址
		String url = PayData;
		LogUtil.log("shwo url---->>" + url);
		
		WebView webView = new WebView(context);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		WebSettings settings = webView.getSettings();

		webView.getSettings().setBlockNetworkImage(false); // 解决图片不显示
		webView.getSettings().setUseWideViewPort(true);
		// 设置可以支持缩放
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 自适应屏幕
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.requestFocus();
		webView.setWebChromeClient(new WebChromeClient());
		webView.addJavascriptInterface(new OrderData(), "OrderData");

		LogUtil.log("11111111111111111111111");

		webView.setWebViewClient(new WebViewClient() {

			// 加载完成后的url地址
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				LogUtil.log("onPageFinished show url--->>" + url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			// 非http(s)地址交给外部应用处理，其余正常加载
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.log("show url--->>" + url);
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					handleIntent(url);
					return true;
				}

				return false;
			}

		}); 

		webView.loadUrl(url);
		setContentView(webView);

	}

	public static void startPayActivity(Activity context, String payData) {
		PayData = payData;
		context.startActivity(new Intent(context, CNPView.class));

	}

	/**
	 * 跳转到谷歌商 店
	 * 
	 * @param packageName
	 *            包名
	 */
	private void toGooglePaly(String packageName) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 设置全屏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		init(this);
	}

	@Override
	public void onDestroy() {
		
		LogUtil.log("~~~~~~~~~~~~~~onDestroy~~~~~~~~~~~~~~");
		super.onDestroy();
	}

	private class OrderData {
		@JavascriptInterface
		public void getData(int status, String orderId) {
			LogUtil.log("JS交互接口返回 -> 订单状态: " + status + ", 订单号：" + orderId);
			toutiaoOrderId = String.valueOf(orderId);
		}

		@JavascriptInterface
		public void getData(String data) {
			LogUtil.log("JS交互接口返回 -> data: " + data);
			try {
				JSONObject json = new JSONObject(data);
				int status = json.getInt("status");
				if (status == 1) {
					String orderId = json.getString("paySuccessOrderId");
					String money = json.getString("money");
					QuanYouRequest.getInstance(context).PaySuc(orderId, money);
				} else {
					QuanYouRequest.getInstance(context).PayFail();
				}
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		
	}

	private class OrderInfo {
		@JavascriptInterface
		public void setData(int status, int channelId, int gameId) {
			LogUtil.log("JS交互接口返回 -> 订单状态: " + status + ", 订单号：" + channelId + gameId);
			toutiaoOrderId = String.valueOf(channelId);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			QuanYouRequest.getInstance(context).PayFail();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();

	}
	
}
