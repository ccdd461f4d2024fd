/*
 * Opens the SQLite file riding.db in a systemsubw folder under the app's internal files directory
 * and defines two tables: ridingRecord, whose rows hold entry and exit numbers, times and station
 * names plus upload and delete flags, and messageList. getInstance hands out one lazily created
 * helper built on the application context, and the constructor resolves the file path first,
 * creating the folder if needed. onCreate builds both tables on a fresh file, while onUpgrade
 * brings an existing file from its stored version up to DATABASE_VERSION through chained steps.
 */
package com.app.shanghai.metro.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    //Return the only one
    public static synchronized AppDatabaseHelper getInstance(Context context) {

        // Because the method is synchronized, the first caller creates the helper and every later
        // call, from any thread, receives that same object, which holds the application-wide
        // context rather than the caller's.
        if (instance == null) {
            //Context.getApplicationContext() returns the application-wide context.

            instance = new AppDatabaseHelper(context.getApplicationContext());
        }
        return instance;



    }

    /**
     * Stays null until the first getInstance call.
     */
    private static AppDatabaseHelper instance;


    //Database version number, change this value to update the database
    public static final int DATABASE_VERSION = 9;


    /**
     * The full path is passed instead of a bare name, so SQLiteOpenHelper opens the file at that
     * location; the folder is created here, when the helper is constructed. Calling this public
     * constructor directly gives a helper separate from the shared one.
     */
    public AppDatabaseHelper(Context context) {
        super(context, buildDatabasePath(context), null, DATABASE_VERSION);
    }

    /**
     * The column list is the full current schema, including the columns that onUpgrade adds to
     * older files; "if not exists" lets it run on a file that already has the table.
     */
    public String getRidingTableSql() {
        return "create table if not exists ridingRecord (Id integer primary key autoincrement,  mobile text, recordId text, "
                + "serialNo text, "
                + "inNumber text, "
                + "inTime text, "
                + "inStationName text, "
                + "outNumber text, "
                + "outTime text, "
                + "outStationName text, "
                + "isUpload integer, "
                + "isDelete integer, "
                + "isDeleteUpload integer, "
                + "mark text, "
                + "cardType text, " +  "accountToken text, " +
                "isFuKa integer, " + "isComplete integer)";
    }

    public String getMessageTableSql() {
        return "create table if not exists messageList (Id integer primary key autoincrement, "
                + "batch_no text, "
                + "letterSort text, "
                + "mobile text, "
                + "message_context text, "
                + "message_linkType text, "
                + "message_linkUrl text, "
                + "message_title text, "
                + "sendTimeStr text, "
                + "send_time text)";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh file gets both tables at the current schema directly, and no upgrade steps run.
        db.execSQL(getRidingTableSql());
        db.execSQL(getMessageTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Files below version 4 lose their ridingRecord rows, because the table is dropped and
        // then rebuilt at the full current schema.
        if (oldVersion < 4) {
            db.execSQL("DROP TABLE ridingRecord");
            db.execSQL(getRidingTableSql());
            // The recreated table already holds every column added below
            db.execSQL(getMessageTableSql());
            // Returning is required here: in SQLite, adding a column that already exists raises an
            // error.
            return;
        }

        // The steps add up: a file at version 5 runs the steps for 6, 7, 8 and 9, in that order.
        if (oldVersion < 5) {
            // Example: a file at version 4 runs this step and every later one, adding cardType,
            // then messageList, isComplete, isFuKa and accountToken.
            db.execSQL("alter table ridingRecord add cardType text");
        }

        if (oldVersion < 6) {
            db.execSQL(getMessageTableSql());
        }

        if (oldVersion < 7) {
            // Rows that already exist get null in each column added this way.
            db.execSQL("alter table ridingRecord add isComplete integer");
        }

        if (oldVersion < 8) {
            db.execSQL("alter table ridingRecord add isFuKa integer");
        }

        if (oldVersion < 9) {
            db.execSQL("alter table ridingRecord add accountToken text");
        }

    }

    /**
     * Builds the path of the database file, creating its folder if needed.
     *
     * @param context Application context
     */
    private static String buildDatabasePath(Context context) {

        String dbPath;

        //use internal storage as the application sandbox
        dbPath = context.getFilesDir().getPath() + "/systemsubw/";

        File dbp = new File(dbPath);
        if (!dbp.exists()) {
            dbp.mkdirs();
        }

        // The folder path ends in a slash, so the result is <files dir>/systemsubw/riding.db.
        String assetName = "riding.db";
        dbPath = dbPath + assetName;


        return dbPath;

    }
}
