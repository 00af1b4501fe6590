/*
 * Looks up resource ids by type and name in the context's own package through
 * Resources.getIdentifier; the id and style helpers only fix the type.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;
import android.content.res.Resources;

public abstract class ResourceUtils {
	/**
	 * 根据资源类型及资源名字 获取id
	 */
	public static int getResIdByType(Context context, String resType, String idName) {
		if (context == null)
			throw new NullPointerException("-----获取id的上下文为空-----");
		Resources resources = context.getResources();
		// getIdentifier returns 0 when no such resource exists, so callers must treat 0 as not
		// found.
		int id = resources.getIdentifier(idName, resType, context.getPackageName());
		return id;
	}
	
	/**
	 * 根据id的名字 获取id
	 */
	public static int getIdResId(Context context, String idName) {
		return getResIdByType(context, "id", idName);
	}
	
	/**
	 * 根据style的名字 获取style
	 */
	public static int getStyleResId(Context context, String styleName) {
		return getResIdByType(context, "style", styleName);
	}
}
