/*
 * Hands push messages straight to FcmMessagingService and checks where each one ends up. With
 * MainActivity resumed, a push shows a dialog. With the app's only process in the background, the
 * push is posted as a notification. When MainActivity is opened by the push action, it shows the
 * dialog and clears the tray. A token refresh reaches MainActivity as a local broadcast and leads
 * to a new topic subscription.
 */
package com.alrenia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.alrenia.app.fcm.FcmInstanceIdService;
import com.alrenia.app.fcm.FcmMessagingService;
import com.alrenia.app.home.MainActivity;
import com.alrenia.app.util.Global;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The notification manager is fetched from the application context, so it sees everything the
     * app posts.
     */
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void startServer() throws Exception {
        // This also resets Global's URLs, which the launch inside each test depends on.
        AppHost.startServer(0);
    }

    /** Delivers a push as the push service does, and runs the main looper. */
    private void push(String image, RemoteMessage.Notification notification) {
        // The timestamp uses the "yyyy-MM-dd HH:mm:ss" form NotificationUtils parses; a null image
        // counts as no picture, because that check uses TextUtils.isEmpty.
        Map<String, String> data = new HashMap<String, String>();
        data.put("title", "Toss");
        data.put("message", "Mariners bowl first");
        data.put("timestamp", "2026-12-14 19:00:00");
        data.put("image", image);
        // Calling onMessageReceived on a created service is how the push service delivers a
        // message.
        Robolectric.buildService(FcmMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data, notification));
        // Running the main looper makes broadcasts and dialogs posted to the main thread happen
        // before the assertions.
        ShadowLooper.idleMainLooper();
    }

    private void assertDialogShowsThePush() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Toss", shadowOf(dialog).getTitle().toString());
        assertEquals("Mariners bowl first", shadowOf(dialog).getMessage().toString());
    }

    /** Dialogs shown on this activity; LocalBroadcastManager outlives each test's activities. */
    private static long dialogsOn(Activity activity) {
        // A dialog's context wraps the activity it was opened on, so comparing the base context
        // counts only this activity's dialogs.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> ((ContextWrapper) dialog.getContext()).getBaseContext() == activity).count();
    }

    @Test
    public void pushesInFrontShowADialogOnceWhileMainIsResumedOnly() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AppHost.launch()).setup();
        // After this pause and resume, two pushes must give exactly two dialogs; a receiver
        // registered twice would show two dialogs per push.
        main.pause().resume();

        // The first push has an empty notification part and the second has none, and both must
        // show a dialog while the app is in front.
        push(null, new RemoteMessage.Notification());
        assertDialogShowsThePush();
        push(null, null);
        assertEquals(2, dialogsOn(main.get()));

        main.pause();
        // While MainActivity is paused, a push adds no dialog to it.
        push(null, null);
        assertEquals(2, dialogsOn(main.get()));
    }

    @Test
    public void dataPushInTheBackgroundPostsANotificationWithABigPictureWhenItHasAnImage() throws Exception {
        // The launch is here so that Global.TEAM_A_IMAGE holds the server's image URL, which the
        // picture push uses below.
        AppHost.launch();
        // With a single process of the app's package marked as background, isAppIsInBackground
        // finds no foreground entry and returns true.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 1, new String[] {context.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        push(null, null);
        // NotificationUtils posts every notification under the fixed id 100, so the picture push
        // below is expected to replace this one, and get(0) then returns the new one.
        Notification text = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Toss", text.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Mariners bowl first", text.extras.getString(Notification.EXTRA_TEXT));
        // No template extra means no style was set, because a null image skips BigPictureStyle.
        assertNull(text.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(MainActivity.class.getName(), shadowOf(text.contentIntent).getSavedIntent().getComponent().getClassName());

        push(Global.TEAM_A_IMAGE, null);
        Notification picture = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(Notification.BigPictureStyle.class.getName(), picture.extras.getString(Notification.EXTRA_TEMPLATE));
        // The bitmap is accepted under either picture extra.
        assertTrue(picture.extras.containsKey(Notification.EXTRA_PICTURE) || picture.extras.containsKey(Notification.EXTRA_PICTURE_ICON));
        // In the background, pushes show no dialog on any activity.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void mainOpenedWithThePushActionShowsItsDialogAndEachResumeClearsNotifications() throws Exception {
        // This notification is posted first so the test can see that MainActivity's resume clears
        // the tray.
        notifications.notify(1, new Notification.Builder(context, "cricket_prediction").setSmallIcon(android.R.drawable.stat_notify_chat).build());
        Intent intent = new Intent("cricket_push_user0005").putExtra("title", "Toss").putExtra("message", "Mariners bowl first");

        // The activity is built straight from the push intent, without the splash.
        Robolectric.buildActivity(MainActivity.class, intent).setup();

        assertDialogShowsThePush();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void tokenRefreshSubscribesToTheTopicAgain() throws Exception {
        AppHost.launchMain();
        // This FirebaseMessaging records each subscribed topic in order, in a subscriptions list.
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        // The launch has already subscribed once, so the count taken here separates those
        // subscriptions from the one the refresh adds.
        int subscriptions = messaging.subscriptions.size();

        Robolectric.buildService(FcmInstanceIdService.class).create().get().onTokenRefresh();
        // onTokenRefresh sends the local "registrationComplete" broadcast, and running the looper
        // delivers it to MainActivity.
        ShadowLooper.idleMainLooper();

        assertTrue(messaging.subscriptions.size() > subscriptions);
        assertEquals("cricket_prediction", messaging.subscriptions.get(subscriptions));
    }
}
