/*
 * Runs one AppService pass by hand and prints what happened. A fix with fixed values and the
 * roster server's address is published through LocationService, and then the service is created
 * and started. The main looper is pumped until the first alarm appears. The code then prints the
 * points the server got, plus each alarm's delay in seconds and its getnextpoint extra. The server
 * is stopped in finally, so its port is released even when a step throws.
 */
package com.syletor.cordova.plugin.backgroundgpssend;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.os.Looper;
import android.os.SystemClock;

import com.marianhello.bgloc.LocationService;
import com.marianhello.bgloc.data.BackgroundLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import roster.RosterServer;

// The start: Robolectric as the host runs AppService once against the roster stand-in.
// mvn -q test -Dtest=AppServiceExample
@RunWith(RobolectricTestRunner.class)
public class AppServiceExample {
    @Test
    public void run() throws Exception {
        RosterServer roster = new RosterServer();
        try {
            BackgroundLocation fix = new BackgroundLocation();
            fix.setLatitude(12.9716);
            fix.setLongitude(77.5946);
            fix.setAccuracy(5.0f);
            fix.setSpeed(8.5f);
            fix.setBearing(90.0f);
            fix.setTime(System.currentTimeMillis());
            fix.setProvider("gps");
            fix.setVehicleno("KA01AB1234");
            fix.setAndroidid("android-1");
            // Sent as TRIPID T1 and SUB_TRIP_ID S1, as AppServiceTest expects.
            fix.setTripid("T1::::S1");
            fix.setRoster_url(roster.getUrl());
            LocationService.setCuLocation(fix);

            Robolectric.buildService(AppService.class).create().startCommand(0, 1);
            ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
            // Runs at most 1000 rounds with a 10 ms sleep each, about 10 s in all. A scheduled
            // alarm marks the end of the pass, and Robolectric runs main-looper work only when the
            // looper is idled.
            for (int i = 0; i < 1000 && alarms.getScheduledAlarms().isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            System.out.println("Roster server received " + roster.getPoints().size() + " point(s):");
            System.out.println(roster.getPoints());
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                // Trigger time minus now, in whole seconds: 30 after a successful post, 15 when
                // nothing was sent.
                System.out.println("Next point alarm in " + (alarm.getTriggerAtMs() - SystemClock.elapsedRealtime()) / 1000 + " s, getnextpoint="
                        + shadowOf(alarm.operation).getSavedIntent().getBooleanExtra("getnextpoint", false));
            }
        } finally {
            roster.stop();
        }
    }
}
