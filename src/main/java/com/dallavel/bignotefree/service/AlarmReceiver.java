/*
 * Schedules reminders with AlarmManager and turns fired alarms into notifications. When the device
 * finishes booting, onReceive calls selAllAlarms, because AlarmManager alarms do not survive a
 * reboot. selAllAlarms reads alarmtable and re-registers each matching row through setAlarm. Every
 * other broadcast is treated as a fired alarm: its id, event and date_day extras are copied into
 * an intent that starts AlarmService. setAlarm and delAlarm both build the PendingIntent with the
 * row id as request code, so a cancel reaches the alarm that a set created.
 */
package com.dallavel.bignotefree.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dallavel.bignotefree.sqlite.DBhelper;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Holds only the context of the latest onReceive call, because each broadcast overwrites it.
     */
    private Context ctx;

    /**
     * These fields are static, so each selAllAlarms call replaces the helper and database from the
     * call before. The helper is closed at the end of every call.
     */
    private static DBhelper dBhelper;
    private static SQLiteDatabase sqLiteDatabase;

    static String LOG_TAG = "TAG3";

    public void onReceive(Context context, Intent intent) {

        ctx = context;

            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

                selAllAlarms(ctx);

            } else {

                Intent serviceIntent = new Intent(context, AlarmService.class);
                // A missing int extra comes out as 0, so a broadcast without an id starts the
                // service with id 0.
                serviceIntent.putExtra("id", intent.getIntExtra("id", 0));
                serviceIntent.putExtra("event", intent.getStringExtra("event"));
                serviceIntent.putExtra("date_day", intent.getIntExtra("date_day", 0));
                context.startService(serviceIntent);
            }
    }

    /**
     * Setting an alarm with a matching PendingIntent replaces the earlier alarm, and
     * FLAG_UPDATE_CURRENT replaces its extras too. RTC does not wake the device, so a due alarm
     * fires when the device next wakes.
     */
    public static void setAlarm(long id, Intent intent, long mills, Context ctx) {

            // The long id is cast to int for the request code, so an id beyond int range wraps;
            // for example, 4294967301 becomes 5.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, (int) id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC, mills, pendingIntent);
    }

    public static void delAlarm(int id, Intent intentPen, Context ctx) {

        // With flags 0, getBroadcast returns the matching PendingIntent or creates one. Matching
        // compares the request code and the intent's action, data and component, but not its
        // extras, so intentPen needs no extras to cancel the alarm set for that id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, id, intentPen, 0);
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

    }

    public static void selAllAlarms(Context ctx) {

        dBhelper = new DBhelper(ctx);

        sqLiteDatabase = dBhelper.getWritableDatabase();

        long millsNow = Calendar.getInstance().getTimeInMillis();

        String selection = "date_millis >= ?";
        // The current time goes to SQLite as a string argument. The rows that match come back
        // ordered by the date column.
        String[] selectionArgs = { "" + millsNow};

        Cursor c = sqLiteDatabase.query("alarmtable", null, selection, selectionArgs, null, null, "date ASC");

        Log.d(LOG_TAG, "start DB connection");

        if (c != null) {
            Log.d(LOG_TAG, "c!=null");
            // On an empty result moveToFirst is false, so nothing is scheduled, and the cursor is
            // still closed.
            if (c.moveToFirst()) {
                Log.d(LOG_TAG, "c.moveToFirst()");
                int idColIndex = c.getColumnIndex("id");
                int parentidColIndex = c.getColumnIndex("parentid");
                int titleColIndex = c.getColumnIndex("title");
                int dateDayColIndex = c.getColumnIndex("date_day");
                int millisColIndex = c.getColumnIndex("date_millis");
                int alarmDayColIndex = c.getColumnIndex("date");

                do {
                    Log.d(LOG_TAG, "date_day: " + c.getInt(dateDayColIndex));
                    Log.d(LOG_TAG, "event: " + c.getString(titleColIndex));
                    Log.d(LOG_TAG, "id: " + c.getInt(idColIndex));
                    Log.d(LOG_TAG, "date: " + c.getInt(alarmDayColIndex));

                    Intent intent = new Intent(ctx, AlarmReceiver.class);
                    // As when adding, the row id is the request code, so editing and deleting
                    // reach this alarm too.
                    intent.putExtra("event", c.getString(titleColIndex));
                    intent.putExtra("date_day", c.getInt(dateDayColIndex));
                    intent.putExtra("id", c.getInt(idColIndex));
                    intent.putExtra("date", c.getInt(alarmDayColIndex));

                    // date_millis is read as a long and used as the absolute wall-clock trigger
                    // time.
                    setAlarm(c.getInt(idColIndex), intent, c.getLong(millisColIndex), ctx);

                } while (c.moveToNext());
            }
            c.close();
        }
        // Closing the helper also closes the database it opened above.
        dBhelper.close();
    }
}
