package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app12250.R;
import com.telbero.android.lib.push.SGPushMessageHandler;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * Handles GCM intents passed on by GcmBroadcastReceiver and turns data messages into notifications
 * that open the smartphone or tablet activity.
 */
public class GcmIntentService extends IntentService  implements SGPushMessageHandler{

    // notification variables
    private NotificationManager notificationManager;
    private boolean tabletLayout;
    private String tag = getClass().getSimpleName();
    
    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        
        // An intent with no extras skips all handling but still reaches completeWakefulIntent
        // below, so the wake lock is released on every path.
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /**
             * Filter messages based on message type and ignore any message
             * types that are not handled here.
             **/
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                // Send errors are only logged; no notification is posted for them.
                Log.e(tag, "PushMessageType : Error");
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                    .equals(messageType)) {
                // deleted messages on server are ignored
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                    .equals(messageType)) {
                // Detect if Device is Tablet
                boolean isTablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB 
                        && getResources().getBoolean(R.bool.isTabletApp);

                // The same three-part tablet test is used in SGStartupPage and SGActivityMain, so
                // a notification opens the same activity class that a normal launch would.
                if (isTablet) {
                    tabletLayout = true;
                } else {
                    tabletLayout = false;
                }
                // Fetched here rather than in the constructor because sendNotification depends on
                // it, and it is only called from this branch.
                notificationManager = (NotificationManager) this
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                sendNotification(extras);
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
    
    /**
     * Put the message into a notification and post it.
     */
    private void sendNotification(Bundle data) {
        // The "telbero" extra is the notification id; without it nothing is posted, and it is
        // copied into the activity intent for checkPushMessage to read.
        String notificationId = data.getString("telbero");
        if (notificationId != null) {
            String title = data.getString("title");
            String message = data.getString("text");
            Bundle notificationIdBundle = new Bundle();
            notificationIdBundle.putString("telbero", notificationId);
            // put filled data in local Intent to open correct Activity
            Intent intent = null;
            if (tabletLayout) {
                intent = new Intent(this, SGActivityTablet.class);
            } else {
                intent = new Intent(this, SGActivitySmartphone.class);
            }

            // Only the id is forwarded, so the activity's duplicate check compares ids and not
            // titles or texts.
            intent.putExtras(notificationIdBundle);
            // CLEAR_TOP with SINGLE_TOP brings an existing activity to the front and delivers the
            // intent through onNewIntent instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // The id's hashCode is the request code, so each id gets its own PendingIntent;
            // UPDATE_CURRENT replaces extras for a repeated id, and ONE_SHOT lets it fire once.
            PendingIntent contentIntent = PendingIntent.getActivity(this,
                    notificationId.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                            | PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    this).setSmallIcon(R.drawable.telbero_icon)
                    .setContentTitle(title).setContentText(message)
                    .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);

            mBuilder.setContentIntent(contentIntent);
            // Tag plus hashCode key the notification, so a repeated id replaces the earlier one
            // instead of adding a second entry.
            notificationManager.notify(notificationId, notificationId.hashCode(),
                    mBuilder.build());
        } else {
            Log.w(tag,
                    "can not perform sendNotificationTest() => notificationId is null.");
        }
    }
    

}
