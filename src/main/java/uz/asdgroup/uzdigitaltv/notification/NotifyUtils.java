/*
 * Posts and cancels app notifications, styled by the user's default shared preferences for
 * ringtone, light and vibration. On Android 8.0 and above, sendNotification first registers a
 * channel named after the title. It then posts the notification under the id of the given
 * PushType, and cancelNotification removes one by that same kind of id.
 */
package uz.asdgroup.uzdigitaltv.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.enums.PushType;

public class NotifyUtils {
    SharedPreferences settings;
    Context context;
    public NotifyUtils(Context context) {
        this.settings = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
    }

    /**
     * Does nothing when the notification service is unavailable. Tapping the notification opens an
     * activity of cls and dismisses it.
     */
    public void sendNotification(String title, String message, Class<?> cls, PushType pushType) {
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "";
        if (null != mNotifyMgr) {

            Uri soundUri;
            // An empty or unset "ringtone" preference means the system default notification sound;
            // any other value is parsed as a sound URI.
            String audio = settings.getString("ringtone", "");
            if (audio.isEmpty()) {
                soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            } else soundUri = Uri.parse(settings.getString("ringtone", "DEFAULT_NOTIFICATION_URI"));

            // From API 26 the channel's sound, lights and vibration take the builder's place, so
            // they follow the same settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // The channel id and name both equal the title, so each distinct title creates its
                // own channel. Once a channel exists, Android keeps its sound and vibration
                // settings, so later preference changes do not reach it.
                NotificationChannel notificationChannel = new NotificationChannel(title, title, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription(message);
                notificationChannel.enableLights(settings.getBoolean("light", true));
                notificationChannel.setLightColor(Color.GREEN);
                notificationChannel.enableVibration(settings.getBoolean("vibration", true));
                notificationChannel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);

                mNotifyMgr.createNotificationChannel(notificationChannel);
                NOTIFICATION_CHANNEL_ID = title;
            }

            // Below API 26 the channel id stays an empty string, and the builder's own vibration,
            // lights and sound set below take effect.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(message);
            mBuilder.setTicker(message);
            // The pattern in milliseconds alternates pause and vibrate: wait 250, buzz 250, wait
            // 100, buzz 350, wait 350.
            if (settings.getBoolean("vibration", true))
                mBuilder.setVibrate(new long[]{250, 250, 100, 350, 350});
            // The green LED blinks 3000 ms on, 3000 ms off.
            if (settings.getBoolean("light", true))
                mBuilder.setLights(Color.GREEN, 3000, 3000);
            mBuilder.setSound(soundUri);
            mBuilder.setAutoCancel(true);
            PendingIntent resultPendingIntent =
                    PendingIntent.getActivity(
                            context,
                            0,
                            new Intent(context, cls),
                            0
                    );

            mBuilder.setContentIntent(resultPendingIntent);
            Notification mNotificationStyle = new NotificationCompat.BigTextStyle(mBuilder)
                    .bigText(message)
                    .build();
            // The id comes from the push type, so a new notification of the same type replaces the
            // one already shown.
            mNotifyMgr.notify(pushType.getId(), mNotificationStyle);
        }
    }

    /**
     * Pass the id of a PushType to remove the notification that sendNotification posted for it.
     */
    public void cancelNotification(int notificationId) {
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.cancel(notificationId);
    }

}
