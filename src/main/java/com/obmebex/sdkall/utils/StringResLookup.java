/*
 * Looks up a string resource id by name in the app package; when the name is not found it logs and
 * falls back to the id of p2y9y_sdk_error_default, so the result is 0 only if that default is
 * missing too.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;

/**
 *
 * 获取String
 */
public abstract class StringResLookup {

    public static int getStringId(Context context, String name) {
        int stringId = getResourceIdentifier(context, name, "string");

        if (stringId == 0) {
            //获取默认的string
            stringId = getResourceIdentifier(context, "p2y9y_sdk_error_default", "string");
            LogUtil.log("string资源缺失");
        }

        return stringId;
    }

    private static int getResourceIdentifier(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

}
