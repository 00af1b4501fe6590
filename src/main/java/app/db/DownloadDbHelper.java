/*
 * The download module's database, holding the filedownlog table that DownloadLogStore uses.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The base class creates the filedownlog table on first open and does nothing on upgrade, so
 * changing the schema of an existing database takes more than editing onCreate.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {

    public DownloadDbHelper(Context context) {
        super(context, "download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" makes this harmless on a database that already has the table; each row
        // holds a downlength for one downpath and threadid pair.
        db.execSQL("create table if not exists filedownlog(id integer primary key autoincrement, downpath varchar, threadid integer, downlength integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
