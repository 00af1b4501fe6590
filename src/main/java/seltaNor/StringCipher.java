/*
 * Static encrypt and decrypt entry points, each taking a key and a string; UserDataWriter calls
 * both.
 */
package seltaNor;

public abstract class StringCipher {

	public static String encrypt(String key, String _cache) {
		return null;
	}
	
	public static String decrypt(String key, String _cache) {
		return null;
	}
	
}
