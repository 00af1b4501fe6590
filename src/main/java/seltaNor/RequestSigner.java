/*
 * Signs a parameter map. Each entry becomes "key=value"; the strings are sorted, joined with no
 * separator, and the com_game_token meta-data value is appended. The method returns the lowercase
 * hex MD5 of that string, or null for a null map.
 */
package seltaNor;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class RequestSigner {
    public static String buildSignature(Context context, HashMap requestParams) {
        if (requestParams == null) {
            return null;
        }

        // 1. 参数排序
        int size = requestParams.size();
        String[] array = new String[size];
        int index = 0;

        for (Map.Entry entry : (Set<Map.Entry>) requestParams.entrySet()) {
            // A null value throws NullPointerException. Because whole "key=value" strings are
            // sorted, "a1=x" comes before "a=x", since '1' sorts below '='. Example: {b=2, a=1}
            // gives "a=1b=2" followed by the token.
            array[index++] = entry.getKey() + "=" + entry.getValue().toString();
        }
        Arrays.sort(array);

        // 2. 拼接字符串
        StringBuffer requestBuf = new StringBuffer();
        for (int i = 0; i < size; i++) {
            requestBuf.append(array[i]);
        }

        // 3. 添加签名密钥
        ApplicationInfo app = GameConfig.getApplicationInfo(context);
        String comGameToken = app.metaData.getString("com_game_token");
        // A missing token is concatenated as the text "null".
        return md5(requestBuf.toString() + comGameToken);
    }

    public static String md5(String string) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char str[] = null;

        try {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] strTemp = string.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] digest = mdTemp.digest();
            int j = digest.length;
            str = new char[j * 2];

            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = digest[i];
                // The byte is promoted to int with sign extension, and & 0xf keeps only the
                // nibble. Example: 0xAB (-85) yields 'A' and 'B', lowercased later to "ab", so 16
                // digest bytes give 32 hex characters.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return (new String(str)).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
