/*
 * Tests the database upgrade. It builds a version-4 file by hand at the path AppDatabaseHelper is
 * expected to open, then lets the helper open it. It asserts version 9, the old ride row kept, the
 * added ridingRecord columns present and an empty messageList table.
 */
package com.app.shanghai.metro.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseHelperTest {

    @Test
    public void aVersionFourFileIsUpgradedStepByStepAndKeepsItsRides() {
        Context context = RuntimeEnvironment.getApplication();
        // The parent folder must exist before SQLite can create the file, hence the mkdirs call
        // that follows.
        File file = new File(context.getFilesDir(), "systemsubw/riding.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table ridingRecord (Id integer primary key autoincrement, mobile text, inStationName text)");
        old.execSQL("insert into ridingRecord (mobile, inStationName) values ('138', '人民广场')");
        // User version 4 is the starting point, so every upgrade step from 4 to 9 has to run.
        old.setVersion(4);
        old.close();

        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        assertEquals(9, db.getVersion());
        // The query names the columns that the upgrade adds, so it throws if any of them is
        // missing; its success alone checks the schema.
        try (Cursor c = db.rawQuery("select inStationName, cardType, isFuKa, accountToken, isComplete from ridingRecord", null)) {
            c.moveToFirst();
            assertEquals("人民广场", c.getString(0));
        }
        // The table must exist after the upgrade and hold no rows, since none were inserted.
        try (Cursor c = db.rawQuery("select count(*) from messageList", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
        helper.close();
    }
}
