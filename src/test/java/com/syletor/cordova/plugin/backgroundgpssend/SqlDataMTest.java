/*
 * Runs SqlDataM's table helpers on a database that SqlDataM opens itself with create_database; the
 * file lands as "arosterDb" in the app's "database" folder. A table with a foreign key and a
 * unique column then goes through create, an insert with a unique clash, update, delete and drop.
 * The stop columns and values come from SqlDataTest.
 */
package com.syletor.cordova.plugin.backgroundgpssend;

import static com.syletor.cordova.plugin.backgroundgpssend.SqlDataTest.STOP_FIELDS;
import static com.syletor.cordova.plugin.backgroundgpssend.SqlDataTest.STOP_TYPES;
import static com.syletor.cordova.plugin.backgroundgpssend.SqlDataTest.dump;
import static com.syletor.cordova.plugin.backgroundgpssend.SqlDataTest.stop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqlDataMTest {
    @Test
    public void opensDatabaseInTheAppFolderAndRunsTheTableHelpers() {
        Context context = RuntimeEnvironment.getApplication();
        SqlDataM sqlData = SqlDataM.getInstance(context, "arosterDb");
        SQLiteDatabase db = sqlData.create_database("arosterDb", context);
        // getDir with mode 0 gives the app's private "database" folder, which is created if it
        // does not exist.
        File file = new File(context.getDir("database", 0), "arosterDb");
        assertEquals(file.getPath(), db.getPath());
        assertTrue(file.exists());

        // Arguments in order: table, columns, types, referenced tables, local foreign-key columns,
        // referenced columns, primary key, unique columns. Nulls leave out the keys and the unique
        // constraint.
        sqlData.create_table("tbl_route", new String[]{"id", "code"}, new String[]{"INTEGER", "TEXT"}, null, null, null, "id", null, db);
        sqlData.create_table("tbl_stop", STOP_FIELDS, STOP_TYPES, new String[]{"tbl_route"}, new String[]{"route_id"}, new String[]{"id"}, "id", new String[]{"name"}, db);
        assertEquals("id|1;", dump(db.rawQuery("select name, pk from pragma_table_info('tbl_stop') where pk > 0", null)));
        assertEquals("tbl_route|route_id|id;", dump(db.rawQuery("select \"table\", \"from\", \"to\" from pragma_foreign_key_list('tbl_stop')", null)));

        sqlData.insert("tbl_stop", STOP_FIELDS, STOP_TYPES, stop(1, "depot"), db);
        // The clash does not throw out of insert: the test goes on, and only stop 1 is stored.
        sqlData.insert("tbl_stop", STOP_FIELDS, STOP_TYPES, stop(2, "depot"), db); // name is unique: refused
        // A DATETIME value reads back as the Date's toString text, here that of new Date(0).
        assertEquals("1|7|depot|12.5|1.5|A|" + new Date(0) + "|99;", dump(sqlData.selectquery("select * from tbl_stop", null, db)));

        Value changed = new Value();
        changed.setDbl(new double[]{-3.25});
        changed.setDate(new Date[]{new Date(1000)});
        // Only dbl and date are set, matching the DOUBLE and DATETIME columns; the returned 1 is
        // the number of rows changed.
        assertEquals(1, sqlData.update("tbl_stop", new String[]{"lat", "stamp"}, new String[]{"DOUBLE", "DATETIME"}, changed, "id = ?", new String[]{"1"}, db));
        assertEquals("-3.25|" + new Date(1000) + ";", dump(sqlData.selectquery("select lat, stamp from tbl_stop where id = ?", new String[]{"1"}, db)));

        sqlData.delete("tbl_stop", "id = ?", new String[]{"1"}, db);
        assertEquals("", dump(sqlData.selectquery("select * from tbl_stop", null, db)));
        sqlData.drop_table("tbl_stop", db);
        assertEquals("", dump(db.rawQuery("select name from sqlite_master where name = 'tbl_stop'", null)));
    }
}
