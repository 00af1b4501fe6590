/*
 * Shows a draggable floating icon in its own application-type window above the host activity,
 * snaps it to the nearer left or right edge when the finger lifts, and opens a FloatWebDialog on a
 * tap. Touch and timer events go through mHandler as message codes. A touch stops the idle timer
 * and clears any tuck animation, while a release or showFloatView restarts a 5-second
 * FloatCountTimer. When that timer finishes, the icon rotates, fades and slides partly past its
 * docked edge. The layout parameters and screen coordinates are shared state written by the touch
 * listener and read by the handler.
 */
package com.norralia.gamesdk.floats;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.manager.LoginState;
import com.norralia.gamesdk.manager.UserManager;

import seltaNor.DensityUtil;
import seltaNor.Logger;
import seltaNor.ResourceLookup;

public class FloatManager {
	
	private static final String TAG = "-----FloatManager-----";
	/** 浮标上的提示数字 TextView */
	private TextView infor_count;
	/** 浮标上的提示消息的 RelativeLayout */
	private RelativeLayout infor_ll;
	private LinearLayout ppgame_float_item_user_lay;

	private Activity mActivity;
	private WindowManager mWindowManager;
	/** 浮标窗口布局参数 */
	private WindowManager.LayoutParams mLayoutParams;
	/** 浮标窗口的布局 */
	private LinearLayout mView;
	/** 浮标 */
	private ImageView mFloatView;
	private RocketLauncherView mRocketLauncher;
	private WindowManager.LayoutParams mRocketLayoutParams;
	private FloatCountTimer count;
	private static FloatManager instance;
	UserManager userManager;
	/** 手指是否按在浮标上 */
	private boolean isPressed;
	/**
	 * Current finger position on screen, with y reduced by the status-bar height, and the touch
	 * offset inside the icon; updateViewPosition subtracts the offset from the position.
	 */
	private float xInScreen;
	private float yInScreen;
	private float xDownInScreen;
	private float yDownInScreen;
	private float xInView;
	private float yInView;
	/**
	 * Public static side flag, set on release and when tucking: true when the icon's left edge
	 * lies past half the screen width.
	 */
	public static boolean isRight;

	private AnimationSet floatAnimation;
	private AnimationSet contentAnimation;

	/**
	 * Message codes for mHandler: 1 tucks the icon, 2 stops the countdown and clears animations,
	 * and 3 restarts the countdown, while code 0 (open the dialog) is sent as a literal. GONE and
	 * VISIBLE are compared as text against the visible_float config.
	 */
	public static final int VISIBLE_GONE = 0;
	public static final String GONE = "0";
	public static final int VISIBLE = 1;
	public static final int MOBILE_QUERY = 1;
	public static final int RESET_ANIMATION = 3;
	public static final int CLEAR_ANIMATION = 2;



	public FloatManager(Activity mActivity)
	{
		init(mActivity);
	}

	/**
	 * Lazily creates one shared instance. The Activity passed on a later call is used only once the
	 * activity the window is tied to has been destroyed; then a new instance is built for it.
	 */
	public static FloatManager getInstance(Activity mActivity) {
		if (instance == null || instance.mActivity.isDestroyed()) {
			instance = new FloatManager(mActivity);
		}

		return instance;
	}
	
	private void init(Activity mActivity) {
		this.mActivity = mActivity;
		// 5000 ms countdown with 1000 ms ticks: five seconds after start, onFinish posts
		// MOBILE_QUERY to tuck the icon away.
		count = new FloatCountTimer(5000, 1000);
		createFloatView();
	}
	
	private void createFloatView() {
		// Hides the status bar and lets the activity layout run under the system bars; on API 28
		// and later the activity window may also extend into a short-edge display cutout.
		mActivity.getWindow().getDecorView()
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
		int sdkInt = android.os.Build.VERSION.SDK_INT;
		if (sdkInt >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			mActivity.getWindow().setAttributes(lp);
		}
		mLayoutParams = new WindowManager.LayoutParams();// 创建浮标窗口的布局参数
		Logger.withTag(TAG).log("mActivity = " + mActivity);
		mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);// 浮标的WindowManager，用来管理浮标
		Logger.withTag(TAG).log("mWindowManager = " + mWindowManager);
		// An application window type needs the activity's window token, which the activity's
		// WindowManager supplies, so the float window belongs to this activity.
		mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;// 普通应用窗口类型
		Logger.withTag(TAG).log("浮标type = " + mLayoutParams.type);
		mLayoutParams.format = PixelFormat.RGBA_8888;// 背景为透明状态
		// FLAG_NOT_FOCUSABLE 使WindowManager层的浮标视图不影响底层视图操作，但影响back按键;
		// FLAG_NOT_TOUCH_MODAL
		// 使当用户触摸到外面的时候发送给把事件发送给后面的window,自己只处理自己区域内的事件(必须定义FLAG_NOT_FOCUSABLE才生效)
		mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;// 设置浮标窗口的显示位置

		 // Width minus width is always 0, so the icon starts flush with the left edge, at half the
		 // screen height vertically.
		 mLayoutParams.x = DensityUtil.getScreenWidth(mActivity) -
		 DensityUtil.getScreenWidth(mActivity);//设置浮标窗口的坐标.
		mLayoutParams.y = DensityUtil.getScreenHeight(mActivity) / 2;
		if (sdkInt >= Build.VERSION_CODES.P) {
			mLayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		// The window is a 60 dp square, converted to pixels for the current density.
		mLayoutParams.width = DensityUtil.dip2px(mActivity, 60);// 设置浮标窗口展开后的布局参数
		mLayoutParams.height = DensityUtil.dip2px(mActivity, 60);
		
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		mView = (LinearLayout) inflater.inflate(ResourceLookup.getIdentifier(mActivity, "layout", "yxf_float_layout"), null);

		Logger.withTag(TAG).log("mLayoutParams.width = " + mLayoutParams.width);
		Logger.withTag(TAG).log("mLayoutParams.height = " + mLayoutParams.height);
		// If adding fails, for example with a stale window token, mView is set to null and init()
		// is skipped. showFloatView and removeFloatView then do nothing, because they test mView
		// first.
		try {
			mWindowManager.addView(mView, mLayoutParams);// 将浮标视图添加到窗口上
		} catch (RuntimeException e) {
			mView = null;
			return;
		}
		init();
	}
	
	private void init() {
		// The icon starts GONE; only showFloatView makes it visible.
		mFloatView = (ImageView) mView.findViewById(ResourceLookup.getIdentifier(mActivity, "id", "iv_float"));//指向相应的布局文件
		infor_ll = (RelativeLayout) mView.findViewById(ResourceLookup.getIdentifier(mActivity, "id", "infor_ll"));
		mFloatView.setVisibility(View.GONE);
		Logger.withTag(TAG).log("redNoticesCount = " + LoginState.lastState);
		// Measures with UNSPECIFIED specs so the inflated layout has its natural size before the
		// first layout pass.
		mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		//set float window OnTouchListener
		mFloatView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Logger.withTag(TAG).log("onTouch");
				int redNoticesCount = LoginState.lastState;
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						Logger.withTag(TAG).log("onTouch-----ACTION_DOWN");
						// A new touch cancels the pending idle countdown and undoes any tuck
						// animation, so the icon is fully shown while it is handled.
						mHandler.sendEmptyMessage(CLEAR_ANIMATION);

						isPressed = true;
						xInView = event.getX();
						yInView = event.getY();
						xDownInScreen = event.getRawX();
						// Subtracting the status-bar height puts y in the same space as the
						// window's y, which is measured from the top under TOP gravity.
						yDownInScreen = event.getRawY() - getStatusBarHeight();
						xInScreen = event.getRawX();
						yInScreen = event.getRawY() - getStatusBarHeight();
						break;
					case MotionEvent.ACTION_MOVE:
						Logger.withTag(TAG).log("onTouch-----ACTION_MOVE");
						mHandler.sendEmptyMessage(CLEAR_ANIMATION);
						
						xInScreen = event.getRawX();
						yInScreen = event.getRawY() - getStatusBarHeight();
						// 手指移动的时候更新小悬浮窗的位置
						updateViewStatus();
						updateViewPosition();
						break;
					case MotionEvent.ACTION_UP:
						Logger.withTag(TAG).log("onTouch-----ACTION_UP");
						isPressed = false;
						updateViewStatus();
						
						// Decides by the icon's left edge (finger x minus the in-view offset)
						// against half the screen width. Example: on a 1080 px screen, a finger at
						// 700 with offset 20 gives 680 > 540, so the icon docks right. xInScreen
						// becomes 1080 and updateViewPosition sets x = 1080 - 0 - 30 = 1050; a
						// left dock gives x = -30.
						if (xInScreen - xInView <= DensityUtil.getScreenWidth(mActivity) / 2) {
							// 松手时贴靠到离得近的屏幕边缘
							Log.e("pgame", "left");
							isRight = false;
							xInScreen = 0;
							xInView = 0;
						} else {
							Log.e("pgame", "right");
							isRight = true;
							xInScreen = DensityUtil.getScreenWidth(mActivity);
							xInView = 0;
						}
						updateViewPosition();
						
						// Restarts the 5-second countdown from its full length after the finger
						// lifts.
						mHandler.sendEmptyMessage(RESET_ANIMATION);
						break;
					default:
						break;
				}
				// A release away from the press point ends a drag and is consumed; otherwise the
				// View's own handling lets the click listener below fire on a tap.
				return event.getAction() == MotionEvent.ACTION_UP && Math.hypot(event.getRawX() - xDownInScreen,
						event.getRawY() - getStatusBarHeight() - yDownInScreen) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
			}
		});

		mFloatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.withTag(TAG).log("onClick");
				// Message 0 is the open-dialog case in mHandler.
				mHandler.sendEmptyMessage(0);
			}
		});
	}
	
	private void createLauncher() {
		mActivity.getParent();
		mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);// 浮标的WindowManager，用来管理浮标
		int screenWidth = mWindowManager.getDefaultDisplay().getWidth();// 获取屏幕的宽和高
		int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
	}
	
	/**
	 * Uses the top of the float window's visible display frame as the status-bar height; with the
	 * full-screen flags set above this can be 0. mView must be non-null.
	 */
	private float getStatusBarHeight(){
        Rect frame = new Rect();
        mView.getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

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
	 * Removes the launcher view only when it is attached, then drops the reference, so a repeated
	 * call does nothing.
	 */
	private void removeLauncher() {
		if (mRocketLauncher != null && mRocketLauncher.getParent() != null) {
			mWindowManager.removeView(mRocketLauncher);
			mRocketLauncher = null;
		}
	}

	/**
	 * Turns finger coordinates into window coordinates: x = xInScreen - xInView - 30 and y =
	 * yInScreen - yInView. Example: a raw finger at (500, 800), a status bar of 60 and an in-view
	 * offset of (20, 25) give x = 450 and y = 715.
	 */
	private void updateViewPosition() {
		Logger.withTag(TAG).log("updateViewPosition");
		mLayoutParams.x = (int) (xInScreen - xInView - 30);
		mLayoutParams.y = (int) (yInScreen - yInView);
		mWindowManager.updateViewLayout(mView, mLayoutParams);
	}

	/**
	 * While pressed it calls createLauncher on every move event; on release it removes any
	 * launcher view.
	 */
	private void updateViewStatus() {
		if (isPressed) {
			createLauncher();
			return;
		}
		removeLauncher();
	}

	// 删除浮标
	public void removeFloatView() {
		Logger.withTag(TAG).log("移出浮标");

		Log.e("pgame", "移出浮标");
		// Acts only while the window is attached. It stops the countdown and clears animations,
		// then sets icon visibility from the visible_float config: "0" gives INVISIBLE, "1" gives
		// VISIBLE, and anything else leaves it unchanged. Finally it detaches the window.
		// showFloatView later replaces this visibility with VISIBLE.
		if (mView != null && mView.getParent() != null) {
			mHandler.sendEmptyMessage(CLEAR_ANIMATION);
			String string = new UserManager(mActivity, null).getConfByKey("visible_float");
			if (string.equals(GONE+"")) {
				mFloatView.setVisibility(View.INVISIBLE);
			} else if (string.equals(VISIBLE + "")) {
				mFloatView.setVisibility(View.VISIBLE);
			}
			mWindowManager.removeView(mView);// 移除掉浮标窗口View
		}
	}

	public void showFloatView() {//显示浮标
		Log.e("pgame", "showFloatView");
		Logger.withTag(TAG).log("显示浮标");
		Logger.withTag(TAG).log("mView = " + mView);
		// Re-adds the window if it was detached, otherwise just reapplies the current layout
		// parameters; then it shows the icon and restarts the 5-second countdown.
		if (mView != null) {
			if (mView.getParent() == null) {
				Logger.withTag(TAG).log("mWindowManager = " + mWindowManager);
				mWindowManager.addView(mView, mLayoutParams);
			}else{
				mWindowManager.updateViewLayout(mView, mLayoutParams);
			}
			
			new UserManager(mActivity, null);
			mFloatView.setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessage(RESET_ANIMATION);
		}
	}

	/**
	 * The Handler is created with the looper of the thread that constructs FloatManager, so every
	 * message below runs on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0://点击浮标，打开用户中心
					Logger.withTag(TAG).log("-----点击浮标,进入用户中心-----");
					FragmentManager fragmentManager = mActivity.getFragmentManager();
					// The dialog is shown through the activity's platform FragmentManager under
					// the tag floatDialog, and the icon is removed while the dialog is up.
					FloatWebDialog fragment = new FloatWebDialog();
					fragment.show(fragmentManager, "floatDialog");
					//弹出框显示时移除浮标
					removeFloatView();
					break;
				case MOBILE_QUERY:
					Logger.withTag(TAG).log("Handler-----MOBILE_QUERY");
					// Tucks the icon only while its window is attached; the side is chosen by the
					// same half-width test as the release snap.
					if (mView.getParent() != null) {
						floatAnimation = new AnimationSet(true);
						contentAnimation = new AnimationSet(true);
						AlphaAnimation alphaAni = new AlphaAnimation(1.0f, 0.4f);
						AlphaAnimation contentAlpha = new AlphaAnimation(1.0f, 0.6f);
						if (xInScreen - xInView <= DensityUtil.getScreenWidth(mActivity) / 2) {
							Log.e("pgame", "left");
							isRight = false;
							// Left side: rotate 540 degrees about the center, fade to 40% and
							// slide 30 dp left over 800 ms. fillAfter keeps the icon in that end
							// state until CLEAR_ANIMATION clears it.
							RotateAnimation anim = new RotateAnimation(0, 540, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							TranslateAnimation translateAnim = new TranslateAnimation(DensityUtil.dip2px(mActivity, 0), DensityUtil.dip2px(mActivity, -30), DensityUtil.dip2px(mActivity, 0), DensityUtil.dip2px(mActivity, 0));
							floatAnimation.addAnimation(anim);
							floatAnimation.addAnimation(alphaAni);
							floatAnimation.addAnimation(translateAnim);
							floatAnimation.setDuration(800);
							floatAnimation.setFillAfter(true);

							contentAnimation.addAnimation(contentAlpha);
							contentAnimation.addAnimation(translateAnim);
							contentAnimation.setDuration(800);
							contentAnimation.setFillAfter(true);
						} else if (xInScreen - xInView > DensityUtil.getScreenWidth(mActivity) / 2) {
							Log.e("pgame", "right");
							isRight = true;
							// Right side: rotate -360 degrees and slide the icon 30 dp right,
							// while the badge layout slides only 3 dp; both fade as on the left.
							RotateAnimation anim = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							TranslateAnimation translateAnim = new TranslateAnimation(DensityUtil.dip2px(mActivity, 0), DensityUtil.dip2px(mActivity, 30), DensityUtil.dip2px(mActivity, 0), DensityUtil.dip2px(mActivity, 0));

							TranslateAnimation contentTranslate = new TranslateAnimation(DensityUtil.dip2px(mActivity, 0), DensityUtil.dip2px(mActivity, 3), DensityUtil.dip2px(mActivity, 0), DensityUtil.dip2px(mActivity, 0));

							floatAnimation.addAnimation(anim);
							floatAnimation.addAnimation(alphaAni);
							floatAnimation.addAnimation(translateAnim);
							floatAnimation.setDuration(800);
							floatAnimation.setFillAfter(true);

							contentAnimation.addAnimation(contentAlpha);
							contentAnimation.addAnimation(contentTranslate);
							contentAnimation.setDuration(800);
							contentAnimation.setFillAfter(true);
						}
						mFloatView.startAnimation(floatAnimation);
						// The badge layout is animated only when LoginState.lastState is positive,
						// matching the clear step below.
						if (LoginState.lastState > 0) {
							infor_ll.startAnimation(contentAnimation);
						}
					}
					break;
				case RESET_ANIMATION:
					Logger.withTag(TAG).log("Handler-----RESET_ANIMATION");
					Logger.withTag(TAG).log("isStart = " + count.isStart);
					// Cancel followed by start restarts the countdown from the full 5 seconds
					// instead of letting a running one continue.
					if (count.isStart) {
						count.cancel();
						count.start();
					} else {
						count.start();
					}
					break;
				case CLEAR_ANIMATION:
					Logger.withTag(TAG).log("Handler-----CLEAR_ANIMATION");
					Logger.withTag(TAG).log("isStart = " + count.isStart);
					if (count.isStart) {
						count.cancel();
					}
					mFloatView.clearAnimation();
					if (LoginState.lastState > 0) {
						infor_ll.clearAnimation();
					}
					break;

			}
		}
	};

	/**
	 * Idle countdown whose isStart flag tells the handler whether a countdown may be running.
	 * isStart turns true on the first tick and false on finish. cancel() does not reset it, so
	 * after a cancel RESET_ANIMATION takes the cancel-then-start path, which gives the same
	 * result.
	 */
	private class FloatCountTimer extends CountDownTimer {
		boolean isStart = false;

		public FloatCountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Logger.withTag(TAG).log("FloatWindowView--------------TimeCount-------" + "倒计时：" + millisUntilFinished / 1000 + "秒");
			isStart = true;
		}

		@Override
		public void onFinish() {
			mHandler.sendEmptyMessage(MOBILE_QUERY);
			isStart = false;
		}

	}
}
