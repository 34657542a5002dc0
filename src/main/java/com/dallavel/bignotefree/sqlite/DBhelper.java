/*
 * Opens the app's SQLite database myDB at schema version 1 and creates its tables the first time
 * the database is opened. onCreate builds all seven tables in one pass, each with an autoincrement
 * integer id. AlarmReceiver reads alarmtable through this helper when it reschedules alarms after
 * boot.
 */
package com.dallavel.bignotefree.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBhelper extends SQLiteOpenHelper {

    public DBhelper(Context context) {
        // SQLiteOpenHelper compares this version with the one stored in the file and calls
        // onUpgrade when the number here is higher.
        super(context, "myDB", null, 1);
    }

    /**
     * Runs only when the database file does not exist yet, so on existing installs a table added
     * here is not created through this method.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table fastnotes ("
                + "id integer primary key autoincrement,"
                + "date text,"
                + "text text"
                + ");");

        db.execSQL("create table cooknotes ("
                + "id integer primary key autoincrement,"
                + "title text,"
                + "date text"
                + ");");

        db.execSQL("create table buyitems ("
                + "id integer primary key autoincrement,"
                + "parentId integer,"
                + "text text,"
                + "price real,"
                + "isbuy integer"
                + ");");

        db.execSQL("create table loginnotes ("
                + "id integer primary key autoincrement,"
                + "text text,"
                + "login text,"
                + "pass text"
                + ");");

        db.execSQL("create table kitchennotes ("
                + "id integer primary key autoincrement,"
                + "title text"
                + ");");

        db.execSQL("create table kitchensubitems ("
                + "id integer primary key autoincrement,"
                + "title text,"
                + "parentid integer,"
                + "ingridient text,"
                + "cook text"
                + ");");

        // AlarmReceiver reads id, title, date_day, date and date_millis from this table.
        // date_millis holds the trigger time as text and is read back with getLong, and date_day
        // is text read back with getInt.
        db.execSQL("create table alarmtable ("
                + "id integer primary key autoincrement,"
                + "title text,"
                + "parentid integer,"
                + "date_day text,"
                + "date integer,"
                + "date_millis text"
                + ");");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
