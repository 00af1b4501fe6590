/*
 * Builds a full URL for a config key by putting the log_host string resource in front of that
 * key's value in assets/ppgamesdk_conf.properties.
 */
package com.norralia.gamesdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesLogUtils {

	/**
	 * Cached after the first non-empty read and shared by all instances.
	 */
	public static String log_host;
	/**
	 * 读取配置文件 根据合作商域名+配置文件目录下的域名
	 */
	public String getProerties(Context context, String key) {
		Properties properties = new Properties();
		String value = "";
		try {
			if (TextUtils.isEmpty(log_host)) {
				log_host = context.getString(RHelper.getStringResIDByName(
						context, "log_host"));
			}
			InputStream inputStream = context.getAssets().open(
					"ppgamesdk_conf.properties");
			properties.load(inputStream);
			// A missing key yields log_host followed by "null"; an exception before this point
			// returns the empty string.
			value =log_host+  properties.getProperty(key);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();

		}

		return value;
	}
}
