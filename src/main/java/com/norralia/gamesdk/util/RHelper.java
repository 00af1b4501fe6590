/*
 * Looks up resource ids by name at runtime through Resources.getIdentifier in the app's own
 * package, so no generated R class is needed. Drawable and string lookups fall back to a fixed
 * default resource when the name is missing. Color lookups return Color.RED on a miss. Every other
 * type returns 0, which callers must check.
 */
package com.norralia.gamesdk.util;

import android.content.Context;
import android.graphics.Color;

import rentaRo.DebugLog;

public class RHelper {

	/**
	 * 获取布局资源
	 */
	public static int getLayoutResIDByName(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout",
				context.getPackageName());
	}

	/**
	 * 获取drawable资源
	 */
	public static int getDrawableResIDByName(Context context, String name) {
		int result = getId(context, name, "drawable");
		// getIdentifier returns 0 when no resource of that name and type exists.
		if (result == 0) {
			// 给个默认
			result = getId(context, "ppgame_sdk_botton_loginlogo", "drawable");
			DebugLog.log("drawable资源缺失");
		}
		return result;
	}

	/**
	 * 获取raw资源
	 */
	public static int getRawResIDByName(Context context, String name) {
		return context.getResources().getIdentifier(name, "raw",
				context.getPackageName());
	}

	/**
	 * 获取string资源
	 */
	public static int getStringResIDByName(Context context, String key) {
		int result = getId(context, key, "string");
		// If the default string is missing too, the result is still 0.
		if (result == 0) {
			// 给个默认
			result = getId(context, "ppgame_sdk_error_default", "string");
			DebugLog.log("string资源缺失");
		}
		return result;
	}

	private static int getId(Context context, String key, String type) {
		return context.getResources().getIdentifier(key, type,
				context.getPackageName());
	}

	/**
	 * 获取id资源
	 */
	public static int getIdResIDByName(Context context, String key) {
		return context.getResources().getIdentifier(key, "id",
				context.getPackageName());
	}

	/**
	 * 获取动画资源
	 */
	public static int getAnimResIDByName(Context context, String key) {
		return context.getResources().getIdentifier(key, "anim",
				context.getPackageName());
	}

	/**
	 * 获取style资源
	 */
	public static int getStyleResIDByName(Context context, String key) {
		return context.getResources().getIdentifier(key, "style",
				context.getPackageName());
	}

	/**
	 * 获取attr中属性id资源
	 */
	public static int getStyleableResIDByName(Context context, String key) {
		// Looks under the "attr" type, so the result is an attribute id.
		return context.getResources().getIdentifier(key, "attr",
				context.getPackageName());
	}

	/**
	 * 获取array资源
	 */
	public static int getArrayResIDByName(Context context, String key) {
		return context.getResources().getIdentifier(key, "array",
				context.getPackageName());
	}

	/**
	 * 获取dimen资源
	 */
	public static int getDimenResIDByName(Context context, String key) {
		return context.getResources().getIdentifier(key, "dimen",
				context.getPackageName());
	}

	/**
	 * 获取color资源
	 */
	public static int getColorResIDByName(Context context, String key) {
		int result = getId(context, key, "color");
		if (result == 0) {
			// 给个默认
			result = Color.RED;
			DebugLog.log("color资源缺失");
		}
		return result;
	}

}
