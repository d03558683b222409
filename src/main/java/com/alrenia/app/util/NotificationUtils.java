package com.alrenia.app.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.text.TextUtils;

import com.alrenia.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

/**
 * Posts push messages to the notification tray, plays the notification sound, and tells whether
 * the app is in front.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "cricket_prediction";
    /**
     * The id is fixed, so each new notification replaces the previous one in the tray.
     */
    private static final int NOTIFICATION_ID = 100;

    private final Context mContext;

    public NotificationUtils(Context context) {
        mContext = context;
    }

    /**
     * Posts a notification that opens the given intent; with an image URL the image is fetched
     * and shown as a big picture, without one the text alone.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Recreating a channel with this id only updates its name, so this may run on every post.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        // Request code 0 with FLAG_CANCEL_CURRENT means each post cancels the previous
        // PendingIntent, so a tap always carries the latest intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

        Notification.Builder builder = new Notification.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(getTimeMilliSec(timeStamp))
                .setShowWhen(true)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (!TextUtils.isEmpty(imageUrl)) {
            // loadImageSync blocks the calling thread until the image is fetched and decoded.
            builder.setStyle(new Notification.BigPictureStyle()
                    .bigPicture(ImageLoader.getInstance().loadImageSync(imageUrl))
                    .setSummaryText(message));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * The push's "yyyy-MM-dd HH:mm:ss" time, or now when it has none that reads.
     */
    private static long getTimeMilliSec(String timeStamp) {
        try {
            // Locale.US fixes the digits whatever the device locale. The text is read in the
            // device's time zone, so "2026-12-14 19:00:00" means 19:00 local time.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(timeStamp).getTime();
        } catch (Exception e) {
            // Null or unreadable text ends up here, because parse throws on it.
            return System.currentTimeMillis();
        }
    }

    public void playNotificationSound() {
        // Any failure is printed and swallowed, so the sound never stops the push handling.
        try {
            RingtoneManager.getRingtone(mContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True unless one of the app's processes runs in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only a foreground process whose package list names this app counts; every other
        // importance reads as background.
        for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && Arrays.asList(processInfo.pkgList).contains(context.getPackageName())) {
                return false;
            }
        }
        return true;
    }

    public static void clearNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This cancels all of the app's notifications, not only NOTIFICATION_ID.
        manager.cancelAll();
    }
}
