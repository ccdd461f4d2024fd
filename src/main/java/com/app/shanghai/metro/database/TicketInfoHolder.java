/*
 * Reads the signed-in user's newest riding record from the ridingRecord table. Both public methods
 * go through latest(), which filters by the current mobile number and a non-null station column,
 * orders by Id descending and takes one row. The returned RidingRecord carries both station names
 * and outNumber, whichever column was filtered on.
 */
package com.app.shanghai.metro.database;

import android.content.Context;
import android.database.Cursor;

import com.app.shanghai.metro.utils.AppUserInfoUitl;

/**
 * The signed-in rider's latest entry and exit, read from the riding records of AppDatabaseHelper.
 */
public class TicketInfoHolder {
    /** The newest record with an entry station, or null. */
    public static RidingRecord getInStationRecord(Context context) {
        return latest(context, "inStationName");
    }

    /** The newest record with an exit station, or null. */
    public static RidingRecord getOutStationRecord(Context context) {
        return latest(context, "outStationName");
    }

    private static RidingRecord latest(Context context, String column) {
        // A null mobile number is matched as the empty string, so only rows stored with an empty
        // mobile match.
        String mobile = AppUserInfoUitl.getInstance().getMobile();
        // try-with-resources closes the cursor even when reading a column throws.
        try (Cursor c = AppDatabaseHelper.getInstance(context).getReadableDatabase().query("ridingRecord",
                new String[]{"inStationName", "outStationName", "outNumber"},
                "mobile = ? and " + column + " is not null", new String[]{mobile == null ? "" : mobile},
                null, null, "Id desc", "1")) {
            // Columns are read by their position in the projection: 0 is the entry station, 1 the
            // exit station, 2 outNumber; any of them may be null.
            return c.moveToFirst() ? new RidingRecord(c.getString(0), c.getString(1), c.getString(2)) : null;
        }
    }

    /**
     * Immutable copy of one row, built only by latest().
     */
    public static class RidingRecord {
        private final String inStationName;
        private final String outStationName;
        private final String outNumber;

        RidingRecord(String inStationName, String outStationName, String outNumber) {
            this.inStationName = inStationName;
            this.outStationName = outStationName;
            this.outNumber = outNumber;
        }

        public String getInStationName() {
            return inStationName;
        }

        public String getOutStationName() {
            return outStationName;
        }

        public String getOutNumber() {
            return outNumber;
        }
    }
}
