/*
 * Opens one SQLite file, br_download.db at version 1, and runs the subclass's CREATE statement
 * when that file is first made. Each helper forwards to the readable or writable database, which
 * the platform helper opens on demand. Each returns what SQLiteDatabase returns: a cursor, the new
 * row id or -1, or the number of rows changed.
 */
package com.daldara.game.common.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载数据库的基类：子类给出建表语句，这里提供增删改查。
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "br_download.db";
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        this(context, null);
    }

    public DatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DB_NAME, factory, DB_VERSION);
    }

    public abstract String getCreateTableSql();

    @Override
    public void onCreate(SQLiteDatabase db) {
        // execSQL takes a single statement, so the subclass returns one CREATE statement.
        db.execSQL(getCreateTableSql());
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        // The caller owns the returned cursor and must close it.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor sqlQuery(String sql, String[] selectionArgs) {
        // selectionArgs fill the ? placeholders in sql in order.
        return getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    public int deleteAll(String table) {
        // A null where clause deletes every row of the table.
        return delete(table, null, null);
    }
}
