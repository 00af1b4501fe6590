/*
 * Reads a stream fully into a string and returns the time lag stored in the "cof" preferences.
 */
package seltaNor;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import rentaRo.DebugLog;

public abstract class TimeSyncUtil {
	/**
	 * Returns null for a null stream or any read failure; toString decodes the bytes with the
	 * platform default charset.
	 */
	public static String readStream(InputStream in) {
		if (in != null) {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				int len = 0;
				byte[] buf = new byte[1024];
				while ((len = in.read(buf)) != -1) {
					bos.write(buf, 0, len);
				}
				in.close();
				bos.close();
				return bos.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static long getTimeLag(Context context) {
		SharedPreferences pref = context.getSharedPreferences("cof",
				Context.MODE_PRIVATE);

		// Defaults to 0 when no "lag" value has been stored.
		long curr = pref.getLong("lag", 0);
		DebugLog.log("获取时差：" + curr);
		return curr;
	}
}
