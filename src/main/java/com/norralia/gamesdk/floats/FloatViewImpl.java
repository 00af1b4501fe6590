/*
 * Shows a draggable floating icon over the game as an application window added through the
 * WindowManager, with an expandable menu below it and a bottom launcher target. A singleton built
 * from an Activity inflates the layout, attaches it and wires touch and click listeners. Dragging
 * moves the window, and on release the icon snaps to the nearer side and a five-second countdown
 * restarts; when it ends, a posted message collapses the menu and plays a fade, rotate and slide
 * animation. The layout, its window parameters and the WindowManager are static, so the static
 * show, hide and remove helpers work once the instance exists.
 */
package com.norralia.gamesdk.floats;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Application;
import android.app.FragmentManager;
import android.app.Service;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.manager.LoginState;
import com.norralia.gamesdk.view.LogoutDialog;

import seltaNor.DensityUtil;
import seltaNor.Logger;
import seltaNor.ResourceLookup;

import java.util.List;

public class FloatViewImpl {

    /**
     * Single shared instance; only the context passed on the first getInstance call is used, and
     * later contexts are ignored.
     */
    private static FloatViewImpl instance = null;
    protected static final String TAG = "FloatActivity";
    private boolean isShow = false;
    private boolean isExist = false;
    private LayoutInflater inflater;
    /**
     * 浮标控件
     */
    private ImageView mFloatView;
    /**
     * 展开界面控件
     */
    private LinearLayout item_lay;
    // 个人账户
    private LinearLayout float_item_user_lay;
    // 客服
    private LinearLayout float_item_custuser;
    // 礼包
    private LinearLayout float_item_gift_lay;
    /**
     * Menu entry that, like the gift and close entries, only hides the whole floating layout when
     * clicked.
     */
    private LinearLayout float_item_server_lay;
    // 关闭浮标
    private LinearLayout float_item_close_lay;
    // 浮标_玩家_用户ID
    private ImageView float_item_id;

    private boolean isleft = true;
    /**
     * 浮标的动画集合
     */
    private AnimationSet floatAnimation;
    /**
     * 内容父容器的动画
     */
    private AnimationSet contentAnimation;
    /**
     * 倒计时结束，播放收起动画的消息
     */
    public static final int MOBILE_QUERY = 1;
    /**
     * 清除动画的消息
     */
    public static final int CLEAR_ANIMATION = 2;
    /**
     * 重置动画
     */
    public static final int RESET_ANIMATION = 3;
    /**
     * 倒计时
     */
    private AnimationCountDownTimer count;

    /**
     * 浮标布局密度
     **/
    private int density = 0;

    /**
     * Same object as mContext cast to Activity; init throws ClassCastException if a non-Activity
     * context is passed.
     */
    private Activity mActivity;
    private Context mContext;

    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Window parameters for the launcher view, built once in createLauncher and reused for later
     * launcher windows even after the view is removed.
     */
    private WindowManager.LayoutParams mRocketLayoutParams;
    /**
     * Static so the static show, hide and remove helpers can reach it; createLauncher reassigns it
     * from the Activity.
     */
    private static WindowManager mWindowManager;
    /**
     * Current finger position in screen pixels, with the status-bar height already subtracted from
     * the y value.
     */
    private float xInScreen;
    private float yInScreen;
    /**
     * Finger position at ACTION_DOWN, recorded alongside the current position.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    /**
     * Touch offset inside the icon at ACTION_DOWN; subtracting it keeps the icon under the finger
     * while dragging.
     */
    private float xInView;
    private float yInView;
    /**
     * True between ACTION_DOWN and ACTION_UP; updateViewStatus uses it to decide whether the
     * launcher window should exist.
     */
    private boolean isPressed;
    private RocketLauncherView mRocketLauncher;
    /**
     * Shared window parameters of the floating layout; updateViewPosition writes x and y into it
     * and ShowFloat re-adds the layout with it, so the last position survives a remove and show.
     */
    private static LayoutParams wmParams;

    /**
     * Root of the floating window; null when adding it to the window failed, which every static
     * helper checks first.
     */
    private static RelativeLayout mFloatLayout;

    private int ViewRawX;
    private int ViewRawY;

    /**
     * Handler built with no Looper argument, so it binds to the thread that creates the instance,
     * and every animation and dialog step runs there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by the countdown's onFinish five seconds after the last release: the menu
                // is collapsed first, and the animation only runs while the layout is still
                // attached.
                case MOBILE_QUERY:
                    Logger.withTag(TAG).log("Handler-----MOBILE_QUERY");
                    // 获得浮标和内容父容器动画的集合对象，true：控制动画一致
                    item_lay.setVisibility(View.GONE);
                    if (mFloatLayout.getParent() != null) {
                        floatAnimation = new AnimationSet(true);
                        contentAnimation = new AnimationSet(true);

                        AlphaAnimation a = new AlphaAnimation(1.0f, 0.4f);
                        AlphaAnimation aB = new AlphaAnimation(1.0f, 0.6f);
                        // The side is chosen from the icon's left edge: on a screen 1080 pixels
                        // wide, a left edge of 300 is at most 540 and takes this branch, and a
                        // left edge of 700 takes the other.
                        if (xInScreen - xInView <= DensityUtil.getScreenWidth(mActivity) / 2) {
                            // Left side: spin one and a half turns about the centre while sliding
                            // 30dp left, so the icon ends partly past the left edge.
                            RotateAnimation r = new RotateAnimation(0, 540,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            TranslateAnimation t = new TranslateAnimation(
                                    DensityUtil.dip2px(mActivity, 0),
                                    DensityUtil.dip2px(mActivity, -30),
                                    DensityUtil.dip2px(mActivity, 0),
                                    DensityUtil.dip2px(mActivity, 0));
                            // 编辑动画以添加旋转动画和透明动画、移动
                            floatAnimation.addAnimation(r);
                            floatAnimation.addAnimation(a);
                            floatAnimation.addAnimation(t);
                            // The set's duration applies to every child, so rotation, the fade to
                            // 40 percent and the slide all finish together in 800 ms; fill-after
                            // keeps the dimmed, shifted end state until clearAnimation.
                            floatAnimation.setDuration(800);
                            floatAnimation.setFillAfter(true);
                            // 内容半透明
                            contentAnimation.addAnimation(aB);
                            contentAnimation.addAnimation(t);
                            contentAnimation.setDuration(800);
                            contentAnimation.setFillAfter(true);
                        } else if (xInScreen - xInView > DensityUtil.getScreenWidth(mActivity) / 2) {
                            // Right side: one full turn the other way while sliding 30dp right,
                            // mirroring the left-side tuck.
                            RotateAnimation r = new RotateAnimation(0, -360,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            TranslateAnimation t = new TranslateAnimation(
                                    DensityUtil.dip2px(mActivity, 0),
                                    DensityUtil.dip2px(mActivity, +30),
                                    DensityUtil.dip2px(mActivity, 0),
                                    DensityUtil.dip2px(mActivity, 0));

                            // On this side the content container drifts only 3dp, not the 30dp
                            // used by the icon.
                            TranslateAnimation tAlpha = new TranslateAnimation(
                                    DensityUtil.dip2px(mActivity, 0),
                                    DensityUtil.dip2px(mActivity, +3),
                                    DensityUtil.dip2px(mActivity, 0),
                                    DensityUtil.dip2px(mActivity, 0));
                            // 编辑动画以添加旋转动画和透明动画、移动
                            floatAnimation.addAnimation(r);
                            floatAnimation.addAnimation(a);
                            floatAnimation.addAnimation(t);
                            floatAnimation.setDuration(800);
                            floatAnimation.setFillAfter(true);

                            contentAnimation.addAnimation(aB);
                            contentAnimation.addAnimation(tAlpha);
                            contentAnimation.setDuration(800);
                            contentAnimation.setFillAfter(true);
                        }
                        // Starts the icon's set; its end state holds until a touch posts
                        // CLEAR_ANIMATION.
                        mFloatView.startAnimation(floatAnimation);
                        int loginState = LoginState.lastState;
                    }
                    break;
                // Message 0 opens the web user-centre dialog through the Activity's
                // FragmentManager and then detaches the floating window via removeFloatView.
                case 0:
                    // 点击浮标，打开用户中心
                    Logger.withTag(TAG).log("-----点击浮标,进入用户中心-----");
                    Log.e("pgame", "点击浮标");
                    FragmentManager fm = mActivity.getFragmentManager();
                    FloatWebDialog fwd = new FloatWebDialog();
                    fwd.show(fm, "floatDialog");
                    removeFloatView();
                    break;
                // Posted on every ACTION_DOWN and ACTION_MOVE: it stops a running countdown so the
                // collapse cannot fire mid-drag, and it restores the icon to its unanimated look.
                case CLEAR_ANIMATION:
                    Logger.withTag(TAG).log("Handler-----CLEAR_ANIMATION");
                    Logger.withTag(TAG).log("isStart = " + count.isStart);
                    if (count.isStart == true) {
                        count.cancel();
                    }
                    mFloatView.clearAnimation();
                    int loginState = LoginState.lastState;
                    break;
                // Posted after a release that snaps to an edge. Cancelling before start restarts
                // the full five-second wait instead of continuing an older one; control then falls
                // into default, which only breaks.
                case RESET_ANIMATION:
                    Logger.withTag(TAG).log("Handler-----RESET_ANIMATION");
                    Logger.withTag(TAG).log("isStart = " + count.isStart);
                    if (count.isStart == true) {
                        count.cancel();
                        count.start();
                    } else {
                        count.start();
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Five-second countdown whose end posts MOBILE_QUERY; isStart is the flag the handler reads to
     * decide whether a cancel is needed.
     */
    private class AnimationCountDownTimer extends CountDownTimer {
        // 倒计时是否正在进行
        boolean isStart = false;

        public AnimationCountDownTimer(long millisInFuture,
                                       long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The collapse itself is carried out in mHandler's MOBILE_QUERY case.
            mHandler.sendEmptyMessage(MOBILE_QUERY);
            // 改变集合的状态,
            isStart = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Logger.withTag(TAG).log("FloatWindowView--------------TimeCount-------倒计时："
                    + millisUntilFinished / 1000 + "秒");
            // Set on every tick, so isStart turns true only once the first tick has arrived;
            // onFinish clears it.
            isStart = true;
        }
    }

    /**
     * Synchronized so two threads cannot both see null and build two windows; once the activity
     * of the instance has been destroyed, a new instance is built for the caller's context.
     */
    public static synchronized FloatViewImpl getInstance(Context context) {
        if (instance == null || instance.mActivity.isDestroyed()) {
            instance = new FloatViewImpl(context);
        }
        return instance;
    }

    private FloatViewImpl(Context context) {
        init(context);
    }

    /**
     * The countdown is created before createFloatView wires the listeners whose posted
     * CLEAR_ANIMATION and RESET_ANIMATION messages read it.
     */
    protected void init(Context context) {
        mContext = context;
        mActivity = (Activity) context;
        // 5000 ms in total with 1000 ms ticks, so the menu collapses five seconds after the last
        // release.
        this.count = new AnimationCountDownTimer(5000, 1000);
        // The result only selects a log line; the float view is created either way.
        if (isContextExisted(context)) {
            Log.e("pgame", "context_is_runing");
        } else {
            Log.e("pgame", "context_is_isFinishing");
        }
        createFloatView();
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * True for an Activity that is not finishing, a Service that appears among the running
     * services, or any Application; null or any other Context type gives false.
     */
    public static boolean isContextExisted(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                Log.e("pgame", "float_context_is_instanceof_activity");
                if (!((Activity) context).isFinishing()) {
                    Log.e("pgame", "float_context_is_instanceof_activity_isfinishing");
                    return true;
                }
            } else if (context instanceof Service) {
                Log.e("pgame", "float_context_is_instanceof_Service");
                if (isServiceExisted(context, context.getClass().getName())) {
                    return true;
                }
            } else if (context instanceof Application) {
                Log.e("pgame", "float_context_is_instanceof_Application");
                return true;
            }
        }
        return false;
    }

    /**
     * Scans every running service, with Integer.MAX_VALUE as the limit, and compares each
     * component class name exactly with className; an empty list returns false at once.
     */
    public static boolean isServiceExisted(Context context,
                                           String className) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService("activity");
        List<RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        if (serviceList
                .size() <= 0) {
            return false;
        }

        for (int i = 0; i < serviceList
                .size(); i++) {
            if (serviceList
                    .get(i).service.getClassName().equals(className) == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the window parameters, inflates the layout and adds it to the WindowManager; widget
     * lookup in init() runs only after the add succeeded.
     */
    private void createFloatView() {
        mLayoutParams = new LayoutParams();
        wmParams = new LayoutParams(LayoutParams.TYPE_PHONE);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // 设置window type
        wmParams.type = LayoutParams.TYPE_APPLICATION;
        Log.i(TAG, "mWindowManager--->" + mWindowManager);
        // 设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;
        // 设置Window flag
        wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 调整悬浮窗显示的停靠位置为左侧置顶
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        wmParams.x = DensityUtil.getScreenWidth(mActivity) - DensityUtil.getScreenWidth(mActivity);
        wmParams.y = DensityUtil.getScreenHeight(mActivity) / 2;

        // 设置悬浮窗口长宽数据
        wmParams.width = LayoutParams.WRAP_CONTENT;
        wmParams.height = LayoutParams.WRAP_CONTENT;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // 获取浮动窗口视图所在布局
        /**
         * 布局整个一个relayout，里有一个imgageview作为浮标
         * 有作为父容器linearlayout用来动画初始化
         */
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFloatLayout = (RelativeLayout) inflater.inflate(
                ResourceLookup.getIdentifier(mContext, "layout",
                        "ppgame_float_layout"), null);
        // If the window manager refuses the view, mFloatLayout is cleared and init() is skipped,
        // leaving the widget fields null; the static helpers then do nothing because of their null
        // checks.
        try {
            WindowManager.LayoutParams layoutParams = wmParams;
            mWindowManager.addView(mFloatLayout, layoutParams);
        } catch (RuntimeException e) {
            Log.e("pgame", "test--float--msg" + "==" + "添加悬浮窗失败!");
            mFloatLayout = null;
            return;
        }

        init();
    }

    /**
     * Adds the bottom launcher window when none exists; the parameters are built only the first
     * time.
     */
    private void createLauncher() {
        Activity activity = (Activity) mActivity;
        activity.getParent();
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int width = mWindowManager.getDefaultDisplay().getWidth();
        int height = mWindowManager.getDefaultDisplay().getHeight();
        if (mRocketLauncher == null) {
            mRocketLauncher = new RocketLauncherView(mActivity);
            if (mRocketLayoutParams == null) {
                mRocketLayoutParams = new LayoutParams();
                // The later type assignment wins, so the launcher is an application sub-panel
                // window.
                mRocketLayoutParams.type = LayoutParams.TYPE_TOAST;
                // Centres the launcher horizontally and pins it to the bottom: with a width of
                // 1080 and a launcher 200 wide, x is 540 - 100 = 440.
                mRocketLayoutParams.x = width / 2
                        - RocketLauncherView.launcherWidth / 2;
                mRocketLayoutParams.y = height - RocketLauncherView.launcherHeight;
                mRocketLayoutParams.type = LayoutParams.TYPE_APPLICATION_SUB_PANEL;
                // Set the window format of the window
                mRocketLayoutParams.format = PixelFormat.RGBA_8888;
                // Set the gravity for the layout parameters window
                mRocketLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                // Width is then set to the full screen width while x keeps the centred offset.
                mRocketLayoutParams.width = DensityUtil.getScreenWidth(mActivity);
                mRocketLayoutParams.height = RocketLauncherView.launcherHeight;
            }
            mWindowManager.addView(mRocketLauncher, mRocketLayoutParams);
        }
    }

    /**
     * True only when the icon's x and y are both nonzero, both launcher offsets are nonzero, and
     * the icon's corner lies inside the launcher rectangle, whose right and bottom edges are
     * exclusive.
     */
    private boolean isReadyToLaunch() {
        if (wmParams.x != 0
                && mRocketLayoutParams.x != 0
                && wmParams.x >= mRocketLayoutParams.x
                && wmParams.x < (mRocketLayoutParams.x + RocketLauncherView.launcherWidth)
                && wmParams.y != 0
                && mRocketLayoutParams.y != 0
                && wmParams.y >= mRocketLayoutParams.y
                && wmParams.y < (mRocketLayoutParams.y + RocketLauncherView.launcherHeight)) {
            return true;
        }
        return false;
    }

    /**
     * Moves the icon back to the left edge at half height before removing it, so wmParams holds
     * that spot when ShowFloat re-adds the layout.
     */
    private void launchRocket() {
        xInScreen = 0;
        xInView = 0;
        yInScreen = DensityUtil.getScreenHeight(mActivity) / 2;
        yInView = 0;
        updateViewPosition();
        removeFloatView();
        removeLauncher();
    }

    /**
     * Nulling the reference lets the next createLauncher build a fresh view, while the saved
     * parameters are reused.
     */
    private void removeLauncher() {
        if (mRocketLauncher != null && mRocketLauncher.getParent() != null) {
            mWindowManager.removeView(mRocketLauncher);
            mRocketLauncher = null;
        }
    }

    /**
     * Top of the visible display frame, which is the height taken by the status bar; it is
     * subtracted from raw touch y values so they match the window's coordinates.
     */
    private float getStatusBarHeight() {
        Rect frame = new Rect();
        mFloatLayout.getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * Passes the result of isReadyToLaunch to the launcher's fire state; does nothing when no
     * launcher is shown.
     */
    private void updateLauncher() {
        if (mRocketLauncher != null) {
            mRocketLauncher.setFireState(isReadyToLaunch());
        }
    }

    /**
     * 更新小悬浮窗在屏幕中的位置
     */
    private void updateViewPosition() {
        Logger.withTag(TAG).log("updateViewPosition");
        // The window origin is the finger position minus the in-view offset: a finger at raw x 400
        // that touched 20 pixels into the icon places the window at x 380.
        wmParams.x = (int) (xInScreen - xInView);
        wmParams.y = (int) (yInScreen - yInView);
        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
        updateLauncher();
    }

    /**
     * Keeps the launcher window in step with isPressed, creating it while pressed and removing it
     * otherwise.
     */
    private void updateViewStatus() {
        if (isPressed) {
            createLauncher();
        } else {
            removeLauncher();
        }
    }

    /**
     * Static detach; it only removes the layout when it exists and is currently attached, so a
     * second call does nothing.
     */
    public static void removeFloat() {
        if (mFloatLayout != null && mFloatLayout.getParent() != null) {
            mWindowManager.removeView(mFloatLayout);
        }
    }

    // 移除浮标
    public void removeFloatView() {
        // Before detaching, the icon's visibility is set from the visible_float config value: "0"
        // hides it, "1" shows it, and any other value leaves it unchanged. The setting carries
        // over when ShowFloat re-adds the layout.
        Logger.withTag(TAG).log("移出浮标");
        if (mFloatLayout != null && mFloatLayout.getParent() != null) {
            UserManager instanceManager = new UserManager(mActivity, null);
            String str = instanceManager.getConfByKey("visible_float");
            if (str.equals("0")) {
                mFloatView.setVisibility(View.INVISIBLE);
            } else if (str.equals("1")) {
                mFloatView.setVisibility(View.VISIBLE);
            }
            mWindowManager.removeView(mFloatLayout);
        }
    }

    /**
     * Re-attaches with the shared wmParams only when detached, then forces the layout visible,
     * undoing both removeFloatView and hidFloat.
     */
    public static void ShowFloat() {
        if (mFloatLayout != null) {
            if (mFloatLayout.getParent() == null) {
                mWindowManager.addView(mFloatLayout, wmParams);
            }
            mFloatLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the attached layout without removing its window, so ShowFloat only needs to set the
     * visibility back.
     */
    public static void hidFloat() {
        if (mFloatLayout != null && mFloatLayout.getParent() != null) {
            mFloatLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化布局控件及监听
     */
    private void init() {
        // Views are looked up by resource name at run time through ResourceLookup.
        mFloatView = (ImageView) mFloatLayout.findViewById(ResourceLookup.getIdentifier(mContext, "id", "iv_float"));
        item_lay = (LinearLayout) mFloatLayout.findViewById(ResourceLookup
                .getIdentifier(mContext, "id", "ppgame_item_lay"));
        float_item_id = (ImageView) mFloatLayout
                .findViewById(ResourceLookup.getIdentifier(mContext, "id",
                        "ppgame_float_item_id"));
        float_item_user_lay = (LinearLayout) mFloatLayout
                .findViewById(ResourceLookup.getIdentifier(mContext, "id",
                        "ppgame_float_item_user_lay"));
        float_item_gift_lay = (LinearLayout) mFloatLayout
                .findViewById(ResourceLookup.getIdentifier(mContext, "id",
                        "ppgame_float_item_gift_lay"));
        float_item_server_lay = (LinearLayout) mFloatLayout
                .findViewById(ResourceLookup.getIdentifier(mContext, "id",
                        "ppgame_float_item_server_lay"));
        float_item_close_lay = (LinearLayout) mFloatLayout
                .findViewById(ResourceLookup.getIdentifier(mContext, "id",
                        "ppgame_float_item_close_lay"));
        float_item_custuser = (LinearLayout) mFloatLayout
                .findViewById(ResourceLookup.getIdentifier(mContext, "id",
                        "ppgame_float_item_custuser"));

        // The customer-service entry starts hidden, so its click branch fires only if the entry is
        // made visible.
        float_item_custuser.setVisibility(View.GONE);
        // Measuring with unspecified specs gives the layout its natural size before the first
        // layout pass.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        // A release away from the press point ends a drag and is consumed; otherwise the view's own
        // click handling runs and a tap reaches the click listener.
        mFloatView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下时清除动画
                        mHandler.sendEmptyMessage(CLEAR_ANIMATION);

                        // Records both the touch offset inside the icon and the start point on
                        // screen; y values drop the status-bar height so they match window
                        // coordinates.
                        isPressed = true;
                        xInView = event.getX();
                        yInView = event.getY();
                        xDownInScreen = event.getRawX();
                        yDownInScreen = event.getRawY() - getStatusBarHeight();
                        xInScreen = event.getRawX();
                        yInScreen = event.getRawY() - getStatusBarHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.e("pgame", "----ACTION_MOVE");
                        // 拖动时清除动画
                        mHandler.sendEmptyMessage(CLEAR_ANIMATION);
                        xInScreen = event.getRawX();
                        yInScreen = event.getRawY() - getStatusBarHeight();
                        // Each move shows the launcher, repositions the window at once and
                        // refreshes the launcher state.
                        updateViewStatus();
                        updateViewPosition();
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i(TAG, "----ACTION_UP");
                        isPressed = false;
                        updateViewStatus();
                        // A release over the launcher removes the icon; otherwise the icon snaps
                        // to the nearer side and the collapse countdown restarts.
                        if (isReadyToLaunch()) {
                            launchRocket();
                        } else {
                            // 吸附到屏幕左右边缘，然后重新开始倒计时
                            if (xInScreen - xInView <= DensityUtil.getScreenWidth(mActivity) / 2) {
                                // Zeroing both values puts the window's left edge at x 0; on the
                                // right branch x becomes the full screen width.
                                xInScreen = 0;
                                xInView = 0;
                            } else {
                                xInScreen = DensityUtil.getScreenWidth(mActivity);
                                xInView = 0;
                            }
                            updateViewPosition();
                            mHandler.sendEmptyMessage(RESET_ANIMATION);
                        }
                        break;
                }
                return event.getAction() == MotionEvent.ACTION_UP && Math.hypot(event.getRawX() - xDownInScreen,
                        event.getRawY() - getStatusBarHeight() - yDownInScreen) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
            }
        });
        // This listener is replaced below by onclick, which does the same for the icon and also
        // handles the menu items.
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_lay.setVisibility(View.VISIBLE);
            }
        });
        // The menu starts collapsed; a tap on the icon opens it.
        item_lay.setVisibility(View.GONE);

        // 点击浮标展开菜单
        mFloatView.setOnClickListener(onclick);
        // 收起菜单
        float_item_id.setOnClickListener(onclick);
        // 礼包
        float_item_gift_lay.setOnClickListener(onclick);
        float_item_server_lay.setOnClickListener(onclick);
        // 客服
        float_item_custuser.setOnClickListener(onclick);
        // 个人账户
        float_item_user_lay.setOnClickListener(onclick);
        // 关闭浮标
        float_item_close_lay.setOnClickListener(onclick);
    }

    /**
     * One listener for the icon and every menu item, dispatched by comparing view ids: the icon
     * opens the menu, the id image closes it, the account entry opens LogoutDialog, and the other
     * entries hide the whole float.
     */
    private OnClickListener onclick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == mFloatView.getId()) {
                item_lay.setVisibility(View.VISIBLE);
            } else if (v.getId() == float_item_id.getId()) {
                item_lay.setVisibility(View.GONE);
            } else if (v.getId() == float_item_user_lay.getId()) {
                LogoutDialog logDialog = new LogoutDialog(mActivity);
                logDialog.show();
            } else if (v.getId() == float_item_gift_lay.getId()) {
                // Hides through the static helper, so the window stays attached and ShowFloat can
                // bring it back.
                FloatViewImpl.hidFloat();
            } else if (v.getId() == float_item_server_lay.getId()) {
                FloatViewImpl.hidFloat();
            } else if (v.getId() == float_item_close_lay.getId()) {
                FloatViewImpl.hidFloat();

            } else if (v.getId() == float_item_custuser.getId()) {
                FloatViewImpl.hidFloat();
            }
        }
    };
}
