/*
 * Stores auto-login settings in private SharedPreferences files, each holding one key of the same
 * name. Clearing auto-login also ends the heartbeat and drops the current user.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.norralia.gamesdk.UserDeclare;

import rentaRo.DebugLog;

/**
 * 自动登录管理类
 */
public abstract class AutoLoginPrefs {
	
	// 存储自动登录的用户名
	public static void saveAutoName(Context context, String account){
		// commit writes synchronously before returning.
		SharedPreferences sp = context.getSharedPreferences(
				"autoname", Context.MODE_PRIVATE);
		sp.edit().putString("autoname", account).commit();
		DebugLog.log(sp+"autoname+>>>>>");
	}
	
	// 记住自动登录状态
	public static void saveAutoLogin(Context context, boolean isautologin){
        SharedPreferences sp = context.getSharedPreferences(
				"isauto", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isauto", isautologin).commit();
        DebugLog.log("isauto：" + sp.getBoolean("isauto", false));
	}

	// 清除自动登录状态，停止心跳并清除当前用户
	public static void clearAutoLogin(Context context){
		SharedPreferences sp = context.getSharedPreferences(
				"isauto", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isauto", false).commit();
        DebugLog.log("isauto：" + sp.getBoolean("isauto", false));
        // stopHeartbeat runs before clearUser, so its login check still sees the user and the
        // logout report is not skipped.
        HeartbeatManager.getInstance(context).stopHeartbeat(context);
        UserDeclare.clearUser(context);
	}

}
