/*
 * Reads string values from the application's manifest meta-data. Both methods return "-1" when the
 * name is null or empty, when the value is missing or empty, or when any lookup throws.
 * getTrimmedMetaData drops the first two characters of the value, while getMetaData returns it
 * whole and logs it.
 */
package seltaNor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public abstract class MetaDataUtil {

    /**
     * 从ApplicationInfo中获取MetaData的值（去掉前两个字符）
     * @param context
     * @param name
     * @return
     */
    public static String getTrimmedMetaData(Context context, String name) {
        String defaultValue = "-1";
        if (name != null && !"".equals(name)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                // getString returns null for a missing key or a non-string entry, and a missing
                // meta-data bundle throws; in both cases the exception is caught and "-1" is
                // returned. A value shorter than 2 characters throws from substring, and one of
                // exactly 2 trims to "", so both give "-1". Example: "ab42" gives "42".
                String value = appInfo.metaData.getString(name);
                String trimmed = value.substring(2);
                if (!TextUtils.isEmpty(trimmed)) {
                    return trimmed;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * 根据名称获取对应的MetaData值
     * @param context
     * @param name
     * @return
     */
    public static String getMetaData(Context context, String name) {
        String defaultValue = "-1";
        if (name != null && !"".equals(name)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                // Exceptions here are swallowed without logging, so any failure simply yields
                // "-1".
                String value = appInfo.metaData.getString(name);
                Logger.withTag("game").log("MeTaData"+value);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

}
