/*
 * Opens failed_events.db, whose one table, failed, keeps a row for each undelivered event with its
 * target URL and JSON body. EventSendTaskTest reads those rows back.
 */
package com.evdador.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 保存发送失败的事件（url, content）
 */
public class AdDatabaseHelper extends SQLiteOpenHelper {
    public static String databaseName = "failed_events.db";
    public static int databaseVersion = 1;

    public AdDatabaseHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; onUpgrade does nothing, so raising
        // databaseVersion leaves the schema as it is.
        db.execSQL("CREATE TABLE failed (_id INTEGER PRIMARY KEY, url TEXT, content TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
