/*
 * Debug logging switched by a flag file. withTag lazily creates one shared Logger, sets the
 * static tag to a fixed prefix plus the caller's class name, and sets level to 5 if a flag file
 * exists under StorageUtil.externalPath and to 0 otherwise. log writes to Log.d only while level
 * is at least 1. Tag and level are static, so the latest withTag call decides them for every
 * holder of the instance.
 */
package seltaNor;

import android.util.Log;

import java.io.File;

public class Logger {

	private static Logger instance = null;
	private static String tag = "-----LogUtil-----";
	/**
	 * Starts at 5, so logging stays on until a withTag call finds no flag file.
	 */
	private static int level = 5;

	public Logger(String tag) {
		setTag(tag);
	}

	/**
	 * The flag file is checked again on every call, not only the first.
	 */
	public static synchronized Logger withTag(String className) {
		if (instance == null) {
			instance = new Logger(className);
		}
		String prefix = "---YXF---";
		tag = prefix + className;
		try {
			String flagPath = StorageUtil.externalPath + "/yxFan/yxFan.flag";
			File flagFile = new File(flagPath);
			if (flagFile.exists()) {
				level = 5;
			} else {
				level = 0;
			}

		} catch (Exception e) {
			Log.d(tag, "日志文件异常");
		}

		return instance;
	}

	private void setTag(String className) {
		tag = className;
	}

	public int getLevel() {
		return level;
	}

	public void log(String logString) {
		if (getLevel() >= 1) {
			Log.d(tag, logString);
		}
	}

}
