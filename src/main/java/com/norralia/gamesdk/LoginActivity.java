/*
 * Hosts the SDK's account screen: one activity holds login, username registration, phone
 * registration, password recovery, phone binding and customer-service panels, and the show* and
 * set*View methods keep one of them visible at a time. Each network step (password, guest,
 * third-party and open login, registration, SMS codes, binding, recovery) runs on a new thread
 * through the shared static userManager. Each step reports back by posting a Message; LoginHandler
 * switches on its what code and its "user" bundle entry on the main thread. Successful logins are
 * persisted through saveDataToXML, AutoLoginPrefs and UserDeclare, handed to the static
 * lastCallBack with the stored resultCode, and the activity finishes. The static login(code,
 * listener, activity) sets that callback before launch; onCreate then applies the language, builds
 * the panels, wires listeners, and starts loadUser and getSdkRuntimeConf, whose two flags decide
 * when the loading dialog closes.
 */
package com.norralia.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.p2y9y.downloadmanager.manager.DownloadManager;
import com.norralia.gamesdk.deposit.google.GoogleAds;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.floats.FloatWebDialog;
import com.norralia.gamesdk.interfa.IHandleResult;
import com.norralia.gamesdk.interfa.ITopSDKEventsListener;
import com.norralia.gamesdk.manager.AutoLoginPrefs;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.view.BaseDialog;
import com.norralia.gamesdk.view.BindingPhoneLayout;
import com.norralia.gamesdk.view.CustomerServiceLayout;
import com.norralia.gamesdk.view.FangchenmiDialog;
import com.norralia.gamesdk.view.FindPasswordLayout;
import com.norralia.gamesdk.view.HelpDialog;
import com.norralia.gamesdk.view.LoginLayout;
import com.norralia.gamesdk.view.RegisterByPhoneLayout;
import com.norralia.gamesdk.view.RegisterLayout;
import com.obmebex.sdkall.utils.SharedPrefsUtils;

import obdaRia.ImageLoader;

import elteDor.ApiResponse;
import elteDor.ApiResult;
import elteDor.PaymentFields;

import seltaNor.ActivityRegistry;
import seltaNor.ContactInfoLoader;
import seltaNor.FeatureFlags;
import seltaNor.LoadingDialogHelper;
import seltaNor.DensityUtil;
import seltaNor.DeviceIdUtil;
import seltaNor.MetaDataUtil;
import seltaNor.PasswordValidator;
import seltaNor.ResourceHelper;
import seltaNor.ResourceLookup;
import seltaNor.SdkInitializer;
import seltaNor.StringUtil;
import seltaNor.ToastUtil;
import seltaNor.UserDataWriter;
import seltaNor.WeChatAuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click, checked-change and item-click listener for its own views, and as IHandleResult,
 * so any collaborator given this activity can route Messages into the same handler through
 * postResult.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener, IHandleResult {

	protected static final String TAG = "LoginActivity";

	/**
	 * Message.what codes switched on by LoginHandler; they share one numbering with the literal
	 * cases 2 to 9 there, so a new code must not reuse a value already handled.
	 */
	protected static final int BINDING_RESULT = 48;

	protected static final int SENDCODERESULT = 128;

	protected static final int BINDING_EXCEPTION = 50;

	protected static final int SENDCODESUCCESS = 129;

	protected static final int EMPTY_USER_LIST = 153;

	private static final int GET_SMSCODE_SUCCESS = 32;

	private static final int GET_SMSCODE_FAILED = 33;

	private static final int FIND_PWD_SUCCESS = 34;

	protected static final int SENDOAUTHRESULT = 133;

	Button ppgame_sdk_google_button, ppgame_sdk_facebook_button,
			ppgame_sdk_other_login, ppgame_sdk_other_login_two,
			ppgame_sdk_other_login_three, ppgame_sdk_other_login_four;

	private static GoogleSignInClient mGoogleSignInClient;

	/**
	 * Request code passed to the static login(...) entry point and echoed to lastCallBack on every
	 * dispatch; being static, it outlives the activity instance that launched the screen.
	 */
	private static int resultCode;

	/**
	 * Request code of the Google sign-in intent; onActivityResult matches it to read the signed-in
	 * account.
	 */
	private static final int RC_SIGN_IN = 1010;

	/**
	 * Listener stored by login(...); static so the newly launched instance can reach it. Most
	 * dispatches null-check it, but succeed calls it directly, so login(...) must have run first.
	 */
	private static ITopSDKEventsListener lastCallBack;

	TextView tv_to_findpass;

	private static final int LOGIN_AUTO_SUCCESS = 5;

	/**
	 * Doubles as the server success code that loginResult and ThirdLoginResult compare
	 * user.getCode() with, and as the Message.what that LoginHandler treats as a finished login.
	 */
	public static final int LOGIN_SUCCESS = 1;

	public static final int QUICK_LOGIN_SUCCESS = 2;

	public static final int BINGDING_SUCCESS = 13;

	private static final int FIND_CUSTOMER_REQUEST_CODE = 8;

	private static final int FIND_CUSTOMER_BY_LOGIN_REQUEST_CODE = 16;

	protected static final int OPENLOGINSUCCESS = 15;

	private static final int QUICK_LOGIN = 2;

	/**
	 * Server result codes compared with user.getCode(); they are separate from Message.what
	 * values, so the 2 here is unrelated to the handler's literal failure case 2.
	 */
	private static final int REGIST_SUCCESS = 2;

	/**
	 * loginType values: SIGN_TYPE marks fields filled from a saved account, PASSWORD_TYPE marks
	 * typed input; UsernameWatcher and FieldTouchListener switch back to PASSWORD_TYPE on an edit
	 * or a touch.
	 */
	private static final int SIGN_TYPE = 1;

	private static final int PASSWORD_TYPE = 0;

	/**
	 * Message.what 3 toasts the bundle user's message only when a user is attached;
	 * openLoginWithType sends it on a JSON failure with an empty bundle, so nothing is toasted
	 * then.
	 */
	private static final int REGISET_OF_USER = 3;

	private static final boolean isggfbinit = false;

	int registerType = 0;

	private final boolean isVer = false;

	Context context;

	private CallbackManager callbackManager;

	/**
	 * Shared across instances; init replaces it on every onCreate with one bound to the new
	 * instance's handler, so results from it post to the latest screen.
	 */
	static UserManager userManager;

	ContactInfoLoader mSharePreUtil;

	UserDataWriter sdCardUtil;

	ImageLoader imageLoader;

	View v_user_list_input_username_background;

	EditText et_login_input_username, et_login_input_pass,
			et_findpass_input_username, et_findpass_input_phone,
			et_register_input_username, et_register_input_pass,
			et_binding_phone_input_phone, et_binding_phone_input_sms,
			et_registerbp_phone, et_registerbp_input_sms,
			et_registerbp_input_pass;

	Button btn_login_user_icon, btn_login_password_icon, btn_login_customer,
			btn_login_findpass, btn_to_register, btn_register_by_phone,
			btn_register_back, btn_register, btn_login, btn_visitor_login,
			btn_login_showList, btn_login_showList_click,
			btn_login_losspassword,
			btn_findpass_ok, btn_findpass_customer,
			btn_findpass_back, btn_login_changepassword_click,
			btn_registerbp_by_username, btn_registerbp_back,
			btn_registerbp_send_sms, btn_registerbp_confirm,
			btn_binding_phone_binding, btn_binding_phone_latter,
			btn_binding_phone_send_sms, btn_customer_back;

	ImageView btn_login_losspassword_click;

	TextView ppgame_sdk_agree_protocol, ppgame_sdk_registerbp_agree_protocol, 
		login_agree_protocol;

	boolean isFindpass2Customer = false;

	RelativeLayout ll_customer;

	RelativeLayout rl_customer_root;

	RelativeLayout ll_findpass;

	LinearLayout ll_login, ll_register_by_phone, ll_register,
			ll_binding_phone;

	CheckBox cb_register_agreement, cb_remember_password,
			register_by_phone_agreement, login_agreement;

	ImageView iv_help;

	private TextView text_back2login, text_registerp_back2login;

	TextView text_registerbp_back2login;

	ListView lv_userlist;

	/**
	 * Filled by checkUpInputDataIsLegal and read by forgetPassword's worker thread, so the check
	 * has to run first.
	 */
	String userName, phoneNum;

	String listName;

	private final Boolean isOnclick = false;

	/** 客服手机名称 */
	TextView tv_customer_talk_to;
	/** 客服电子邮件 */
	TextView tv_customer_email;
	/** 客服网址 */
	TextView tv_customer_visit_web;
	/** 客服热线 */
	TextView tv_customer_number;

	BaseDialog dlog;

	LoadingDialogHelper dialogUtil;

	AlertDialog alertDialog;

	WebView webView;

	int loginType = 0;

	private int pwidth;

	/**
	 * One timer drives both send-SMS buttons, so starting it from either panel counts down and
	 * locks both.
	 */
	SmsCountDownTimer time;

	/**
	 * Created during field initialization on the thread building the activity, the main thread, so
	 * every worker result posted through it is handled on the UI thread.
	 */
	Handler handler = new LoginHandler();

	public Handler pushHandler = new Handler();

	/**
	 * Single sink for all background results: it closes the loading dialog, reads an optional
	 * "user" from the bundle, then acts on msg.what by switching panels, showing a toast, starting
	 * a follow-up login, or dispatching to lastCallBack and finishing.
	 */
	final class LoginHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Every message closes the loading dialog first, including results that only show a
			// toast.
			dialogUtil.dismiss();

			Bundle bundle = msg.getData();
			// Messages sent with sendEmptyMessage or without setData carry no user, so each case
			// reading user either null-checks it or relies on its senders always attaching one.
			User user = (User) bundle.getSerializable("user");
			System.err.println("msg.what: " + msg.what);
			if (user != null) {
				if (user.getYyUserChannel() != null
						&& !user.getYyUserChannel().equals("")) {
					String channelName = user.getYyUserChannel();
				}
			} else {
				Log.e("erro", "---------------Login User is null------------");
			}
			switch (msg.what) {
			// Sent after a guest registration or successful quick login; the register panel opens
			// prefilled with the server's userid and password so the player can see the generated
			// account.
			case FIND_CUSTOMER_BY_LOGIN_REQUEST_CODE:
				if (user != null) {
					ToastUtil.showLongToast(context, user.getMessage());
					showRegisterView();
					System.out.println("password = ******");
					et_register_input_username.setText(user.getUserid());
					et_register_input_pass.setText(user.getPassword());
				}
				break;

			case BINDING_RESULT:
				ApiResult apiResult = (ApiResult) msg.obj;
				// Server code "15" is the success path: the binding flag is set, the stored login
				// user is dispatched with its username blanked, and the activity finishes; the
				// server message is toasted either way.
				if ("15".equals(apiResult.getCode())) {
					UserManager.isPhoneBing = "1";
					User loginUser = userManager.getLoginUser(context);
					Intent intent = new Intent();
					loginUser.setUsername("");
					intent.putExtra("user", loginUser);
					if (lastCallBack != null) {
						lastCallBack.onEventDispatch(resultCode, intent);
					}
					finish();
				}
				String message = apiResult.getMessage();
				showToast(message);
				break;

			case BINDING_EXCEPTION:
				Log.e(" msg.obj", "" + msg.obj.toString());
				showToast(msg.obj.toString());
				break;

			case SENDOAUTHRESULT:
				String oauthMessage = (String) msg.obj;
				showToast(oauthMessage);
				break;

			case SENDCODERESULT:
				ApiResult codeResult = (ApiResult) msg.obj;
				showToast(codeResult.getMessage());
				break;

			case SENDCODESUCCESS:
				HashMap<String, String> account = (HashMap<String, String>) msg.obj;
				String accountName = account.get("username");
				String accountPassword = account.get("password");
				if (!TextUtils.isEmpty(accountName)) {
					TextUtils.isEmpty(accountPassword);
				}
				break;

			// Accounts whose getBind_email() is "0" and that did not come through open login stay
			// on the binding panel; all others are handed to lastCallBack with username cleared,
			// then the activity finishes. openLoginWithType sets isOauth to skip the panel.
			case LOGIN_SUCCESS:
				System.out.println(" 0*001");
				boolean isOauth = user.isOauth();
				System.out.println(" 0*001  用户是否绑定了手机="+isOauth);
				System.out.println("user.name===" + user.getUsername());
				// Static copy of the logged-in userid, still readable after this activity has
				// finished.
				qianyouUserName=user.getUserid();
				String isBindingPhone =user.getBind_email();
				System.out.println("isBindingPhone===" + isBindingPhone);
				if ("0".equals(isBindingPhone) && !isOauth) {
					showBindingPhoneView();
				} else {
					Intent intent = new Intent();
					user.setUsername("");
					intent.putExtra("user", user);
					if (lastCallBack != null) {
						lastCallBack.onEventDispatch(resultCode, intent);
						System.out.println("----**---handleMessage_lastCallBack !");
					}
					finish();
				}
				break;

			// Literal 2 is the generic failure code set by the login, third-party, open-login and
			// binding paths; all of those attach a user, which is why its message is read without
			// a null check.
			case 2:
				complain(user.getMessage());
				break;

			case 3:
				if (user != null) {
					complain(user.getMessage() + " ");
				}
				break;

			case 4:
				// Code 4 follows a successful phone registration or quick-login binding: the
				// credentials just stored are used for a normal password login, which ends in
				// LOGIN_SUCCESS.
				login(user.getUsername(), user.getPassword(), PASSWORD_TYPE);
				Toast.makeText(context, user.getMessage(), Toast.LENGTH_LONG)
						.show();
				break;

			case 5:
				if (user != null) {
					complain(user.getMessage() + " ");
				}
				break;

			case 6:
				// Code 6 carries no user; it shows a fixed resource string.
				complain(getResources().getString(
						RHelper.getStringResIDByName(context, "ppgame_sdk_text_findpass_ok")));
				break;

			case 7:
				complain(user.getMessage());
				break;

			case 8:
				if (user != null) {
					complain(user.getMessage() + " ");
				} else {
					complain("修改密码成功");
				}
				System.out.println("---------- 修改密码成功 ----------");
				break;

			case 9:
				if (user != null) {
					complain(user.getMessage() + " ");
				} else {
					complain("修改密码失败 ");
				}
				System.out.println("---------- 修改密码失败 ----------");
				break;

			// The server message arrives as msg.obj and is passed on uncast.
			case GET_SMSCODE_SUCCESS:
				ToastUtil.showToast(context, msg.obj);
				break;
			case GET_SMSCODE_FAILED:
				ToastUtil.showToast(context, (String) msg.obj);
				break;
			// Sent by forgetPassword for server code "7008", after the saved account for that name
			// has been deleted.
			case FIND_PWD_SUCCESS:
				ToastUtil.showToast(context,
						"新密码已通过短信发送到绑定手机，请留意短信");
				// 找回密码返回登录页
				showLoginView();
				break;
			}
		}
	}

	public static String qianyouUserName = "";

	/**
	 * Activity that called login(...), kept statically for other parts of the SDK.
	 */
	public static Context floatContext;

	/**
	 * loginMethods, ServiceInfo and language are set from outside before the activity starts:
	 * setLanguage reads language, initlogintype reads loginMethods, and a non-empty ServiceInfo
	 * shows the help icon and is passed to HelpDialog.
	 */
	public static String loginMethods;
	public static String ServiceInfo;
	public static String language;

	public static boolean ISFBLOGIN;
	public static boolean ISGGLOGIN;

	/**
	 * Both URLs are filled with the same agreement_site value by getSdkRuntimeConf on a worker
	 * thread; until then they are null, and the agreement links pass whatever value they hold at
	 * tap time.
	 */
	private String ArgeeUrl;

	private String PrivateUrl;
	private static String channel;

	public static boolean sendlog;
	public static LoginActivity instance;
	public static boolean isregister;
	/**
	 * Last username used for a password login or picked from the saved-account drop-down.
	 */
	public static String userName2 = "";

	public static boolean isActivity;

	/**
	 * Mirror the three agreement check boxes; each is kept in step by the listener registered in
	 * its set*View method.
	 */
	boolean cb_register_agreement_agree=false;
	boolean register_by_phone_agreement_agree=false;
	boolean login_agreement_agree=false;
	public final static float title_textsize=30;
	public final static float button_textsize=28.76f;
	public final static float input_textsize=24.96f;
	public final static float textsize3=22f;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/**
	 * Counts down the SMS resend buttons: onTick disables both and shows whole seconds left, e.g.
	 * 42300 ms shows 42秒; onFinish restores the resend text, blue colour, background and
	 * clickability on both.
	 */
	class SmsCountDownTimer extends CountDownTimer {

		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			btn_registerbp_send_sms.setText(getString(RHelper
					.getStringResIDByName(context, "ppgame_sdk_send_sms_again")));
			btn_registerbp_send_sms.setTextColor(Color.BLUE);
			btn_registerbp_send_sms
					.setBackgroundResource(ResourceLookup.getIdentifier(context,
							"drawable", "ppgame_sdk_register_send_sms_button"));
			btn_registerbp_send_sms.setClickable(true);

			btn_binding_phone_send_sms.setText(getString(RHelper
					.getStringResIDByName(context, "ppgame_sdk_send_sms_again")));
			btn_binding_phone_send_sms.setTextColor(Color.BLUE);
			btn_binding_phone_send_sms
					.setBackgroundResource(ResourceLookup.getIdentifier(context,
							"drawable", "ppgame_sdk_binding_ok"));
			btn_binding_phone_send_sms.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_registerbp_send_sms.setClickable(false);
			btn_registerbp_send_sms.setText(millisUntilFinished / 1000 + "秒");
			btn_binding_phone_send_sms.setText(millisUntilFinished / 1000 + "秒");
			btn_binding_phone_send_sms.setClickable(false);
		}
	}

	/**
	 * Matches prefixes such as 13x, 15x other than 154, 17 followed by 0-8, 18 followed by a
	 * digit, or 147, then exactly eight digits; e.g. 13812345678 matches and 15412345678 does not.
	 * String.matches must cover the whole input and throws on null.
	 */
	private boolean isPhoneNumEqualsRegex(String num) {
		String regex = "^((13[0-9])|(15[^4])|(18[0,1,2,3,4,5-9])|(17[0-8])|(147))\\d{8}$";
		return num.matches(regex);
	}

	/**
	 * 验证港澳好码
	 * 
	 * @param num
	 * @return
	 */
	public static boolean isHKPhoneLegal(String num) {
		// 5,6,8,9开头的8位数字
		String regex = "^(5|6|8|9)\\d{7}$";
		// E.g. 91234567 passes, while 71234567 (wrong first digit) and 912345678 (nine digits)
		// fail; a null argument throws NullPointerException.
		return num.matches(regex);
	}

	/**
	 * Returning false leaves the touch unconsumed, so the EditText still takes focus and places
	 * the cursor; a touch on the password field also switches to PASSWORD_TYPE.
	 */
	class FieldTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v == et_login_input_pass) {
				if (loginType != PASSWORD_TYPE) {
					loginType = PASSWORD_TYPE;
				}
			}
			hightLightIcon(v);
			return false;
		}

	}

	/**
	 * 注册监听
	 */
	private void addListener() {
		// Must run after setupView, because every view used here is assigned by the set*View
		// methods. The activity is the one click listener for all buttons, and onClick tells them
		// apart by resource id.
		et_login_input_username.addTextChangedListener(usernameInputListener);
		et_login_input_username.setOnTouchListener(new FieldTouchListener());
		et_login_input_pass.setOnTouchListener(new FieldTouchListener());
		btn_login_customer.setOnClickListener(this);
		btn_login_losspassword_click.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_visitor_login.setOnClickListener(this);
		btn_to_register.setOnClickListener(this);
		btn_login_showList_click.setOnClickListener(this);
		btn_login_findpass.setOnClickListener(this);
		btn_login_changepassword_click.setOnClickListener(this);
		ppgame_sdk_google_button.setOnClickListener(this);
		ppgame_sdk_facebook_button.setOnClickListener(this);
		ppgame_sdk_other_login.setOnClickListener(this);
		ppgame_sdk_other_login_two.setOnClickListener(this);
		ppgame_sdk_other_login_three.setOnClickListener(this);
		ppgame_sdk_other_login_four.setOnClickListener(this);
		iv_help.setOnClickListener(this);
		btn_findpass_ok.setOnClickListener(this);
		btn_findpass_back.setOnClickListener(this);
		text_registerbp_back2login.setOnClickListener(this);
		
		btn_findpass_customer.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		btn_register_back.setOnClickListener(this);
		text_back2login.setOnClickListener(this);
		cb_register_agreement.setOnClickListener(this);
		btn_registerbp_by_username.setOnClickListener(this);
		btn_register_by_phone.setOnClickListener(this);
		btn_registerbp_back.setOnClickListener(this);
		text_registerp_back2login.setOnClickListener(this);
		btn_registerbp_confirm.setOnClickListener(this);
		btn_registerbp_send_sms.setOnClickListener(this);
		ppgame_sdk_agree_protocol.setOnClickListener(this);
		btn_binding_phone_binding.setOnClickListener(this);
		btn_binding_phone_latter.setOnClickListener(this);
		btn_binding_phone_send_sms.setOnClickListener(this);
		btn_customer_back.setOnClickListener(this);
		tv_customer_visit_web.setOnClickListener(this);
		ppgame_sdk_registerbp_agree_protocol.setOnClickListener(this);
		login_agree_protocol.setOnClickListener(this);

	}

	/**
	 * Binds a quick-login account to a username and password on a worker thread. On
	 * BINGDING_SUCCESS it stores the result under "username|password", saves it through
	 * UserDataWriter, marks quick-login data, carries over server and role from the stored user,
	 * and posts code 4 so the handler logs in; other codes post failure 2.
	 */
	private void bingdingQuickLoginRequest(final String username, final String password, final String userid) {
		dialogUtil.showLoading();
		// The Message is created on the calling thread but filled in and sent once by the worker.
		final Message msg = new Message();
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject result = userManager.bindingQuickLoginData(username, password, userid);
				User user = UserManager.parseJSON(result);
				user.setUsername(username);
				user.setPassword(password);
				Bundle bundle = new Bundle();
				bundle.putSerializable("user", user);
				msg.setData(bundle);
				if (user.getCode() == BINGDING_SUCCESS) {
					userManager.saveDataToXML(result, username + "|" + password);
					new UserDataWriter().save(result, username);
					userManager.saveQuickLoginData(null, true);
					AutoLoginPrefs.saveAutoName(context, username + "|" + password);
					user.setServerid(UserDeclare.getUser(context).getServerid());
					user.setRoleid(UserDeclare.getUser(context).getRoleid());
					user.setRolename(UserDeclare.getUser(context).getRolename());
					UserDeclare.setUser(user);
					UserDeclare.saveUserToSP(context, result);
					msg.what = 4;
				} else {
					msg.what = 2;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Toasts and returns false at the first empty field; trimming first means input of only spaces
	 * counts as empty. The trimmed values are kept in userName and phoneNum for forgetPassword.
	 */
	private boolean checkUpInputDataIsLegal() {
		userName = et_findpass_input_username.getText().toString().trim();
		if (isEmpty(userName)) {
			ToastUtil.showLongToast(context, context.getString(
					RHelper.getStringResIDByName(context, "ppgame_sdk_text_no_username")));
			return false;
		}
		phoneNum = et_findpass_input_phone.getText().toString().trim();
		if (isEmpty(phoneNum)) {
			ToastUtil.showLongToast(context, context.getString(
					RHelper.getStringResIDByName(context, "ppgame_sdk_tv_findpass_tips_phonenum_can_not_be_null")));
			return false;
		}
		return true;
	}

	/** 找回密码 */
	private void forgetPassword() {
		dialogUtil.showMessage("");

		new Thread() {
			@Override
			public void run() {
				Log.e("忘记密码1---userName", "  =" + userName);
				Log.e("忘记密码1---phoneNum", "  =" + phoneNum);
				JSONObject resultStr = userManager.findPassword(userName,
						phoneNum);

				// A null response posts bare code 3, which carries no user, so the handler only
				// closes the dialog.
				if (resultStr != null) {
					Message msg = Message.obtain();
					// Defaults to failure; only server code "7008" with a non-empty message
					// switches to FIND_PWD_SUCCESS and removes the locally saved account for that
					// name. An empty message gives a generic text whatever the code.
					msg.what = GET_SMSCODE_FAILED;
					ApiResponse loginResult = new ApiResponse(resultStr);

					String code = loginResult.getCode();
					Log.e("忘记密码---code", "  =" + code);
					String message = loginResult.getMessage();
					if (!isEmpty(message)) {
						if ("7008".equals(code)) {
							msg.what = FIND_PWD_SUCCESS;
							userManager.deleteUserData(userManager.getOldUserName(userName));
						} else {
							msg.obj = message;
						}

					} else {
						msg.obj = "请求失败，请稍后再试";
					}

					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(3);
				}

				dialogUtil.dismiss();
			}
		}.start();

	}

	/**
	 * 功能描述: 判断是否为空
	 * 
	 * @param 需要被验证的字符串
	 * @return 布尔值
	 */
	public boolean isEmpty(String str) {
		// No trimming happens here, so " " is not empty.
		if (null == str || "".equals(str)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param phone
	 * @param type
	 */
	private void getVerificationCode(final String phone, final String type) {
		// Callers pass type "1" from the phone-registration panel and "4" from the binding panel;
		// the value goes to getSmsCodeForRegister unchanged.
		dialogUtil.showLoading();

		new Thread() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				// Failure text is preset so every branch posts something: any non-empty server
				// code counts as success and shows the server message, an empty code or null
				// response a failure, an exception a fixed error text. The finally closes the
				// dialog in all cases.
				msg.obj = "请求失败，请稍后再试";
				try {
					final JSONObject jsonObject = userManager.getSmsCodeForRegister(
							phone, type);

					if (jsonObject != null) {
						System.out.println("jsonObject:::" + jsonObject);
						ApiResponse response = new ApiResponse(jsonObject);
						String code = response.getCode();
						if (!isEmpty(code)) {
							"20".equals(code);
							msg.what = GET_SMSCODE_SUCCESS;
							msg.obj = response.getMessage();

						} else {
							msg.what = GET_SMSCODE_FAILED;
							msg.obj = "请求失败，请稍后再试";
						}
						handler.sendMessage(msg);

					} else {
						msg.what = GET_SMSCODE_FAILED;
						msg.obj = "获取验证码异常";
						handler.sendMessage(msg);
					}

				} catch (Exception e) {
					msg.what = GET_SMSCODE_FAILED;
					msg.obj = "获取验证码异常";
					handler.sendMessage(msg);
					e.printStackTrace();
				}finally{
					dialogUtil.dismiss();	
				}
			}
		}.start();
	}

	public static LoginActivity getInstace() {

		if (instance == null) {
			return new LoginActivity();
		} else {
			return instance;
		}
	}

	/**
	 * Only the username and password fields change the icons; other views leave them as they are.
	 */
	public void hightLightIcon(View v) {
		if (v == et_login_input_username) {
			btn_login_user_icon.setPressed(true);
			btn_login_password_icon.setPressed(false);
		} else if (v == et_login_input_pass) {
			btn_login_user_icon.setPressed(false);
			btn_login_password_icon.setPressed(true);
		}
	}

	public static final String SCOPE_USERINFO = "get_simple_userinfo,add_topic";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Runs before setupView so the layout inflated there resolves strings under the chosen
		// locale; it throws if language is null or not numeric.
		setLanguage();
		
		channel = MetaDataUtil.getTrimmedMetaData(LoginActivity.this,
				"com_game_channel");
		Log.e("pgame","com_game_channel = " + channel);
		// init must come before setupView and addListener: it sets context, dialogUtil,
		// userManager and mSharePreUtil, which the view setup reads.
		init();
		setupView();
		addListener();
		ActivityRegistry.getInstance().putActivity("loginactivity",
				this);
        start= System.currentTimeMillis();
		// getSdkRuntimeConf and loadUser run on separate threads; each sets its own finished flag
		// and closes the loading dialog only if the other flag is already set.
		getSdkRuntimeConf();
		loadUser();
		// Runs after setupView because it shows the third-party buttons created there.
		initlogintype();
		
	}

	private void init() {
		context = LoginActivity.this;
		dialogUtil = new LoadingDialogHelper(LoginActivity.this);
		userManager = new UserManager(context, handler);
		mSharePreUtil = new ContactInfoLoader(context);
		imageLoader = new ImageLoader(context);
		isActivity = true;
		SdkInitializer.init(context);

		// 60 s in total with a tick each second, used by both send-SMS buttons.
		time = new SmsCountDownTimer(60 * 1000, 1000);

		DownloadManager.onDestory(this);
	}

	private void setLoginView(DisplayMetrics dm) {
		// If the container is not found, a toast is shown and every login field stays unassigned.
		ll_login = (LinearLayout) findViewByName("ll_login");
		if (ll_login == null) {
			Toast.makeText(context, "当前的对象不存在", Toast.LENGTH_LONG).show();
			return;
		}
		int orientation = getResources().getConfiguration().orientation;
        // LoginLayout builds the widgets into ll_login; this method copies them into the activity
        // fields the rest of the class works with.
        LoginLayout loginLayout = new LoginLayout(context,ll_login,dm,false);
		btn_login_password_icon = loginLayout.passwordIcon;
		btn_login_user_icon = loginLayout.userIcon;
		btn_login_user_icon.setPressed(true);
		cb_remember_password = loginLayout.extraCheckBox;
		v_user_list_input_username_background =loginLayout.userListBackground;
		tv_to_findpass = loginLayout.titleText;
		btn_login = loginLayout.loginButton;
		btn_visitor_login = loginLayout.visitorLoginButton;
		btn_to_register = loginLayout.registerButton;
		btn_login_showList = loginLayout.showListButton;
		btn_login_showList_click = loginLayout.showListClickButton;
		btn_login_losspassword = loginLayout.lostPasswordButton;
		btn_login_losspassword_click = loginLayout.lostPasswordIcon;
		btn_login_changepassword_click = loginLayout.changePasswordButton;
		et_login_input_username = loginLayout.usernameInput;
		et_login_input_pass = loginLayout.passwordInput;
		btn_login_customer = loginLayout.customerButton;
		btn_login_findpass = loginLayout.findPasswordButton;
		ppgame_sdk_google_button = loginLayout.googleButton;
		ppgame_sdk_facebook_button = loginLayout.facebookButton;
		ppgame_sdk_other_login = loginLayout.otherLoginButton;
		ppgame_sdk_other_login_two = loginLayout.otherLoginTwoButton;
		ppgame_sdk_other_login_three = loginLayout.otherLoginThreeButton;
		ppgame_sdk_other_login_four = loginLayout.otherLoginFourButton;
		iv_help = loginLayout.helpIcon;
		ppgame_sdk_agree_protocol = loginLayout.extraButton;
		// Restores the remember-password box from the state kept by ContactInfoLoader.
		if (mSharePreUtil.isRemembered()) {
			cb_remember_password.setChecked(true);
		}

		/////////加载勾选项///////
		login_agreement = loginLayout.agreementCheckBox;
		login_agree_protocol = loginLayout.agreementText;
		login_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {

					login_agreement_agree =true;
				} else {
					login_agreement_agree =false;
				}
			}
		});
		//=======================
                                                if(!TextUtils.isEmpty(ServiceInfo)) {
                                                        iv_help.setVisibility(View.VISIBLE);                                       
                                                }
           // Needs login_agree_protocol, assigned just above.
           showLoginAgreement();	
		
						
	}

	private void setRegisterByPhoneView(DisplayMetrics dm) {
		ll_register_by_phone = (LinearLayout) findViewByName("ll_register_by_phone");
        // Same pattern as the login panel: RegisterByPhoneLayout builds the widgets and their
        // references are copied into fields.
        RegisterByPhoneLayout byPhoneLayout = new RegisterByPhoneLayout(context,ll_register_by_phone,dm);
		btn_registerbp_by_username = byPhoneLayout.byUsernameButton;
		btn_registerbp_back = byPhoneLayout.backButton;
		text_registerp_back2login = byPhoneLayout.backToLoginText;
		et_registerbp_phone = byPhoneLayout.phoneInput;
		et_registerbp_input_sms =  byPhoneLayout.smsInput;
		et_registerbp_input_pass = byPhoneLayout.passwordInput;
		btn_registerbp_confirm = byPhoneLayout.confirmButton;
		btn_registerbp_send_sms = byPhoneLayout.sendSmsButton;
		ppgame_sdk_registerbp_agree_protocol = byPhoneLayout.agreementText;
		register_by_phone_agreement = byPhoneLayout.agreementCheckBox;
		register_by_phone_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					register_by_phone_agreement_agree=true;
				} else {
					register_by_phone_agreement_agree=false;
				}
			}
		});
		showRegisterByPhoneAgreement();
	}

	private void setRegisterView(DisplayMetrics dm) {
		ll_register = (LinearLayout) findViewByName("ll_register");
        RegisterLayout registerLayout = new RegisterLayout(context,ll_register,dm);
		et_register_input_username = registerLayout.usernameInput;
		et_register_input_pass = registerLayout.passwordInput;
		cb_register_agreement = registerLayout.agreementCheckBox;
		btn_register = registerLayout.confirmButton;
		btn_register_back = registerLayout.backButton;
		text_back2login = registerLayout.backToLoginText;
		btn_register_by_phone = registerLayout.byPhoneButton;
		// ppgame_sdk_agree_protocol was already set to the login layout's extraButton; this
		// reassignment replaces it, so showRegisterAgreement and addListener use the register
		// layout's agreement text.
		ppgame_sdk_agree_protocol = registerLayout.agreementText;
		
		cb_register_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					cb_register_agreement_agree=true;								

				} else {
					cb_register_agreement_agree=false;								

				}
			}
		});
          showRegisterAgreement();
	}

	private void setFindpassView() {
		// Hides only the login and customer panels; used from the login panel and when backing out
		// of customer service opened from recovery.
		ll_login.setVisibility(View.GONE);
		ll_customer.setVisibility(View.GONE);
		ll_findpass.setVisibility(View.VISIBLE);
	}
    
	private void setFindPasswordView(DisplayMetrics dm) {
		ll_findpass = (RelativeLayout) findViewByName("ll_findpass");
        FindPasswordLayout findPasswordLayout = new FindPasswordLayout(context,ll_findpass,dm);
		btn_findpass_ok = findPasswordLayout.okButton;
		btn_findpass_back = findPasswordLayout.backButton;
		text_registerbp_back2login = findPasswordLayout.backToLoginText;
		et_findpass_input_phone = findPasswordLayout.phoneInput;
		et_findpass_input_username = findPasswordLayout.usernameInput;
		btn_findpass_customer = findPasswordLayout.customerButton;
	}


	/** 设置客户服务界面 */
	private void setCustomerServiceView(DisplayMetrics dm) {
		ll_customer = (RelativeLayout) findViewByName("ll_customer");
        CustomerServiceLayout customerServiceLayout = new CustomerServiceLayout(context,ll_customer,dm);
		tv_customer_talk_to = customerServiceLayout.talkToText;
		tv_customer_email = customerServiceLayout.emailText;
		tv_customer_visit_web = customerServiceLayout.visitWebText;
		tv_customer_number = customerServiceLayout.numberText;
		btn_customer_back = customerServiceLayout.backButton;
		// customerService is still null during setupView, since only setCustomerData assigns it,
		// so the fill happens later when a customer-service button is pressed.
		if (customerService != null) {
			setCustomerData();
		}
	}
	  private void setBindingPhoneView(DisplayMetrics dm) {
	        // The binding panel has no back or agreement control; onKeyDown swallows the back key
	        // while it is shown.
	        ll_binding_phone = (LinearLayout) findViewByName("ll_binding_phone");
	        BindingPhoneLayout bindingLayout = new BindingPhoneLayout(context,ll_binding_phone,dm);
	        et_binding_phone_input_phone = bindingLayout.phoneEdit;
	        et_binding_phone_input_sms = bindingLayout.smsEdit;
	        btn_binding_phone_binding = bindingLayout.bindingButton;
	        btn_binding_phone_latter = bindingLayout.laterButton;
	        btn_binding_phone_send_sms = bindingLayout.sendSmsButton;
	    }
	


	private void setupView() {

		// Panel order matters: setLoginView must run before setRegisterView because both assign
		// ppgame_sdk_agree_protocol and the later one wins.
		setContentView(findLayoutIdByName("ppgame_sdk_activity_login"));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		System.out.println("dm:" + dm);
		
		System.out.println("H:" + dm.heightPixels + "  W" + dm.widthPixels);
		
		setLoginView(dm);
		setRegisterByPhoneView(dm);
		setRegisterView(dm);
		setFindPasswordView(dm);
		setBindingPhoneView(dm);
		setCustomerServiceView(dm);

	}
	
	public void setLang(Locale locale) {
		// Changes the locale on this activity's Resources; only strings looked up afterwards are
		// affected.
		Resources resources = getResources();
		Configuration configuration = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		configuration.locale = locale;

		resources.updateConfiguration(configuration, dm);

	}

	public void setLanguage() {

		// Codes 1 to 5 select Simplified Chinese, Traditional Chinese, English, Korean and
		// Russian; any other number keeps the current locale. The string is parsed again for each
		// comparison, e.g. "3" is parsed three times before English is set.
		if (Integer.parseInt(language) == 1) {
			setLang(Locale.SIMPLIFIED_CHINESE);

		} else if (Integer.parseInt(language) == 2) {
			setLang(Locale.TRADITIONAL_CHINESE);

		} else if (Integer.parseInt(language) == 3) {

			setLang(Locale.ENGLISH);
		} else if (Integer.parseInt(language) == 4) {
			setLang(Locale.KOREA);
		} else if (Integer.parseInt(language) == 5) {
			setLang(new Locale("ru", "RU"));

		}
	}

	public static void starRealName(Activity activity) {
		// The argument must be a LoginActivity, otherwise the cast throws ClassCastException; the
		// dialog receives its handler and the activity as IHandleResult.
		LoginActivity loginActivity = (LoginActivity) activity;
		new FangchenmiDialog(loginActivity, loginActivity.handler, loginActivity).show();
	}

	// 显示以前存贮在SD卡的用户信息
	void loadUser() {

		// The loading dialog closes only once both loadUser and getSdkRuntimeConf report finished.
		dialogUtil.showLoading();

		sdCardUtil = new UserDataWriter();

		// Read on the UI thread before the worker starts; entries have the form "name|password".
		final ArrayList<String> savedNames = userManager.getSavaUserNames();

		new Thread() {

			public void run() {

				for (String name : savedNames) {
					try {
						// Stored files are keyed by the name part only, e.g. entry "bob|pw" reads
						// file "bob"; a missing file is skipped.
						String data = sdCardUtil.read(name.split("\\|")[0]);

						if (data == null) {
							continue;
						}
						JSONObject json = new JSONObject(data);

						// restored under the saved entry it was read for
						userManager.saveDataToXML(json, name);
						
					} catch (JSONException e) {
						e.printStackTrace();
						// A parse error also sets the finished flag, so one bad entry does not
						// keep the dialog open; the loop continues with the next entry.
						isLoadUserFinish = true;
						if (isgetSdkRuntimeConfFinish) {
							dialogUtil.dismiss();
						}
					}
				}
				// names becomes the list that userselect and UserListAdapter work on; it is
				// assigned here, on the worker thread.
				names = userManager.getSavaUserNames();
				String current = UserManager
						.getCurrentName(LoginActivity.this);

                // The current name is stored as "name|password": "bob|pw" gives currentname "bob"
                // and password "pw", while plain "bob" leaves the password empty.
                final String[] userInfo = current.split("\\|");
				currentname = userInfo[0];
				// View updates are posted back to the main thread through handler.
				handler.post(new Runnable() {

					@Override
					public void run() {

						isLoadUserFinish = true;
						if (isgetSdkRuntimeConfFinish) {
							dialogUtil.dismiss();
						}

						if (!names.isEmpty()) {

							boolean b = currentname != null
									&& !currentname.equals("");

							if (b && names.contains(currentname)) {
								cName = currentname;
							} else {
								cName = currentname;
							}

							if (cName != null && !cName.equals("")) {
								// The username is set before the password because UsernameWatcher
								// clears the password on every username change; swapping the two
								// lines would leave it empty.
								et_login_input_username.setText(cName);
								et_login_input_pass.setText(userInfo.length > 1 ? userInfo[1] : "");
								loginType = SIGN_TYPE;

							}
						}

					}
				});
			}
		}.start();
	}

	/**
	 * Any username change, typed or set in code, clears the password and returns to PASSWORD_TYPE,
	 * so a restored password never stays next to a different name.
	 */
	class UsernameWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			et_login_input_pass.setText("");
			if (loginType != PASSWORD_TYPE) {
				loginType = PASSWORD_TYPE;
			}
		}
	}
	
		private void getSdkRuntimeConf() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Fetches and parses the runtime config on a worker thread, then copies
				// agreement_site into both agreement URLs.
				userManager.parseCof(userManager.getSdkRuntimeConf());
				ArgeeUrl = PrivateUrl = userManager.getConfByKey("agreement_site");
				isgetSdkRuntimeConfFinish = true;
				if (isLoadUserFinish) {
					dialogUtil.dismiss();
				}
			}
		}).start();
	}

	/**
	 * Stores the callback, request code and launching activity in statics and starts a new
	 * LoginActivity for a result; the launched instance reads those statics, and
	 * FloatWebDialog.eventsListener keeps the same listener.
	 */
	public void login(final int code, final ITopSDKEventsListener listener,
			final Activity context) {
		floatContext = context;
		Intent intent = new Intent(context, LoginActivity.class);
		lastCallBack = listener;
		FloatWebDialog.eventsListener = listener;
		resultCode = code;
		context.startActivityForResult(intent, code);
	}

	public static void succeed(Intent intent){
		// Dispatches with the static resultCode and needs lastCallBack to have been set by
		// login(...).
		LoginActivity.lastCallBack.onEventDispatch(resultCode, intent);
	}

	long start;

	String currentname;

	String cName;

	/**
	 * Written by the two startup threads; whichever finishes second closes the loading dialog.
	 */
	boolean isLoadUserFinish = false;

	boolean isgetSdkRuntimeConfFinish = false;
	
	
	//查询云端用户
	ArrayList<String> names;
	/**
	 * Kept index-aligned with names: pass.get(i) is the password for names.get(i).
	 */
	ArrayList<String> pass = new ArrayList<String>();

	private void userselect(View view) {
	
		// Rebuilds names and pass from the saved "name|password" entries; names must already have
		// been assigned by loadUser's worker.
		names.clear();
		pass.clear();
		ArrayList<String> sava_users = userManager.getSavaUserNames();
		// The split runs only when some entry contains '|', checked on the joined list text; then
		// entries without one get an empty password, otherwise both lists stay empty.
		if(sava_users.toString().contains("|")){
			for(int i=0;i<sava_users.size();i++){
				String[] curreName=sava_users.get(i).split("\\|");
				names.add(curreName[0]);
				pass.add(curreName.length > 1 ? curreName[1] : "");
			}
		}
		final String current_user = UserManager.getCurrentName(context);
		currentname = current_user;
		if (pw_adapter == null) {
			pw_adapter = new UserListAdapter();

		}

		int orientation = getResources().getConfiguration().orientation;
		// Width is the username field plus 20 px, e.g. a 400 px field gives a 420 px popup.
		if (orientation==2) {
			pwidth =et_login_input_username.getWidth()+20;

		}else {
			pwidth =et_login_input_username.getWidth()+20;

			
		}
		View rootView = LayoutInflater.from(context).inflate(
				ResourceLookup.getIdentifier(context, "layout",
						"ttw_pw_list"), null);
		final ListView lv_pw = (ListView) rootView.findViewById(ResourceLookup
				.getIdentifier(context, "id", "lv_pw"));
		ScrollView scroll_view = (ScrollView) rootView
				.findViewById(ResourceLookup.getIdentifier(context, "id",
						"scroll_view"));
		lv_pw.setCacheColorHint(0x000000);
		lv_pw.setAdapter(pw_adapter);

		// The popup is focusable, so it takes key input and the back key closes it before reaching
		// onKeyDown.
		pw_select_user = new PopupWindow(rootView, pwidth,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		lv_pw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long itemId) {
				pw_select_user.dismiss();
				// Name before password, again because UsernameWatcher clears the password on each
				// username change.
				et_login_input_username.setText(names.get(position));
				et_login_input_pass.setText(pass.get(position));				
				loginType=SIGN_TYPE;
				et_login_input_username.setEnabled(true);				
                isLoadUserFinish = true;
                userName2 = et_login_input_username.getText().toString().trim();
			}
		});
		// Setting a background drawable, even a transparent one, lets the focusable popup close on
		// outside touches.
		pw_select_user.setBackgroundDrawable(new ColorDrawable(0x00000000));
		pw_select_user.setContentView(rootView);
		// The x offset -pwidth + 10 dp shifts the popup left from the anchor button, e.g. pwidth
		// 420 and 10 dp = 30 px gives -390.
		pw_select_user.showAsDropDown(view, -pwidth+DensityUtil.dip2px(context, 10),
				0);

	}

	private void showOrGoneListname(ArrayList<String> list) {
		// The drop-down button shows only with at least two saved accounts and
		// UserDeclare.visitList set; one account hides it regardless of the flag.
		if (list.size() <= 1) {
			btn_login_showList.setVisibility(View.GONE);
			return;
		}
		if (UserDeclare.visitList) {
			btn_login_showList.setVisibility(View.VISIBLE);
			return;
		}
		btn_login_showList.setVisibility(View.GONE);
	}

	// 下拉列表
	class UserListAdapter extends BaseAdapter {

		/**
		 * Holds the delete icon of the row bound last; each getView rebinds it, and each click
		 * listener captures its own row position.
		 */
		private ImageView deleteButton;

		@Override
		public int getCount() {
			// Count and items follow names, so any change to names has to be followed by
			// notifyDataSetChanged.
			return names.size();
		}

		@Override
		public Object getItem(int position) {
			return names.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						ResourceLookup.getIdentifier(context, "layout",
								"ttw_pw_list_item"), null);
			}
			TextView tv_username = (TextView) view
					.findViewById(ResourceLookup.getIdentifier(context, "id",
							"tv_username"));
			deleteButton = (ImageView) view
					.findViewById(ResourceLookup.getIdentifier(context, "id",
							"ib_delete"));
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// endsWith compares the trimmed field text with the row's name; a match clears
					// both fields so a deleted account is not left filled in.
					if (et_login_input_username.getText().toString().trim()
							.endsWith(LoginActivity.this.names.get(position))) {
						et_login_input_username.setText("");
						et_login_input_pass.setText("");
					}
					// A fresh UserManager bound to the same handler deletes the stored entry,
					// rebuilt as "name|password" from the two aligned lists.
					UserManager userManager = new UserManager(
							context, handler);
					userManager
							.deleteUserData(LoginActivity.this.names.get(position) + "|" + pass.get(position));
					// remove(Object) drops the first name equal to the row's name; pass is trimmed
					// by the same index just below.
					LoginActivity.this.names.remove(LoginActivity.this.names
							.get(position));
					// keep passwords aligned with the shown names
					if (position < pass.size()) {
						pass.remove(position);
					}
					if (pw_adapter != null) {
						pw_adapter.notifyDataSetChanged();
					}
				}
			});
			tv_username.setText(names.get(position));
			return view;
		}
	}

	private UserListAdapter pw_adapter;
	
	private PopupWindow pw_select_user;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: the binding panel ignores it; another non-login panel, except
		// customer service opened from recovery, returns to login; that customer service goes back
		// to recovery; the login panel finishes. E.g. recovery, customer service, back shows
		// recovery, back again shows login.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ll_binding_phone.isShown()) {
				return true;
			}
			if (!ll_login.isShown() && !isFindpass2Customer
					|| !ll_login.isShown() && ll_findpass.isShown()) {
				showLoginView();
				return true;
			}
			if (ll_customer.isShown() && isFindpass2Customer) {
				setFindpassView();
				return true;
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	private void showLoginView() {

		// Also clears the recovery and registration inputs and resets pressed states;
		// ll_binding_phone is not changed here.
		ll_login.setVisibility(View.VISIBLE);
		ll_findpass.setVisibility(View.GONE);
		ll_register.setVisibility(View.GONE);
		ll_register_by_phone.setVisibility(View.GONE);
		ll_customer.setVisibility(View.GONE);
		et_findpass_input_phone.setText("");
		et_findpass_input_username.setText("");
		et_register_input_pass.setText("");
		et_register_input_username.setText("");
		btn_login_showList.setPressed(false);
		btn_login_losspassword.setPressed(false);
		btn_login_password_icon.setPressed(false);

	}

	private void showRegisterByPhoneView() {
		ll_login.setVisibility(View.GONE);
		ll_register_by_phone.setVisibility(View.VISIBLE);
		ll_register.setVisibility(View.GONE);
		ll_findpass.setVisibility(View.GONE);
		ll_register.setVisibility(View.GONE);
		ll_customer.setVisibility(View.GONE);
	}

	private void showRegisterView() {
		// ll_customer is left as it is.
		ll_login.setVisibility(View.GONE);
		ll_register_by_phone.setVisibility(View.GONE);
		ll_findpass.setVisibility(View.GONE);
		ll_register.setVisibility(View.VISIBLE);
	}

	private void showBindingPhoneView() {
		// Reached from LOGIN_SUCCESS for unbound accounts; while it shows, back is ignored and
		// only the bind or later buttons leave.
		ll_login.setVisibility(View.GONE);
		ll_register_by_phone.setVisibility(View.GONE);
		ll_findpass.setVisibility(View.GONE);
		ll_register.setVisibility(View.GONE);
		ll_binding_phone.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isActivity tells other code whether the login screen is alive; the loading dialog is
		// closed so it does not outlive the window.
		isActivity = false;
		if (dialogUtil != null) {
			dialogUtil.dismiss();
		}

		
	}


	private void initlogintype() {
		Log.e("pgame","loginMethods = " + loginMethods);
		if (loginMethods==null || loginMethods.equals("")){
			return;
		}
		// loginMethods is a '|'-separated list, e.g. "4|11" initializes Google sign-in and shows
		// its button, then shows the first other-login button; entries not listed here are
		// ignored.
		String[] types=loginMethods.split("\\|");

		for (int i = 0; i < types.length ; i++) {
		    if (types[i].equals("4")){ //GOOGLE
				gginit();
				ppgame_sdk_google_button.setVisibility(View.VISIBLE);
			}else if (types[i].equals("2")){ //FACEBOOK

				fbinit();
				ppgame_sdk_facebook_button.setVisibility(View.VISIBLE);
			}else if (types[i].equals("11")){ //webview
				ppgame_sdk_other_login.setVisibility(View.VISIBLE);

			}else if (types[i].equals("12")){ //webview横
				ppgame_sdk_other_login_two.setVisibility(View.VISIBLE);
				ppgame_sdk_other_login_two.setBackgroundResource(ResourceHelper
						.getDrawable(LoginActivity.this, "ppgame_sdk_landie"));
			}
        }
	}

	private void gginit() {
		Log.e("pgame","id = "+ getString(RHelper
				.getStringResIDByName(context, "client_id")));
		GoogleSignInOptions signInOptions =
				//此处决定了google账号登陆谷歌服务时给予的权限，权限分为request.PROFILE和request.EMAIL
				new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
						.requestIdToken(getString(RHelper
								.getStringResIDByName(context, "client_id")))
						.requestEmail()
						.build();

		// The client is static and used by the Google button in onClick; that button is shown only
		// after gginit, so the client is set before any click.
		mGoogleSignInClient = GoogleSignIn
				.getClient(this, signInOptions);

		// GoogleAds setup runs off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				GoogleAds.getInstance().init(LoginActivity.this);
			}
		}).start();
	}

	private void fbinit(){

		// Exceptions are printed and swallowed; initlogintype shows the Facebook button either
		// way.
		try {
			FacebookSdk.sdkInitialize(this);
			initFacebook(this);
			AppEventsLogger.activateApp(getApplication());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initFacebook(final Activity activity){

		//创建CallBackManager对象，目的是接受facebook返回的登录结果
		callbackManager = CallbackManager.Factory.create();

		// registerCallback()，注册Callback，接受facebook返回结果
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					//用户登陆成功后调用该方法
					@Override
					public void onSuccess(LoginResult loginResult) {
						// Success goes to handleLoginResult, which sends the token to the server
						// as third-party type "2".
						handleLoginResult(loginResult);
					}

					@Override
					public void onCancel() {
						Log.e("pgame","FB-CANCEL");
					}

					@Override
					public void onError(FacebookException error) {
						Log.e("pgame","FB-ERROR = " + error);
						// On an authorization error the Facebook session is logged out so the next
						// attempt starts over.
						if (error instanceof FacebookAuthorizationException) {
							LoginManager.getInstance().logOut();
						}

					}
				});

	}

	private void handleLoginResult(LoginResult result) {
		Log.e("pgame","FB-SUCCESS");
		//将登录结果传给后台服务器
		AccessToken accessToken = result.getAccessToken();
		// Packs userId and token into JSON for doThirdLogin with status 0; the Google path uses
		// the same keys plus email.
		String userId = accessToken.getUserId();
		String token = accessToken.getToken();
		JSONObject object= new JSONObject();
		try {
			object.put("userId",userId);
			object.put("token",token);
			doThirdLogin("2", object, 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.e("pgame","requestCode = " + requestCode);

		// The parameter resultCode shadows the static field of the same name here. Result 200
		// carries an account name chosen elsewhere, which fills both fields as loadUser does; all
		// other results go through the request-code checks below.
		if (resultCode== 200){
			String name = data.getStringExtra("name");
			if (name!=null && !name.equals("")) {
				et_login_input_username.setText(name);
				et_login_input_pass.setText(savedPassword(name));
				loginType = SIGN_TYPE;
			}
		}else {

			if (requestCode == FIND_CUSTOMER_REQUEST_CODE) {
				ll_findpass.setVisibility(View.VISIBLE);
			}
			if (requestCode == FIND_CUSTOMER_BY_LOGIN_REQUEST_CODE) {
				ll_login.setVisibility(View.VISIBLE);
			}

			// Facebook results are forwarded whenever fbinit created the callback manager,
			// whatever the request code.
			if (callbackManager != null) {
				callbackManager.onActivityResult(requestCode, resultCode, data);
			}
			Message msg = Message.obtain();
			//google登陆结果回调
			if (requestCode==RC_SIGN_IN) {
				// getResult(ApiException.class) throws for a failed or cancelled sign-in, which
				// the catch below only logs.
				Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
				try {
					Log.e("pgame","data111111111111" + task.getResult(ApiException.class));
					//账号的各项信息存储在GoogleSignInAccount对象中，通过其提供的方法获取
					GoogleSignInAccount acct = task.getResult(ApiException.class);

					String usrId = acct.getId();
					String idToken = acct.getIdToken();
					String email = acct.getEmail();
					JSONObject object= new JSONObject();
					try {
						object.put("userId",usrId);
						object.put("token",idToken);
						object.put("email",email);
						doThirdLogin("4", object, 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} catch (ApiException e) {
					Log.e("pgame","登陆失败 = " + e.getStatusCode());
					Log.e("pgame","登陆失败 = " + e.getMessage());
				}

			}

		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by comparing ids looked up by name on each click, in order; the first
		// three branches return, the rest form one else-if chain.
		int id = v.getId();
		if (id == findViewIdByName("tv_to_customer")) {
			startActivity(new Intent(context, CustomerServiceActivity.class));
			return;
		}
		if (id == findViewIdByName("btn_login_findpass")) {
			setFindpassView();
			return;
		}
		if (id == findViewIdByName("btn_login_losspassword_click")) {
			// 显示或隐藏密码
			if (isShowPassword) {
				btn_login_losspassword_click
						.setImageResource(ResourceHelper.getDrawable(
								LoginActivity.this, "ppgame_sdk_close_eye"));
				et_login_input_pass
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());

			} else {
				btn_login_losspassword_click
						.setImageResource(ResourceHelper.getDrawable(
								LoginActivity.this, "ppgame_sdk_open_eye"));
				et_login_input_pass
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			}

			isShowPassword = !isShowPassword;
			return;
		}
		if (id == findViewIdByName("btn_login_changepassword_click")) {
			System.out.println("=========== change password click ==============");
			Intent intent = new Intent(context, PasswordChangeActivity.class);
			context.startActivity(intent);
			// The change-password screen replaces this one, which finishes.
			finish();
		} else if (id == findViewIdByName("btn_login")) {
			isregister = false;
			String username = et_login_input_username.getText().toString().trim();
			String password = et_login_input_pass.getText().toString().trim();
			if (username == null || username.equals("")) {
				ToastUtil.showToast(context,
						context.getString(RHelper.getStringResIDByName(context, "ppgame_sdk_text_no_username")));
				return;
			}
			if (password == null || password.equals("")) {
				ToastUtil.showToast(context,
						context.getString(RHelper.getStringResIDByName(context, "ppgame_sdk_text_no_password")));
				return;
			}
			// The username is lowercased before login, so the saved entry uses the lowercase form.
			login(username.toLowerCase(), password, PASSWORD_TYPE);
		} else if (id == findViewIdByName("btn_to_register")) {
			showRegisterByPhoneView();
			isregister = true;
		} else if (id == findViewIdByName("btn_visitor_login")) {
			isregister = true;
			// The guest button registers with type "15"; register stores the server-issued userid
			// and password, and the handler shows them on the register panel.
			register("Guest", "111111", "Guest", "15");
		} else if (id == findViewIdByName("btn_register_confirm")) {
			login(et_register_input_username.getText().toString().trim(),
					et_register_input_pass.getText().toString().trim(), PASSWORD_TYPE);
		} else if (id == findViewIdByName("btn_register_back")) {
			showLoginView();
		} else if (id == findViewIdByName("text_back2login")) {
			showLoginView();
		} else if (id == findViewIdByName("btn_findpass_ok")) {
			if (checkUpInputDataIsLegal()) {
				forgetPassword();
			}
		} else if (id == findViewIdByName("btn_findpass_back")) {
			showLoginView();
		} else if (id == findViewIdByName("text_registerbp_back2login")) {
			showLoginView();
		} else if (id == findViewIdByName("btn_changepass_back")) {
			showLoginView();
		} else if (id == findViewIdByName("btn_login_showList_click")) {
			userselect(v);
			int height = et_login_input_username.getLayoutParams().height;
		} else if (id == findViewIdByName("btn_findpass_customer")) {
			// Records where customer service was opened from, which btn_customer_back and
			// onKeyDown use to return there.
			isFindpass2Customer = true;
			setCustomerData();
			ll_customer.setVisibility(View.VISIBLE);
			ll_findpass.setVisibility(View.GONE);
		} else if (id == findViewIdByName("btn_login_customer")) {
			setCustomerData();
			ll_customer.setVisibility(View.VISIBLE);
			ll_login.setVisibility(View.GONE);
			isFindpass2Customer = false;
		} else if (id == findViewIdByName("btn_customer_back")) {
			if (!isFindpass2Customer) {
				ll_customer.setVisibility(View.GONE);
				ll_login.setVisibility(View.VISIBLE);
			} else {
				ll_customer.setVisibility(View.GONE);
				ll_findpass.setVisibility(View.VISIBLE);
			}
		} else if (id == findViewIdByName("tv_customer_visit_web")) {
			DeviceIdUtil.openBrowser(context, customerService.type);
		} else if (id == findViewIdByName("btn_registerbp_by_username")) {
			showRegisterView();
		} else if (id == findViewIdByName("btn_register_by_phone")) {
			showRegisterByPhoneView();
		} else if (id == findViewIdByName("btn_registerbp_back")) {
			showLoginView();
		} else if (id == findViewIdByName("text_registerp_back2login")) {
			showLoginView();
		} else if (id == findViewIdByName("btn_registerbp_confirm")) {
			registerByPhone();
		} else if (id == findViewIdByName("btn_registerbp_send_sms")) {
			String phone = et_registerbp_phone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showLongToast(context,
						getString(RHelper.getStringResIDByName(this, "ppgame_sdk_no_email")));
				return;
			}
			// The countdown starts before the request, so the button stays locked for 60 s
			// whatever the outcome.
			time.start();
			btn_registerbp_send_sms.setBackgroundResource(ResourceLookup.getIdentifier(context,
					"drawable", "ppgame_sdk_register_button_normal"));
			btn_registerbp_send_sms.setTextColor(Color.GRAY);
			getVerificationCode(phone, "1");
		} else if (id == findViewIdByName("btn_binding_phone_binding")) {
			String phone = et_binding_phone_input_phone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				Log.d(phone, phone + "22222222222222");
				ToastUtil.showLongToast(context,
						getString(RHelper.getStringResIDByName(this, "ppgame_sdk_no_email")));
				return;
			}
			String sms = et_binding_phone_input_sms.getText().toString().trim();
			if (TextUtils.isEmpty(sms)) {
				Log.d(phone, phone + "22222222222222");
				ToastUtil.showLongToast(context,
						getString(RHelper.getStringResIDByName(this, "ppgame_sdk_no_sms_code")));
				return;
			}
			sendVerificationCode(phone, sms);
		} else if (id == findViewIdByName("btn_binding_phone_latter")) {
			// Skipping binding dispatches the stored login user with its username cleared, as a
			// successful binding does.
			User loginUser = userManager.getLoginUser(context);
			Intent intent = new Intent();
			Log.e("pgame", "user 123=" + loginUser.toString());
			loginUser.setUsername("");
			intent.putExtra("user", loginUser);
			if (lastCallBack != null) {
				lastCallBack.onEventDispatch(resultCode, intent);
			}
			finish();
		} else if (id == findViewIdByName("btn_binding_phone_send_sms")) {
			String phone = et_binding_phone_input_phone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showLongToast(context,
						getString(RHelper.getStringResIDByName(this, "ppgame_sdk_no_email")));
				return;
			}
			time.start();
			btn_binding_phone_send_sms.setBackgroundResource(ResourceLookup.getIdentifier(context,
					"drawable", "ppgame_sdk_register_button_normal"));
			btn_binding_phone_send_sms.setTextColor(Color.GRAY);
			getVerificationCode(phone, "4");
		} else if (id == findViewIdByName("ppgame_sdk_google_button")) {
			startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
		} else if (id == findViewIdByName("ppgame_sdk_oauth_weibo_button")) {
			// no action for this button
		} else if (id == findViewIdByName("ppgame_sdk_facebook_button")) {
			try {
				LoginManager loginManager = LoginManager.getInstance();
				loginManager.setDefaultAudience(loginManager.getDefaultAudience());
				loginManager.setLoginBehavior(loginManager.getLoginBehavior());
				LoginManager.getInstance()
						.logInWithReadPermissions(this, Collections.singletonList("public_profile"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == findViewIdByName("ppgame_sdk_other_login")
				|| id == findViewIdByName("ppgame_sdk_other_login_two")) {
			// no action for these buttons
		} else if (id == findViewIdByName("iv_help")) {
			new HelpDialog(this, ServiceInfo).show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * types is "2" for Facebook and "4" for Google in the callers here; ThirdLoginResult judges
	 * the server answer against LOGIN_SUCCESS.
	 */
	public void doThirdLogin(final String types, final JSONObject object, final int status) {
		dialogUtil.showDefaultLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject result = userManager.doThirdLogin(types, object,status);
				Log.e("pgame","账密result是否为空result =" + result);

				ThirdLoginResult(userManager, result, LOGIN_SUCCESS,types,object);
			}
		}).start();

	}

	void login(final String username, final String password, final int type) {
		// A null username or password does nothing, not even a toast; the login button filters
		// empty strings beforehand.
		if (username != null && password != null) {
			userName2 = username;
			dialogUtil.showDefaultLoading();
			new Thread(new Runnable() {
				@Override
				public void run() {
					JSONObject result = userManager.login(username, password, type);
					Log.e("pgame","账密result是否为空result =" + result);
					loginResult(userManager, result, LOGIN_SUCCESS, username, password);
				}
			}).start();
		}
	}

	private void loginBySgin(final String sign) {
		// Resolves the user from UserManager, then from the stored file named by sign; if neither
		// yields one, auto-login is turned off and the dialog closed. The autoLogin result is only
		// logged here.
		if (sign != null && !sign.equals("")) {
			dialogUtil.showDefaultLoading();
			new Thread(new Runnable() {
				@Override
				public void run() {
					User user = userManager.getUser(context, sign);
					if (user == null) {
						try {
							String data = sdCardUtil.read(sign);
							if (data != null && !data.equals("")) {
								user = UserManager.parseJSON(new JSONObject(data));
							}
							if (user == null) {
								AutoLoginPrefs.saveAutoLogin(context, false);
								dialogUtil.dismiss();
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Log.e("验签result是否为空", userManager.autoLogin(user).toString());
				}
			}).start();
		}
	}

	@Override
	public void postResult(Message msg) {
		System.out.println("message=====>>>>>>" + msg);
		// Lets dialogs and helpers holding this activity as IHandleResult feed messages into
		// LoginHandler.
		handler.sendMessage(msg);
	}

	public static final String REDIRECT_URL = "redirect_url";

	public void openLoginWithType(String type, String accessToken,
			String userInfo) {
		System.out.println("-----------openLoginWithType---------------");
		System.out.println("openLoginWithType__type  == " + type);
		System.out.println("openLoginWithType__openid  == " + accessToken);
		System.out.println("openLoginWithType__userinfo  == " + userInfo);
		// Runs synchronously on the caller's thread; sendOAuth calls it from its worker, so the
		// network call here stays off the main thread.
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObjectOp = userManager.openLogin(accessToken,
					userInfo, type);

			// A missing code reads as -1 and fails the check. On OPENLOGINSUCCESS the data object
			// gets isOauth true before parsing, which makes LoginHandler skip the binding panel.
			int code = jsonObjectOp.optInt("code", -1);
			System.out.println("openLoginWithType__code  " + code);
			if (code == OPENLOGINSUCCESS) {
				JSONObject dataObj = jsonObjectOp.optJSONObject("data");
				dataObj.put("isOauth", true);
				jsonObjectOp.put("data",dataObj);
				User currentUser = UserManager.parseJSON(jsonObjectOp);
				UserManager.currentUser = currentUser;
				String user = currentUser.getUsername();
				msg.what = LOGIN_SUCCESS;
				System.err.println("openLoginSuccessOperation");
                // Persists and marks the user current before the message is sent.
                openLoginSuccessOperation(jsonObjectOp, currentUser, user);
				bundle.putSerializable("user", currentUser);
			} else {
				bundle.putSerializable("user", UserManager.parseJSON(jsonObjectOp));
				msg.what = 2;
			}
		} catch (JSONException e) {
			System.err.println("JSONException");
			e.printStackTrace();
			Log.e("loginResult2请求为空", "loginResult2  -----------null");
			// A JSON failure posts REGISET_OF_USER with an empty bundle.
			msg.what = REGISET_OF_USER;
			System.out.println("login failed=");
		}
		msg.setData(bundle);
		System.out.println("openLoginWithType_msg.what==" + msg.what);
		handler.sendMessage(msg);
	}

	public static final String CONFIG = "config";

	public static final String PARAMS = "params";

	public static final String HEAD_URL = "deposit_head_url";

	public static final String URL = "customer_url";

	/**
	 * Like loginResult, but nothing is saved under a name|password entry: success only updates
	 * UserDeclare. Code 403 runs ThirdLoginPrompt on the UI thread with the original type and
	 * payload; msg.what then stays at 0, which has no case, so the handler only closes the dialog.
	 */
	void ThirdLoginResult(UserManager userManager, JSONObject result, int ok, String types, JSONObject object) {
		if (result != null) {
			System.out.println("result: " + result);
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			
			System.out.println("result =" + result);

			User user = UserManager.parseJSON(result);
			UserManager.currentUser = user;
			
			System.out.println("user =" + user);
			System.out.println("user =" + user.getCode());
			System.out.println("succeed =" + ok);

			if (user.getCode() == ok) {
				System.out.println("result ===" + result);
				msg.what = LOGIN_SUCCESS;
				UserDeclare.visitList = true;
				UserDeclare.setUser(user);
				UserDeclare.saveUserToSP(context, result);
			} else if (user.getCode() == 403) {
				runOnUiThread(new ThirdLoginPrompt(this, user, types, object));
			} else {
				System.out.println("result =-=" + result);
				msg.what = 2;
			}
			UserDeclare.visitList = false;
			bundle.putSerializable("user", user);
			msg.setData(bundle);
			handler.sendMessage(msg);
		} else {
			Log.e("loginResult请求为空", "loginResult  -----------null");
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * On success the old entry is deleted and rewritten under "username|password", auto-login is
	 * enabled, and UserDeclare is updated before LOGIN_SUCCESS is posted. Code 3010 shows a
	 * blocking dialog whose OK exits the process; 403 runs LoginRetryPrompt with the same
	 * credentials. In both, what stays 0 (Message.obtain's default), which LoginHandler has no
	 * case for, so it only closes the dialog.
	 */
	void loginResult(UserManager userManager, JSONObject result, int ok, String username, String password) {

		if (result != null) {
			System.out.println("result: " + result);
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			
			System.out.println("result =" + result);

			final User user = UserManager.parseJSON(result);
			UserManager.currentUser = user;
			
			System.out.println("user =" + user);
			System.out.println("user =" + user.getCode());
			System.out.println("succeed =" + ok);

			if (user.getCode() == ok) {
				System.out.println("result ===" + result);
				msg.what = LOGIN_SUCCESS;
				UserDeclare.visitList = true;

				userManager.deleteXML(username + "|" + password);

				userManager.saveDataToXML(result, username + "|" + password);
				AutoLoginPrefs.saveAutoName(context, username + "|" + password);
				AutoLoginPrefs.saveAutoLogin(context, true);

				UserDeclare.setUser(user);
				UserDeclare.saveUserToSP(context, result);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			} else if (user.getCode() == 3010) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showDialog(user.getMessage());
					}
				});
			} else if (user.getCode() == 403) {
				runOnUiThread(new LoginRetryPrompt(this, user, username, password));
			} else {
				System.out.println("result =-=" + result);
				msg.what = 2;
			}
			bundle.putSerializable("user", user);
			msg.setData(bundle);
			handler.sendMessage(msg);
		} else {
			Log.e("loginResult请求为空", "loginResult  -----------null");
			handler.sendEmptyMessage(3);
		}
	}

	void complain(String msg) {
		ToastUtil.showToast(context, msg);
	}

	private void sendVerificationCode(final String phone, final String vcode) {
		dialogUtil.showMessage("");

		new Thread() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				try {
					// An empty message is replaced by a fixed failure text; code and message
					// travel together as an ApiResult for the BINDING_RESULT case. The finally
					// posts whichever message was built and closes the dialog, on success or
					// exception.
					JSONObject jsonObject = userManager.valSmsCode(phone, vcode);
					Log.e("绑定message+code", jsonObject.optString("message", "")
							+ jsonObject.optString("code", ""));
					msg.what = BINDING_RESULT;

					 String message = jsonObject.optString("message", "");
						String code=jsonObject.optString("code", "");
							if (StringUtil.isEmpty(message)) {
								message = "绑定手机号码失败，请确认输入的验证码是否正确";
							}
							msg.obj=new ApiResult(code, message);
					

				} catch (Exception e) {
					msg.what = BINDING_EXCEPTION;
					msg.obj = "绑定账号异常";
					e.printStackTrace();
				} finally {
					handler.sendMessage(msg);
					dialogUtil.dismiss();
				}
			}
		}.start();

	}

	/**
	 * Code "21" posts SENDCODESUCCESS with a map of the username and password; an exception posts
	 * FIND_CUSTOMER_BY_LOGIN_REQUEST_CODE without a user, which the handler passes over.
	 */
	private void sendVerificationCodeForRegister(final String username, final String vcode, final String password) {

		dialogUtil.showMessage("");
		new Thread() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				try {
					JSONObject jsonObject = userManager.valSmsCodeForRegister(username, vcode);
					System.out.println("jsonObject:"+jsonObject);
					msg.what = SENDCODERESULT;
					String message = jsonObject.optString("message", "");
					String code = jsonObject.optString("code", "");
					System.out.println("code:"+code);
					System.out.println("message:"+message);
					if (StringUtil.isEmpty(message)) {
						msg.obj="注册失败，请确认输入的验证码是否正确";
					}
					if (code.equals("21")) {
						msg.what = SENDCODESUCCESS;
						HashMap<String,String> map = new HashMap<String, String>();
						map.put("username", username);
						map.put("password", password);
						msg.obj = map;
					}
				

				} catch (Exception e) {
					msg.what = FIND_CUSTOMER_BY_LOGIN_REQUEST_CODE;
					msg.obj = "绑定账号异常";
					e.printStackTrace();
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();


	}

	private void registerByPhone() {

		// Checks phone, SMS code and password in that order, stopping with a toast at the first
		// failure; the password must also pass PasswordValidator.isValidLength. The SMS code goes
		// to register as its second argument with type "1".
		String username = et_registerbp_phone.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			ToastUtil.showLongToast(context,
					getString(RHelper.getStringResIDByName(this, "ppgame_sdk_no_email")));
			return;
		}

		String sms = et_registerbp_input_sms.getText().toString().trim();

		if (TextUtils.isEmpty(sms)) {
			ToastUtil.showLongToast(context,
					getString(RHelper.getStringResIDByName(this, "ppgame_sdk_no_sms_code")));
			return;
		}

		String pass = et_registerbp_input_pass.getText().toString().trim();

		if (TextUtils.isEmpty(pass)) {
			ToastUtil.showLongToast(context,
					getString(RHelper.getStringResIDByName(this, "ppgame_sdk_no_password")));
			return;
		}
		
		if (!PasswordValidator.isValidLength(pass)) {
			ToastUtil.showLongToast(context,
					getString(RHelper.getStringResIDByName(this, "ppgame_sdk_password_length_error")));
			return;
		}
		
		register(username, sms, pass, "1");

	}

	void register(final String username, final String sms, final String password, final String type) {
		if (username == null || password == null) {
			ToastUtil.showToast(context,
					context.getString(RHelper.getStringResIDByName(context, "text_input_error")));
			return;
		}
		dialogUtil.showLoading();
		new Thread() {
			public void run() {
				// A separate UserManager bound to the same handler makes the request.
				UserManager user_manager = new UserManager(context, handler);
				JSONObject result = user_manager.register(username, sms, password, type);
				System.out.println("result::"+result);
				if (result != null) {

					Message msg = Message.obtain();
					Bundle bundle = new Bundle();

					User user = UserManager.parseJSON(result);

					// For phone registration the typed credentials replace the server's values, so
					// they are what gets stored and logged in with.
					if (type.equals("1")) {
						user.setUsername(username);
						user.setPassword(password);
					}

					// Success is server code REGIST_SUCCESS; type "1" stores under phone|password,
					// type "15" under the server's userid|password.
					if (user != null && user.getCode() == REGIST_SUCCESS) {
						UserDeclare.visitList = true;
						if (type.equals("1")) {
							user_manager.saveDataToXML(result, username + "|" + password);
							AutoLoginPrefs.saveAutoName(context, username + "|" + password);
						} else if (type.equals("15")) {
							user_manager.saveDataToXML(result, user.getUserid() + "|" + user.getPassword());
							AutoLoginPrefs.saveAutoName(context, user.getUserid() + "|" + user.getPassword());
						}

						AutoLoginPrefs.saveAutoLogin(context, true);

						UserDeclare.setUser(user);
						UserDeclare.saveUserToSP(context, result);

						// The extra UserDataWriter copy is written only when FeatureFlags allows
						// it; a failure there is printed and registration still counts.
						if (FeatureFlags.isEnabled()) {
							UserDataWriter sdCardUtil = new UserDataWriter();
							try {
								sdCardUtil.save(result, user.getUsername());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						if (type.equals("1")) {
							// Code 4 makes the handler log in with the stored credentials; the
							// guest code shows the generated account on the register panel.
							msg.what = 4;
						} else if (type.equals("15")) {
							msg.what = FIND_CUSTOMER_BY_LOGIN_REQUEST_CODE;
						}

					} else {
						// Failure code 5 toasts the server message.
						msg.what = 5;
					}
					Log.e("----user2", user.toString());
					bundle.putSerializable("user", user);
					msg.setData(bundle);

					handler.sendMessage(msg);
				} else {
					Log.e("register请求为空", "register  -----------null");
					handler.sendEmptyMessage(3);
				}
			}

		}.start();
	}

	private void quickLoginRequest() {

		dialogUtil.showLoading();
		new Thread(new Runnable() {

			@Override
			public void run() {
				JSONObject quickLogin = userManager.quickLogin();
				Log.e("LoginActivity", "result===== " + quickLogin);
                quickLogin(quickLogin);

			}
		}).start();
	}

	/** 游客登陆的结果 */
	void quickLogin(JSONObject result) {
		Message msg = new Message();
		// Success is server code QUICK_LOGIN_SUCCESS: the account is stored under its username and
		// shown on the register panel; any other code posts LOGIN_AUTO_SUCCESS, which toasts the
		// message.
		if (result != null) {
			Bundle bundle = new Bundle();
			User	user = UserManager.parseJSON(result);
			UserManager.currentUser = user;
			bundle.putSerializable("user", user);
			msg.setData(bundle);
			if (user != null && user.getCode() == QUICK_LOGIN_SUCCESS) {
				UserDeclare.visitList = true;
				userManager.saveDataToXML(result, user.getUsername());
				AutoLoginPrefs.saveAutoName(context, user.getUsername());
				AutoLoginPrefs.saveAutoLogin(context, true);
				UserDeclare.setUser(user);
				UserDeclare.saveUserToSP(context, result);
				registerType = PASSWORD_TYPE;
				msg.what = FIND_CUSTOMER_BY_LOGIN_REQUEST_CODE;
			} else {
				msg.what = LOGIN_AUTO_SUCCESS;
			}
		} else {
			User	user = UserManager.parseJSON(result);
			UserManager.currentUser = user;
			// This bundle is never attached, so code 3 reaches the handler without a user and
			// nothing is toasted.
			Bundle bundle = new Bundle();
			bundle.putSerializable("user", user);
			Log.e("一键注册请求为空", "一键注册  -----------null");
				msg.what = 3;
		}
		handler.sendMessage(msg);
	}

	private void quickLoginResult() {
		quickLoginRequest();

	}

	@Override
	protected void onResume() {
		// When the login panel is visible, focus moves to the username field and the user icon is
		// highlighted, so returning to the screen starts there.
		if (ll_login.isShown()) {
			btn_login_user_icon.setPressed(true);
			btn_login_losspassword.setPressed(false);
			et_login_input_pass.clearFocus();
			et_login_input_username.setFocusable(true);
			et_login_input_username.setFocusableInTouchMode(true);
			et_login_input_username.requestFocus();
		}
		super.onResume();
	}

	private void openLoginSuccessOperation(JSONObject jsonObject,
			User currentUser, String name) {
		UserDeclare.visitList = true;
		// Stores the data under the user's username and remembers name for auto-login;
		// openLoginWithType passes the same username for both.
		userManager.saveDataToXML(jsonObject, currentUser.getUsername());
		AutoLoginPrefs.saveAutoName(context, name);
		AutoLoginPrefs.saveAutoLogin(context, true);
		UserDeclare.setUser(currentUser);
		UserDeclare.saveUserToSP(context, jsonObject);
	}

	//三方登陆
	public void sendOAuth(final String code) {
		dialogUtil.showLoading();
		new Thread() {
			public void run() {
				Message msg = new Message();
				msg.what = SENDOAUTHRESULT;
				try {
					// Token JSON is cached in shared preferences under CONFIG, keyed by the
					// WeChatAuth app id; a cached entry skips exchanging the code.
					String config = SharedPrefsUtils.getSharedString(context, CONFIG,
							WeChatAuth.getAppId(context));
					JSONObject jObject;

					if (TextUtils.isEmpty(config)) {
						jObject = WeChatAuth.getAccessToken(context, code);
						if (TextUtils.isEmpty(jObject.toString())) {
							return;
						}
					} else {
						jObject = new JSONObject(config);
					}
					String access_token = jObject.optString(
							"access_token", "");
					String openid = jObject.optString("openid", "");

					// A cached entry without access_token falls back to exchanging the code.
					if (TextUtils.isEmpty(access_token)) {
						jObject = WeChatAuth.getAccessToken(context, code);
						access_token = jObject.optString("access_token", "");
						openid = jObject.optString("openid", "");
					}

					// 检验授权凭证（access_token）是否有效（true:有效，false:无效）
					boolean flag = WeChatAuth.checkAuth(context, access_token,
							openid);
					// A token failing checkAuth is refreshed; a refresh reply without errcode
					// replaces the cache and supplies the new token and openid, while an empty or
					// errcode reply ends the thread without posting a message.
					if (!flag) {
						// 刷新access_token（如果需要）
						String refreshJson = WeChatAuth.refreshToken(context,
								jObject.optString("refresh_token", "refresh_token"));

						if (TextUtils.isEmpty(refreshJson)) {
							return;
						}
						JSONObject refreshJO = new JSONObject(refreshJson);
						flag = refreshJO.isNull("errcode");
						System.out.println("refreshJO_refreshJO::" + refreshJO);
						System.out.println("refreshJO_isNull_::" + flag);

						if (!flag) {
							return;
						}

						SharedPrefsUtils.putSharedString(
								context,
								CONFIG,
								WeChatAuth.getAppId(context),
								refreshJO.toString());
						access_token = refreshJO.optString(
								"access_token", "-1");
						openid = refreshJO.optString("openid", "-1");
					}
					// 获取用户信息
					String userInfo = WeChatAuth.getUserInfo(context,
							access_token, openid);

					if (!TextUtils.isEmpty(userInfo)) {
						JSONObject jsonObject = new JSONObject(userInfo);
						flag = jsonObject.isNull("errcode");
						System.out.println("userinfo_jObject::" + jsonObject);
						System.out.println("userinfo_flag_::" + flag);

						// User info without errcode completes the login through openLoginWithType
						// with type "weixin"; otherwise errmsg, or a default text, is posted as
						// SENDOAUTHRESULT.
						if (flag) {
							System.out.println("openid  == " + openid);
							openLoginWithType("weixin", openid, userInfo);
						} else {
							String errmsg = jsonObject.optString(
									"errmsg", "登录失败");
							msg.obj = errmsg;
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					msg.obj = "登录出现异常";
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();

	}
	private void setCustomerData() {
		// Loads contact info once and caches it; name, value, type and extra fill the talk-to,
		// e-mail, website and hotline lines, each merged into its resource string, and type is
		// also the address tv_customer_visit_web opens.
		if (customerService == null) {
			customerService = mSharePreUtil.loadContactInfo();
		}
		tv_customer_talk_to.setText(findAndMergeString("ppgame_sdk_tv_customer_talk_to", customerService.name));
		tv_customer_email.setText(findAndMergeString("ppgame_sdk_tv_customer_email", customerService.value));
		tv_customer_visit_web.setText(findAndMergeString("ppgame_sdk_tv_customer_visit_web", customerService.type));
		tv_customer_number.setText(findAndMergeString("ppgame_sdk_tv_customer_number", customerService.extra));
	}

	private void showMessage(String msg) {

		// Custom dialog whose only button closes it.
		LoadingDialogHelper.showCustomDialog(this, msg,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LoadingDialogHelper.dismissCustomDialog();
					}
				});
	}
	/**
	 * false means the password is masked.
	 */
	private boolean isShowPassword;

	/**
	 * Null until setCustomerData loads it.
	 */
	PaymentFields customerService;

	/**
	 * Created at field initialization, so it exists before addListener attaches it.
	 */
	UsernameWatcher usernameInputListener = new UsernameWatcher();

	
	
	private void showDialog(String data) {
		// Used for server code 3010: it cannot be cancelled, and its button exits the process with
		// System.exit(0).
		final AlertDialog alertDialog = new AlertDialog.Builder(context,
				ResourceHelper.getStyle(context, "AlertDialogCustom"))
				.setMessage(data)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								System.exit(0);
							}
						})
				.create();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		// 设置宽度
		WindowManager.LayoutParams layoutParams = alertDialog.getWindow()
				.getAttributes();
		int orientation = context.getResources().getConfiguration().orientation;

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Width is three quarters of the shorter screen side: orientation 2 (landscape) uses
		// heightPixels, 1 (portrait) widthPixels; e.g. a 1080 × 2340 portrait screen gives 810 px.
		if (orientation == 2) {
			layoutParams.width = dm.heightPixels * 3 / 4;
		} else if (orientation == 1) {
			layoutParams.width = dm.widthPixels * 3 / 4;
		}

		alertDialog.getWindow().setAttributes(layoutParams);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Takes the name part of a "name|password" entry, fills the password from storage, then
		// hides the list and its background.
		String temp = names.get(position).split("\\|")[0];
		if (temp != null && !temp.equals("")) {
			et_login_input_username.setText(temp);
			et_login_input_pass.setText(savedPassword(temp));
			loginType = SIGN_TYPE;
			v_user_list_input_username_background.setVisibility(View.GONE);
			lv_userlist.setVisibility(View.GONE);
		}
	}
	/** The password saved with a saved account, or "". */
	private String savedPassword(String name) {
		// Returns the text after the first '|' of the stored entry, e.g. "bob|pw1" gives "pw1";
		// with no '|', indexOf gives -1 and the whole string comes back.
		String saved = userManager.getOldUserName(name);
		return saved.substring(saved.indexOf('|') + 1);
	}

	private void showLoginAgreement() {
        String str="同意《用户协议》和《隐私政策》";

		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				// The 用户协议 link opens PrivateUrl and the 隐私政策 link opens ArgeeUrl; both hold
				// agreement_site, and are null until getSdkRuntimeConf finishes.
				WebPageDialog customerAnnouncementWindow = new WebPageDialog(context,PrivateUrl,"用户协议");
				customerAnnouncementWindow.show();
			}

			// 代表该部份是可以点击的，并且自定义它的样式，如字体颜色，背景颜色等等
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.RED);
				// 是否选中下划线，true表示需要加下划线，false 不需要
				ds.setUnderlineText(false);
			}

		};
		// The text has 15 characters, so str.length()-7 is 8: span 2 to 8 covers 《用户协议》 and 9 to
		// 15 covers 《隐私政策》, leaving 同意 and 和 plain. Changing the text means recomputing these
		// offsets.
		builder.setSpan(clickableSpan, 2, str.length()-7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				WebPageDialog customerAnnouncementWindow = new WebPageDialog(context,ArgeeUrl,"隐私政策");
				customerAnnouncementWindow.show();
			}

			// 代表该部份是可以点击的，并且自定义它的样式，如字体颜色，背景颜色等等
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.RED);
				// 是否选中下划线，true表示需要加下划线，false 不需要
				ds.setUnderlineText(false);
			}

		};
		builder.setSpan(clickableSpan, str.length()-6, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 只用于标记一些颜色，和clickableSpan点击事件无关(只是在文字的相关位置设置一些颜色)
		builder.setSpan(new ForegroundColorSpan(Color.RED), 2, str.length()-7,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		builder.setSpan(new ForegroundColorSpan(Color.RED), str.length()-6, str.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		login_agree_protocol.setText(builder);
		// 一定要设置setMovementMethod，否则点击无效
		login_agree_protocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same spans and links as showLoginAgreement, applied to the phone-registration agreement
     * text.
     */
    private void showRegisterByPhoneAgreement() {
        String str="同意《用户协议》和《隐私政策》";

		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				WebPageDialog customerAnnouncementWindow = new WebPageDialog(context,PrivateUrl,"用户协议");
				customerAnnouncementWindow.show();
			}

			// 代表该部份是可以点击的，并且自定义它的样式，如字体颜色，背景颜色等等
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.RED);
				// 是否选中下划线，true表示需要加下划线，false 不需要
				ds.setUnderlineText(false);
			}

		};
		builder.setSpan(clickableSpan, 2, str.length()-7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				WebPageDialog customerAnnouncementWindow = new WebPageDialog(context,ArgeeUrl,"隐私政策");
				customerAnnouncementWindow.show();
			}

			// 代表该部份是可以点击的，并且自定义它的样式，如字体颜色，背景颜色等等
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.RED);
				// 是否选中下划线，true表示需要加下划线，false 不需要
				ds.setUnderlineText(false);
			}

		};
		builder.setSpan(clickableSpan, str.length()-6, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 只用于标记一些颜色，和clickableSpan点击事件无关(只是在文字的相关位置设置一些颜色)
		builder.setSpan(new ForegroundColorSpan(Color.RED), 2, str.length()-7,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		builder.setSpan(new ForegroundColorSpan(Color.RED), str.length()-6, str.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		ppgame_sdk_registerbp_agree_protocol.setText(builder);
		// 一定要设置setMovementMethod，否则点击无效
		ppgame_sdk_registerbp_agree_protocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

	/**
	 * Same spans and links again; because setRegisterView runs after setLoginView,
	 * ppgame_sdk_agree_protocol is the register layout's view here.
	 */
	private void showRegisterAgreement() {
		String str="同意《用户协议》和《隐私政策》";

		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				WebPageDialog customerAnnouncementWindow = new WebPageDialog(context,PrivateUrl,"用户协议");
				customerAnnouncementWindow.show();
			}

			// 代表该部份是可以点击的，并且自定义它的样式，如字体颜色，背景颜色等等
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.RED);
				// 是否选中下划线，true表示需要加下划线，false 不需要
				ds.setUnderlineText(false);
			}

		};
		builder.setSpan(clickableSpan, 2, str.length()-7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				WebPageDialog customerAnnouncementWindow = new WebPageDialog(context,ArgeeUrl,"隐私政策");
				customerAnnouncementWindow.show();
			}

			// 代表该部份是可以点击的，并且自定义它的样式，如字体颜色，背景颜色等等
			@Override
			public void updateDrawState(TextPaint ds) {
				// 改变文字的颜色
				ds.setColor(Color.RED);
				// 是否选中下划线，true表示需要加下划线，false 不需要
				ds.setUnderlineText(false);
			}

		};
		builder.setSpan(clickableSpan, str.length()-6, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		// 只用于标记一些颜色，和clickableSpan点击事件无关(只是在文字的相关位置设置一些颜色)
		builder.setSpan(new ForegroundColorSpan(Color.RED), 2, str.length()-7,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		builder.setSpan(new ForegroundColorSpan(Color.RED), str.length()-6, str.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		ppgame_sdk_agree_protocol.setText(builder);
// 一定要设置setMovementMethod，否则点击无效
		ppgame_sdk_agree_protocol.setMovementMethod(LinkMovementMethod.getInstance());
	}


}
