/*
 * Treats a string as empty only when it is null or has length zero; whitespace counts as content.
 */
package seltaNor;

public abstract class StringUtil {
	public static boolean isEmpty(String s) {
		return s == null || "".equals(s);
	}
}
