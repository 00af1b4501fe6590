/*
 * Name-to-id lookup for styles and drawables in the context's own package. A null context throws
 * NullPointerException, and a name with no match gives 0 from Resources.getIdentifier.
 */
package seltaNor;

import android.content.Context;

public abstract class ResourceHelper {
	
	public static int getIdentifier(final Context aContext, final String type, final String name) {
        if (aContext == null) {
            throw new NullPointerException("-----获取id的上下文为空-----");
        }
        return aContext.getResources().getIdentifier(name, type, aContext.getPackageName());
    }
	
	public static int getStyle(final Context aContext, final String name) {
        return getIdentifier(aContext, "style", name);
    }

    public static int getDrawable(final Context aContext, final String name) {
        return getIdentifier(aContext, "drawable", name);
    }
    
}
