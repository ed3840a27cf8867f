/*
 * Drives AppService under Robolectric with a fixed cell and operator, an empty
 * tbl_location_details and a fresh roster server for each test. Each test then checks what reached
 * the server, what stayed in the table and which alarm was left. start builds and starts the
 * service, then pumps the main looper until the test's condition holds. assertOneNextPointAlarm
 * checks the single wake-up alarm that brings AppService back with getnextpoint set. Each test
 * publishes its fix through LocationService before starting, because the service reads the fix
 * from there.
 */
package com.syletor.cordova.plugin.backgroundgpssend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.marianhello.bgloc.LocationService;
import com.marianhello.bgloc.data.BackgroundLocation;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import roster.RosterServer;

@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every test, to read the alarms AppService leaves behind.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private SQLiteDatabase db;
    private RosterServer roster;
    /**
     * Set only by answer; it stays null in tests that use only the roster server, hence the null
     * check in tearDown.
     */
    private HttpServer answering;

    @Before
    public void setUp() throws Exception {
        GsmCellLocation cell = new GsmCellLocation();
        // These values arrive at the server as LAC 56 and CELLID 1234.
        cell.setLacAndCid(56, 1234);
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        telephony.setCellLocation(cell);
        // Split into MCC 404 and MNC 45 in the posted point.
        telephony.setNetworkOperator("40445");
        telephony.setNetworkOperatorName("Airtel");
        telephony.setNetworkCountryIso("in");
        db = SqlData.getInstance(app, "arosterDb").getWritableDatabase();
        // Empties the queue so that each test's row counts start at zero.
        db.delete("tbl_location_details", null, null);
        // Clears any fix left by an earlier test, so a start without a fix finds none.
        LocationService.setCuLocation(null);
        roster = new RosterServer();
    }

    @After
    public void tearDown() {
        roster.stop();
        if (answering != null) answering.stop(0);
    }

    private static BackgroundLocation fix(String url) {
        BackgroundLocation o = new BackgroundLocation();
        o.setLatitude(12.9716);
        o.setLongitude(77.5946);
        o.setAccuracy(5.0f);
        o.setSpeed(8.5f);
        o.setBearing(90.0f);
        // A fixed time keeps GPS_TIME predictable; the test formats it in the local time zone to
        // match.
        o.setTime(1700000000000L);
        o.setProvider("gps");
        o.setVehicleno("KA01AB1234");
        o.setAndroidid("android-1");
        o.setTripid("T1::::S1");
        o.setRoster_url(url);
        return o;
    }

    // a roster server of the test's own that answers every post with this status and body
    private String answer(int status, String body, AtomicInteger posts) throws Exception {
        // Port 0 takes any free loopback port; the returned URL carries the port actually bound.
        answering = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Counts every request and answers each one with the same status and body, whatever was
        // posted.
        answering.createContext("/", exchange -> {
            posts.incrementAndGet();
            byte[] reply = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        answering.start();
        return "http://" + answering.getAddress().getHostString() + ":" + answering.getAddress().getPort() + "/roster";
    }

    /**
     * Checks the condition after each idle round, for at most 1000 rounds of 10 ms. It returns
     * even if the condition never held, so the asserts report the failure.
     */
    private ServiceController<AppService> start(BooleanSupplier handled) throws InterruptedException {
        ServiceController<AppService> service = Robolectric.buildService(AppService.class).create().startCommand(0, 1);
        for (int i = 0; i < 1000 && !handled.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return service;
    }

    private void assertOneNextPointAlarm(int seconds) {
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // Robolectric's clock does not advance on Thread.sleep, so the trigger is exactly now plus
        // the delay: 30 s gives elapsedRealtime + 30000 ms.
        assertEquals(SystemClock.elapsedRealtime() + seconds * 1000L, alarm.getTriggerAtMs());
        Intent wake = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AppService.class.getName(), wake.getComponent().getClassName());
        assertTrue(wake.getBooleanExtra("getnextpoint", false));
    }

    @Test
    public void postsTheFixWithCellDataDeletesItAndWaits30s() throws Exception {
        LocationService.setCuLocation(fix(roster.getUrl()));
        start(() -> !alarms.getScheduledAlarms().isEmpty());

        assertEquals(1, roster.getPoints().size());
        String gpsTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1700000000000L));
        // Every value is posted as a string, and the trip id "T1::::S1" is split into TRIPID and
        // SUB_TRIP_ID.
        assertEquals(new JSONObject("{LAT:'12.9716',LONG:'77.5946',VEHICLENO:'KA01AB1234',ACCURACY:'5.0',SPEED:'8.5',HEADING:'90.0',"
                + "GPS_TIME:'" + gpsTime + "',ANDROIDID:'android-1',TRIPID:'T1',SUB_TRIP_ID:'S1',PROVIDER:'gps',"
                + "CELLID:'1234',LAC:'56',MCC:'404',MNC:'45',NON:'Airtel',NCI:'in'}").toString(), roster.getPoints().get(0).toString());
        // A point the server accepted is deleted from the queue.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "tbl_location_details"));
        assertOneNextPointAlarm(30);
    }

    @Test
    public void locationOffQueuesNoGpsWithTheCell() throws Exception {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        LocationService.setCuLocation(fix(roster.getUrl()));
        start(() -> !alarms.getScheduledAlarms().isEmpty());

        JSONObject point = roster.getPoints().get(0);
        // With location off the point is still sent, with provider "NO GPS" and position,
        // accuracy, speed and heading zeroed, but with the real cell and trip.
        assertEquals("NO GPS|0.0|0.0|0.0|0.0|0.0|1234|T1", point.getString("PROVIDER") + "|" + point.getString("LAT") + "|" + point.getString("LONG") + "|"
                + point.getString("ACCURACY") + "|" + point.getString("SPEED") + "|" + point.getString("HEADING") + "|" + point.getString("CELLID") + "|" + point.getString("TRIPID"));
    }

    @Test
    public void emptyQueueWaits15sAndCode400HandsBackToLocationService() throws Exception {
        // The condition holds at once, so start does no polling; the 15 s alarm is already set
        // when startCommand returns.
        start(() -> true);
        assertOneNextPointAlarm(15);

        // The reply carries CODE 400 inside an HTTP 200 response.
        LocationService.setCuLocation(fix(answer(200, "{\"CODE\":\"400\"}", new AtomicInteger())));
        // Waits until the alarm from the first start has been cancelled.
        ServiceController<AppService> service = start(() -> alarms.getScheduledAlarms().isEmpty());

        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // On CODE 400 the service starts LocationService, stops itself and leaves the queue empty.
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "tbl_location_details"));
    }

    @Test
    public void failedPostIsTriedThreeTimesThenWaits15s() throws Exception {
        AtomicInteger posts = new AtomicInteger();
        LocationService.setCuLocation(fix(answer(500, "down", posts)));
        start(() -> !alarms.getScheduledAlarms().isEmpty());

        // A status of 500 is tried three times in one pass; the row stays queued and the next try
        // comes in 15 s.
        assertEquals(3, posts.get());
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "tbl_location_details"));
        assertOneNextPointAlarm(15);
    }
}
