/*
 * Turns Firebase Cloud Messaging data messages into alerts the user sees. onMessageReceived finds
 * the JSON object carried as a value of the data map and reads its "type", "title" and nested
 * "message" object. It then routes by type: organization and wallet types each get their own
 * system notification, the force-stop type goes out as an in-process local broadcast, and
 * everything else becomes an event notification. The three notification builders share one shape:
 * an intent to MainActivityWithNewDrawer with one extra, a PendingIntent, a builder with sound,
 * lights and vibration, and on Android O or later a channel for that kind. Parse and key errors
 * are caught and logged, so a malformed message shows nothing.
 */
package com.dravano.dravano_live.FCMUtils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dravano.dravano_live.MainActivityWithNewDrawer;
import com.dravano.dravano_live.R;

import java.util.Date;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public MyFirebaseMessagingService() {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(
                RingtoneManager.TYPE_NOTIFICATION);
        long when = new Date().getTime()/1000;

        when = when %(Integer.MAX_VALUE);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);
        Log.e("noti", "" + remoteMessage.getData());

        // A notification payload is only logged here; only the data payload decides what is shown.
        if (remoteMessage.getNotification() != null) {
            Log.e("Message Body: ", "" + remoteMessage.getNotification().getBody());
        }

        // Messages with an empty data map end after logging.
        if (remoteMessage.getData().size() > 0) {
            Log.e("MyFirebaseMsgService", "Message data payload2: "+remoteMessage.getData());

            // The data map holds a single entry whose value is the JSON payload
            String jsonStr = "";
            // Takes the first value that is a JSON object, so '=' signs inside the JSON and
            // other entries in the data map do not change it.
            for (String value : remoteMessage.getData().values()) {
                if (value != null && value.trim().startsWith("{")) {
                    jsonStr = value;
                    break;
                }
            }

            Log.e("json str FCM", jsonStr);

            // When no data value starts with "{", jsonStr is still empty, new JSONObject throws
            // JSONException, and the catch below only logs it.
            try {
                JSONObject jObj = new JSONObject(jsonStr);

                // optString yields an empty string for a missing key, so a payload without "type"
                // falls to the final else and is shown as an event notification.
                String notificationType = jObj.optString("type");
                String title = jObj.optString("title");

                // getJSONObject throws when "message" is missing or not an object, which abandons
                // the message before any branch runs, including the force-stop and wallet types
                // that do not use its fields.
                JSONObject messageObj = jObj.getJSONObject("message");
                String organizationId = messageObj.optString("organizationId");
                String userName = messageObj.optString("userName");
                String userMobile = messageObj.optString("userMobile");

                String eventId = messageObj.optString("eventId");
                String eventName = messageObj.optString("eventName");
                String eventStartDate = messageObj.optString("eventStartDate");
                String eventStartTime = messageObj.optString("eventStartTime");
                String eventEndDate = messageObj.optString("eventEndDate");
                String eventEndTime = messageObj.optString("eventEndTime");

                // Types are compared ignoring case. Each notification uses the fixed text
                // "Dravano" as its title and the payload's "title" as its body text.
                if (notificationType.equalsIgnoreCase("NOTIF_TYPE_PROMOTE_ORGANIZATION") || notificationType.equalsIgnoreCase("NOTIF_TYPE_ORGANIZATION_PROMOTED")) {
                    showOrganizationNotification("Dravano", title, organizationId);

                } else if (notificationType.equalsIgnoreCase("NOTIF_TYPE_EVENT_FORCE_STOPPED")) {
                    // Force-stop posts no notification; only receivers registered with
                    // LocalBroadcastManager for this action in the running process see it.
                    sendForceStopBroadcast(title);

                } else if (notificationType.equalsIgnoreCase("NOTIF_TYPE_EVENT_GIFTED") || notificationType.equalsIgnoreCase("NOTIF_TYPE_EVENT_DONATED")) {
                    showWalletNotification("Dravano", title);

                } else {
                    // Any unrecognized or empty type lands here; eventId is "" when the message
                    // object lacks it.
                    showEventNotification("Dravano",title,eventId);
                }

            } catch (Exception e) {
                try {
                    Log.e("Exception1", e.toString());
                } catch (Exception e1) {
                    Log.e("Exception3", e1.toString());
                }
            }
        }

    }

    @Override
    public void onNewToken(String s) {
        // The refreshed registration token is only logged here, after the base call.
        super.onNewToken(s);
        Log.e("token", s);
    }

    /**
     * Called with the app name as title and the payload title as body; the tap intent opens
     * MainActivityWithNewDrawer carrying the event id under "eventID".
     */
    private void showEventNotification(String title, String body, String eventId) {
        Log.e("message backgroundsss", body);

        Intent intent = new Intent(this, MainActivityWithNewDrawer.class);
        intent.putExtra("eventID", eventId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each notification gets its own request code, so a newer event notification does not
        // update the extras of an earlier one.
        PendingIntent pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);

        mBuilder.setSmallIcon(R.drawable.ic_laucher);
        mBuilder.setTicker("Dravano");
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(body);
        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        // PRIORITY_HIGH and the sound and vibration settings apply on versions before O; from O
        // on, the channel's importance governs how the alert behaves.
        mBuilder.setPriority(Notification.PRIORITY_HIGH);
        mBuilder.setContentIntent(pIntent);
        mBuilder.setSound(soundUri);
        mBuilder.setVibrate(new long[]{500, 1000});

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = "my_channel_12121";
        CharSequence name = "Channel human readable titlssse";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // Notification channels exist only from Android O, so the channel is created and attached
        // only there; creating a channel whose id already exists keeps the user's settings for it,
        // so repeating this on every message does not reset them.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mNotificationManager.createNotificationChannel(mChannel);
            mBuilder.setChannelId(channelId);
        }
        // The id is the current time in milliseconds narrowed to int, keeping its low 32 bits, so
        // notifications posted at different milliseconds stack instead of replacing each other.
        mNotificationManager.notify(
                (int) (System.currentTimeMillis()),
                mBuilder.build());
        Log.e("1111", "1111");
    }

    /**
     * Sends the payload title under "title" with action "force_stop_notification"; delivery stays
     * within this app's process.
     */
    private void sendForceStopBroadcast(String message) {
        // Notify the broadcast to show Toast message.
        Intent intent = new Intent("force_stop_notification");
        intent.putExtra("title", message);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Same build as the event notification but under channel "my_channel_011"; the tap opens
     * MainActivityWithNewDrawer with the organization id under "orgID".
     */
    private void showOrganizationNotification(String title, String body, String organId) {
        Log.e("message background", body);

        Intent intent = new Intent(this, MainActivityWithNewDrawer.class);
        intent.putExtra("orgID", organId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the PendingIntent be sent only once, and the time-based request code
        // keeps it apart from the pending intents of other notifications.
        PendingIntent pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);

        mBuilder.setSmallIcon(R.drawable.ic_laucher);
        mBuilder.setTicker("Dravano");
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(body);
        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        mBuilder.setPriority(Notification.PRIORITY_HIGH);
        mBuilder.setContentIntent(pIntent);
        mBuilder.setSound(soundUri);
        mBuilder.setVibrate(new long[]{500, 1000});

        Log.e("message background2", body);

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification note = mBuilder.build();

        String channelId = "my_channel_011";
        CharSequence channelName = "Channel human readable titles";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            mNotificationManager.createNotificationChannel(mChannel);
            // The channel is set on the builder before the second build call, which produces the
            // notification actually posted.
            mBuilder.setChannelId(channelId);
        }
        mNotificationManager.notify(
                (int) (System.currentTimeMillis()),mBuilder.build());
    }

    /**
     * Posts under channel "my_channel_111"; the tap intent carries only the marker extra
     * "walletTopup", with no id from the payload.
     */
    private void showWalletNotification(String title, String body) {
        Log.e("message background", body);

        Intent intent = new Intent(this, MainActivityWithNewDrawer.class);
        intent.putExtra("walletTopup", "walletTopup");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);

        mBuilder.setSmallIcon(R.drawable.ic_laucher);
        mBuilder.setTicker("Dravano");
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(body);
        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        mBuilder.setPriority(Notification.PRIORITY_HIGH);
        mBuilder.setContentIntent(pIntent);
        mBuilder.setSound(soundUri);
        mBuilder.setVibrate(new long[]{500, 1000});

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification note = mBuilder.build();

        String channel_id = "my_channel_111";
        CharSequence channelname = "Channel human readable titless";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel mChannel = new NotificationChannel(channel_id, channelname, importance);
            mNotificationManager.createNotificationChannel(mChannel);
            mBuilder.setChannelId(channel_id);
        }
        mNotificationManager.notify(
                (int) (System.currentTimeMillis()),mBuilder.build());
    }
}
