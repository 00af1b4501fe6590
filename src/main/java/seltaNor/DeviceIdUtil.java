/*
 * Resolves a device identifier and caches it in the static deviceId. On API 29 and above it uses
 * ANDROID_ID. Below that, with READ_PHONE_STATE granted, it tries the TelephonyManager device ID
 * and falls back to ANDROID_ID. Without the permission it uses ANDROID_ID, or else a random UUID
 * kept in the "common" SharedPreferences file. The preference helpers all add a "dd" prefix to
 * keys, and openBrowser is a separate helper that starts a view intent for a URL.
 */
package seltaNor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.UUID;

public abstract class DeviceIdUtil {
    private static SharedPreferences.Editor prefsEditor;
    public static String deviceId;

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    //获取设备id(IMEI) 备注：需要权限<uses-permission android:name="android.permission.READ_PHONE_STATE" /> 在AndroidManifest.xml中配置
    public static String getDeviceId(Context context) {
        // Once a non-empty id is cached, later calls skip every lookup, so the source picked on
        // the first call holds for the life of the process.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        Boolean hasPermission = hasPhoneStatePermission(context);
        // On API 29 and above, ANDROID_ID is returned as read, and the UUID fallback of the
        // no-permission branch is not applied.
        if (Build.VERSION.SDK_INT >= 29){
            deviceId = getAndroidId(context);
            return deviceId;
        }else {
            if (hasPermission) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    deviceId = tm.getDeviceId();
                }
                Log.i("pgame", "tm-phoneId = " + deviceId);
                // A missing or empty telephony id falls back to ANDROID_ID.
                if (deviceId == null || deviceId.equals("")) {
                    deviceId = getAndroidId(context);
                }
                Log.i("pgame", "phoneId = " + deviceId);
                return deviceId;
            } else {
                deviceId = getAndroidId(context);
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = getOrCreateUuid(context);
                }
                return deviceId;
            }
        }

    }

    public static String getOrCreateUuid(Context context) {
        // The first call generates and stores a UUID, and later calls read that same value back.
        // The "uuid" default is returned only if the stored key is absent.
        if (!hasPref(context, "uuid")) {
            String uuid = UUID.randomUUID().toString();
            putPref("uuid", uuid, context);
            return uuid;
        }
        return getPref("uuid", "uuid", context);
    }

    public static Boolean hasPhoneStatePermission(Context context) {
        Log.i("tag", "当前版本是6.0以上");
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean hasPref(Context mContext, String key) {
        SharedPreferences settings = mContext.getSharedPreferences("common", Context.MODE_PRIVATE);
        // The "dd" prefix means the key "uuid" is stored as "dduuid", so callers must go through
        // these helpers rather than read the file directly.
        return settings.contains("dd" + key);
    }

    public static String getPref(String key, String defaultValue, Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences("common", Context.MODE_PRIVATE);
        return settings.getString("dd" + key, defaultValue);
    }

    public static void openBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.addCategory(Intent.CATEGORY_BROWSABLE);
        // The intent carries the text/html type and the BROWSABLE category alongside ACTION_VIEW.
        it.setDataAndType(uri, "text/html");

        context.startActivity(it);
    }

    public static boolean putPref(String key, String value, Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences("common", Context.MODE_PRIVATE);
        // commit writes synchronously and returns whether the write succeeded.
        prefsEditor = settings.edit();
        prefsEditor.putString("dd" + key, value);
        return prefsEditor.commit();
    }
}
