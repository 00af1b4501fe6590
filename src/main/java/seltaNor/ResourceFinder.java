/*
 * Thin wrappers over RHelper that turn resource names into drawable, layout, string and view ids,
 * plus two methods that read the string resource's own value.
 */
package seltaNor;

import android.content.Context;

import com.norralia.gamesdk.util.RHelper;

public abstract class ResourceFinder {
	
	public static int getDrawableId(final Context aContext, final String name) {
		return RHelper.getDrawableResIDByName(aContext, name);
	}

	public static int getLayoutId(final Context aContext, final String name) {
		return RHelper.getLayoutResIDByName(aContext, name);
	}
	
	/**
	 * Resources.getString throws Resources.NotFoundException when the resolved id has no string
	 * resource.
	 */
	public static String getString(final Context aContext, final String name) {
		return aContext.getResources().getString(RHelper.getStringResIDByName(aContext, name));
	}
	
	public static int getStringId(final Context aContext, final String name) {
		return RHelper.getStringResIDByName(aContext, name);
	}

	public static int getViewId(final Context aContext, final String name) {
		return RHelper.getIdResIDByName(aContext, name);
	}

	public static float getDimension(final Context aContext, final String name) {
		return aContext.getResources().getDimension(RHelper.getDimenResIDByName(aContext, name));
	}

	/**
	 * The named string resource must hold a number such as "1.5"; otherwise Float.valueOf throws
	 * NumberFormatException.
	 */
	public static float getFloatValue(final Context aContext, final String name) {
        return Float.valueOf(aContext.getResources().getString(RHelper.getStringResIDByName(aContext, name)));
    }
}
