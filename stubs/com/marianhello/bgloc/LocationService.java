/*
 * Stand-in for com.marianhello.bgloc.LocationService, the background-geolocation library's
 * Android Service: it only holds the current fix, which the device's location provider
 * would set, for AppService to read.
 */
package com.marianhello.bgloc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.marianhello.bgloc.data.BackgroundLocation;

public class LocationService extends Service {
    private static BackgroundLocation cuLocation = null;

    public static BackgroundLocation getCuLocation() {
        return cuLocation;
    }

    // where the device's fix comes in
    public static void setCuLocation(BackgroundLocation location) {
        cuLocation = location;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
