/*
 * Builds a full URL for a config key by putting the domain_host string resource in front of that
 * key's value in assets/ppgamesdk_conf.properties.
 */
package com.norralia.gamesdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {

	public static String domain_host;
	/**
	 * 读取配置文件 根据合作商域名+配置文件目录下的域名
	 */
	public String getProerties(Context context, String key) {
		Properties properties = new Properties();
		String value = "";
		try {
			// The resource is read only while the cache is empty; a missing resource resolves,
			// through RHelper, to the ppgame_sdk_error_default string.
			if (TextUtils.isEmpty(domain_host)) {
				domain_host = context.getString(RHelper.getStringResIDByName(
						context, "domain_host"));
			}
			InputStream inputStream = context.getAssets().open(
					"ppgamesdk_conf.properties");
			properties.load(inputStream);
			// Example: host "H" and key value "/pay" give "H/pay"; a missing key gives the host
			// followed by "null".
			value = domain_host + properties.getProperty(key);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();

		}

		return value;
	}
}
