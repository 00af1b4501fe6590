/*
 * Shows a web page in a modal dialog sized to 80% of the screen. A red title bar sits on top, a
 * WebView loading the given url below it, and a row of two buttons that both just dismiss the
 * dialog. The constructor builds the whole view tree at once, and onContentChanged then sizes and
 * centres the window. Cancel, outside touches and the back key are all disabled, so the buttons
 * are the only way to close it. The context must be an Activity, since it is cast to read the
 * display.
 */
package com.norralia.gamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import seltaNor.DensityUtil;
import seltaNor.DrawableFactory;

public class WebPageDialog extends Dialog {
	private final Context context;
	String title;
	DisplayMetrics metrics;
	Activity activity;
	String url;
	
	public WebPageDialog(Context context ,String url ,String title) {
		super(context);
		// Assigned before buildContent because setting the window content there calls
		// onContentChanged, which casts this context to reach the display.
		this.context = context;
		this.title=title;
		this.url=url;
		buildContent();
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);

		// A non-Activity context has already thrown ClassCastException in onContentChanged during
		// buildContent.
		activity = (Activity) context;
		metrics = activity.getResources().getDisplayMetrics();
	}

	private void buildContent() {
		DensityUtil.dip2px(context, 50);
		int buttonPadding = DensityUtil.dip2px(context, 10);
		int paddingTopBottom = DensityUtil.dip2px(context, 3);
		// Must run before the window gets its content, or Android rejects the feature request.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置背景为透明
		ScrollView scrollView = new ScrollView(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		// These are raw pixels, unlike the dp-scaled values computed above.
		layout.setPadding(50, 15, 50, 15);
		layout.setBackgroundColor(Color.parseColor("#EAEAE6"));
		// This drawable is replaced by the plain white background set further down, because the
		// last background call wins.
		layout.setBackgroundDrawable(DrawableFactory.createSelector(0XFFF5F5F5, 0XFFF5F5F5, 7, 0));
		
		TextView textView = new TextView(context);
		
		LinearLayout.LayoutParams boxParams;
		boxParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		textView.setPadding(0, 3, 0, 8);
		textView.setLayoutParams(boxParams);
		textView.setText(title);
		textView.setTextSize(22);
		textView.setTextColor(Color.WHITE);
		textView.setBackgroundColor(Color.parseColor("#F52222"));
		textView.setEnabled(false);
		textView.setGravity(Gravity.CENTER);
		layout.addView(textView);
		
		// One params object is shared by the column and the WebView; both fill their parent.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		layout.setBackgroundColor(Color.WHITE);
		
		
		WebView webView = new WebView(context);
		webView.setLayoutParams(params);
		layout.addView(webView);
		
		webView.canGoBack();
		webView.goBack();// 返回前一个页面

		/**
		 * 清除缓存
		 */
		webView.clearCache(true);
		/**
		 * 设置文字缩放比例
		 */
		webView.getSettings().setTextZoom(300);

		/**
		 * 启用支持javascript
		 */
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setBuiltInZoomControls(false);

		// 隐藏滚动条
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setBlockNetworkImage(false);

		webView.getSettings().setUseWideViewPort(true);
		// 支持缩放
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		/**
		 * 缓存模式配置
		 */
		// 不使用缓存，每次都去服务器上请求数据。
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 请求网络数据
		webView.requestFocus();
		webView.loadUrl(url);

		/**
		 * 设置webview推荐使用的窗口
		 */
		webView.getSettings().setUseWideViewPort(true);

		/**
		 * 设置webview加载的页面的模式
		 */
		webView.getSettings().setLoadWithOverviewMode(true);
		WebSettings webSettings = webView.getSettings();
		// 支持缩放
		webSettings.setSupportZoom(true);
		webSettings.setSupportZoom(true);
		// 设置文字的相对大小为Smaller
		webSettings.setTextSize(WebSettings.TextSize.SMALLER);
		// Passes page titles to the default handling; the dialog's title bar keeps the text given
		// to the constructor.
		webView.setWebChromeClient(new WebChromeClient() {

			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});

		// 点击链接时仍在当前WebView中处理，而不是打开系统自带的浏览器。
		webView.setWebViewClient(new WebViewClient() {

			// 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the clicked url in this WebView, and returning true tells it that the
				// load is handled, so it is not passed to another app.
				view.loadUrl(url);
				return true;
			}
		});
		// The column goes inside a ScrollView that becomes the window content. The button row
		// added to the column afterwards still shows, because it joins the same tree.
		scrollView.addView(layout);
		getWindow().setContentView(scrollView);
		getWindow();

		LinearLayout container = null;
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setPadding(buttonPadding, buttonPadding, buttonPadding,
				buttonPadding);
		container.setBackgroundColor(Color.WHITE);
		container.setGravity(Gravity.CENTER);

		Button logoutBtn = new Button(context);
		LinearLayout.LayoutParams logoutParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The 20 px inner margin sets the gap between the two buttons; the cancel button mirrors
		// it on its left side.
		logoutParam.setMargins(paddingTopBottom, paddingTopBottom, 20, 10);

		logoutBtn.setLayoutParams(logoutParam);
		// Ids 1 and 2 are only assigned here; both buttons get the same dismiss action whatever
		// their labels say.
		logoutBtn.setId(1);
		logoutBtn.setText("确   定");
		logoutBtn.setPadding(20, 10, 20, 10);
		logoutBtn.setTextSize(16);
		logoutBtn.setTextColor(Color.WHITE);
		logoutBtn.setBackgroundDrawable(DrawableFactory.createSelector(0XFFF52222, 0XFFD75B40, 7, 0));
		logoutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebPageDialog.this.dismiss();
			}
		});
		

		Button userBtn = new Button(context);
		LinearLayout.LayoutParams userParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		userParam.setMargins(20, paddingTopBottom, paddingTopBottom, 10);

		userBtn.setLayoutParams(userParam);
		userBtn.setId(2);
		userBtn.setText("取    消");
		userBtn.setPadding(20, 10, 20, 10);
		userBtn.setTextSize(16);
		userBtn.setTextColor(Color.BLACK);
		userBtn.setBackgroundDrawable(DrawableFactory.createSelector(0XFFD8D6D2, 0XFFB4B0AF, 7, 0));

		userBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebPageDialog.this.dismiss();
			}
		});

		container.addView(logoutBtn);
		container.addView(userBtn);
		layout.addView(container);
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

		}

		else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

		}
}
	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Left empty, so the back key, which reaches here after onKeyDown, never closes the dialog.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for back lets the default handling go on to the empty onBackPressed.
		// Every other key returns true and is consumed with no effect.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return true;
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		Display d = ((Activity) this.context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams params = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Uses the display size at the moment content is set: a 1080x1920 screen gives an 864x1536
		// dialog. Rotation recomputes it only if the content changes again.
		params.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		params.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.CENTER);
	}
}
