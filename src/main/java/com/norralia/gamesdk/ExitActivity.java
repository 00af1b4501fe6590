/*
 * Shows an exit screen with an advertising image when one is stored, and otherwise falls back to a
 * plain exit dialog. The static exit method reads the "image" entry from the "cof" preferences. A
 * non-empty value launches this activity, which loads that image and a link from the same
 * preferences. Both paths end in exitOption, which stops downloads, clears auto-login and fires
 * the listener in the static callback field, so exit must be called before either path can notify
 * anyone.
 */
package com.norralia.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.p2y9y.downloadmanager.manager.DownloadManager;
import com.norralia.gamesdk.interfa.IExitEventsListener;
import com.norralia.gamesdk.manager.AutoLoginPrefs;
import com.norralia.gamesdk.view.ExitDialog;
import com.norralia.gamesdk.view.ExitLayout;

import obdaRia.ImageLoader;

import elteDor.CornerRadii;

import seltaNor.SdkInitializer;
import seltaNor.ViewSizer;

/**
 * 退出页面
 */
public class ExitActivity extends BaseActivity {
    Context context = this;
    RelativeLayout rl_exit;
    View exit_horizontal_line;
    TextView exit_title;
    /**
     * Static so that the activity instance started later by exit can reach the listener given to
     * the static method; each call to exit replaces it.
     */
    static IExitEventsListener callback;
    ImageLoader imageLoader;
    String image_url;//图片地址
    String android_link;//链接

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setupView();
    }


    //计算时间的任务
    Handler handler = new Handler();
    private int time = 20;

    Runnable runnable = new Runnable() {
        public void run() {
            time--;
            if (time > 0) {
                //每秒反复执行一次的任务
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 功能描述：有广告图片时打开退出页面，否则显示系统退出弹窗
     *
     * @param listener 退出页面的回调
     */
    public static void exit(Context context, IExitEventsListener listener) {
        callback = listener;//退出的回调
        // With an empty-string default, a missing key and an empty stored value both lead to the
        // dialog branch.
        SharedPreferences shared = context.getSharedPreferences("cof", Context.MODE_PRIVATE);
        String image_url = shared.getString("image", "");//获取广告图片链接
        if (image_url == null || "".equals(image_url)) {//在没有获取到有效的数据的情况下就是用系统默认的弹窗
            // The dialog path casts context to Activity, so callers must pass an Activity when no
            // image is stored.
            showSystemDialog(context, callback);
        } else {
            Intent intent = new Intent(context, ExitActivity.class);
            // No new-task flag is added, so context is expected to be an Activity here as well.
            context.startActivity(intent);
        }

    }

    /**
     * Runs the exit steps in order: download cleanup, then auto-login cleared, then the listener;
     * a null listener only skips the last step.
     */
    private static void exitOption(Context context) {

        DownloadManager.onDestory(context);
        AutoLoginPrefs.clearAutoLogin(context);//清空自动登录状态
        if (callback != null) {
            callback.onExitEventDispatch();
        }
    }

    /**
     * Must run before setupView, because it creates imageLoader and fills image_url and
     * android_link, which setupView and the button handlers read.
     */
    private void init() {
        imageLoader = new ImageLoader(context);
        SharedPreferences shared = getSharedPreferences("cof", Context.MODE_PRIVATE);
        image_url = shared.getString("image", "");//获取广告图片链接
        android_link = shared.getString("android_link", "");//跳转链接
        SdkInitializer.init(context);//初始化所有的控件资源信息
    }


    /**
     * The layout is looked up by resource name, and ExitLayout builds the child views inside
     * rl_exit using the screen metrics; the title, image, divider and both buttons are taken from
     * it.
     */
    private void setupView() {
        setContentView(findLayoutIdByName("ppgame_sdk_layout_exit_activity"));
        rl_exit = (RelativeLayout) findViewByName("rl_exit");
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ExitLayout layout = new ExitLayout(ExitActivity.this, rl_exit, dm);
        exit_title = layout.title;
        ImageView ivContent = layout.content;
        exit_horizontal_line = layout.contentLine;
        View goButton = layout.goButton;
        View exitButton = layout.confirmButton;

        ViewSizer.setRelativeTextSize(exit_title, context, new CornerRadii(0, 0, 10, 0, 0, 10), 30, dm);

        //加载服务器返回的退出广告图片
        imageLoader.display(image_url, ivContent);
        // Closes the screen first, then runs the exit steps with this activity as context.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitActivity.this.finish();//隐藏退出页面
                ExitActivity.exitOption(context);//退出
            }
        });

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty link makes the go button do nothing.
                if ((android_link != null) && (!"".equals(android_link))) {//如果链接不为空的时候就跳转到广告链接
                    visitAdvertOption();
                }
            }
        });
    }


    /**
     * The callback parameter is not read; confirm goes through exitOption, which uses the static
     * field set in exit, and cancel does nothing.
     */
    private static void showSystemDialog(final Context context, IExitEventsListener callback) {
        //弹出原版
        new ExitDialog((Activity) context, new ExitDialog.ExitListener() {
            public void onConfirm() {
                exitOption(context);
            }

            public void cancel() {
            }
        }).show();
    }


    /**
     * 跳转广告链接
     */
    private void visitAdvertOption() {
        // Opens the link through a browsable VIEW intent with type text/html; if no installed app
        // accepts it, startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse(android_link);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setDataAndType(uri, "text/html");
        startActivity(intent);
    }


    protected void onResume() {
        super.onResume();
    }
}
