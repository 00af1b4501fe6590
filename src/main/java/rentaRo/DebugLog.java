/*
 * Gates console logging on a string flag: log prints a message only when debugFlag equals "T".
 */
package rentaRo;

public abstract class DebugLog {
	@SuppressWarnings("unused")
	private static boolean debugEnabled = true;
	private static String debugFlag = "F";

	public static void setDebugEnabled(boolean enable) {
		debugEnabled = enable;
	}

	public static void log(String msg) {
		if (debugFlag.equals("T"))
			System.out.println(msg);
	}

}
