/*
 * Reads and writes single values in a named private preferences file. Missing strings read as "".
 * Both string writers skip null or empty values, so neither can store an empty string or clear a
 * key with one.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

/**
 * 本地保存
 */
public abstract class SharedPrefsUtils {
	/**
	 * 获得String
	 */
	public static String getSharedString(Context context,String file,String key){
		 SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
	
	/**
	 * 存储String异步方式 apply
	 */
	public static void putSharedString(Context context,String file,String key,String value){
		if (!TextUtils.isEmpty(value)) {
			SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString(key, value);
			// apply updates memory at once but writes to disk in the background, without reporting
			// failure.
			editor.apply();
		}
	}
	/**
	 * 存储int 同步方式 commit
	 */
	public static void putSharedInt(Context context,String file,String key,int value){
		SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(key, value);
		// commit writes before returning, but its success flag is ignored here.
		editor.commit();
	}

	/**
	 * String存储 同步方式 commit
	 */
	public static void putSharedStringNow(Context context,String file,String key,String value){
		if (!TextUtils.isEmpty(value)) {
			SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString(key, value);
			editor.commit();
		}
			
	}
}
