package com.dravano.dravano_live.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dravano.dravano_live.MainActivityWithNewDrawer;
import com.dravano.dravano_live.R;

public class MyReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "event_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        String eventId = String.valueOf(intent.getExtras().get("eventId"));
        Log.e("reminder", eventId + ", " + intent.getStringExtra("eventUrl") + ", " + intent.getStringExtra("eventType"));

        Intent open = new Intent(context, MainActivityWithNewDrawer.class);
        open.putExtra("eventID", eventId);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(context, eventId.hashCode(), open, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Event reminders", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_laucher);
        builder.setContentTitle("Dravano");
        builder.setContentText("Your event starts in 5 minutes");
        builder.setAutoCancel(true);
        builder.setContentIntent(pIntent);
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
