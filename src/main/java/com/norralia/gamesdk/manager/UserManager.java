/*
 * Wraps the SDK's account server calls and the on-device account cache. Most request methods
 * follow one path. They check connectivity and, when offline, post the no-network toast through
 * the handler and return null. Otherwise they start from the addCommon map, add call-specific
 * keys, sign everything already in the map, POST it with HttpUtil.postStream and parse the body as
 * JSON. On a non-success code, several of them store the response in LogInfo, upload it with
 * SendSdkBlog, and show the server message on the UI thread by casting the context to Activity.
 * Static fields (appInfo, peroid, realcheck3, Tiptext, isGone, FloatUrl) are shared across
 * instances and threads: the constructor fills appInfo and parseCof fills the rest.
 */
package com.norralia.gamesdk.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norralia.gamesdk.LoginActivity;
import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.interfa.IHandleResult;
import com.norralia.gamesdk.util.PropertiesLogUtils;
import com.norralia.gamesdk.util.PropertiesUtils;
import com.norralia.gamesdk.util.RHelper;

import elteDor.LogInfo;
import elteDor.NetworkError;
import elteDor.UserNoteInfo;

import rentaRo.DebugLog;

import seltaNor.ArrayUtil;
import seltaNor.DeviceIdUtil;
import seltaNor.HttpUtil;
import seltaNor.MetaDataUtil;
import seltaNor.NetworkUtil;
import seltaNor.RequestSigner;
import seltaNor.StreamReader;
import seltaNor.TimeSyncUtil;
import seltaNor.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户管理
 * 
 */
public class UserManager {
	/**
	 * Holds the last "remain" value read by heartbeatReporting. It stays 0 until a heartbeat
	 * response containing data.remain has been parsed.
	 */
	public int hearjson = 0;
	/**
	 * Filled by parseCof from visible_float_url. Because it is static, every instance and caller
	 * sees the value from the most recent configuration parse.
	 */
	public static String FloatUrl = "";
	// 用户SharedPreferences配置文件名
	private static final String QUICK_LOGIN_PATH = "quick_login";

	// 用户保存的json字符串
	public static final String QUICK_LOGIN_KEY = "user_json";

	/**
	 * Static application info with meta-data. Each constructor call reassigns it, and addCommon,
	 * addCommonlog and getsign read its metaData, so a UserManager must have been constructed
	 * before those static helpers are used.
	 */
	private static ApplicationInfo appInfo;
	/**
	 * Compared against code 3009 in autoLogin and login. A value of 0 opens the real-name screen
	 * and 1 shows the server message instead. openUserWithData copies it into the User it builds.
	 */
	public static int realcheck3 = 0;

	/**
	 * 绑定状态key
	 */
	public static final String QUICK_LOGIN_BINDING_KEY = "is_binding";
	/**
	 * Resolves endpoint URLs by key for most instance methods. A few methods create their own
	 * PropertiesUtils for the same lookup.
	 */
	PropertiesUtils properties = new PropertiesUtils();
	/**
	 * Used only by SendSdkBlog to look up log_url, so log uploads can be configured apart from the
	 * other endpoints.
	 */
	PropertiesLogUtils propertieslog = new PropertiesLogUtils();
	/**
	 * Used for preferences, resources and the network check. Methods that show toasts cast it to
	 * Activity for runOnUiThread, so it must be an Activity when those paths run.
	 */
	Context context;
	/**
	 * Optional. When it is non-null, offline calls post the no-network runnable to it; when it is
	 * null, those calls just return null with no visible feedback.
	 */
	Handler handler;
	/**
	 * Set by openUserWithData to the User it just built. It is static, so it is shared across all
	 * instances.
	 */
	public static User currentUser; // 当前登录游戏的账号
	IHandleResult handleResult;
	/**
	 * Heartbeat interval taken from the configuration by parseCof. It stays 0 until then.
	 * setServer starts the heartbeat only when it is positive, and heartbeat_frequency falls back
	 * to it.
	 */
	public static int peroid;
	/**
	 * Built once in the constructor and reused by every offline check, so each posts the same
	 * toast text.
	 */
	Runnable runnable;
	/**
	 * Set by parseCof from teenageTips; it is empty when that key is absent.
	 */
	public static String Tiptext;
	/**
	 * Set by parseCof to the raw visible_float string, the same value it saves under
	 * "visible_float" in the cof preferences.
	 */
	public static String isGone = "";
	public static String isPhoneBing = "0";

	/**
	 * 合并通用参数<br>
	 * （手机类型，手机唯一识别码，登录时间戳，游戏版本号，游戏名称）
	 * 
	 * @param context
	 *            上下文
	 * @return 包含通用参数的Map
	 */
	public static HashMap<String, Object> addCommon(Context context) {
		// Builds the base map that nearly every request starts from. Callers add their own keys
		// and sign afterwards, so every key added here is covered by the signature. Reads appInfo,
		// which the constructor must have filled.
		HashMap<String, Object> common = new HashMap<String, Object>();
		// 与服务器的时间差
		long timestamp = TimeSyncUtil.getTimeLag(context);
		// 当前时间
		long nowTimestamp = System.currentTimeMillis() / 1000;
		// Aligns local time with the server. For example, a local time of 1000 s and a lag of 25
		// gives a timestamp of 1025. With a lag of 0 the local seconds are sent unchanged.
		long finalTimestamp = nowTimestamp;
		if (timestamp != 0) {
			// 将当前时间加上和服务器的时间差，和服务器时间保持一致
			finalTimestamp = nowTimestamp + timestamp;
		}
		common.put("mobile", "android");// 手机类型
		common.put("phoneId", DeviceIdUtil.getDeviceId(context));// 手机唯一识别码
		// Stored as a String. autoLogin later overwrites this key with the account's saved login
		// time before signing.
		common.put("timestamp", "" + finalTimestamp);// 时间戳
		common.put("pvc", MetaDataUtil.getTrimmedMetaData(context, "com_game_pvc"));// 游戏版本号
		common.put("game", appInfo.metaData.getString("com_game_name"));// 游戏名称

		// SDK 类型与语言
		common.put("sdkType", "2");
		// Taken from the static LoginActivity.language, so it reflects whatever language was set
		// before this call.
		common.put("language", "" + LoginActivity.language);
		// apk 号
		common.put("apkNum", MetaDataUtil.getMetaData(context, "com_pakage_num"));
		// The channel key is added only when appInfo is non-null, so requests built before that
		// point carry no channel entry.
		if (appInfo != null)
			common.put("channel", MetaDataUtil.getTrimmedMetaData(context, "com_game_channel"));// 渠道

		DebugLog.log("游戏名：" + appInfo.metaData.getString("com_game_name"));

		return common;
	}

	/**
	 * 日志上传接口
	 * 
	 * @param context
	 *            上下文
	 * @return 包含通用参数的Map
	 */
	public static HashMap<String, Object> addCommonlog(Context context) {
		// Same server-aligned time logic as addCommon, but it uses the key names the log endpoint
		// expects (terminal, time, ver, gameAlias, channelId, type). In the shown code only
		// SendSdkBlog calls it.
		HashMap<String, Object> common = new HashMap<String, Object>();
		// 与服务器的时间差
		long timestamp = TimeSyncUtil.getTimeLag(context);
		// 当前时间
		long nowTimestamp = System.currentTimeMillis() / 1000;
		long finalTimestamp = nowTimestamp;
		if (timestamp != 0) {
			// 将当前时间加上和服务器的时间差，和服务器时间保持一致
			finalTimestamp = nowTimestamp + timestamp;
		}
		common.put("terminal", "1");// 手机类型
		common.put("time", "" + finalTimestamp);// 时间戳
		common.put("ver", MetaDataUtil.getTrimmedMetaData(context, "com_game_pvc"));// 游戏版本号
		common.put("gameAlias", appInfo.metaData.getString("com_game_name"));// 游戏别名
		// Fixed log type value. Callers do not override it.
		common.put("type", "1");// 日志上传类型

		// SDK 类型与语言
		common.put("sdkType", "2");
		common.put("language", "" + LoginActivity.language);
		// apk 号
		common.put("apkNum", MetaDataUtil.getMetaData(context, "com_pakage_num"));
		if (appInfo != null)
			common.put("channelId", MetaDataUtil.getTrimmedMetaData(context, "com_game_channel"));// 渠道

		DebugLog.log("游戏名：" + appInfo.metaData.getString("com_game_name"));

		return common;
	}

	/**
	 * Stores the context and handler, prepares the shared no-network toast, and reloads the static
	 * appInfo from the package manager with meta-data included.
	 */
	public UserManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.runnable = new Runnable() {
			public void run() {
				ToastUtil.showToast(context,
						context.getString(RHelper.getStringResIDByName(context, "ppgame_sdk_text_no_net")));
			}
		};
		try {
			// If the package cannot be found, the exception is only printed and appInfo keeps its
			// previous value, which is null on the first construction.
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);

		} catch (PackageManager.NameNotFoundException e) {
			// 输出对应包名在此设备上不存在的通用错误信息
			e.printStackTrace();
		}
	}

	/**
	 * Returns the name stored under "autoname" in the "autoname" preferences, or "" when none is
	 * stored. Many requests send this value as userName.
	 */
	public static String getCurrentName(Context context) {
		SharedPreferences sp = context.getSharedPreferences("autoname", Context.MODE_PRIVATE);

		String autoname = "";
		if (sp != null) {
			autoname = sp.getString("autoname", "");

		}
		return autoname;

	}

	/**
	 * 获取异常上报接口
	 */
	public String networkerror(NetworkError networkError) {

		// Sends one NetworkError record to networkerror_url. It returns the raw response body, or
		// null when offline or when the request or read throws.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (handler != null) {
				this.handler.post(runnable);
			}
			return null;
		}
		PropertiesUtils putils = new PropertiesUtils();
		String url = putils.getProerties(context, "networkerror_url");

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(addCommon(context));

		params.put("time", networkError.ntime);
		params.put("action", networkError.naction);
		params.put("code", networkError.ncode);
		params.put("status", networkError.nstatus);
		// Signed last so that time, action, code and status are all included in the signature.
		params.put("sign", RequestSigner.buildSignature(context, params));

		try {
			DebugLog.log("getSdkRuntimeConf接口: " + url);
			InputStream inputStream = HttpUtil.postStream(context, "catchNetworkError", url, params);
			String json = TimeSyncUtil.readStream(inputStream);
			DebugLog.log("networkerror==" + (json != null ? json : "null"));
			return json;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 自动登录接口
	 * 
	 * @return
	 */
	public JSONObject autoLogin(User user) {

		// Re-authenticates a saved account with its username, access token and stored login time.
		// It returns the parsed response, or null when offline, when user is null, or on any
		// failure.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (handler != null) {
				this.handler.post(runnable);
			}
			return null;
		}
		try {
			if (user != null) {

				String url = properties.getProerties(context, "login_url");

				HashMap<String, Object> params = addCommon(context);
				params.put("userName", user.getUsername());
				// Replaces the server-aligned timestamp from addCommon with the account's saved
				// login time, so the signed timestamp is the one saved with the account.
				params.put("timestamp", user.getLogintime());

				params.put("accesstoken", user.getAccesstoken());
				params.put("sign", RequestSigner.buildSignature(context, params));
				// type is added after the signature, so it is sent but not signed. Moving this
				// line above the sign line would change the signature value.
				params.put("type", "autoLogin");

				DebugLog.log("ACCESSTOKEN++++accesstokenparames++++" + params);

				InputStream is = HttpUtil.postStream(context, "autoLogin", url, params);
				JSONObject json = new JSONObject(StreamReader.readString(is));
				DebugLog.log("json+>>>>>" + json);

				LogInfo.getInstance().setParamsResult(json.toString());
				final int code = json.getInt("code");
				final String message = json.getString("message");

				// The result is discarded, but getJSONObject throws when "data" is absent or not
				// an object. That sends control to the catch block, so the method returns null and
				// no UI runnable is queued.
				json.getJSONObject("data");
				((Activity) context).runOnUiThread(new Runnable() {
					// Runs later on the UI thread; the JSON is returned without waiting for it.
					public void run() {

						// Traced cases: code 3009 with realcheck3 0 opens the real-name screen,
						// 3009 with realcheck3 1 shows the message, and 3010 or any other code
						// does nothing.
						if (code == 3009 && realcheck3 == 0) {
							Log.e("运行到这里+>>>>>", message + realcheck3);
							LoginActivity.starRealName((Activity) context);

						} else if (code == 3010) {
							Log.e("运行到这里+>>>>>3010:", message + realcheck3);
							return;
						} else if (code == 3009 && realcheck3 == 1) {
							Toast.makeText(context, message, Toast.LENGTH_LONG).show();

						}

					}
				});
				return json;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 登录接口
	 * 
	 * @param type
	 *            调用类型
	 * @param userInfo
	 *            第三方用户信息
	 * @return
	 */
	public JSONObject doThirdLogin(String type, JSONObject userInfo, int need_verify) {
		// Sends third-party user info to login_url with the caller's type. It returns the parsed
		// response for every code, or null when offline or when the request or parse throws.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (handler != null) {
				this.handler.post(runnable);
			}
			return null;
		}
		try {
			String url;
			url = properties.getProerties(context, "login_url");
			if (need_verify != 0) {
				// Writes secondLogin into the caller's userInfo object itself, as a string such as
				// "2", before userInfo is placed into the signed map.
				userInfo.put("secondLogin", need_verify + "");
			}
			HashMap<String, Object> params = addCommon(context);
			params.put("userInfo", userInfo);
			params.put("type", type);
			params.put("sign", RequestSigner.buildSignature(context, params));

			DebugLog.log("登录接口（密码）:" + url);
			InputStream is = HttpUtil.postStream(context, "login", url, params);
			DebugLog.log("params = " + params.toString());
			JSONObject json = new JSONObject(StreamReader.readString(is));
			DebugLog.log("login==" + json.toString());

			LogInfo.getInstance().setParamsResult(json.toString());
			final int code = json.getInt("code");
			final String message = json.getString("message");
			DebugLog.log("code==" + code);
			DebugLog.log("message==" + message);
			// Code 1 counts as success. Any other code first uploads the stored log. Code 403 then
			// returns without a toast; other codes queue the server message as a long toast.
			if (code != 1) {
				SendSdkBlog();
				if (code == 403) {
					return json;
				}
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, message, Toast.LENGTH_LONG).show();
					}
				});
			}
			return json;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 登录接口
	 * 
	 * @return
	 */
	public JSONObject login(String userName, String password, int need_verify) {
		// Password login. The password is MD5-hashed before it is sent, and need_verify adds
		// secondLogin exactly as in doThirdLogin.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (handler != null) {
				this.handler.post(runnable);
			}
			return null;
		}
		try {
			JSONObject userInfo = new JSONObject();
			userInfo.put("userName", userName);
			userInfo.put("password", RequestSigner.md5(password));// 加密传输

			if (need_verify != 0) {
				userInfo.put("secondLogin", need_verify + "");
			}
			// With a null userName or password no request is made and the method returns null.
			if (userName != null && password != null) {
				String url;
				url = properties.getProerties(context, "login_url");

				HashMap<String, Object> params = addCommon(context);
				params.put("userInfo", userInfo);
				// Fixed login type for username and password, in contrast to the caller-supplied
				// type in doThirdLogin.
				params.put("type", "1");
				params.put("sign", RequestSigner.buildSignature(context, params));

				DebugLog.log("登录接口（密码）:" + url);
				InputStream is = HttpUtil.postStream(context, "login", url, params);
				DebugLog.log("params = " + params.toString());
				JSONObject json = new JSONObject(StreamReader.readString(is));
				LogInfo.getInstance().setParamsResult(json.toString());
				int code = json.getInt("code");
				final String message = json.getString("message");
				// Same failure path as doThirdLogin: log upload, early return on 403, otherwise a
				// message toast.
				if (code != 1) {
					SendSdkBlog();
					if (code == 403) {
						return json;
					}
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(context, message, Toast.LENGTH_LONG).show();
						}
					});
				}
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						if (code == 3009 && realcheck3 == 0) {

							LoginActivity.starRealName((Activity) context);

						} else if (code == 3010) {
							return;
						} else if (code == 3009 && realcheck3 == 1) {
							Toast.makeText(context, message, Toast.LENGTH_LONG).show();

						}

					}
				});
				return json;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 第三方登录
	 * 
	 * @return 返回值
	 */
	public JSONObject openLogin(String openid, String openinfo, String binduserid, String bindingpas,
			String bindingexmail) {
		// Third-party login through openid_url. Both openid and openinfo must be non-null,
		// otherwise it returns null without a request.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (handler != null) {
				this.handler.post(runnable);
			}
			return null;
		}

		if (openid != null && openinfo != null) {

			try {
				String url = properties.getProerties(context, "openid_url");
				HashMap<String, Object> params = addCommon(context);

				// The optional binding fields are added only when non-empty, so absent ones are
				// neither sent nor signed.
				if (binduserid != null && !binduserid.equals("")) {
					params.put("bindinguserid", binduserid);
				}
				if (bindingpas != null && !bindingpas.equals("")) {
					params.put("bindingpas", bindingpas);
				}
				if (bindingexmail != null && !bindingexmail.equals("")) {
					params.put("bindingemail", bindingexmail);
				}
				params.put("openuid", openid);
				// The channel is fixed here, unlike the three-argument openLogin, which takes it
				// from the caller.
				params.put("openidchannel", "facebook");
				params.put("openidinfo", openinfo);
				params.put("sign", RequestSigner.buildSignature(context, params));

				DebugLog.log("登录接口（密码）:" + url);
				InputStream is = HttpUtil.postStream(context, "openLogin", url, params);
				JSONObject json = new JSONObject(StreamReader.readString(is));

				DebugLog.log("openLogin==" + json.toString());
				return json;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * 解析用户数据
	 * 
	 * @return
	 */
	public User openUserWithData(JSONObject userJson) {
		// A JSONObject serialises to at least "{}", so this branch runs for any non-null input,
		// and absent fields take the defaults below.
		if (!TextUtils.isEmpty(userJson.toString())) {
			User user = new User();
			user.setSex(userJson.optString("sex", ""));
			user.setUsername(userJson.optString("username", ""));
			user.setAccesstoken(userJson.optString("accesstoken", ""));
			// The default is the current time in milliseconds as a string, while server timestamps
			// elsewhere in this class are in seconds.
			user.setLogintime(userJson.optString("logintime", "" + System.currentTimeMillis()));
			user.setNickname(userJson.optString("nickname", ""));
			user.setUserid(userJson.optString("userid", ""));
			user.setGame(userJson.optString("game", ""));
			// account_status defaults to 1 when the key is absent.
			user.setAccount_status(userJson.optInt("account_status", 1));
			user.setChannel(userJson.optString("channel", ""));
			// Server and role fields start empty; the static setServer and setRole overloads fill
			// them on the user kept by UserDeclare.
			user.setServerid("");
			user.setServerName("");
			user.setRoleid("");
			user.setRolename("");
			user.setOauth(true);
			// Publishes the new User through the static currentUser before realcheck is set. It is
			// the same object, so readers see the later change too.
			currentUser = user;
			user.setrealcheck(realcheck3);
			return user;
		}
		return null;
	}

	// ---------------------------------------------注册登录忘记密码与绑定---------------------------------------------//

	/**
	 * 注册接口
	 * 
	 * @return
	 */
	public JSONObject register(String userName, String smscode, String password, String type) {
		// Registers an account through register_url. The password handling depends on the
		// com_game_pvc meta-data, and the method returns the parsed response or null.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (handler != null) {
				this.handler.post(runnable);
			}
			return null;
		}

		// Parsed outside the try block, so meta-data that is not numeric throws
		// NumberFormatException to the caller.
		int pvc = Integer.parseInt(MetaDataUtil.getTrimmedMetaData(context, "com_game_pvc"));
		if (userName != null && password != null) {
			try {
				String url;
				url = properties.getProerties(context, "register_url");

				HashMap<String, Object> params = addCommon(context);
				params.put("userName", userName);
				params.put("smsCode", smscode);
				// A pvc of 1 sends the password as given, 2 sends its MD5 hash, and any other
				// value leaves the password key out of the request.
				if (pvc == 1) {
					params.put("password", password);
				} else if (pvc == 2) {
					params.put("password", RequestSigner.md5(password));
				}
				params.put("type", type);
				params.put("sign", RequestSigner.buildSignature(context, params));
				System.out.println("url:" + url);
				InputStream is = HttpUtil.postStream(context, "regist", url, params);
				System.out.println("is:" + is);

				JSONObject json = new JSONObject(StreamReader.readString(is));
				LogInfo.getInstance().setParamsResult(json.toString());
				final int code = json.getInt("code");
				json.getString("message");

				// Registration treats code 2 as success; every other code uploads the stored log
				// without a toast.
				if (code != 2) {
					SendSdkBlog();
				}
				return json;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// 一键注册
	public JSONObject quickLogin() {
		// One-tap registration. It sends only the common fields and the signature and returns the
		// response unchecked, or null when offline or on failure.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (handler != null) {
				this.handler.post(runnable);
			}
			return null;
		}
		try {
			String url;
			url = properties.getProerties(context, "register_quick_url");
			HashMap<String, Object> params = addCommon(context);
			params.put("sign", RequestSigner.buildSignature(context, params));

			DebugLog.log("quickLogin==登录接口（一键注册）:" + url);
			DebugLog.log("quickLogin==登录接口（一键注册）:" + params);
			InputStream is = HttpUtil.postStream(context, "autoRegist", url, params);

			JSONObject json = new JSONObject(StreamReader.readString(is));
			return json;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 提交排行
	 * 
	 * @param context
	 * @param rank
	 */
	public static void setRank(final Context context, final String rank) {

		// Runs on a new thread, so callers do not wait for the request. The response stream is
		// closed unread, and errors are only printed.
		new Thread() {
			public void run() {
				try {
					PropertiesUtils putils = new PropertiesUtils();
					String url = putils.getProerties(context, "rank_url");
					HashMap<String, Object> params = addCommon(context);
					params.put("rank", rank);
					params.put("userName", getCurrentName(context));
					params.put("sign", RequestSigner.buildSignature(context, params));
					InputStream is = HttpUtil.postStream(context, "submitRank", url, params);
					if (is != null) {
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("submitRank异常");
				}
			}
		}.start();
	}

	/**
	 * Signs only gameAlias, channelId, apkNum and the current local time in seconds, without the
	 * server lag. SendSdkBlog uses it instead of signing its full map.
	 */
	public static String getsign(Context context) {
		Map<String, Object> objectMap = new HashMap<String, Object>();
		objectMap.put("gameAlias", appInfo.metaData.getString("com_game_name"));// 游戏名称
		objectMap.put("channelId", MetaDataUtil.getTrimmedMetaData(context, "com_game_channel"));
		objectMap.put("apkNum", MetaDataUtil.getMetaData(context, "com_pakage_num"));
		long currentTimestamp = System.currentTimeMillis() / 1000;
		objectMap.put("time", "" + currentTimestamp);

		// Raw cast because buildSignature takes a HashMap and objectMap is declared as a Map; the
		// object is a HashMap at runtime.
		String sign = RequestSigner.buildSignature(context, (HashMap) objectMap);

		return sign;

	}

	/**
	 * Returns the saved heartbeat_frequency, or the current peroid value when no value is saved
	 * under that key.
	 */
	public static int heartbeat_frequency(Context context) {
		SharedPreferences sp = context.getSharedPreferences("heartbeat_frequency", Context.MODE_PRIVATE);
		if (sp != null) {
			return sp.getInt("heartbeat_frequency", peroid);
		}
		return 0;
	}

	/**
	 * 提交请求分享成功数据
	 * 
	 * @return
	 */
	public void submitShareSuccess(String str) {

		// No connectivity check. The response is closed unread and failures are only printed, so
		// callers get no result.
		String url = properties.getProerties(context, "share_record_url");

		HashMap<String, Object> params = addCommon(context);
		params.put("alias", str);
		params.put("userName", getCurrentName(context));

		params.put("sign", RequestSigner.buildSignature(context, params));
		try {
			InputStream is = HttpUtil.postStream(context, "SubmitShareSuccess", url, params);
			if (is != null) {
				is.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取短信验证码接口
	 * 
	 * @param phoneNum
	 *            电话号
	 * @return
	 */
	public JSONObject getSmsCode(String phoneNum) throws IOException, JSONException {
		// Requests an SMS code for phoneNum. IO and JSON errors propagate to the caller, and an
		// empty or null phoneNum returns null without a request.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (handler != null) {
				this.handler.post(runnable);
			}
			return null;
		}
		if (!isEmpty(phoneNum)) {

			String url = properties.getProerties(context, "get_sms_code_url");
			HashMap<String, Object> params = addCommon(context);
			params.put("phoneNum", phoneNum);
			params.put("userName", getCurrentName(context));
			params.put("sign", RequestSigner.buildSignature(context, params));
			InputStream is = HttpUtil.postStream(context, "getSmsCodeError", url, params);

			JSONObject json = new JSONObject(StreamReader.readString(is));
			LogInfo.getInstance().setParamsResult(json.toString());
			final int code = json.getInt("code");
			final String message = json.getString("message");

			// Code 15 counts as success; any other code uploads the stored log and toasts the
			// server message.
			if (code != 15) {
				SendSdkBlog();
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {

						Toast.makeText(context, message, Toast.LENGTH_LONG).show();
					}
				});

			}
			return json;
		}

		return null;
	}

	/**
	 * 验证短信验证码接口
	 * 
	 * @param email
	 * @param veriCode
	 *            验证码
	 * @return
	 */
	public JSONObject valSmsCode(String email, String veriCode) throws IOException, JSONException {
		// Checks an SMS code for the user held in LoginActivity.qianyouUserName. There is no
		// connectivity check, and IO or JSON failures propagate.
		String url = properties.getProerties(context, "val_sms_code_url");

		HashMap<String, Object> params = addCommon(context);
		params.put("email", email);
		params.put("smsCode", veriCode);
		params.put("userName", LoginActivity.qianyouUserName);
		params.put("sign", RequestSigner.buildSignature(context, params));

		InputStream is = HttpUtil.postStream(context, "valSmsCode", url, params);
		Log.e("绑定CODE", " 绑定返回的code   " + veriCode);

		System.out.println("params:" + params);

		JSONObject json = new JSONObject(StreamReader.readString(is));
		Log.e("pgame", "json = " + json);

		LogInfo.getInstance().setParamsResult(json.toString());
		final int code = json.getInt("code");
		// The value is discarded, but getString throws JSONException when "message" is absent, so
		// a response without it fails the call.
		json.getString("message");

		if (code != 15) {
			SendSdkBlog();

		}
		return json;
	}

	/**
	 * 修改密码接口
	 * 
	 * @param email
	 * @param veriCode
	 *            验证码
	 * @param password
	 *            新密码
	 * @return
	 */
	public JSONObject changePassword(String email, String veriCode, String password)
			throws IOException, JSONException {
		// Resets the password with an SMS code; the new password is sent as its MD5 hash. Code 15
		// is success and anything else uploads the stored log.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (handler != null) {
				this.handler.post(runnable);
			}
			return null;
		}
		String url = properties.getProerties(context, "change_password_url");
		HashMap<String, Object> params = addCommon(context);
		params.put("email", email);
		params.put("smsCode", veriCode);
		params.put("newPassword", RequestSigner.md5(password));
		params.put("sign", RequestSigner.buildSignature(context, params));
		System.out.println("params:" + params);
		InputStream is = HttpUtil.postStream(context, "changePassword", url, params);
		JSONObject json = new JSONObject(StreamReader.readString(is));

		LogInfo.getInstance().setParamsResult(json.toString());
		final int code = json.getInt("code");
		json.getString("message");

		if (code != 15) {
			SendSdkBlog();

		}
		return json;
	}

	/**
	 * 是否修改过密码接口
	 * 
	 * @param username
	 * @return
	 */
	public JSONObject updatePasswordStatus(String username) {
		// Posts the username to ignore_change_url and returns the raw response, or null on
		// failure.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (handler != null) {
				this.handler.post(runnable);
			}
			return null;
		}
		try {

			String url = properties.getProerties(context, "ignore_change_url");
			HashMap<String, Object> params = addCommon(context);
			params.put("userName", username);
			params.put("sign", RequestSigner.buildSignature(context, params));
			InputStream is = HttpUtil.postStream(context, "updatePasswordStatus", url, params);

			JSONObject json = new JSONObject(StreamReader.readString(is));
			return json;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 绑定账号接口
	 * 
	 * @return
	 */
	public JSONObject bindingAccount(String username, String password, String email, String oldusername) {
		// Binds an account with an email. The password is sent exactly as passed, and any failure,
		// including an unparsable body, returns null.
		PropertiesUtils putils = new PropertiesUtils();
		String url = putils.getProerties(context, "binding_account_url");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(addCommon(context));
		params.put("username", username);
		params.put("password", password);
		params.put("email", email);
		params.put("oldusername", oldusername);

		params.put("sign", RequestSigner.buildSignature(context, params));

		try {
			DebugLog.log("bindingCheck接口: " + url);
			InputStream inputStream = HttpUtil.postStream(context, "bindingAccount", url, params);
			String json = TimeSyncUtil.readStream(inputStream);

			DebugLog.log("bindingAccount==" + json);
			return new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Posts to the same binding_account_url as bindingAccount but without an email and under a
	 * separate request label. Any failure returns null.
	 */
	public JSONObject bindingQuickLoginData(String username, String password, String oldusername) {
		PropertiesUtils putils = new PropertiesUtils();
		String url = putils.getProerties(context, "binding_account_url");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(addCommon(context));
		params.put("username", username);
		params.put("password", password);
		params.put("oldusername", oldusername);
		params.put("sign", RequestSigner.buildSignature(context, params));

		try {
			DebugLog.log("bindingCheck接口: " + url);

			InputStream inputStream = HttpUtil.postStream(context, "bindingAutoRegs", url, params);
			String json = TimeSyncUtil.readStream(inputStream);

			DebugLog.log("bindingQuickLoginData==" + json);

			return new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fetches the runtime configuration and returns the raw body, which parseCof accepts. It
	 * returns null when offline or on failure.
	 */
	public String getSdkRuntimeConf() {

		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (handler != null) {
				this.handler.post(runnable);
			}
			return null;
		}

		PropertiesUtils putils = new PropertiesUtils();
		String url = putils.getProerties(context, "getSdkRuntimeConf_url");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(addCommon(context));

		params.put("sign", RequestSigner.buildSignature(context, params));

		try {
			System.out.println("url==" + url + " \n params==" + params);
			InputStream inputStream = HttpUtil.postStream(context, "getSdkRuntimeConf", url, params);
			String json = TimeSyncUtil.readStream(inputStream);
			return json;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 解析返回的cof配置
	 * 
	 * @param json
	 */
	public void parseCof(String json) {
		// A null or empty string returns before any preference is touched, so the previous
		// configuration stays as it was.
		DebugLog.log("data1++++" + json);
		if (json == null || json.equals("")) {
			return;
		}
		DebugLog.log("data2++++" + json);
		Context context = this.context;

		SharedPreferences sp = context.getSharedPreferences("cof", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		try {
			DebugLog.log("data0++++" + json);
			JSONObject ja = new JSONObject(json);

			DebugLog.log("data3++++" + json);
			// "data" must be a JSON object or a string holding one. If it cannot be parsed, the
			// catch runs and the finally commits an editor with nothing put.
			JSONObject dataJson = new JSONObject(ja.getString("data"));

			DebugLog.log("data4++++" + json);
			// 获取保存session_id
			String session_id = dataJson.optString("session_id");
			// An empty session_id keeps the previously saved one instead of erasing it.
			if (!session_id.equals("")) {
				editor.putString("session_id", session_id);
			}

			// Only the exact string "1" enables logging. Any other value, including an absent key,
			// writes false and turns debug logging off.
			if ("1".equals(dataJson.optString("logger"))) {
				editor.putBoolean("logger", true);
				DebugLog.setDebugEnabled(true);
			} else {
				editor.putBoolean("logger", false);
				DebugLog.setDebugEnabled(false);
			}

			String timestamp = dataJson.optString("timestamp");
			// The saved lag is server seconds minus local seconds; for example, server 1000 and
			// local 990 give 10. A non-numeric value throws, which skips the remaining keys,
			// though keys put earlier are still committed.
			if (!timestamp.equals("") && !"null".equals(timestamp)) {
				DebugLog.log("timestamp: " + timestamp);
				long timens = Long.valueOf(timestamp);
				long timems = System.currentTimeMillis() / 1000;
				long lag = timens - timems;
				DebugLog.log("服务端时间：" + timens);
				DebugLog.log("本手机时间：" + timems);
				DebugLog.log("保存时差：" + lag);
				editor.putLong("lag", lag);
			}

			// optInt yields 0 when the key is absent, which keeps setServer from starting the
			// heartbeat.
			peroid = dataJson.optInt("heartbeat_frequency");

			String payment = dataJson.optString("payment");
			editor.putString("payment", payment);

			// TIP
			Tiptext = dataJson.optString("teenageTips");
			DebugLog.log("TipTest" + Tiptext);

			editor.putString("fb_site", dataJson.optString("fb_site"));
			editor.putString("agreement_site", dataJson.optString("agreement_site"));
			editor.putString("service_qq", dataJson.optString("service_qq"));
			editor.putString("service_email", dataJson.optString("service_email"));

			editor.putString("official_site", dataJson.optString("official_site"));
			editor.putString("service_tel", dataJson.optString("service_tel"));

			editor.putString("setNotification", dataJson.optString("setNotification"));
			editor.putString("setTitle", dataJson.optString("setTitle"));
			editor.putString("setTitleUrl", dataJson.optString("setTitleUrl"));
			editor.putString("setText", dataJson.optString("setText"));
			editor.putString("setUrl", dataJson.optString("setUrl"));

			// isration defaults to "0", so only "1" stores true.
			String isRation = dataJson.optString("isration", "0");

			DebugLog.log("isRation==" + isRation);
			editor.putBoolean("isRation", "1".equals(isRation));

			String str = dataJson.optString("visible_float");

			editor.putString("visible_float", str);
			Log.e("float", "info:" + str);

			isGone = str;

			FloatUrl = dataJson.optString("visible_float_url");
			DebugLog.log(FloatUrl + "visible_float_url");

			String dataClock = dataJson.optString("clock");
			// clock is stored only when present, so an absent value keeps the previously saved
			// clockData.
			if (!dataClock.equals("")) {
				editor.putString("clockData", dataClock);
			}

			String str_push_adv = dataJson.optString("push_adv");
			DebugLog.log("str_push_adv==" + str_push_adv);
			// Every element writes to the same two keys, so only the last entry's image and
			// android_link remain saved.
			if (str_push_adv != null && !"".equals(str_push_adv)) {
				JSONArray push_adv_arr = new JSONArray(str_push_adv);
				for (int i = 0; i < push_adv_arr.length(); i++) {
					JSONObject push_adv_obj = push_adv_arr.getJSONObject(i);

					editor.putString("image", push_adv_obj.optString("image"));
					editor.putString("android_link", push_adv_obj.optString("android_link"));
				}
			}

			return;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The commit runs in finally, so on both the early return and the exception path every
			// value put so far is saved.
			editor.commit();
		}

	}

	/**
	 * Reads a value that parseCof stored in the cof preferences; returns "" for unknown keys.
	 */
	public String getConfByKey(String key) {
		SharedPreferences sp = context.getSharedPreferences("cof", Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	/**
	 * Open-platform login through openLogin_url. It uses the keys openid, openinfo and type, has
	 * no connectivity check, and returns null on any failure.
	 */
	public JSONObject openLogin(String openid, String openinfo, String openchannel) {

		String url = properties.getProerties(context, "openLogin_url");

		System.out.println("openLogin---url---:" + url);
		HashMap<String, Object> params = addCommon(context);
		params.put("openid", openid);
		params.put("openinfo", openinfo);
		params.put("type", openchannel);

		params.put("sign", RequestSigner.buildSignature(context, params));
		try {
			InputStream inputStream = HttpUtil.postStream(context, "openLogin", url, params);

			return new JSONObject(StreamReader.readString(inputStream));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Submits name and ID-card details for a real-name check. It returns the parsed response, or
	 * null when offline or on any exception, which is not printed.
	 */
	public JSONObject getFangChenMi(String username, String idcard, String realname) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (handler != null) {
				this.handler.post(runnable);
			}
			return null;
		}

		PropertiesUtils putils = new PropertiesUtils();
		String url = putils.getProerties(context, "fang_chen_mi_url");
		Log.e("userName+>>>>", username);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(addCommon(context));
		params.put("username", username);
		params.put("idcard", idcard);
		params.put("realname", realname);

		params.put("sign", RequestSigner.buildSignature(context, params));

		Log.e("userName+>>>>", username + params.keySet());

		try {
			DebugLog.log("fang_chen_mi_url接口: " + url);
			System.out.println("url==" + url + " \n params==" + params.keySet());
			InputStream is = HttpUtil.postStream(context, "realNameCheck", url, params);
			JSONObject json = new JSONObject(StreamReader.readString(is));
			DebugLog.log("fang_chen_mi_url接口:的json " + json);
			final int code = json.getInt("code");
			final String message = json.getString("message");

			DebugLog.log(code + "code+>>>>" + message + "message++>>>");

			// Codes 3007 and 3008 each show the server message as a short toast; other codes
			// return silently.
			if (code == 3007) {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				});

			} else if (code == 3008) {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				});

			}

			return json;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Requests a registration SMS code, sending phoneNum as userName. Unlike getSmsCode it does
	 * not store the response in LogInfo, so SendSdkBlog uploads whatever was last recorded.
	 */
	public JSONObject getSmsCodeForRegister(String phoneNum, String veriCode) throws IOException, JSONException {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (handler != null) {
				this.handler.post(runnable);
			}
			return null;
		}
		if (!isEmpty(phoneNum)) {

			String url = properties.getProerties(context, "get_sms_code_url");

			HashMap<String, Object> params = addCommon(context);
			params.put("userName", phoneNum);
			params.put("sign", RequestSigner.buildSignature(context, params));

			Log.e("pgame", "url = " + url);
			Log.e("pgame", "params = " + params);
			InputStream is = HttpUtil.postStream(context, "getSmsCodeError", url, params);

			JSONObject json = new JSONObject(StreamReader.readString(is));

			Log.e("pgame", "json = " + json);
			final int code = json.getInt("code");
			final String message = json.getString("message");
			if (code != 15) {
				SendSdkBlog();
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {

						Toast.makeText(context, message, Toast.LENGTH_LONG).show();
					}
				});

			}
			return json;
		}

		return null;
	}

	/**
	 * Validates a registration code with phoneNum as both phoneNum and userName. getInt and
	 * getString only check that both keys exist and throw if either is absent.
	 */
	public JSONObject valSmsCodeForRegister(String phoneNum, String veriCode) throws IOException, JSONException {

		String url = properties.getProerties(context, "val_sms_code_url");
		HashMap<String, Object> params = addCommon(context);
		params.put("phoneNum", phoneNum);
		params.put("veriCode", veriCode);
		params.put("userName", phoneNum);
		params.put("sign", RequestSigner.buildSignature(context, params));

		InputStream is = HttpUtil.postStream(context, "valSmsCode", url, params);

		JSONObject json = new JSONObject(StreamReader.readString(is));
		Log.e("json---", json.toString());
		json.getInt("code");
		json.getString("message");
		return json;
	}

	/**
	 * 获取充值记录
	 * 
	 * @return
	 */
	public ArrayList<HashMap<String, Object>> getDepositsRecord()
			throws IOException, JSONException {
		// Fetches payment records for the current name. It returns null when offline, when the
		// body is empty, or when data is "[]", "" or "null"; otherwise it returns one map per
		// record.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (handler != null) {
				this.handler.post(runnable);
			}
			return null;
		}

		ArrayList<HashMap<String, Object>> depositRecordList = new ArrayList<HashMap<String, Object>>();

		String url = properties.getProerties(context, "deposits_url");

		HashMap<String, Object> params = addCommon(context);
		params.put("userName", getCurrentName(context));
		params.put("sign", RequestSigner.buildSignature(context, params));
		String content = StreamReader.readString(HttpUtil.postStream(
				context, "payRecord", url, params));

		if ((content == null) || (content.equals(""))) {
			return null;
		}

		JSONObject json = new JSONObject(content);
		String rs = json.optString("data", "");

		if ((rs.equals("[]")) || (rs.equals(""))
				|| ("null".equals(rs))) {
			return null;
		}

		// getJSONArray throws when data is some other non-array value, and the JSONException
		// propagates to the caller.
		JSONArray recordArr = json.getJSONArray("data");

		int len = recordArr.length();
		for (int i = 0; i < len; i++) {
			JSONObject obj = recordArr.getJSONObject(i);
			HashMap<String, Object> temp = new HashMap<String, Object>();

			// Each record maps to fixed keys with "" for absent fields. For example,
			// {"game":"g","money":"6"} yields money "6", game "g", and empty way, gold and time.
			temp.put("deposit_record_game", obj.optString("game", ""));
			temp.put("deposit_record_way", obj.optString("paycode", ""));
			temp.put("deposit_record_gold",	obj.optString("gold", ""));
			temp.put("deposit_record_money", obj.optString("money", ""));
			temp.put("deposit_record_time",	obj.optString("time", ""));

			depositRecordList.add(temp);

		}
		return depositRecordList;

	}

	// 手机绑定接口
	public JSONObject bindingCheck(String username, String password,
			String phoneNum) {

		// Phone binding. phoneNum is sent under the "email" key, and any failure returns null.
		PropertiesUtils putils = new PropertiesUtils();
		String url = putils.getProerties(context, "bindingCheck_url");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(addCommon(context));
		params.put("username", username);
		params.put("password", password);
		params.put("email", phoneNum);

		params.put("sign", RequestSigner.buildSignature(context, params));

		try {
			DebugLog.log("bindingCheck接口: " + url);
			InputStream inputStream = HttpUtil.postStream(context, "bindingCheck", url,params);
			String json = TimeSyncUtil.readStream(inputStream);
			
			DebugLog.log("json ; "+json);
			
			
			return new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 发送SDK日志
	public void SendSdkBlog() {
		// Uploads the url, parameters and result stored in LogInfo to log_url. It runs inline on
		// the caller's thread, before the failing method queues its toast.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (handler != null) {
				this.handler.post(runnable);
			}
			return;
		}

		try {

			JSONObject json = new JSONObject();
			json.put("url", LogInfo.getInstance().getUrl());

			json.put("data", LogInfo.getInstance().getParamsString());
			json.put("result", LogInfo.getInstance().getParamsResult());

			String urllog = propertieslog.getProerties(context, "log_url");
			DebugLog.log("SendSdkBlog -url ==" + urllog);

			HashMap<String, Object> params = addCommonlog(context);
			params.put("log", json);

			// 整合签名
			String sign = getsign(context);

			params.put("sign", sign);

			InputStream is = HttpUtil.postStream(context, "SendSdkBlog", urllog,params);
			JSONObject botJson = new JSONObject(StreamReader.readString(is));
			DebugLog.log("SendSdkBlog ==" + botJson.toString());
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Network half of server selection. The public overload calls it on a background thread after
	 * storing serverid in UserDeclare, which is where this reads it back.
	 */
	static void setServer(final Context context) {
		PropertiesUtils putils = new PropertiesUtils();
		final String url = putils.getProerties(context, "setServer_url");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(addCommon(context));
		String username = getCurrentName(context);

		params.put("username", username);
		params.put("logintime", UserDeclare.getUser(context).getLogintime());

		params.put("serverid", UserDeclare.getUser(context).getServerid());

		// 整合签名
		String sign = RequestSigner.buildSignature(context, params);
		params.put("sign", sign);

		try {
			InputStream is = HttpUtil.postStream(context, "setServer", url,params);
			String str = TimeSyncUtil.readStream(is);
			// 数据结果
			DebugLog.log("setServer==" + str);
			// The heartbeat starts only after the response is read and before it is parsed, so an
			// unparsable body still leaves the heartbeat running.
			if (peroid > 0) {
				HeartbeatManager.getInstance(context).startHeartbeat();
			}
			JSONObject json = new JSONObject(str);

			int code = json.optInt("code", 0);

			DebugLog.log("code : " + code + " : " + json.optInt("message")
					+ "peroid" + peroid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unbinds a phone for the current name. There is no connectivity check, and IO or JSON
	 * failures propagate.
	 */
	public JSONObject UnBindPhone(String phoneNum, String veriCode)throws IOException, JSONException {
		String url = properties.getProerties(context, "bindingRelieve_url");
		HashMap<String, Object> params = addCommon(context);
		params.put("phoneNum", phoneNum);
		params.put("veriCode", veriCode);
		params.put("userName", getCurrentName(context));
		params.put("sign", RequestSigner.buildSignature(context, params));
		System.out.println("--->>phoneNum:" + phoneNum + " | " + veriCode	+ " | " + getCurrentName(context));
		InputStream inputStream = HttpUtil.postStream(context, "bindingRelieve", url, params);
		String json = StreamReader.readString(inputStream);
		return new JSONObject(json);
	}

	/**
	 * 忘记密码接口
	 * 
	 * @return
	 */
	public JSONObject forgetPassword(String phoneNum, String game) {
		// Password recovery with phoneNum as userName and game as callnumber. It returns null when
		// offline or on failure.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (handler != null) {
				this.handler.post(runnable);
			}
			return null;
		}
		try {

			String url = properties.getProerties(context, "forget_password_url");
			HashMap<String, Object> params = addCommon(context);
			params.put("userName", phoneNum);
			params.put("callnumber", game);
			params.put("sign", RequestSigner.buildSignature(context, params));
			InputStream is = HttpUtil.postStream(context, "forgetPassword", url, params);

			JSONObject json = new JSONObject(StreamReader.readString(is));

			DebugLog.log("forgetPassword==" + json.toString());
			return json;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 忘记密码
	 * 
	 * @return
	 */
	public JSONObject findPassword(String username, String game) {
		// Same endpoint as forgetPassword. An empty or null game returns null without a request,
		// and every parameter is logged before sending.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (handler != null) {
				Log.e("params", "  =非空");
				this.handler.post(runnable);
			}
			return null;
		}
		if (!isEmpty(game)) {

			String url = properties.getProerties(context, "forget_password_url");

			HashMap<String, Object> params = addCommon(context);
			params.put("callnumber", game);
			params.put("userName", username);

			params.put("sign", RequestSigner.buildSignature(context, params));
			Log.e("params", "  =" + params.toString());
			System.out.println("=================================================================");
			for (Map.Entry<String, Object> obj : params.entrySet()) {

				Object s = obj.getKey();
				Object c = obj.getValue();
				Log.e("PPPP", s + " : " + c + "   ");

			}
			System.out.println("=================================================================");
			try {
				InputStream is = HttpUtil.postStream(context, "findPasswordError", url, params);
				return new JSONObject(StreamReader.readString(is));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// ---------------------------------------------退出游戏等返回值---------------------------------------------//
	static void setRole(Context context) {
		// Network half of role selection. It reads roleid and rolename from the UserDeclare user
		// that the public overload updated just before, and does not start a heartbeat.
		PropertiesUtils putils = new PropertiesUtils();
		final String url = putils.getProerties(context, "setRole_url");
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(addCommon(context));

		params.put("username", UserManager.getCurrentName(context));
		params.put("logintime", UserDeclare.getUser(context).getLogintime());
		params.put("roleid",UserDeclare.getUser(context).getRoleid());
		params.put("rolename", UserDeclare.getUser(context).getRolename());
		params.put("sign", RequestSigner.buildSignature(context, params));
		try {
			InputStream is = HttpUtil.postStream(context, "setRole", url, params);
			String str = TimeSyncUtil.readStream(is);
			// 数据结果
			DebugLog.log("setRole==" + str);

			JSONObject json = new JSONObject(str);
			int code = json.optInt("code", 0);

			DebugLog.log("code : " + code + " : " + json.optInt("message") + "peroid" + peroid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// -----------------------------------------------工具类------------------------------------------------//

	public static void setRole(final Context context, String roleid, String rolename) {

		// When offline it toasts directly rather than through a handler. It returns silently when
		// no user is logged in, and otherwise stores the role before posting on a new thread.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context,
					context.getString(RHelper.getStringResIDByName(context, "ppgame_sdk_text_no_net")));
			return;
		}
		if (!UserDeclare.isLogin(context))
			return;

		UserDeclare.setRole(context, rolename);
		UserDeclare.setRoleID(context, roleid);

		UserDeclare.getUser(context).setRoleid(roleid);
		UserDeclare.getUser(context).setRolename(rolename);

		new Thread(new Runnable() {
			public void run() {
				UserManager.setRole(context);
			}
		}).start();

	}

	/**
	 * Returns without any change when serverid is null or no user is logged in; servername may be
	 * null. The request then runs on a new thread.
	 */
	public static void setServer(final Context context, String serverid, String servername) {

		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context,
					context.getString(RHelper.getStringResIDByName(context, "ppgame_sdk_text_no_net")));
			return;
		}
		if (serverid == null) {
			return;
		}

		if (!UserDeclare.isLogin(context)) {
			return;
		}

		UserDeclare.setServerid(context, serverid);
		UserDeclare.setServerName(context, servername);
		UserDeclare.getUser(context).setServerid(serverid);
		UserDeclare.getUser(context).setServerName(servername);
		new Thread(new Runnable() {
			public void run() {
				UserManager.setServer(context);
			}
		}).start();
	}

	/**
	 * Scans the saved order entries. The last entry whose text before the first "|" equals
	 * username gives username, "|" and the part after it; for example, "bob|x" for "bob" yields
	 * "bob|x". With no match it returns "".
	 */
	public String getOldUserName(String username) {
		Log.e("pgame", "getOldUserName = " + username);

		ArrayList<String> user = getSavaUserNames();
		Log.e("pgame", "user = " + user.size());

		String oldName = "";

		if (user.size() > 0) {

			for (int i = 0; i < user.size(); i++) {

				String[] content = user.get(i).split("\\|");

				if (content[0].equals(username)) {
					oldName = username + "|" + content[1];
				}
			}
		}
		Log.e("pgame", "getOldUserName == " + oldName);

		return oldName;

	}

	/**
	 * Loads the JSON that saveDataToXML stored under username. An absent entry or invalid JSON
	 * returns null.
	 */
	public User getUser(Context context, String username) {

		try {
			SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			String str = sp.getString(username, "");

			DebugLog.log("getUser==根据名" + username + "本地獲取到的getUser：" + str);

			if (str.equals("")) {
				return null;
			}

			JSONObject json = new JSONObject(str);

			User u = parseJSON(json);

			return u;

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads the "user" key of the login_user preferences; returns null when it is empty or
	 * invalid.
	 */
	public User getLoginUser(Context context) {

		try {
			SharedPreferences sp = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
			String str = sp.getString("user", "");

			DebugLog.log("本地獲取到的getUser：" + str);

			if (str.equals("")) {
				return null;
			}

			JSONObject json = new JSONObject(str);

			return parseJSON(json);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解析json数据
	 * 
	 * @param user
	 * @param json
	 */
	private static void parseUser(JSONObject json, User user) throws JSONException {

		// Fills top-level a, message and code, then the account fields from "data". If data is
		// absent only the top-level fields are set; if data is not an object, a JSONException ends
		// parsing partway.
		user.setA(json.optString("a"));
		user.setMessage(json.optString("message"));
		user.setCode(json.optInt("code"));

		String data = json.optString("data");
		if ((data == null) || (data.equals(""))) {
			return;
		}
		JSONObject dataJson = new JSONObject(data);

		user.setAccesstoken(dataJson.optString("accesstoken"));
		user.setAccount_status(dataJson.optInt("account_status"));
		user.setChannel(dataJson.optString("channel"));
		user.setLogintime(dataJson.optString("loginTime"));
		user.setNickname(dataJson.optString("nickname"));
		user.setplatformUserId(dataJson.optString("platformUserId"));

		user.setPassword(dataJson.optString("password"));
		user.setRoleid(dataJson.optString("roleid"));
		user.setRolename(dataJson.optString("rolename"));
		user.setServerid(dataJson.optString("serverid"));
		user.setSex(dataJson.optString("sex"));
		user.setSign(dataJson.optString("sign"));
		user.setUserid(dataJson.optString("userId"));
		user.setUsername(dataJson.optString("username"));
		user.setBind_username(dataJson.optString("bind_username"));
		user.setGame(dataJson.optString("game"));
		// bind_email defaults to "0" when absent, while the other string fields default to "".
		user.setBind_email(dataJson.optString("bind_email", "0"));
		user.setIsBind(dataJson.optString("is_bind"));

		user.setOauth(dataJson.optBoolean("isOauth"));

		user.setYyUserChannel(dataJson.optString("yyUserChannel"));

		user.setYyUserCps(dataJson.optString("yyUserCps"));

		user.setrealcheck(dataJson.optInt("realcheck"));

		user.setisRegister(dataJson.optInt("isRegister"));

		user.setextra(dataJson.optString("extra"));

	}

	/**
	 * 日志心跳接口
	 * 
	 * @param userNoteInfo
	 */

	public void heartbeatReporting(UserNoteInfo userNoteInfo) {
		// Reports session state and reads the remaining play time. Codes 3009 and 3010 end the
		// process, and a low remaining time shows a warning toast.
		PropertiesUtils putils = new PropertiesUtils();
		String url = putils.getProerties(context, "heartbeatReporting_url");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(addCommon(context));
		params.put("username", userNoteInfo.getUsername());// 用户名
		params.put("server", userNoteInfo.getServer());// 服务器
		params.put("role", userNoteInfo.getRole());// 游戏角色名
		params.put("roleid", userNoteInfo.getRoleid());// 游戏角色Id
		params.put("phonebrand", userNoteInfo.getPhonebrand());// 手机型号
		params.put("version", userNoteInfo.getVersion());// 手机系统
		params.put("resolution", userNoteInfo.getResolution());// 分辨率
		params.put("status", userNoteInfo.getState());
		params.put("accesstoken", userNoteInfo.getChannel());

		params.put("sign", RequestSigner.buildSignature(context, params));

		try {
			DebugLog.log("heartbeatReporting接口: " + url + params + "username"
					+ userNoteInfo.getUsername() + "role" + userNoteInfo.getRole() + "server"
					+ userNoteInfo.getServer() + "roleid" + userNoteInfo.getRoleid() + "accesstoken"
					+ userNoteInfo.getChannel());

			InputStream is = HttpUtil.postStream(context, "heartbeatReporting", url, params);
			String json = TimeSyncUtil.readStream(is);
			JSONObject josn = new JSONObject(json);
			final int code = josn.getInt("code");
			final String message = josn.getString("message");
			DebugLog.log(json + "json+》》》》》》" + code + "hearCode+>>>>");
			// data.remain is read before any code is checked. If it is absent, the catch runs,
			// hearjson is not updated and no dialog appears, even for 3009 or 3010.
			JSONObject datajson = josn.getJSONObject("data");
			// 剩余游戏时间（秒），-1 表示不限
			int hearcode = datajson.getInt("remain");
			// After the 3009 and 3010 branches, the checks run from the smallest limit up, so each
			// value gets the tightest warning. For example, 45 warns about one minute, 120 about
			// three, 250 about five, and 400 or -1 shows nothing.
			hearjson = hearcode;
			// Both codes kill the process, either when the user taps the button or after 10000 ms,
			// whichever comes first.
			if (code == 3009) {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						new AlertDialog.Builder(context).setMessage("您的游戏时间已达上限,即将自动下线")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Process.killProcess(Process.myPid());
									}
								}).show();
						// Created inside the UI-thread runnable, so this Handler posts the delayed
						// kill to the main looper.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								Process.killProcess(Process.myPid());
							}
						}, 10000);

					}
				});
			} else if (code == 3010) {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						new AlertDialog.Builder(context).setMessage(message)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Process.killProcess(Process.myPid());
									}
								}).show();
						new Handler().postDelayed(new Runnable() {
							public void run() {
								Process.killProcess(Process.myPid());
							}
						}, 10000);

					}
				});
			}

			else if (hearcode <= 60 && hearcode!=-1) {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, "您的游戏时间不足1分钟", Toast.LENGTH_LONG).show();
					}
				});

			} else if (hearcode <= 180 && hearcode!=-1) {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, "您的游戏时间不足3分钟", Toast.LENGTH_LONG).show();
					}
				});

			} else if (hearcode <= 300 && hearcode!=-1) {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, "您的游戏时间不足5分钟", Toast.LENGTH_LONG).show();
					}
				});

			}

			DebugLog.log("hearjson" + hearjson);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Static form of getLoginUser that returns only the user id. It returns null when nothing is
	 * saved or the JSON is invalid, and may return "" when the id is absent.
	 */
	public static String getLoginUserId(Context context) {
		try {
			SharedPreferences sp = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
			String str = sp.getString("user", "");

			DebugLog.log("本地獲取到的getUser：" + str);

			if (str.equals("")) {
				return null;
			}

			JSONObject json = new JSONObject(str);

			return parseJSON(json).getUserid();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * For non-null input it returns a User even when parseUser fails partway; that User keeps
	 * whatever fields were set before the failure.
	 */
	public static User parseJSON(JSONObject json) {

		if (json != null) {
			User user = new User();

			try {

				parseUser(json, user);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return user;
		}
		return null;
	}

	/**
	 * An invalid string yields an empty User rather than null; only a null string returns null.
	 */
	public User parseJSON(String jsonStr) {

		if (jsonStr != null) {
			User user = new User();
			try {
				JSONObject json = new JSONObject(jsonStr);
				parseUser(json, user);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return user;
		}
		return null;
	}

	/**
	 * Splits the saved order on "_". "bob_amy_" gives [bob, amy] because split drops trailing
	 * empty parts, while an empty preference gives [""], a list of size one.
	 */
	public ArrayList<String> getSavaUserNames() {
		SharedPreferences orderPrefs = context.getSharedPreferences("userOrder", Context.MODE_PRIVATE);
		String userOrderCont = orderPrefs.getString("listOrder", "");

		String[] arr = userOrderCont.split("_");

		ArrayList<String> names = new ArrayList<String>(Arrays.asList(arr));
		DebugLog.log("saveDataToXML==获取保存了用户names2 " + names.toString());

		return names;
	}

	/**
	 * Builds the account parameters. userName comes from the saved record for the current name
	 * when one exists; the token, nickname and login time come from the UserDeclare user.
	 */
	public HashMap<String, Object> getUserParams() {
		User user = UserDeclare.getUser(context);

		HashMap<String, Object> map = new HashMap<String, Object>();

		String currentUserName = UserManager.getCurrentName(context);
		User savedUser = getUser(context, currentUserName);

		if (null != savedUser) {
			DebugLog.log("getUserParams==user.getUsername(): " + savedUser.getUsername());
			map.put("userName", savedUser.getUsername());
		} else {
			map.put("userName", currentUserName);
		}

		map.put("accesstoken", user.getAccesstoken());
		map.put("nickname", user.getNickname());
		map.put("timestamp", user.getLogintime());
		return map;
	}

	public boolean isEmpty(String str) {
		if (str == null || "".equals(str)) {
			return true;
		}

		return false;
	}

	/**
	 * Returns the stored quick-login JSON and binding flag, with "" and false when nothing has
	 * been saved.
	 */
	public HashMap<String, Object> getQuickLoginData() {
		SharedPreferences sp = context.getSharedPreferences(QUICK_LOGIN_PATH, Context.MODE_PRIVATE);

		String json = sp.getString(QUICK_LOGIN_KEY, "");
		boolean isBinding = sp.getBoolean(QUICK_LOGIN_BINDING_KEY, false);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(QUICK_LOGIN_KEY, json);
		map.put(QUICK_LOGIN_BINDING_KEY, isBinding);

		return map;
	}

	/**
	 * Stores json under username and moves that name to the front of the order list. Nothing is
	 * written when json is null or username is null or empty.
	 */
	public void saveDataToXML(JSONObject json, String username) {
		SharedPreferences userPrefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences orderPrefs = context.getSharedPreferences("userOrder", Context.MODE_PRIVATE);
		SharedPreferences.Editor userEditor = userPrefs.edit();
		SharedPreferences.Editor orderEditor = orderPrefs.edit();

		if (json != null && username != null && !username.equals("")) {
			Map<String, ?> all = userPrefs.getAll();
			if (all != null) {
				Iterator<? extends Map.Entry<String, ?>> iterator = all.entrySet().iterator();
				userEditor.putString(username, json.toString());
				// userOrder passes index 0 when inserting and joins the names with a trailing "_",
				// so names [bob, amy] become "bob_amy_".
				String order = userOrder(username, orderPrefs.getString("listOrder", ""));
				// 重新写入其他已保存的用户，当前用户保留新数据
				while (iterator.hasNext()) {
					Map.Entry<String, ?> entry = iterator.next();
					if (username.equals(entry.getKey())) {
						continue;
					}
					// Rewrites every other saved entry from the snapshot read before the edit; the
					// current user is skipped so the new data put above is kept.
					userEditor.putString((String) entry.getKey(), (String) entry.getValue());
				}
				orderEditor.putString("listOrder", order);
				orderEditor.commit();
				userEditor.commit();
			}
		}
	}

	/**
	 * A null json keeps the previously saved string, but the binding flag is written on every
	 * call.
	 */
	public void saveQuickLoginData(String json, boolean isBinding) {
		SharedPreferences.Editor editor = context.getSharedPreferences(QUICK_LOGIN_PATH, Context.MODE_PRIVATE).edit();
		if (null != json) {
			editor.putString(QUICK_LOGIN_KEY, json);
		}

		editor.putBoolean(QUICK_LOGIN_BINDING_KEY, isBinding);
		editor.commit();
	}

	/**
	 * Removes only the saved record for username and leaves the order list unchanged, unlike
	 * deleteUserData.
	 */
	public void deleteXML(String username) {
		SharedPreferences userPrefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor userEditor = userPrefs.edit();

		String userSpname = userPrefs.getString(username, "");
		Log.e("userSpname", userSpname);

		if (userSpname == "" || userSpname.equals("")) {
			Log.e("username", "为空");
		} else {
			userEditor.remove(username);
			Log.e("删除了username", username);
			userEditor.commit();
		}

	}

	/**
	 * Removes username from both the saved records and the order list, and commits the order
	 * change before the record removal.
	 */
	public void deleteUserData(String username) {

		SharedPreferences userPrefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences orderPrefs = context.getSharedPreferences("userOrder", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = orderPrefs.edit();
		String order = orderPrefs.getString("listOrder", "");

		// 从保存的顺序中移除该用户名
		String[] arr = order.split("_");
		String dele_order = userDelete(arr, username);

		SharedPreferences.Editor userEditor = userPrefs.edit();

		userEditor.remove(username);

		editor.putString("listOrder", dele_order);
		editor.commit();
		userEditor.commit();

	}

	private String userDelete(String[] arr, String username) {
		arr = ArrayUtil.removeElement(arr, username);
		String ss = "";
		// The loop stops at the first null element, so any null slots in the array returned by
		// ArrayUtil.removeElement are not joined.
		for (int ids = 0; ids < arr.length && arr[ids] != null; ids++) {
			ss += arr[ids] + "_";
		}
		return ss;
	}

	/**
	 * A name not yet in the list is inserted at index 0. A name already present is removed first
	 * and then inserted at index 0 through the keep-size variant.
	 */
	private String userOrder(String username, String str) {
		String[] arr = str.split("_");

		int index = ArrayUtil.indexOf(arr, username);
		String[] names;

		if (index == -1) {
			names = ArrayUtil.insertElement(arr, 0, username);
			DebugLog.log("saveDataToXML==获取保存了用户arr " + names.toString());
		} else {
			String[] b = ArrayUtil.removeElement(arr, username);
			names = ArrayUtil.insertElementKeepSize(b, 0, username);

		}

		String order = "";
		for (int i = 0; i < names.length; i++) {

			order += names[i] + "_";

		}
		return order;
	}

	/**
	 * 按用户id保存当前用户名
	 */
	public void saveUsernameByid(User u) {
		// Maps the user id of u to the username of the UserDeclare user, not of u. It returns
		// without writing when that username is null.
		SharedPreferences sp = context.getSharedPreferences("userid", Context.MODE_PRIVATE);

		String username = UserDeclare.getUser(context).getUsername();

		if (username == null) {
			return;
		}

		String platformUserId = u.getUserid();
		u.getGame();

		SharedPreferences.Editor editor = sp.edit();

		editor.putString(platformUserId, username);
		editor.commit();

	}

	/**
	 * 注销接口
	 */
	public void doLogout() {

		// Logs out using the id from getLoginUserId. Code 15 kills the process at once; any other
		// code uploads the stored log and toasts the message.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (handler != null) {
				this.handler.post(runnable);
			}
			return;
		}
		try {
			String url = properties.getProerties(context, "logout_url");
			HashMap<String, Object> params = addCommon(context);
			params.put("hashUserName", getLoginUserId(context));
			params.put("sign", RequestSigner.buildSignature(context, params));
			DebugLog.log("注销接口:" + url);

			InputStream is = HttpUtil.postStream(context, "logout", url, params);

			DebugLog.log("params = " + params.toString());
			JSONObject json = new JSONObject(StreamReader.readString(is));

			DebugLog.log("logout==" + json.toString());

			LogInfo.getInstance().setParamsResult(json.toString());
			int code = json.getInt("code");
			final String message = json.getString("message");
			if (code == 15) {
				Process.killProcess(Process.myPid());
			} else {
				SendSdkBlog();
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, message, Toast.LENGTH_LONG).show();
					}
				});

			}
			return;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

}
