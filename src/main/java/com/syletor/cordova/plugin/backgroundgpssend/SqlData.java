/*
 * Opens the app's SQLite database as one shared SQLiteOpenHelper and supplies generic table
 * helpers. The schema version is the app's versionCode, so installing a build with a new
 * versionCode triggers onUpgrade. That upgrade reruns onCreate, whose CREATE TABLE IF NOT EXISTS
 * leaves an existing tbl_location_details as it is. create_table turns parallel name and type
 * arrays into DDL. insert and update map the typed arrays of a Value onto columns, in column
 * order, one position per type.
 */
package com.syletor.cordova.plugin.backgroundgpssend;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;

public class SqlData extends SQLiteOpenHelper {

    private static Context mContext = null;


    /**
     * Falls back to 1 when the package info cannot be read.
     */
    private static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
        } catch (Exception e) {

        }
        return 1;
    }

    private static SqlData sInstance;

    /**
     * Only the first call creates the helper, so the DATABASE_NAME from later calls is ignored.
     * Each call still replaces mContext, while the helper itself is built on the application
     * context.
     */
    public static synchronized SqlData getInstance(Context context, String DATABASE_NAME) {
        mContext = context;
        if (sInstance == null) {
            sInstance = new SqlData(context.getApplicationContext(), DATABASE_NAME, getAppVersionCode(context));
        }
        return sInstance;
    }


    private SqlData(Context context, String DATABASE_NAME, int DATABASE_VERSION) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        mContext = context;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is the primary key.
        create_table("tbl_location_details", BuildVars.TBL_LOCATION_DETAILS_FIELDS, BuildVars.TBL_LOCATION_DETAILS_DATATYPES, null, null, null, "id", null, db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Recreates only tables that do not yet exist; existing tables and their rows are not
        // altered or dropped.
        if (oldVersion != newVersion) {
            onCreate(db);
        }
    }

    /**
     * @param table_name  - table name
     * @param fields      - contains all field names
     * @param datatypes   - contains all datatypes
     * @param fktable     - tables containing the referenced keys, may be null
     * @param fkthisfield - fields that get a foreign key reference, may be null
     * @param fkfield     - referenced foreign key fields, may be null
     * @param pkfiedname  - name of the primary key field, may be null
     * @param uniquekey   - names of the unique fields, may be null
     * @param db          - database to create the table in
     */
    public void create_table(String table_name, String[] fields, String[] datatypes, String[] fktable, String[] fkthisfield, String[] fkfield, String pkfiedname, String[] uniquekey, SQLiteDatabase db) {
        try {
            // Example: fields ["id","lat"], types ["INTEGER","TEXT"], pk "id" give "CREATE TABLE
            // IF NOT EXISTS t(id INTEGER PRIMARY KEY AUTOINCREMENT,lat TEXT);". The name checks
            // use ==, so they match only when the same String instance is passed, as with shared
            // literals or constants. datatypes must be at least as long as fields.
            String sql = "CREATE TABLE IF NOT EXISTS " + table_name + "(";
            String temp = "";
            System.out.println("length is" + fields.length);
            for (int i = 0; i < fields.length; i++) {
                temp += fields[i] + " " + datatypes[i];
                System.out.println("Temp is:" + temp);


                if (pkfiedname != null) {
                    if (fields[i] == pkfiedname) {
                        temp += " PRIMARY KEY AUTOINCREMENT";
                        System.out.println("in pkfield:" + temp);
                    }
                } else
                    System.out.println("in pkfield: null");

                if (fkthisfield != null) {
                    for (int j = 0; j < fkthisfield.length; j++) {
                        System.out.println("Inside fk for & length" + fkthisfield.length);
                        if (fields[i] == fkthisfield[j]) {
                            System.out.println("Inside fk for and if");
                            // fktable and fkfield are read at the same index j as fkthisfield, so
                            // all three arrays are parallel.
                            temp += " REFERENCES " + fktable[j] + "(" + fkfield[j] + ")";
                            System.out.println("in fkfild:" + temp);
                        }
                    }

                } else
                    System.out.println("in fkfild: null");
                if (uniquekey != null) {
                    System.out.println("unique field size:" + uniquekey.length);
                    for (int k = 0; k < uniquekey.length; k++) {
                        if (fields[i] == uniquekey[k]) {
                            temp += "  UNIQUE ";
                            System.out.println("in unique field:" + temp);
                        }
                    }
                } else
                    System.out.println("in fkunique field: null");

                if (i < (fields.length - 1)) {
                    temp += ",";

                }
            }
            sql += temp + ");";
            System.out.println(sql);
            db.execSQL(sql);
        } catch (Exception e) {
            // Errors are only printed, so the caller cannot tell that the table was not created.
            System.out.println("in create table Error is :" + e.toString());
        }
    }

    public void drop_table(String table_name, SQLiteDatabase db) {
        try {
            // Has no IF EXISTS, so dropping a missing table throws, and that error is only
            // printed.
            String sql = "DROP TABLE " + table_name + ";";
            System.out.println(sql);
            db.execSQL(sql);
        } catch (Exception e) {
            System.out.println("in drop_table Error is :" + e.toString());
        }
    }

    /**
     * Each type keeps its own cursor into its Value array. For example, types [TEXT, INTEGER,
     * TEXT] take getStr()[0], getI()[0] and then getStr()[1]. REAL reads from the long array,
     * DATETIME stores Date.toString(), and a type not listed is skipped. Type names are compared
     * with ==.
     */
    public void insert(String table_name, String[] fields, String[] datatypes, Value v, SQLiteDatabase db) {
        //v-is a Value object which contains all values of different datatypes
        int counter = 0, counter1 = 0, counter2 = 0, counter3 = 0, counter4 = 0, counter5 = 0, counter6 = 0;
        ContentValues cv = new ContentValues();
        System.out.println("in insert length:" + fields.length);

        for (int i = 0; i < fields.length; i++) {
            System.out.println("datatype is :" + datatypes[i]);
            if (datatypes[i] == "INTEGER") {
                int[] ii = v.getI();
                cv.put(fields[i], ii[counter2]);
                counter2++;
            } else if (datatypes[i] == "DOUBLE") {
                double[] dd = v.getDbl();
                cv.put(fields[i], dd[counter3]);
                counter3++;
                System.out.println("double");
            } else if (datatypes[i] == "FLOAT") {
                float[] ff = v.getF();
                cv.put(fields[i], ff[counter4]);
                counter4++;
                System.out.println("float");

            } else if (datatypes[i] == "TEXT") {
                System.out.println("counter insert text " + counter);
                String[] t = v.getStr();
                cv.put(fields[i], t[counter]);
                System.out.println("String is" + t[counter]);
                counter++;
            } else if (datatypes[i] == "VARCHAR") {

                String[] t = v.getStr1();
                cv.put(fields[i], t[counter1]);
                counter1++;
            } else if (datatypes[i] == "DATETIME") {
                cv.put(fields[i], v.getDate()[counter6++].toString());
            } else if (datatypes[i] == "REAL") {
                long[] dd = v.getL();
                cv.put(fields[i], dd[counter5]);
                counter5++;
                System.out.println("long");
            }
        }
        System.out.println("Outside" + cv.toString());
        // The row id returned by insert is discarded.
        db.insert(table_name, null, cv);
    }

    /**
     * Builds the same per-type ContentValues as insert, then updates the rows matched by where and
     * its arguments, and returns how many changed.
     */
    public int update(String table_name, String[] fields, String[] datatypes, Value v, String where, String[] where_clause, SQLiteDatabase sd) {
        //where-is a string which give the where clause of the update statement
//where_clause-is a string array containing all variables for the where clause respectively
        sd.execSQL("PRAGMA foreign_keys = OFF;");
        ContentValues cv = new ContentValues();
        int i, counter = 0, counter1 = 0, counter2 = 0, counter3 = 0, counter4 = 0, counter5 = 0, counter6 = 0;
        System.out.println("outside for");
        for (int j = 0; j < fields.length; j++) {
            System.out.println("inside for & length :" + fields.length);
            if (datatypes[j] == "INTEGER") {
                System.out.println("integer");
                int[] ii = v.getI();
                cv.put(fields[j], ii[counter2]);
                System.out.println(cv.toString());
                counter2++;
            } else
                System.out.println("integer null");

            if (datatypes[j] == "DOUBLE") {
                double[] dd = v.getDbl();
                cv.put(fields[j], dd[counter3]);
                System.out.println(cv.toString());
                counter3++;
            } else
                System.out.println("double null");
            if (datatypes[j] == "FLOAT") {
                float[] ff = v.getF();
                cv.put(fields[j], ff[counter4]);
                System.out.println(cv.toString());
                counter4++;
            } else
                System.out.println("float null");

            if (datatypes[j] == "TEXT") {
                System.out.println("TEXT");
                String[] temp = v.getStr();
                cv.put(fields[j], temp[counter]);
                System.out.println(cv.toString());
                counter++;
            } else
                System.out.println("text null");

            if (datatypes[j] == "VARCHAR") {
                String[] tmp1 = v.getStr1();
                cv.put(fields[j], tmp1[counter1]);
                System.out.println(cv.toString());
                counter1++;
            } else
                System.out.println("varchar null");
            if (datatypes[j] == "DATETIME") {
                Date[] te = v.getDate();
                cv.put(fields[j], te[counter5].toString());
                System.out.println(cv.toString());
                counter5++;
            } else
                System.out.println("datetime null");
            if (datatypes[j] == "REAL") {
                long[] ff = v.getL();
                cv.put(fields[j], ff[counter6]);
                System.out.println(cv.toString());
                counter6++;
            } else
                System.out.println("long null");
        }
        System.out.println("before update");
        i = sd.update(table_name, cv, where, where_clause);
        return i;
    }

    public void delete(String table_name, String where, String[] whereArgs, SQLiteDatabase sqd)//where clause
    {

        // where uses ? placeholders that are filled from whereArgs in order.
        sqd.delete(table_name, where, whereArgs);
    }

    public Cursor selectquery(String select,//select query
                              String[] args, SQLiteDatabase db) {
        System.out.println("db is " + db);
        // The caller owns the returned cursor and must close it.
        Cursor c = db.rawQuery(select, args);
        return c;
    }

}
