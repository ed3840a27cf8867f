/*
 * Holds one row of the location queue: an int id plus eighteen string columns named as in
 * BuildVars. Each column has a getter and a setter with no checks, so any value, null included, is
 * stored as given. What AppServiceTest expects the roster server to receive shows where several of
 * these values come from.
 */
package com.syletor.cordova.plugin.backgroundgpssend;

// One queued row of tbl_location_details
public class LocationDataobject {
    /**
     * The only column that is not text; it matches the INTEGER primary key id of
     * tbl_location_details, which SqlDataTest checks.
     */
    private int id;
    private String latitude;
    private String longitude;
    private String vehicleno;
    private String accuracy;
    private String speed;
    private String heading;
    private String gps_time;
    private String androidid;
    /**
     * AppServiceTest expects a fix tripid of "T1::::S1" to reach the server as TRIPID T1 and
     * SUB_TRIP_ID S1.
     */
    private String tripid;
    private String subtripid;
    /**
     * With location turned off, AppServiceTest expects the provider "NO GPS" instead of the fix's
     * own provider.
     */
    private String provider;
    /**
     * In AppServiceTest, a cell with LAC 56 and cid 1234 reaches the server as LAC 56 and CELLID
     * 1234.
     */
    private String cellid;
    private String lac;
    /**
     * The test sets the network operator to "40445" and expects MCC 404 and MNC 45, that is, the
     * first three digits and then the rest.
     */
    private String mcc;
    private String mnc;
    /**
     * In the test, the operator name "Airtel" arrives as NON and the country code "in" arrives as
     * NCI.
     */
    private String non;
    private String nci;
    /**
     * Taken from the fix's roster_url, the address the point is posted to; the posted JSON has no
     * key for it.
     */
    private String roster_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getGps_time() {
        return gps_time;
    }

    public void setGps_time(String gps_time) {
        this.gps_time = gps_time;
    }

    public String getAndroidid() {
        return androidid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public String getTripid() {
        return tripid;
    }

    public void setTripid(String tripid) {
        this.tripid = tripid;
    }

    public String getSubtripid() {
        return subtripid;
    }

    public void setSubtripid(String subtripid) {
        this.subtripid = subtripid;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getCellid() {
        return cellid;
    }

    public void setCellid(String cellid) {
        this.cellid = cellid;
    }

    public String getLac() {
        return lac;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getNon() {
        return non;
    }

    public void setNon(String non) {
        this.non = non;
    }

    public String getNci() {
        return nci;
    }

    public void setNci(String nci) {
        this.nci = nci;
    }

    public String getRoster_url() {
        return roster_url;
    }

    public void setRoster_url(String roster_url) {
        this.roster_url = roster_url;
    }
}
