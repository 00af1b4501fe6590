/*
 * Stores per-thread downloaded lengths in the filedownlog table, keyed by download path and thread
 * id. saveLogs inserts one row per thread, updateDownloadLength rewrites one thread's length,
 * getLogs reads the rows back as a map and deleteLogs removes every row for a path. Each method
 * opens and closes its own database handle.
 */
package app.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

import app.db.DownloadDbHelper;

public class DownloadLogStore {

	private DownloadDbHelper dbHelper;

	public DownloadLogStore(Context context) {
		dbHelper = new DownloadDbHelper(context);
	}

	public void saveLogs(String path, Map<Integer, Integer> map) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		// All inserts commit together; if one throws, endTransaction runs without
		// setTransactionSuccessful and rolls every row back.
		sqLiteDatabase.beginTransaction();
		try {
			for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
				sqLiteDatabase.execSQL("insert into filedownlog(downpath, threadid, downlength) values(?,?,?)", new Object[]{path, entry.getKey(), entry.getValue()});
			}
			sqLiteDatabase.setTransactionSuccessful();
		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
	}

	public Map getLogs(String path) {
		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("select threadid, downlength from filedownlog where downpath=?",
				new String[]{path});
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		// An unknown path yields an empty map; if a thread id appears twice, the later row
		// overwrites the earlier one.
		while (cursor.moveToNext()) {
			map.put(cursor.getInt(0), cursor.getInt(1));
		}

		cursor.close();
		sqLiteDatabase.close();
		return map;
	}

	public void updateDownloadLength(String downpath,int threadid,int downlength){
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		// Matches on both path and thread id; when no such row exists, nothing is written.
		sqLiteDatabase.execSQL("update filedownlog set downlength=? where downpath=? and threadid=?",
				new Object[]{downlength,downpath,threadid});
		sqLiteDatabase.close();
	}

	public void deleteLogs(String downpath){
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		sqLiteDatabase.execSQL("delete from filedownlog where downpath=?",new Object[]{downpath});
		sqLiteDatabase.close();
	}
}
