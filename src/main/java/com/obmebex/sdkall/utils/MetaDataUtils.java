/*
 * Reads values from the application's manifest meta-data and turns every absent, empty or failing
 * lookup into a fixed fallback: -1 for ints, "-1" for strings and true for booleans. Each call
 * fetches ApplicationInfo with GET_META_DATA again. Exceptions are swallowed, and a stack trace is
 * printed only when logging is on.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obmebex.sdkall.constants.Constants;

import java.util.regex.Pattern;

public abstract class MetaDataUtils {

	private final static Pattern digitPattern = Pattern.compile("\\d+");

	/*获取META原数据 int 值
	 */
	public static int getMetaDataInt(final Context context, final String metaDataName) {
		if (metaDataName == null||"".equals(metaDataName))
			return -1;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// getInt gives 0 for a missing key, so a stored 0 and a missing entry both come back
			// as -1. A manifest without meta-data leaves metaData null, and the lookup ends in the
			// catch.
			int intData = appInfo.metaData.getInt(metaDataName);
			DebugLog.logDebugPair("MeTaData",String.valueOf(intData));
			if(intData == 0){
				return -1;
			}else {
				return intData;
			}
		} catch (Exception e) {
			if (Constants.getInstance().isLogFlag())
				e.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * 获取渠道ID
	 */
	public static String getMetaDataChannel(final Context context, final String metaDataName) {
		if (metaDataName == null||"".equals(metaDataName)){
			LogUtil.log("========== 1 ===========");
			return "-1";
		}
		try {
			LogUtil.log("========== 2 ===========");
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// The first two characters are dropped, so "ch1024" yields "1024". A value of exactly
			// two characters leaves an empty channel and returns "-1". A null or one-character
			// value throws and also ends in "-1".
			String strData = appInfo.metaData.getString(metaDataName);

			LogUtil.log("========== channel ====>"+strData);
			// 去掉前两个字符
			String channel = strData.substring(2,strData.length());

			DebugLog.logDebugPair("MeTaData",strData);
			LogUtil.log("========== 3 ======>"+strData);
			if (TextUtils.isEmpty(channel)){
				LogUtil.log("========== 4 ===========");
				return "-1";
			}else {
				return channel;
			}
		} catch (Exception e) {
			if (Constants.getInstance().isLogFlag())
				e.printStackTrace();
		}
		LogUtil.log("========== 4 ===========");
		return "-1";
	}
	/**
	 * 获取META原数据 String 值
	 */
	public static String getMetaDataString(final Context context, final String metaDataName){
		if (metaDataName == null||"".equals(metaDataName)) {
			return "-1";
		}
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			String strData = appInfo.metaData.getString(metaDataName);
			DebugLog.logDebugPair("MeTaData",strData);
			// An empty or missing string is reported as "-1", so callers cannot tell it apart from
			// a stored "-1".
			if (TextUtils.isEmpty(strData)){
				return "-1";
			}else {
				return strData;
			}
		} catch (Exception e) {
			if (Constants.getInstance().isLogFlag())
				e.printStackTrace();
		}
		return "-1";
	}

	/*获取META原数据 boolean 值
	 *
	 */
	public static boolean getMetaDataBoolean(final Context context,final String metaDataName) {
		if (metaDataName == null||"".equals(metaDataName)) {
			return true;
		}
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing key defaults to true, which matches the fallback for a blank name or a
			// failed lookup.
			boolean booleanData = appInfo.metaData.getBoolean(metaDataName,true);
			return booleanData;
		} catch (Exception e) {
			if (Constants.getInstance().isLogFlag())
				e.printStackTrace();
		}
		return true;
	}
}
