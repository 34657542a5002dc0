/*
 * Posts a notification for an alarm that AlarmReceiver forwards. onStart reads the id, event and
 * date_day extras and fills a custom RemoteViews layout with the day, the event text and the
 * current time. It posts that layout with the default notification sound under the alarm id, then
 * stops itself for that start. The service handles only started requests and refuses binding.
 */
package com.dallavel.bignotefree.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.dallavel.bignotefree.MainActivity;
import com.dallavel.bignotefree.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmService extends Service {

    @Override
    public IBinder onBind(Intent intent) {

        // Returning null refuses binding, so the service runs only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // A null intent carries no alarm data, so nothing is posted, but the start is still
        // stopped below.
        if(intent!=null){

            Intent mainIntent = new Intent( this, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Tapping the notification opens MainActivity. FLAG_ACTIVITY_CLEAR_TOP finishes any
            // activities above an existing instance. The row id as request code gives each
            // notification its own one-shot intent.
            PendingIntent pIntent = PendingIntent.getActivity(this, intent.getIntExtra("id", 0), mainIntent, PendingIntent.FLAG_ONE_SHOT);
            // Create notification default intent.

            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
            // The day number is shown as text, and a missing extra shows 0.
            contentView.setTextViewText(R.id.date, String.valueOf(intent.getIntExtra("date_day", 0)));
            contentView.setTextViewText(R.id.event, intent.getStringExtra("event"));
            contentView.setTextViewText(R.id.time, putCurrentTimeInTextView());

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.data_white_small)
                    .setContent(contentView)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pIntent);

            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Because the alarm id is also the notification id, a later alarm with the same id
            // replaces the earlier notification instead of adding a second one.
            mNotifyMgr.notify( intent.getIntExtra("id", 0) , mBuilder.build());

        }
        // The notification is posted, so this start's work is done.
        stopSelf(startId);


    }

    /**
     * Formats the moment the notification is built, not the alarm's scheduled time. The format is
     * 24-hour in the default time zone, for example 14:05.
     */
    public String putCurrentTimeInTextView() {

        DateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(new Date(System.currentTimeMillis()));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
