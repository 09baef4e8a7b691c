/*
 * Keeps one SQLite table whose columns are declared at runtime, and offers upsert, paged and full
 * reads, delete, update and table-existence checks on it. Columns are queued with setDatabaseField
 * and frozen by setTableName, which must run before the database is first opened, because onCreate
 * builds its create statement from that frozen text. insert works as an upsert keyed on one
 * column: it scans the whole table, writes any differing columns of matching rows, and inserts a
 * new row only when nothing matched. The tableKey list and the column builder are per-instance
 * state reused across calls.
 */
package com.daltedor.androidprivate.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class EasySqliteHelper extends SQLiteOpenHelper {
    /**
     * Snapshot of the column builder taken in setTableName; fields added after that call are not
     * part of the create statement.
     */
    private String FieldInfo;
    private String tabName;
    /**
     * Passed to the superclass; raising it before construction makes onUpgrade drop and recreate
     * the table, losing its rows.
     */
    public static int Version = 1;
    private ArrayList<String> tableKey = new ArrayList<>();
    private StringBuilder stringBuilder = new StringBuilder();

    public EasySqliteHelper(Context context, String name) {
        super(context, name, null, Version);
    }

    public void setTableName(String tabName) {
        this.tabName = tabName;
        // Example: after setDatabaseField("name","text") and setDatabaseField("age","integer"),
        // FieldInfo is ",name text,age integer", which onCreate appends after the _id column.
        this.FieldInfo = this.stringBuilder.toString();
    }

    public void setDatabaseField(String FieldName, String FieldNamedatatype) {
        // A null or empty name or type is skipped silently, leaving no column for it.
        if (FieldName != null && !"".equals(FieldName) && FieldNamedatatype != null && !"".equals(FieldNamedatatype)) {
            this.stringBuilder.append("," + FieldName + " ");
            this.stringBuilder.append(FieldNamedatatype);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table if not exists " + this.tabName + "(_id integer primary key autoincrement" + this.FieldInfo + ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before recreating discards every stored row on any version change.
        db.execSQL("drop table if exists " + this.tabName);
        onCreate(db);
    }

    public boolean deleteDatabase(Context context, String db_name) {
        return context.deleteDatabase(db_name);
    }

    /**
     * Returns the new row id from db.insert, or -1 when a row with the same Field value already
     * existed and was updated in place instead.
     */
    public long insert(String tableName, Hashtable<String, String> hashtable, String Field) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = null;
        boolean iscanupdate = false;
        // Cleared first so keys from an earlier call are not mixed into this one.
        this.tableKey.clear();
        if (hashtable != null && hashtable.size() > 0) {
            Iterator<String> iterator = hashtable.keySet().iterator();
            while (iterator.hasNext()) {
                this.tableKey.add(iterator.next());
            }
        }
        Cursor cursor = db.query(tableName, null, null, null, null, null, null);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // A row matches when its Field column text equals the hashtable's value for Field;
                // each hashtable key is expected to be a column name, and only columns whose text
                // differs are rewritten, one update call each, applied to every row sharing that
                // Field value.
                if (hashtable.get(Field) != null && hashtable.get(Field).equals(cursor.getString(cursor.getColumnIndex(Field)))) {
                    iscanupdate = true;
                    for (int i = 0; i < this.tableKey.size(); i++) {
                        if (!hashtable.get(this.tableKey.get(i)).equals(cursor.getString(cursor.getColumnIndex(this.tableKey.get(i))))) {
                            update(tableName, this.tableKey.get(i), hashtable.get(this.tableKey.get(i)), Field, hashtable.get(Field));
                        }
                    }
                }
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        // Example: with a stored row name=a, age=1 and Field "name", inserting {name:a, age:2}
        // updates age to 2 and returns -1, while {name:b, age:2} adds a new row.
        if (!iscanupdate) {
            values = new ContentValues();
            for (int i = 0; i < this.tableKey.size(); i++) {
                values.put(this.tableKey.get(i), hashtable.get(this.tableKey.get(i)));
            }
        }
        if (values != null) {
            return db.insert(tableName, null, values);
        }
        return -1;
    }

    /**
     * The first argument is a table name; nowpage is the row offset itself, so select(t, 20, 10)
     * builds LIMIT "20,10" and returns rows 21 to 30.
     */
    public Cursor select(String sql, int nowpage, int pagesize) {
        SQLiteDatabase db = getReadableDatabase();
        String limit = String.valueOf(nowpage) + "," + pagesize;
        return db.query(sql, null, null, null, null, null, null, limit);
    }

    public Cursor select(String SqlTableName) {
        return getReadableDatabase().query(SqlTableName, null, null, null, null, null, null);
    }

    public int delete(String tableName, String where, String values) {
        // where is a column name; every row whose column equals values is deleted, and the count
        // of deleted rows is returned.
        return getWritableDatabase().delete(tableName, String.valueOf(where) + "=?", new String[]{values});
    }

    public void deleteTable(String sqlTableName) {
        getReadableDatabase().execSQL("drop table if exists " + sqlTableName);
    }

    public int update(String table, String key, String tableValue, String where, String selectKey) {
        SQLiteDatabase db = getWritableDatabase();
        // Only the key column is changed, in every row whose where column equals selectKey; the
        // return value is the number of rows affected.
        String condition = String.valueOf(where) + "=?";
        ContentValues cv = new ContentValues();
        cv.put(key, tableValue);
        return db.update(table, cv, condition, new String[]{selectKey});
    }

    public boolean tabbleIsExist(String tableName) {
        boolean result = false;
        if (tableName == null) {
            return false;
        }
        try {
            // Counts entries in SQLite's schema table with the trimmed name; any exception during
            // the query yields false.
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
            Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                result = true;
            }
            cursor.close();
        } catch (Exception e) {
        }
        return result;
    }
}
