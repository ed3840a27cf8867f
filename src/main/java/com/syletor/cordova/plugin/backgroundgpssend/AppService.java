/*
 * Keeps a local queue of GPS fixes and uploads it to a server, waking itself again through an
 * AlarmManager alarm. Each start command saves the latest fix from LocationService into
 * tbl_location_details. It then reads up to ten of the oldest rows and posts them as one JSON body
 * to the URL stored with the first row. Sent rows are deleted when the request succeeds. A failed
 * request is repeated until three attempts have been made, and then the service runs again in 15
 * seconds. A reply whose CODE is "400" starts LocationService, cancels the alarm and stops this
 * service; any other reply reschedules it in 30 seconds. onCreate must open the shared helper, the
 * writable database (sqd) and the alarm manager before any of this can work.
 */
package com.syletor.cordova.plugin.backgroundgpssend;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.marianhello.bgloc.LocationService;
import com.marianhello.bgloc.data.BackgroundLocation;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A started service that cannot be bound; its work is driven by repeated start commands, sent
 * either by its own alarm or by other components.
 */
public class AppService extends Service {
    private SqlData sqlDataObject = null;
    /**
     * Writable database opened once in onCreate and shared by the insert, query and delete
     * helpers; it stays null if opening failed.
     */
    private SQLiteDatabase sqd = null;

    private SqlData createObject() {
        if (sqlDataObject == null) sqlDataObject = SqlData.getInstance(this, "arosterDb");
        return sqlDataObject;
    }

    /**
     * Only schedules the next run; retryInterval is in seconds.
     */
    protected void StopManagerAndResetAlarm(int retryInterval) {

        SetAlarmForNextPoint(retryInterval);
    }

    /**
     * The PendingIntent is built the same way here and in StopAlarm (same component, request code
     * 0), so cancel matches the alarm set earlier. Cancelling first leaves at most one pending
     * run. With retryInterval 15 it fires 15000 ms of elapsed realtime from now, waking the
     * device, and calls onStartCommand again.
     */
    private void SetAlarmForNextPoint(int retryInterval) {
        Intent i = new Intent(this, AppService.class);
        i.putExtra("getnextpoint", true);
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);

        nextPointAlarmManager.cancel(pi);
        nextPointAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (retryInterval * 1000), pi);
    }

    /**
     * Cancels the pending run and then ends the service, so no further uploads occur until
     * something starts it again.
     */
    private void StopAlarm() {
        Intent i = new Intent(this, AppService.class);
        i.putExtra("getnextpoint", true);
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);

        nextPointAlarmManager.cancel(pi);
        try {
            stopSelf();
        } catch (Exception e) {
        }
    }

    AlarmManager nextPointAlarmManager;

    /**
     * Depends on createObject having run first; otherwise sqlDataObject is null and the exception
     * is swallowed by the caller.
     */
    private void createDataBase() {
        if (sqd == null) {
            sqd = sqlDataObject.getWritableDatabase();

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Order matters: the helper must exist before the database is opened. Any failure here
        // leaves sqd or nextPointAlarmManager null, and the later calls then fail silently inside
        // their own catch blocks.
        try {
            createObject();
            createDataBase();

            nextPointAlarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        } catch (Exception e) {

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("Start command");

        try {
            // The fix is stored before the queue is read, so the fix just recorded goes out in
            // this batch if it is among the ten oldest rows.
            if (LocationService.getCuLocation() != null) {
                insertLocationDetails(sqd, LocationService.getCuLocation());
            }
            ArrayList<LocationDataobject> listlocations = getLocationDetails(sqd);
            // getLocationDetails returns null rather than an empty list when nothing is queued, so
            // both checks are needed.
            if (listlocations != null && listlocations.size() > 0) {

                // Resets the attempt count for this new batch.
                counter = 0;
                invokeSendGpsWS(listlocations);
            } else {

                // With an empty queue the service only checks again in 15 seconds.
                StopManagerAndResetAlarm(15);
            }
        } catch (Exception e) {

        }

        return super.onStartCommand(intent, flags, startId);
    }

    // Number of retries already made for the current upload
    private static int counter = 0;

    /**
     * Sends one batch, and re-enters itself on failure until the shared counter reaches 2. Trace:
     * the first failure moves counter from 0 to 1 and retries, the second moves it to 2 and
     * retries, and the third resets it and schedules a run in 15 s. That makes three requests in
     * all.
     */
    public void invokeSendGpsWS(final ArrayList<LocationDataobject> locations) {


        AsyncHttpClient client = new AsyncHttpClient();
        StringEntity strentity = null;
        try {
            strentity = new StringEntity(createJsonString(locations));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // The endpoint comes only from the first row of the batch; the "" + prefix turns a
            // null URL into the text "null".
            client.post(this, "" + locations.get(0).getRoster_url(), strentity, "application/json", new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // called when response HTTP status is "200 OK"
                    try {
                        System.out.println("Response Success : " + new String(responseBody));
                        // Rows are deleted before the body is parsed, so a successful HTTP
                        // response removes them even when the reply is not valid JSON.
                        try {
                            for (LocationDataobject o : locations) {
                                deleteOldLocation(sqd, o.getId());

                            }
                        } catch (Exception e) {

                        }
                        JSONObject jsonobj = new JSONObject(new String(responseBody));
                        // A missing CODE key or a non-JSON body throws, and is handled like a
                        // normal reply by the catch below.
                        if (jsonobj.getString("CODE").equalsIgnoreCase("400")) {
                            Intent locationServiceIntent = new Intent(AppService.this, LocationService.class);
                            startService(locationServiceIntent);
                            StopAlarm();
                        } else {
                            StopManagerAndResetAlarm(30);
                        }


                    } catch (Exception e) {

                        StopManagerAndResetAlarm(30);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    System.out.println("Response Error : " + statusCode);
                    if (counter == 2) {
                        counter = 0;
                        StopManagerAndResetAlarm(15);
                    } else {
                        counter = counter + 1;
                        invokeSendGpsWS(locations);
                    }
                }

            });
        } catch (Exception e) {
            // An exception thrown while sending the request counts against the same three-attempt
            // limit as an HTTP failure.
            if (counter == 2) {
                counter = 0;
                StopManagerAndResetAlarm(15);

            } else {
                counter = counter + 1;
                invokeSendGpsWS(locations);
            }
        }
    }

    /**
     * Builds {"ERROR":"false","DATA":[...]}, with one object per row in list order. Position,
     * vehicle, time, id and trip fields are sent as strings; "" + turns null into "null". The cell
     * fields are put as they come from the database. If building fails, null is returned.
     */
    public String createJsonString(ArrayList<LocationDataobject> locations) {
        JSONObject mainobject = null;
        String strJson = null;
        try {
            mainobject = new JSONObject();
            try {
                mainobject.put("ERROR", "false");
                JSONArray jsonArr = new JSONArray();
                for (LocationDataobject o : locations) {
                    JSONObject object1 = new JSONObject();

                    object1.put("LAT", "" + o.getLatitude());
                    object1.put("LONG", "" + o.getLongitude());
                    object1.put("VEHICLENO", "" + o.getVehicleno());
                    object1.put("ACCURACY", "" + o.getAccuracy());
                    object1.put("SPEED", "" + o.getSpeed());
                    object1.put("HEADING", "" + o.getHeading());
                    object1.put("GPS_TIME", "" + o.getGps_time());
                    object1.put("ANDROIDID", "" + o.getAndroidid());
                    object1.put("TRIPID", "" + o.getTripid());
                    object1.put("SUB_TRIP_ID", "" + o.getSubtripid());
                    object1.put("PROVIDER", "" + o.getProvider());
                    object1.put("CELLID", o.getCellid());
                    object1.put("LAC", o.getLac());
                    object1.put("MCC", o.getMcc());
                    object1.put("MNC", o.getMnc());
                    object1.put("NON", o.getNon());
                    object1.put("NCI", o.getNci());

                    jsonArr.put(object1);
                }
                mainobject.put("DATA", jsonArr);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            strJson = mainobject.toString();
            System.out.println("Request : " + strJson);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strJson;
    }

    public AppService() {
    }

    @Override
    public void onDestroy() {
        // Ensures no alarm outlives the service instance.
        StopAlarm();
        super.onDestroy();
    }

    /**
     * From KitKat on, location counts as on when LOCATION_MODE is anything but OFF, and a missing
     * setting gives false. Earlier releases count it as on when the allowed-providers list is
     * non-empty. Any other error also yields false.
     */
    public static boolean isLocationEnabled(Context context) {
        boolean location_mode = false;
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                try {
                    int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                    location_mode = (locationMode != Settings.Secure.LOCATION_MODE_OFF);

                } catch (Settings.SettingNotFoundException e) {

                }
            } else {
                String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                location_mode = !TextUtils.isEmpty(locationProviders);
            }
        } catch (Exception e) {

        }
        return location_mode;
    }

    // Stores the location in tbl_location_details, together with the current cell information
    public boolean insertLocationDetails(SQLiteDatabase sqd, BackgroundLocation o) {
        // Every value is kept as a string and starts at a default; a step that throws leaves the
        // defaults for the fields it did not reach.
        String fields = "";
        String[] fieldsArr = BuildVars.TBL_LOCATION_DETAILS_FIELDS;
        String latitude = "0.0";
        String longitude = "0.0";
        String vehicleno = "";
        String accuracy = "0.0";
        String speed = "0.0";
        String heading = "0.0";
        String gps_time = "";
        String androidid = "";
        String tripid = "";
        String subtripid = "";
        String provider = "NO GPS";
        String cellid = "0";
        String lac = "0";
        String mcc = "0";
        String mnc = "0";
        String non = "";
        String nci = "";
        try {
            // all columns except the first (the id)
            for (int j = 1; j < fieldsArr.length; j++) {
                // Joins every column name after index 0. For example, ["id","a","b"] gives "a,b".
                // The list must name 18 columns to match the 18 placeholders and values below.
                fields += fieldsArr[j];
                if (j != fieldsArr.length - 1)
                    fields += ",";
            }
        } catch (Exception e) {
        }
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            latitude = "" + o.getLatitude();
            longitude = "" + o.getLongitude();
            vehicleno = "" + o.getVehicleno();
            accuracy = "" + o.getAccuracy();
            speed = "" + o.getSpeed();
            heading = "" + o.getBearing();
            gps_time = "" + sdf.format(new Date(o.getTime()));
            androidid = "" + o.getAndroidid();
            try {
                // A tripid like "T1::::S2" splits into trip "T1" and sub-trip "S2". Without the
                // separator, reading index 1 throws, so the whole value becomes the trip and the
                // sub-trip stays "".
                String[] trip_tmp = o.getTripid().split("::::");
                tripid = "" + trip_tmp[0];
                subtripid = "" + trip_tmp[1];

            } catch (Exception e) {

                tripid = "" + o.getTripid();

            }

            provider = "" + o.getProvider();

            // When device location is off, the fix is recorded as "NO GPS" with zeroed values, and
            // stamped with the current time instead of the fix time.
            if (!isLocationEnabled(this)) {
                provider = "NO GPS";
                latitude = "0.0";
                longitude = "0.0";
                accuracy = "0.0";
                speed = "0.0";
                heading = "0.0";
                gps_time = "" + sdf.format(new Date());
            }

            try {
                TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                // The cast fails on non-GSM cell locations, and substring fails on a short
                // operator code; either leaves the cell fields at their defaults. The operator
                // code "310260" gives mcc "310" and mnc "260".
                GsmCellLocation cell = (GsmCellLocation) tm
                        .getCellLocation();
                cellid = "" + cell.getCid();
                lac = "" + cell.getLac();
                mcc = tm.getNetworkOperator().substring(0, 3);
                mnc = tm.getNetworkOperator().substring(3);
                non = tm.getNetworkOperatorName();
                nci = tm.getNetworkCountryIso();
            } catch (Exception e) {


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The value order must match the column order in BuildVars.TBL_LOCATION_DETAILS_FIELDS
            // after the id, with the roster URL last.
            sqd.execSQL("insert into tbl_location_details (" + fields + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{latitude, longitude, vehicleno, accuracy, speed, heading, gps_time, androidid,
                            tripid, subtripid, provider, cellid, lac, mcc, mnc, non, nci, "" + o.getRoster_url()});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public ArrayList<LocationDataobject> getLocationDetails(SQLiteDatabase sqd) {
        Cursor c_userdetail = null;

        ArrayList<LocationDataobject> liststatus = null;

        try {
            // The rows are ordered by the first (id) column in ascending order, so the ten lowest
            // ids come out first.
            String query = "select * from tbl_location_details order by " + BuildVars.TBL_LOCATION_DETAILS_FIELDS[0] + " asc limit 10";


            c_userdetail = sqd.rawQuery(query, null);

            c_userdetail.moveToFirst();
            if (c_userdetail.getCount() > 0) {
                liststatus = new ArrayList<LocationDataobject>();
                for (int i = 0; i < c_userdetail.getCount(); i++) {
                    LocationDataobject dataObject = new LocationDataobject();
                    // These indexes assume select * returns columns in the order of
                    // TBL_LOCATION_DETAILS_FIELDS: id at 0, then the 18 inserted values, ending
                    // with the URL at 18.
                    dataObject.setId(c_userdetail.getInt(0));
                    dataObject.setLatitude(c_userdetail.getString(1));
                    dataObject.setLongitude(c_userdetail.getString(2));
                    dataObject.setVehicleno(c_userdetail.getString(3));
                    dataObject.setAccuracy(c_userdetail.getString(4));
                    dataObject.setSpeed(c_userdetail.getString(5));
                    dataObject.setHeading(c_userdetail.getString(6));
                    dataObject.setGps_time(c_userdetail.getString(7));
                    dataObject.setAndroidid(c_userdetail.getString(8));
                    dataObject.setTripid(c_userdetail.getString(9));
                    dataObject.setSubtripid(c_userdetail.getString(10));
                    dataObject.setProvider(c_userdetail.getString(11));
                    dataObject.setCellid(c_userdetail.getString(12));
                    dataObject.setLac(c_userdetail.getString(13));
                    dataObject.setMcc(c_userdetail.getString(14));
                    dataObject.setMnc(c_userdetail.getString(15));
                    dataObject.setNon(c_userdetail.getString(16));
                    dataObject.setNci(c_userdetail.getString(17));
                    dataObject.setRoster_url(c_userdetail.getString(18));
                    liststatus.add(dataObject);
                    c_userdetail.moveToNext();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c_userdetail != null)
                c_userdetail.close();
        }

        // Null when the table is empty or the query fails; otherwise holds between 1 and 10 rows.
        return liststatus;

    }

    /**
     * The id is an int joined into the SQL text; false on failure, which the upload path ignores.
     */
    public boolean deleteOldLocation(SQLiteDatabase sqd, int id) {
        try {
            String query = "delete from tbl_location_details where id = " + id;
            sqd.execSQL(query);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
