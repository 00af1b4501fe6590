/*
 * Shows the in-game floating menu as a dialog fragment whose WebView sends signed session
 * parameters by POST to PropertiesUtils.domain_host plus "/floatWindow/index". onCreateView builds
 * the URL and body, sets up the window and WebView, and registers JsBridge under the name
 * FloatData so the page can call back. onPageStarted keeps currentPageUrl up to date, and getData
 * acts only while that page shares scheme, host and port with the domain host. Page actions can
 * log out, remove the floating view, or open a link in a browser or the Facebook app.
 * logoutRequested decides in onDestroy whether FloatManager shows the floating view again.
 */
package com.norralia.gamesdk.floats;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norralia.gamesdk.LoginActivity;
import com.norralia.gamesdk.interfa.ITopSDKEventsListener;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.PropertiesUtils;
import com.norralia.gamesdk.util.RHelper;

import seltaNor.DensityUtil;
import seltaNor.LoadingDialogHelper;
import seltaNor.MetaDataUtil;
import seltaNor.NetworkUtil;
import seltaNor.RequestSigner;
import seltaNor.ResourceLookup;
import seltaNor.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatWebDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Static and shared by every instance; onCreateView assigns it, and setCutoutInsetListener,
     * the Facebook checks and onResume read it, so onCreateView has to run before them.
     */
    private static Activity activity;           //当前Activity引用
    private WebView webView;
    private RelativeLayout cancelLayout;

    Handler handler = new Handler();
    /**
     * getData calls onLogout on this listener for actions 1 and 2, so it must be assigned before
     * the page can send them.
     */
    public static ITopSDKEventsListener eventsListener;
    /**
     * Only the download listener reads it, and it sets it back to true after each download; while
     * it is true every download URL goes to an external browsable activity.
     */
    private boolean downloadInBrowser = true;
    /**
     * Volatile because onPageStarted writes it on the UI thread, while WebView calls
     * JsBridge.getData on its own background thread.
     */
    private volatile String currentPageUrl;
    /**
     * Set by JsBridge before it dismisses the dialog, and cleared again in onCreateView so a fresh
     * dialog starts from false.
     */
    public boolean logoutRequested = false; // 为 true 时 onDestroy 不再显示悬浮窗

    /**
     * Replaces any earlier listener on the activity's decor view, because onResume calls it every
     * time; the listener only logs the left safe inset on API 28+ and returns the insets unchanged
     * so normal dispatch continues.
     */
    public static void setCutoutInsetListener() {
        activity.getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
            if (Build.VERSION.SDK_INT >= 28) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    int leftCutout = cutout.getSafeInsetLeft();
                    Log.e("pgame", "Left inset: " + leftCutout);
                }
            }
            return insets;
        });
    }

    public boolean canResolveFacebookPage() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/12345"));
            PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            return !list.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Both checks always run; either an installed package or a resolvable handler is enough for
     * openFacebookUrl to try the deep link.
     */
    public boolean hasFacebookApp() {
        boolean appInstalled = isFacebookAppInstalled();
        boolean canResolved = canResolveFacebookPage();
        return appInstalled || canResolved;
    }

    /**
     * 绑定Fragment页面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared so that destroying this dialog shows the floating view again unless the page
        // later asks otherwise.
        logoutRequested = false;
        String url = buildFloatUrl(getActivity());
        String postData = buildPostParams(getActivity());
        getDialog().getWindow().getAttributes();
        // no title for fragment
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE //保持布局稳定
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN //布局延伸到状态栏下
                        | View.SYSTEM_UI_FLAG_FULLSCREEN); //隐藏状态栏

        // On API 28+ the window is kept out of the display cutout area.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getDialog().getWindow().setAttributes(lp);
        }
        // A fully transparent background means only the inflated layout is drawn, with no default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(ResourceLookup.getIdentifier(getActivity(), "layout", "yxf_activity_forum"), container);

        // Assigned only after inflation, so the static helpers and onResume use whichever activity
        // last created this view.
        activity = getActivity();
        webView = view.findViewById(ResourceLookup.getIdentifier(activity, "id", "wv_content"));
        cancelLayout = view.findViewById(ResourceLookup.getIdentifier(activity, "id", "cancel"));
        cancelLayout.setVisibility(View.INVISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);

        //自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        //自适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.requestFocus();
        // 启用支持javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        //自动加载图片
        webView.getSettings().setLoadsImagesAutomatically(true);

        webView.getSettings().setDomStorageEnabled(true);             //声明WebStorage
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);               //不使用缓存

        //背景透明
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(70);
        webView.setWebChromeClient(new WebChromeClient());

        // 绑定js接口方法
        webView.addJavascriptInterface(new JsBridge(), "FloatData");

        // This client replaces the one set above; returning the superclass result lets the WebView
        // load every link itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Closes the LoadingDialogHelper dialog whenever any page finishes loading;
                    // any failure there is only printed.
                    LoadingDialogHelper.dismissCustomDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every navigation updates the URL that getData checks, so calls from a page that
                // has left the float host are ignored.
                currentPageUrl = url;
                boolean isInternet = NetworkUtil.isNetworkAvailable(activity);
                if (!isInternet) {
                    Toast.makeText(activity, "Network error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("url++++++++++", url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // The download URL is handed to whatever browsable activity accepts it; if starting it
        // throws, the user gets a storage-permission toast instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String webViewUrl, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.e("webViewUrl++", webViewUrl);
                Log.e("userAgent++", userAgent);
                Log.e("contentDisposition++", contentDisposition);
                Log.e("mimeType++", mimetype);
                try {
                    if (downloadInBrowser) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(webViewUrl);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                    downloadInBrowser = true;
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "Please grant the storage permission !", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The key=value body from buildPostParams goes to the float page as a POST request.
        webView.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));

        System.out.println("webview 加载的url = " + url);

        // Tapping the cancel area restores the floating view first, then closes the dialog.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatManager.getInstance(activity).showFloatView();
                FloatWebDialog.this.dismiss();
            }
        });
        return view;
    }

    // 定义js接口内部类
    private class JsBridge {
        /**
         * Expects a JSON string with a "data" object holding an integer "action". For example,
         * {"data":{"action":3}} sets logoutRequested, removes the floating view and closes the
         * dialog. Actions 1 and 2 also call onLogout. Any other number just closes the dialog.
         * Malformed JSON or a missing key throws JSONException, which is only printed, and the
         * dialog stays open.
         */
        @JavascriptInterface
        public void getData(String data) {
            Log.e("tag", "JS交互接口返回 -> data: " + data);
            if (!isFloatPage(currentPageUrl)) {
                return;
            }
            //解析数据
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
                jsonObject = jsonObject.getJSONObject("data");
                int action = jsonObject.getInt("action");
                if (action == 1) {
                    // Set before dismiss so that onDestroy skips showing the floating view again.
                    logoutRequested = true;
                    FloatManager.getInstance(getActivity()).removeFloatView();
                    eventsListener.onLogout();
                } else if (action == 2) {
                    logoutRequested = true;
                    FloatManager.getInstance(getActivity()).removeFloatView();
                    eventsListener.onLogout();
                } else if (action == 3) {
                    logoutRequested = true;
                    FloatManager.getInstance(getActivity()).removeFloatView();
                } else if (action == 4) {
                    // Action 4 needs both "url" and "way". An empty url shows a toast and returns
                    // without closing the dialog. A "way" of "browser" opens a chooser, and any
                    // other value is treated as a Facebook link.
                    String url = jsonObject.getString("url");
                    if (url == null || url.equals("")) {
                        Toast.makeText(activity, "url is null", Toast.LENGTH_LONG).show();
                        return;
                    }
                    String way = jsonObject.getString("way");
                    if (way.equals("browser")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        Intent chooser = Intent.createChooser(intent, "Select browser");
                        // The chooser starts only when some activity can resolve the plain VIEW
                        // intent; otherwise nothing opens, but the dialog still closes.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            startActivity(chooser);
                        }
                    } else {
                        openFacebookUrl(url);
                    }
                }
                // Runs for every action that did not return early, including unrecognised numbers.
                FloatWebDialog.this.dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches scheme and host case-insensitively and ports exactly. Uri.getPort gives -1 when no
     * port is written, so a page and a base that both omit the port compare -1 == -1 and pass. A
     * page that states a port the base omits fails.
     */
    private static boolean isFloatPage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        // A null domain_host becomes the text "null", which parses with no host, so the check
        // returns false.
        Uri base = Uri.parse(String.valueOf(PropertiesUtils.domain_host));
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getPort() == page.getPort();
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
        }
    };

    /**
     * Runs after dismiss or any other teardown; unless the page asked for logout, the floating
     * view comes back.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 检查标志位，已标记时不再显示浮动视图
        if (!logoutRequested) {
            FloatManager.getInstance(getActivity()).showFloatView();
        }
    }

    /**
     * Sizes the dialog from the DensityUtil screen values. In landscape, with height 1080 and a
     * 63-pixel status bar, the window is 1017 wide by 1080 high, anchored bottom-right or
     * bottom-left as FloatManager.isRight chooses. In portrait, a width of 1080 gives a 1080×1080
     * square at the bottom. Any other orientation leaves the layout unchanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("pgame", "onResume123");
        int screenWidth = DensityUtil.getScreenWidth(activity);
        int screenHeight = DensityUtil.getScreenHeight(activity);
        Log.e("pgame", "width = " + screenWidth);
        Log.e("pgame", "height = " + screenHeight);
        setCutoutInsetListener();

        int statusBarHeight = getStatusBarHeight(this.getActivity());
        int screenOrientation = getResources().getConfiguration().orientation;
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            getDialog().getWindow().setLayout(screenHeight - statusBarHeight, screenHeight);
            if (FloatManager.isRight) {
                getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            } else {
                getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
            }
        } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            getDialog().getWindow().setLayout(screenWidth, screenWidth);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Looks up the framework dimen "status_bar_height"; getIdentifier returns 0 when the resource
     * is missing, and the method then returns 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, so the main package is
     * tried first and then the lite one. Any other exception also gives false.
     */
    public boolean isFacebookAppInstalled() {
        try {
            PackageManager packageManager = activity.getPackageManager();
            try {
                packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                try {
                    packageManager.getPackageInfo("com.facebook.lite", PackageManager.GET_ACTIVITIES);
                    return true;
                } catch (PackageManager.NameNotFoundException e1) {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 悬浮窗页面地址
     */
    private String buildFloatUrl(Activity act) {
        // The host here is the same one isFloatPage compares page URLs against, so the loaded page
        // is the one whose JavaScript calls are honoured.
        String iconPath = PropertiesUtils.domain_host + "/floatWindow/index";
        return iconPath;
    }

    /**
     * 拼接 POST 提交的参数
     */
    private String buildPostParams(Activity act) {
        // Produces an "&"-joined key=value string from the common parameters, hashUserName, the
        // signature and the app versionCode.
        StringBuffer userData = new StringBuffer();
        String hashUserName = LoginActivity.qianyouUserName;
        String gameName = MetaDataUtil.getMetaData(act, "com_game_name");
        String packageName = act.getPackageName();
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            //游戏相关的参数
            params = UserManager.addCommon(act);
            params.put("hashUserName", hashUserName);
            // The signature covers the common parameters plus hashUserName only; "sign" and
            // "versionCode" are added afterwards and are not part of the signed set.
            String sign = RequestSigner.buildSignature(act, params);
            params.put("sign", sign);

            String versionCode = String.valueOf(act.getPackageManager().getPackageInfo(packageName, 0).versionCode + "");
            params.put("versionCode", versionCode);

            if (params.size() > 0) {
                List<Map.Entry<String, Object>> tempMap = new ArrayList<Map.Entry<String, Object>>();
                // Pairs follow HashMap iteration order, so their order in the body is not fixed.
                // For example, {a=1, b=2} yields "a=1&b=2&".
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    userData.append(entry.getKey()).append("=").append(entry.getValue().toString()).append("&");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String startUserDatas = userData.toString();
        // Drops the trailing separator, turning "a=1&b=2&" into "a=1&b=2".
        if (startUserDatas.endsWith("&")) {
            startUserDatas = startUserDatas.substring(0, startUserDatas.length() - 1);
        }
        return startUserDatas;
    }

    /**
     * 类似这样: "https://www.facebook.com/xxxx"
     *
     * @param url
     */
    private void openFacebookUrl(String url) {
        if (!url.startsWith("https://www.facebook.com/") && !url.startsWith("http://www.facebook.com/")) {
            Toast.makeText(activity, "url is error", Toast.LENGTH_LONG).show();
            return;
        }

        if (hasFacebookApp()) {
            try {
                String encodedURL = URLEncoder.encode(url, "UTF-8");
                String fbDeepLink = "fb://facewebmodal/f?href=" + encodedURL;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbDeepLink));
                startActivity(intent);
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } else {
            ToastUtil.showLongToast(activity, activity.getString(RHelper.getStringResIDByName(activity, "ppgame_sdk_text_no_facebook")));
        }
    }

    @Override
    public void onClick(View view) {

    }
}
