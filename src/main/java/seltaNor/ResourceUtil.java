/*
 * Resolves style and view ids by name in the context's own package. A null context throws
 * NullPointerException with a message; an empty or unknown name goes on to
 * Resources.getIdentifier, which returns 0.
 */
package seltaNor;

import android.content.Context;

public abstract class ResourceUtil {

	public static int getStyle(final Context aContext, final String name) {
		return getIdentifier(aContext, "style", name);
	}

	public static int getId(final Context aContext, final String name) {
		return getIdentifier(aContext, "id", name);
	}

	public static int getIdentifier(final Context aContext, final String type, final String name) {
		if (aContext == null) {
			throw new NullPointerException("-----获取id的上下文为空-----");
		}
		return aContext.getResources().getIdentifier(name, type,
				aContext.getPackageName());
	}
}
