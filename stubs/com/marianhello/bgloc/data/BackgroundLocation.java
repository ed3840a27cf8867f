/*
 * Stand-in for com.marianhello.bgloc.data.BackgroundLocation, the location fix of the
 * background-geolocation library (as extended by the Aroster app): plain fields with the
 * getters AppService calls and matching setters.
 */
package com.marianhello.bgloc.data;

public class BackgroundLocation {
    private double latitude;
    private double longitude;
    private float accuracy;
    private float speed;
    private float bearing;
    private long time;
    private String provider;
    private String vehicleno;
    private String androidid;
    private String tripid;
    private String roster_url;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    /**
     * Only stores the value in this stub; in the library this setter also sets hasAccuracy, just
     * as setSpeed and setBearing set hasSpeed and hasBearing.
     */
    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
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

    public String getRoster_url() {
        return roster_url;
    }

    public void setRoster_url(String roster_url) {
        this.roster_url = roster_url;
    }
}
