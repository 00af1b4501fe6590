package com.obmebex.sdkall.utils;

import android.content.Context;

/**
 *
 * 获取String
 */
public abstract class StringResLookup {

    public static int getStringId(Context context, String name) {
        int tempStringId = getResourceIdentifier(context, name, "string");

        if (tempStringId == 0) {
            //获取默认的string
            tempStringId = getResourceIdentifier(context, "p2y9y_sdk_error_default", "string");
            LogUtil.log("string资源缺失");
        }

        return tempStringId;
    }

    private static int getResourceIdentifier(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

}
