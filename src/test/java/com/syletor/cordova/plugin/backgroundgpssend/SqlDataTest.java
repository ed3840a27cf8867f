/*
 * Checks that SqlData, opened through getInstance, creates tbl_location_details at version 1, with
 * the BuildVars columns in order and id as the only primary key. It then runs the table helpers
 * over a second table that has a foreign key and a unique column. The stop columns, the stop
 * values and dump are shared with SqlDataMTest.
 */
package com.syletor.cordova.plugin.backgroundgpssend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqlDataTest {
    /**
     * One column for each datatype the helpers handle; two of the columns are INTEGER.
     */
    static final String[] STOP_FIELDS = {"id", "route_id", "name", "lat", "weight", "label", "stamp", "ticks"};
    static final String[] STOP_TYPES = {"INTEGER", "INTEGER", "TEXT", "DOUBLE", "FLOAT", "VARCHAR", "DATETIME", "REAL"};

    /**
     * Fills the Value arrays in the column order of STOP_FIELDS: i gives id and then route_id 7,
     * and each other type gets one entry.
     */
    static Value stop(int id, String name) {
        Value v = new Value();
        v.setI(new int[]{id, 7});
        v.setStr(new String[]{name});
        v.setDbl(new double[]{12.5});
        v.setF(new float[]{1.5f});
        v.setStr1(new String[]{"A"});
        v.setDate(new Date[]{new Date(0)});
        v.setL(new long[]{99L});
        return v;
    }

    /**
     * Joins rows as "a|b;" and closes the cursor afterwards; no rows give "", so an empty result
     * compares equal to "".
     */
    static String dump(Cursor c) {
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) rows.append(c.getString(i)).append(i < c.getColumnCount() - 1 ? "|" : ";");
        }
        c.close();
        return rows.toString();
    }

    @Test
    public void createsLocationTableAndRunsTheTableHelpers() {
        Context context = RuntimeEnvironment.getApplication();
        SqlData sqlData = SqlData.getInstance(context, "arosterDb");
        SQLiteDatabase db = sqlData.getWritableDatabase();
        assertEquals(1, db.getVersion());
        Cursor columns = db.rawQuery("select * from tbl_location_details", null);
        assertArrayEquals(BuildVars.TBL_LOCATION_DETAILS_FIELDS, columns.getColumnNames());
        columns.close();
        assertEquals("id|1;", dump(db.rawQuery("select name, pk from pragma_table_info('tbl_location_details') where pk > 0", null)));

        sqlData.create_table("tbl_route", new String[]{"id", "code"}, new String[]{"INTEGER", "TEXT"}, null, null, null, "id", null, db);
        sqlData.create_table("tbl_stop", STOP_FIELDS, STOP_TYPES, new String[]{"tbl_route"}, new String[]{"route_id"}, new String[]{"id"}, "id", new String[]{"name"}, db);
        assertEquals("tbl_route|route_id|id;", dump(db.rawQuery("select \"table\", \"from\", \"to\" from pragma_foreign_key_list('tbl_stop')", null)));

        // No tbl_route row 7 exists, yet the dump below shows the row stored, so the foreign key
        // is not enforced on this connection.
        sqlData.insert("tbl_stop", STOP_FIELDS, STOP_TYPES, stop(1, "depot"), db);
        sqlData.insert("tbl_stop", STOP_FIELDS, STOP_TYPES, stop(2, "depot"), db); // name is unique: refused
        assertEquals("1|7|depot|12.5|1.5|A|" + new Date(0) + "|99;", dump(sqlData.selectquery("select * from tbl_stop", null, db)));

        Value changed = new Value();
        changed.setStr(new String[]{"gate"});
        changed.setL(new long[]{5L});
        // name takes the str entry and ticks takes the l entry; 5L reads back as "5".
        assertEquals(1, sqlData.update("tbl_stop", new String[]{"name", "ticks"}, new String[]{"TEXT", "REAL"}, changed, "id = ?", new String[]{"1"}, db));
        assertEquals("gate|5;", dump(sqlData.selectquery("select name, ticks from tbl_stop where id = ?", new String[]{"1"}, db)));

        sqlData.delete("tbl_stop", "id = ?", new String[]{"1"}, db);
        assertEquals("", dump(sqlData.selectquery("select * from tbl_stop", null, db)));
        sqlData.drop_table("tbl_stop", db);
        // A dropped table leaves no row in sqlite_master.
        assertEquals("", dump(db.rawQuery("select name from sqlite_master where name = 'tbl_stop'", null)));
    }
}
