/*
 * Resolves resource ids by name in the app's own package with Resources.getIdentifier, with
 * shortcuts for the style and id types; an unknown name gives 0 and a null context throws
 * NullPointerException.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;

/**
 *
 * Get android resource id
 *
 */
public abstract class ResourceLookupFallback {

    public static int getStyleId(Context context, String name) {
        return getResourceId(context, "style", name);
    }

    public static int getIdId(Context context, String name) {
        return getResourceId(context, "id", name);
    }

    public static int getResourceId(Context context, String type, String name) {
        if(context == null){
            throw new NullPointerException("-----获取id的上下文为空-----");
        }else {
            // For example getIdId(ctx, "btn") looks up type "id", name "btn" in the context's
            // package.
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        }
    }
}
