/*
 * Pairs each column of tbl_location_details with its SQL type by array index, so both arrays must
 * keep the same length and order.
 */
package com.syletor.cordova.plugin.backgroundgpssend;

public class BuildVars {
    // columns of tbl_location_details, in the order AppService writes and reads them
    public static final String[] TBL_LOCATION_DETAILS_FIELDS = {"id", "latitude", "longitude", "vehicleno", "accuracy", "speed", "heading",
            "gps_time", "androidid", "tripid", "subtripid", "provider", "cellid", "lac", "mcc", "mnc", "non", "nci", "roster_url"};
    /**
     * Nineteen entries, matching the field array; only id is INTEGER and every other column is
     * TEXT.
     */
    public static final String[] TBL_LOCATION_DETAILS_DATATYPES = {"INTEGER", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT",
            "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT"};
}
