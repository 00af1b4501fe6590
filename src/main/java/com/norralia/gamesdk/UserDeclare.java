/*
 * Keeps the logged-in user for the SDK. A static User is cached in memory and rebuilt on demand
 * from private SharedPreferences. The user JSON, server id, server name, role and role id each
 * live in their own file, under a key of the same name. Reads go through getUser, which loads once
 * and then serves the cache. The setters write only while getUser finds a user, and clearUser
 * wipes those files and the cache together.
 */
package com.norralia.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.manager.UserManager;

import rentaRo.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDeclare {
	/**
	 * Process-wide cache, filled by getUser or setUser and reset by clearUser or setUser(null).
	 */
	private static User user;
	public static boolean visitList=true;
	/**
	 * 清除用户登录数据
	 * @param context
	 */
	public static void clearUser(Context context){
		// Clears five files and nulls the cache, so the next getUser reloads from empty storage
		// and returns null. The realcheck file is not among them, so a stored realcheck value
		// outlives this call.
		context.getSharedPreferences("login_user", Activity.MODE_PRIVATE).edit().clear().commit();
		
		context.getSharedPreferences("serverid", Activity.MODE_PRIVATE).edit().clear().commit();
		
		context.getSharedPreferences("role", Activity.MODE_PRIVATE).edit().clear().commit();
		
		context.getSharedPreferences("roleid", Activity.MODE_PRIVATE).edit().clear().commit();

		context.getSharedPreferences("serverName", Activity.MODE_PRIVATE).edit().clear().commit();
		
		user = null;
	}
	
	static String getRole(Context context){
		SharedPreferences sp = context.getSharedPreferences("role", Activity.MODE_PRIVATE);
		// Returns an empty string, not null, when nothing was saved; the other three getters
		// follow the same rule.
		String role = sp.getString("role", "");
		return role;
	}
	
	static String getRoleID(Context context){
		SharedPreferences sp = context.getSharedPreferences("roleid", Activity.MODE_PRIVATE);
		String roleid = sp.getString("roleid", "");
		return roleid;
	}
	
	static String getServerName(Context context){
		SharedPreferences sp = context.getSharedPreferences("serverName", Activity.MODE_PRIVATE);
		String serverName = sp.getString("serverName", "");
		return serverName;
	}
	
	static String getServerid(Context context){
		SharedPreferences sp = context.getSharedPreferences("serverid", Activity.MODE_PRIVATE);
		String serverid = sp.getString("serverid", "");
		return serverid;
	}
	
	/**
	 * 要获得当前的登录用户
	 * @param context
	 * @return
	 */
	public static User getUser(Context context){
		// Once cached, the user is returned as is, so role and server values saved later by the
		// setters do not reach this object until the cache is reset.
		if (UserDeclare.user != null) {
			return UserDeclare.user;
		}
		// On a cache miss, rebuilds from the stored JSON, then copies the separately stored server
		// id, role id and role name onto it. Realcheck is forced to 1 here whatever the realcheck
		// file holds.
		UserDeclare.user = getUserFromSP(context);
		if (UserDeclare.user != null) {
			UserDeclare.user.setServerid(getServerid(context));
			UserDeclare.user.setRoleid(getRoleID(context));
			UserDeclare.user.setRolename(getRole(context));
			UserDeclare.user.setrealcheck(1);
		}
		return UserDeclare.user;
	}
	/**
	 * 要获得当前的登录用户
	 * @param context
	 * @return
	 */
	private static User getUserFromSP(Context context){
		SharedPreferences sp = context.getSharedPreferences("login_user", Activity.MODE_PRIVATE);
		String userString = sp.getString("user", "");
		DebugLog.log("从登入信息中取得用户信息：\n "+userString);
		
		// A missing key yields the empty default, so this branch means there is no saved login.
		if (userString != null && !userString.equals("")) {
			UserManager manager = new UserManager(context, null);
			try {
				// A malformed stored string lands in the catch and falls through to null, so
				// corrupt data reads as logged out.
				return manager.parseJSON(new JSONObject(userString));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			
		return null;
	}
	
	public static int getrealcheck(Context context){
		SharedPreferences sp = context.getSharedPreferences("realcheck", Activity.MODE_PRIVATE);
		// The default comes from the cached user, so getUser or setUser must already have produced
		// a non-null user. A value stored by setrealcheck takes precedence over it.
		int realcheck = sp.getInt("realcheck", UserDeclare.user.getrealcheck());
		return realcheck;
	}
	
	/**
	 * 判断用户是否登录
	 * @param context
	 * @return
	 */
	public static boolean isLogin(Context context){
		return getUser(context) != null;
	}
	
	public static boolean isLoginActivity(){
		// Static flag owned by LoginActivity, read without a context.
		if(LoginActivity.isActivity){
			return true;
		}
		return false;
	}
	
	/**
	 * 保存当前登录的用户
	 * @param context
	 * @param user
	 */
	public static void saveUserToSP(Context context, JSONObject user) {
		// Writes only when a user is already known, so a first login must fill the cache with
		// setUser before calling this. The cached User is not refreshed from the new JSON.
		if(isLogin(context)){//如果已登录,重新保存用户信息
			context.getSharedPreferences("login_user", Activity.MODE_PRIVATE).edit().putString("user", user.toString()).commit();
			DebugLog.log("保存当前登入用户信息：\n "+user.toString());
		}
	}
	
	public static void setRole(Context context, String role){
		// Each setter is a no-op when no user is found, and isLogin may itself trigger the lazy
		// load from storage.
		if(isLogin(context)){
			context.getSharedPreferences("role", Activity.MODE_PRIVATE).edit().putString("role",role).commit();
	    }
	}
	
	public static void setRoleID(Context context, String roleid){
		if(isLogin(context)){
			context.getSharedPreferences("roleid", Activity.MODE_PRIVATE).edit().putString("roleid",roleid).commit();
	    }
	}
	
	public static void setServerName(Context context, String serverName){
		if(isLogin(context)){
			context.getSharedPreferences("serverName", Activity.MODE_PRIVATE).edit().putString("serverName",serverName).commit();

	    }
	}
	
	public static void setServerid(Context context, String serverid){
		if(isLogin(context)){
			context.getSharedPreferences("serverid", Activity.MODE_PRIVATE).edit().putString("serverid",serverid).commit();
	    }
	}
	
	
	public static void setUser(User user){
		// Replaces the cache without touching storage; passing null makes the next getUser reload
		// from prefs.
		UserDeclare.user=user;
	}
	
	
	public static void setrealcheck(Context context, int realcheck){
		if(isLogin(context)){
			context.getSharedPreferences("realcheck", Activity.MODE_PRIVATE).edit().putInt("realcheck",realcheck).commit();
	    }
	}
}
