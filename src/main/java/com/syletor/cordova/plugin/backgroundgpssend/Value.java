/*
 * Splits a row's values by Java type. The tests fill each array in column order for its own type:
 * i for INTEGER (id 1, then route_id 7), str for TEXT, str1 for VARCHAR, dbl for DOUBLE, f for
 * FLOAT, date for DATETIME and l for REAL. As the update tests show, arrays for types that are not
 * being written can stay null.
 */
package com.syletor.cordova.plugin.backgroundgpssend;

import java.util.Date;

// The values of one row for SqlData / SqlDataM insert and update: one array a datatype, in column order
public class Value {
    private int[] i;
    private double[] dbl;
    private float[] f;
    private String[] str;
    private String[] str1;
    private Date[] date;
    /**
     * A REAL column takes its value from here: ticks 99 reads back as "99".
     */
    private long[] l;

    public int[] getI() {
        return i;
    }

    public void setI(int[] i) {
        this.i = i;
    }

    public double[] getDbl() {
        return dbl;
    }

    public void setDbl(double[] dbl) {
        this.dbl = dbl;
    }

    public float[] getF() {
        return f;
    }

    public void setF(float[] f) {
        this.f = f;
    }

    public String[] getStr() {
        return str;
    }

    public void setStr(String[] str) {
        this.str = str;
    }

    public String[] getStr1() {
        return str1;
    }

    public void setStr1(String[] str1) {
        this.str1 = str1;
    }

    public Date[] getDate() {
        return date;
    }

    public void setDate(Date[] date) {
        this.date = date;
    }

    public long[] getL() {
        return l;
    }

    public void setL(long[] l) {
        this.l = l;
    }
}
