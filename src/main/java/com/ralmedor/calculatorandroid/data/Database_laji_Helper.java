/*
 * SQLiteOpenHelper for the database "laji" at version 1, whose table lajiinfo has the same columns
 * as info in the history database. The constructors chain to the four-argument form. The schema is
 * applied only when the file is new, and onUpgrade does nothing on version changes.
 */
package com.ralmedor.calculatorandroid.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database_laji_Helper extends SQLiteOpenHelper {
    public Database_laji_Helper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public Database_laji_Helper(Context context) {
        this(context, DB, VERSION);
    }

    public Database_laji_Helper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    static final private String DB = "laji";
    static final private int VERSION = 1;


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // No key or uniqueness is declared, so repeated ids and filenames are both allowed.
        sqLiteDatabase.execSQL("create table lajiinfo(id int,filename varchar(50),num int,time varchar(50))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
