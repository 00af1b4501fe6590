/*
 * Splits the backup_urls setting, a comma-separated list, into its addresses.
 */
package com.obmebex.sdkall.request;

public abstract class UrlSplitter {

	public static Object[] split(String urls) {
		return urls.split(",");
	}
}
