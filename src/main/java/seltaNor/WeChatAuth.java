/*
 * Calls the WeChat OAuth endpoints through HttpUtil.getStream to exchange an authorization code
 * for a token, refresh a token, fetch user info and check a token. The app id and secret are read
 * from meta-data through GameConfig and cached in static fields. Each call returns null or false
 * on network failure or a non-200 status instead of throwing. getAccessToken also saves a
 * successful token response in the "config" shared preferences, keyed by the app id.
 */
package seltaNor;

import android.content.Context;

import com.obmebex.sdkall.utils.SharedPrefsUtils;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class WeChatAuth {
	private static String appId;
	private static String appSecret;

	public static String getAppSecret(Context context) {
		// The value is cached after the first non-empty read; a null or empty result is read again
		// on the next call.
		if (appSecret == null || "".equals(appSecret)) {
			appSecret = GameConfig.getMetaData(context).getString("com_obmebex_weixin_appSecret");
		}
		return appSecret;
	}

	public static String getAppId(Context context) {
		if (appId == null || "".equals(appId)) {
			appId = GameConfig.getMetaData(context).getString("com_obmebex_weixin_appId");
		}
		System.out.println("appid:"+appId);
		return appId;
	}

	public static String refreshToken(Context context, String refreshToken) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", getAppId(context));
		params.put("grant_type", "refresh_token");
		params.put("refresh_token", refreshToken);
		String result = null;
		try {
			// The "refreshToken" action makes HttpUtil record a failed status, and a non-200 reply
			// gives a null stream, which readString turns into null.
			InputStream is = HttpUtil.getStream(context, "refreshToken", "https://api.weixin.qq.com/sns/oauth2/refresh_token", params);
			result = StreamReader.readString(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the raw JSON body without parsing, so an error reply with errcode is passed back
		// as is.
		return result;
	}

	public static JSONObject getAccessToken(Context context, String code) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", getAppId(context));
		params.put("secret", getAppSecret(context));
		params.put("code", code);
		params.put("grant_type", "authorization_code");
		JSONObject jo = null;
		String result;
		try
		{
			// The empty action means a failed status here is not recorded by HttpUtil.
			InputStream is = HttpUtil.getStream(context, "", "https://api.weixin.qq.com/sns/oauth2/access_token", params); // 获取token urls
			result = StreamReader.readString(is);
			System.out.println("result:  :"+ (result == null ? 0 : result.length()));
			if (result != null && !"".equals(result)){
				JSONObject jObject = new JSONObject(result);
				System.out.println("result:  :jObject: :"+ jObject.length());
				// isNull is true when errcode is absent or JSON null, and only that case is
				// treated as success.
				boolean noErrorCode = jObject.isNull("errcode");
				System.out.println("isNull =="+noErrorCode);
				if (!noErrorCode){
					System.out.println("errcode:"+jObject.getString("errcode"));
				}else{
					String key = getAppId(context);
					String accessTokenBody = jObject.toString();
					// The app id is the key, so each new token response overwrites the previous
					// one.
					SharedPrefsUtils.putSharedString(context,"config",key,accessTokenBody);
					jo = jObject;
					System.out.println("jo=="+jo.length());
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		System.out.println("____jo=="+(jo != null));
		return jo;
	}

	public static String getUserInfo(Context context, String token, String openId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", token);
		params.put("openid", openId);
		String result = null;
		try {
			InputStream is = HttpUtil.getStream(context, "userinfo", "https://api.weixin.qq.com/sns/userinfo", params);
			result = StreamReader.readString(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean checkAuth(Context context, String token, String openId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", token);
		params.put("openid", openId);
		String result;
		try {
			InputStream is = HttpUtil.getStream(context, "auth", "https://api.weixin.qq.com/sns/auth", params);
			result = StreamReader.readString(is);
			if (result != null && !"".equals(result)) {
				JSONObject jObject = new JSONObject(result);

				// Only a body whose errcode equals 0 counts as valid. A body without errcode
				// returns false, and optInt gives -1 when errcode isn't numeric.
				if (!jObject.isNull("errcode")) {
					int errcode = jObject.optInt("errcode", -1);
					if (errcode == 0) {
						return true;
					} else {
						return false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
