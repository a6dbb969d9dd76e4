/*
 * Turns each incoming Firebase message into a system notification. Its title and text come from
 * the title and body entries of the message's data map, and tapping it opens Splash. The
 * notification always uses id 0, so a newer message replaces the one still shown instead of adding
 * another.
 */
package fenmebex.com.lad.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import fenmebex.com.lad.R;
import fenmebex.com.lad.Splash;

public class FcmMessagingService extends FirebaseMessagingService {
    Context context=this;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A message without these data keys gives null here.
        String TITLE=remoteMessage.getData().get("title");
        String BODY=remoteMessage.getData().get("body");

        Intent notificationIntent = new Intent(this, Splash.class);
        // If Splash is already in the task, the activities above it are finished.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent,
                PendingIntent.FLAG_ONE_SHOT);
        /**
         * Build the notification to be displayed
         */
        NotificationCompat.Builder notificationBuilder=new NotificationCompat.Builder(this);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentTitle(TITLE);
        notificationBuilder.setContentText(BODY);
        // Wait 1000 ms, then vibrate for 1000 ms.
        notificationBuilder.setVibrate(new long[]{1000, 1000});
        notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        notificationBuilder.setSmallIcon(R.drawable.ladd);
        notificationBuilder.setContentIntent(contentIntent);
        NotificationManager nm=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        nm.notify(0,notificationBuilder.build());


        super.onMessageReceived(remoteMessage);
    }


}
