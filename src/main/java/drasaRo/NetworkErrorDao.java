/*
 * Keeps up to ten network error records in networkerror.db through ErrorDbHelper. The constructor
 * opens a writable database that insert, queryAll and deleteAll share until close is called. Once
 * ten rows exist, new records are dropped rather than replacing older ones, and deleteAll makes
 * room again.
 */
package drasaRo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import elteDor.NetworkError;

import java.util.ArrayList;

/**
 * 记录网络错误数据，最多记录10条
 *
 */
public class NetworkErrorDao
{
	
	private ErrorDbHelper       dbHelper;	
	private SQLiteDatabase 		database;

	public NetworkErrorDao(Context context)
	{
		dbHelper = new ErrorDbHelper(context, "networkerror.db");
		database = dbHelper.getWritableDatabase();
	}

	  public void insert(NetworkError error)
	  {
	    if ((error == null) || (this.database == null)) {
	      return;
	    }
	    String countSql = "SELECT * FROM tb_networkerrors";

		// Counts every row to enforce the cap; with ten rows stored, count is 10 and the insert is
		// skipped.
		Cursor cursor = database.rawQuery(countSql, null);
		int count = cursor.getCount();
		cursor.close();
		if (count < 10)
		{
			database.beginTransaction();
			try
			{
				// Passing null for nid lets AUTOINCREMENT assign it; the values bind in column
				// order ntime, naction, ncode, nstatus.
				String sql = "INSERT INTO tb_networkerrors VALUES(null, ?, ?, ?, ?)";
				database.execSQL(sql, new Object[] { error.ntime,
						error.naction, error.ncode,
						error.nstatus });

				database.setTransactionSuccessful();
			}
			finally
			{
				// If execSQL throws, the transaction ends without being marked successful, so
				// nothing is committed.
				database.endTransaction();
			}
		}
	  }
	
	 
	public int deleteAll()
	{
		if (this.database != null)
		{
			return this.database.delete("tb_networkerrors", null, null);
		}
		else
		{
			return 0;
		}
	}
	
	public ArrayList queryAll()
	{
		// Returns null, not an empty list, when the table is empty or the database is missing.
		ArrayList mList = null;
		if (database != null)
		{
			String sql = "SELECT * FROM tb_networkerrors";
			Cursor cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0)
			{
				mList = new ArrayList();
				while (cursor.moveToNext())
				{					
					NetworkError entry = new NetworkError();
					entry.nid = cursor.getString(cursor.getColumnIndex("nid"));
					entry.ntime = cursor.getString(cursor.getColumnIndex("ntime"));
					entry.naction = cursor.getString(cursor.getColumnIndex("naction"));
					entry.ncode = cursor.getString(cursor.getColumnIndex("ncode"));
					entry.nstatus = cursor.getString(cursor.getColumnIndex("nstatus"));
					mList.add(entry);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return mList;
	}

	public void close()
	{
		if (this.database != null)
		{
			this.database.close();
		}
	}

}
