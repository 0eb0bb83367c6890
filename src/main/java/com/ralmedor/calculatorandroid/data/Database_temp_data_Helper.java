/*
 * SQLiteOpenHelper for the database "tempdetail" at version 1, with table tempinfodetail. Unlike
 * the other detail tables it has no pid column. The constructors chain to the four-argument form,
 * and the schema is created only when the file is first made because onUpgrade is empty.
 */
package com.ralmedor.calculatorandroid.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database_temp_data_Helper extends SQLiteOpenHelper {
    public Database_temp_data_Helper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public Database_temp_data_Helper(Context context) {
        this(context, DB, VERSION);
    }

    public Database_temp_data_Helper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    static final private String DB = "tempdetail";
    static final private int VERSION = 1;


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // With no primary key, inserting the same id twice stores two rows.
        sqLiteDatabase.execSQL("create table tempinfodetail(id int,info varchar(100),formula varchar(1000),result varchar(500))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
