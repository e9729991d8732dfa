/*
 * Opens or creates the search.db SQLite database at version 1, whose records table stores search
 * names under an autoincrement _id.
 */
package com.selnovia.wanyemarket.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchHistoryHelper extends SQLiteOpenHelper {
    private static String DB_NAME = "search.db";
    private static Integer DB_VERSION = 1;

    public SearchHistoryHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建搜索记录表
        String _SQL = "create table records( _id integer primary key autoincrement,name varchar(200))";
        db.execSQL(_SQL);
    }


    /**
     * With DB_VERSION at 1 this is not called yet. If the version is raised without code here, the
     * existing records table is left unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
