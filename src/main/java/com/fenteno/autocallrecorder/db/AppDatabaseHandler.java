/*
 * Opens the CallRecorder.db SQLite database at version 1 and, when the file is first created,
 * builds its single MyRecordings table.
 */
package com.fenteno.autocallrecorder.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "CallRecorder.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * ID is an INTEGER PRIMARY KEY, so SQLite fills it from the rowid when an insert omits it. The
     * declared lengths are not enforced.
     */
    private static final String qry = "CREATE TABLE IF NOT EXISTS  MyRecordings(" +
            "[ID] integer NOT NULL PRIMARY KEY, " +
            "[Name] nvarchar(30)," +
            "[FileName] nvarchar(100)," +
            "[Number] nvarchar(20), " +
            "[Date] nvarchar(30)," +
            "[CallingTime] nvarchar(10)," +
            "[CallType] nvarchar(5)," +
            "[Duration] nvarchar(30)," +
            "[isPhoneContact] integer(2)," +
            "[Image] integer(20)" +
            ")";

    public AppDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(qry);
    }

    /**
     * This is left empty, so raising DATABASE_VERSION changes no schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
