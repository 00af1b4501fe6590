/*
 * Creates the SQLite schema for stored network errors: onCreate builds tb_networkerrors with an
 * autoincrement nid and four text columns, and the two-argument constructor fixes schema version
 * 1.
 */
package drasaRo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <p>Title: ErrorDbHelper.java</p>
 *
 */
public class ErrorDbHelper extends SQLiteOpenHelper
{
	public ErrorDbHelper(Context context, String dbName)
	{
		this(context, dbName, null, 1);
	}

	public ErrorDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version)
	{
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		String createTableSql = " CREATE TABLE IF NOT EXISTS tb_networkerrors "
			+ "( nid integer PRIMARY KEY AUTOINCREMENT, "
			+ "ntime text, "
			+ "naction text, "
			+ "ncode text, "
			+ "nstatus text "
			+ ");";
		db.execSQL(createTableSql);
	}

	/**
	 * Empty, so raising the version passed to the constructor leaves the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

}
