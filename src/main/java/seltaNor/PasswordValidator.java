/*
 * Accepts passwords of 6 to 16 characters inclusive; a null password throws NullPointerException.
 */
package seltaNor;

public abstract class PasswordValidator {
	public static boolean isValidLength(String pwd) {
		int len = pwd.length();
		return len >= 6 && len <= 16;
	}
}
