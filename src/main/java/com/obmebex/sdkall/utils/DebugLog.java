/*
 * Writes log lines under the tag "GameSdk", but only when Constants reports logging as on. The
 * exception is logDebugPair, which also writes a plain "msg=callerMsg" line when logging is off.
 * The formatted forms start with the current thread id and a "Class.method" taken from the stack
 * trace of a new Throwable.
 */
package com.obmebex.sdkall.utils;

import android.util.Log;

import com.obmebex.sdkall.constants.Constants;

import java.util.Locale;

/**
 * 日志打印
 */
public abstract class DebugLog {
	
	private final static String TAG = "GameSdk";
	
	public static void logDebug(String msg) {
		if (Constants.getInstance().isLogFlag()) {
			msg = formatLog(msg);
			Log.d(TAG, msg);
		}
	}

	public static void logError(String msg) {
		if (Constants.getInstance().isLogFlag()) {
			msg = formatLog(msg);
			Log.e(TAG, msg);
		}
	}
	
	
	private static String formatTagged(String msg, String callerMsg) {
		final StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
		
		String caller = "<unknown>";
		// Frame 0 is this formatter and frame 1 is the public log method, so the search starts at
		// index 2, the code that called DebugLog.
		for (int i = 2; i < trace.length; i++) {
			Class<?> clazz = trace[i].getClass();
			if (!clazz.equals(DebugLog.class)) {
				String callingClass = trace[i].getClassName();
				// Both cuts keep the last part of the name, so "a.b.Outer$Inner" becomes "Inner".
				// With no '$', lastIndexOf gives -1 and the whole simple name stays.
				callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
				callingClass = callingClass.substring(callingClass.lastIndexOf('$') + 1);

				caller = callingClass + "." + trace[i].getMethodName();
				break;
			}
		}
		return String.format(Locale.US, "[%s] %s: %s", String.valueOf(Thread.currentThread().getId()), caller, "-------------->"+msg +"="+callerMsg);
	}

	public static void logDebugPair(String msg,String callerMsg) {
		if (Constants.getInstance().isLogFlag()) {
			msg = formatTagged(msg,callerMsg);
			Log.d(TAG, ""+msg);
		}else{
			Log.d(TAG, msg+"="+callerMsg);
		}
	}
	
	private static String formatLog(String msg, Object... args) {
		if (msg == null)
			msg = "null";
		final StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();

		String caller = "<unknown>";
		for (int i = 2; i < trace.length; i++) {
			Class<?> clazz = trace[i].getClass();
			if (!clazz.equals(DebugLog.class)) {
				String callingClass = trace[i].getClassName();
				callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
				callingClass = callingClass.substring(callingClass.lastIndexOf('$') + 1);

				caller = callingClass + "." + trace[i].getMethodName();
				break;
			}
		}
		return String.format(Locale.US, "[%s] <%s>: %s", String.valueOf(Thread.currentThread().getId()), caller, "-------------> " + msg);
	}
}
