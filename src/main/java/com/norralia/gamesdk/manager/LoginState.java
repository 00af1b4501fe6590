/*
 * Holds one shared, mutable login state code, which stays -1 until a caller sets it.
 */
package com.norralia.gamesdk.manager;

public abstract class LoginState {
	
	public static int lastState = -1;
	
}
