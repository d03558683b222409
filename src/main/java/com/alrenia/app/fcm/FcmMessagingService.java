/*
 * Receives Firebase Cloud Messaging messages and routes them by payload type. A message with a
 * notification payload goes to handleNotification, which acts only when
 * NotificationUtils.isAppIsInBackground returns false. A data-only message goes to
 * handleDataMessage, which either broadcasts locally or posts a tray notification. Local
 * broadcasts use the action "pushNotification" with title and message extras, the form
 * MainActivity's receiver handles. The tray path builds an intent for MainActivity and gives it to
 * NotificationUtils with or without an image URL.
 */
package com.alrenia.app.fcm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alrenia.app.home.MainActivity;
import com.alrenia.app.util.NotificationUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FcmMessagingService extends FirebaseMessagingService {

    /**
     * Holds the helper made for the last tray notification; the broadcast paths create their own
     * local helper instead.
     */
    private NotificationUtils notificationUtils;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        if (message == null)
            return;

        //Handle system notification
        if (message.getNotification() != null) {
            // Title and message are read from the data map, not from the notification payload, so
            // a notification without those data keys is broadcast with null extras.
            handleNotification(message.getData());
        }else{
            //Handle data payload
            if (message.getData().size() > 0){
                // Reached only for data-only messages with at least one entry; a message with
                // neither payload is dropped.
                handleDataMessage(message.getData());
            }
        }
    }

    /**
     * Handles System notification message
     */
    private void handleNotification(Map<String, String> data){
        // When isAppIsInBackground returns true, a notification payload gets no handling here.
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("title", data.get("title"));
            pushNotification.putExtra("message", data.get("message"));
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            // play notification sound
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();
        }
    }

    /**
     * Handle Data Message
     */
    private void handleDataMessage(Map<String, String> data){
        try {
            String title = data.get("title");
            String message = data.get("message");
            String imageUrl = data.get("image");
            String timestamp = data.get("timestamp");

            if ( !NotificationUtils.isAppIsInBackground(getApplicationContext()) ) {
                // app is in foreground, broadcast the push message
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", message);
                pushNotification.putExtra("title", title);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                // play notification sound
                NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                notificationUtils.playNotificationSound();
            } else {
                // app is in background, show the notification in notification tray
                Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                resultIntent.putExtra("message", message);

                // check for image attachment
                if (TextUtils.isEmpty(imageUrl)) {
                    // Reached when the image key is missing or empty, since TextUtils.isEmpty
                    // treats null and "" alike.
                    showNotificationMessage(getApplicationContext(), title, message, timestamp, resultIntent);
                } else {
                    // image is present, show notification with image
                    showNotificationMessageWithBigImage(getApplicationContext(), title, message, timestamp, resultIntent, imageUrl);
                }
            }
        }catch (Exception e){
            // Failures are only printed, so the message is lost.
            e.printStackTrace();
        }
    }

    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // NEW_TASK together with CLEAR_TASK starts MainActivity in a task whose existing
        // activities are cleared when the intent is launched.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, null);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Same path as the text-only case; only the image URL passed on differs.
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

}
