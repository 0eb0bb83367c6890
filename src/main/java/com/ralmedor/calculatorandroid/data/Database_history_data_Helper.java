/*
 * SQLiteOpenHelper for the database "historydetail" at version 1, holding table infodetail with
 * id, pid, info, formula and result columns. The constructors all end at the four-argument one.
 * The table is built only when the file is first created, and the empty onUpgrade leaves existing
 * files untouched.
 */
package com.ralmedor.calculatorandroid.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database_history_data_Helper extends SQLiteOpenHelper {
    public Database_history_data_Helper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public Database_history_data_Helper(Context context) {
        this(context, DB, VERSION);
    }

    public Database_history_data_Helper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    static final private String DB = "historydetail";
    static final private int VERSION = 1;


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // The varchar lengths are not enforced by SQLite, so longer formula or result text is
        // stored in full.
        sqLiteDatabase.execSQL("create table infodetail(id int,pid int,info varchar(100),formula varchar(1000),result varchar(500))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }


}
