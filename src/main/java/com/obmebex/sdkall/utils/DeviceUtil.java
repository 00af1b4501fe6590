/*
 * Gathers device facts: a device id, a UUID built from Build fields, the app signing digest, the
 * OS version, the first non-loopback IP and an emulator flag. getDeviceId caches its answer in the
 * static cachedId, preferring ANDROID_ID and falling back to a random UUID kept in the private
 * preferences file "qy" through getOrCreateUuid, hasPref, putPref and getPref. checkEmulator binds
 * a service and, once connected, stores "mobile" or "simulator" on Constants before unbinding. The
 * preference helpers share the static editor field.
 */
package com.obmebex.sdkall.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.obmebex.sdkall.constants.Constants;
import com.snail.antifake.IEmulatorCheck;
import com.snail.antifake.jni.EmulatorCheckService;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtil {
    /**
     * Set by the first getDeviceId call that finds a non-empty value and public, so other code can
     * read or reset it.
     */
    public static String cachedId;
    /**
     * Holds whichever editor putPref or getPref opened last; each call overwrites it.
     */
    private static SharedPreferences.Editor editor;

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取DeviceId
     */
    public static String getDeviceId(Context context) {
        // A non-empty cached id returns at once, so the signature logging and lookups below run
        // only until an id has been found.
        if (!TextUtils.isEmpty(cachedId)) {
            return cachedId;
        }
        // Only logs the signing digest; it does not affect the returned id.
        printSignatureKey(context);
        cachedId = getAndroidId(context);
        // When ANDROID_ID is null or empty, a UUID kept in preferences is used instead, so the id
        // stays the same across launches until app data is cleared.
        if (TextUtils.isEmpty(cachedId)) {
            cachedId = getOrCreateUuid(context);
            LogUtil.log("安卓ID为空-获取id == ："+cachedId);
        }
        return cachedId;
    }

    /**
     * 获取唯一的UUID
     */
    public static String getUuid() {
        // Each term adds one digit, the length of a Build field modulo 10 (a BRAND of length 7
        // adds "7"), so the two-character prefix plus thirteen digits gives a 15-character string
        // whose hashCode becomes the UUID's most significant half.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        Log.e("pgame", "m_szDevIDShort=" + m_szDevIDShort);
        try {
            // The serial's hashCode fills the least significant half; if reading or hashing it
            // throws, the catch uses a fixed constant instead.
            String serial = android.os.Build.SERIAL;
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            return new UUID(m_szDevIDShort.hashCode(), -905839116).toString();
        }
    }

    /**
     * 获取签名key
     */
    public static void printSignatureKey(Context ctx) {
        Log.e("pgame", "getkey");
        try {
            // Takes the first signing certificate, hashes it with MD5 and logs it as
            // colon-separated upper-case hex pairs; any failure, including an empty signature
            // array, is caught and printed.
            PackageInfo pkgInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = pkgInfo.signatures;
            Signature sign = signs[0];
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] publicKey = md.digest(sign.toByteArray());
            StringBuilder hexString = new StringBuilder();
            for (byte aPublicKey : publicKey) {
                String appendString = Integer.toHexString(0xFF & aPublicKey)
                        .toUpperCase(Locale.US);
                // Pads single-digit values, so byte 0x0A prints as "0A" rather than "A".
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }

            String result = hexString.toString();
            // Drops the colon that the loop appends after the last byte.
            Log.e("pgame", "key = " + result.substring(0, result.length() - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 检测当前用户是否为模拟器
     */
    public static void checkEmulator(final Activity activity) {
        //绑定服务
        Intent intent = new Intent(activity, EmulatorCheckService.class);
        // The connection unbinds itself only after a successful check; with a null interface or a
        // RemoteException the binding stays in place.
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                IEmulatorCheck emuCheck = IEmulatorCheck.Stub.asInterface(service);
                if (null != emuCheck) {
                    try {
                        // isEmulator is called over the binder twice, once for this log and once
                        // for the decision below.
                        LogUtil.log("是否模拟器："+emuCheck.isEmulator());
                        String isEmulator = "mobile";                 //手机
                        if (emuCheck.isEmulator()) {
                            isEmulator = "simulator";     //模拟器设备
                        }
                        // Written to the shared Constants only when this callback runs, so readers
                        // see the device type only after the service has connected.
                        Constants.getInstance().setDeviceType(isEmulator);
                        LogUtil.log("判断用户设备是否模拟器："+isEmulator);
                        activity.unbindService(this);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        LogUtil.log("判断用户设备是否模拟器 崩溃");
                    }
                }
            }
        };
        // Binding is asynchronous: checkEmulator returns before the device type is set.
        activity.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * 获取ip
     */
    public String getLocalIpAddress() {
        try {
            // Walks interfaces and their addresses in enumeration order and returns the first
            // non-loopback one, which may be IPv4 or IPv6; returns null when none exists or
            // listing fails.
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipv4 = inetAddress.getHostAddress(); // 获取的是本地的IP地址
                        return ipv4; // 返回第一个找到的IP地址
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("IpAddress", ex.toString());
        }
        return null;
    }

    /**
     * 获取手机android版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 本地保存一个键值对
     */
    public static void putPref(
            Context context, String filename, String key, String value) {
        SharedPreferences sp =
                context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks the caller until the file is written.
        editor.commit();
    }

    /**
     * 判断本地是否有键值对
     */
    public static boolean hasPref(Context ctx, String filename, String key) {
        SharedPreferences sp = ctx.getSharedPreferences(
                filename, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 获取本地键值对，没有的话返回默认字符串
     */
    public static String getPref(Context context, String filename, String key, String defaultStr) {
        SharedPreferences sp =
                context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        editor = sp.edit();
        return sp.getString(key, defaultStr);
    }

    /**
     * 生成GUID，并保存本地
     */
    public static String getOrCreateUuid(Context context) {
        // Uses file "qy", key "uuid": the first call stores a new random UUID, later calls read
        // the same one back.
        boolean hasUuid = hasPref(context, "qy", "uuid");
        Log.i("tag", "查询 = " + hasUuid);
        if (!hasUuid) {//不存在 生成GUID 保存本地
            String uuid = UUID.randomUUID().toString();
            putPref(context, "qy", "uuid", uuid);
            return uuid;
        } else {//存在
            // The "uuid" default is only returned if the key disappears between hasPref and this
            // read.
            return getPref(context, "qy", "uuid", "uuid");
        }
    }
}
