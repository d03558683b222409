package com.alrenia.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrenia.app.home.MainActivity;
import com.alrenia.app.util.Global;
import com.alrenia.server.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's part, for the start and the tests: the app's server stand-in, the launcher's start
 * of SplashActivity, and the main looper run until a condition holds.
 */
public final class AppHost {

    private static AppServer server;

    /** Starts the server stand-in once, and points Global's base URL at it. */
    public static void startServer(int port) throws Exception {
        // The server lives for the whole JVM, so a later call with another port keeps the first
        // server.
        if (server == null) {
            server = new AppServer(port);
        }
        // The base URL is reset on every call, since tests repoint single URLs in Global.
        Global.setBaseUrl(server.getBaseUrl());
    }

    /** Runs the main looper, its clock moving on, until done holds or millis have passed. */
    public static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // done is checked before the deadline, so a condition that already holds returns true at
        // once. The sleep gives server threads time to answer.
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean(); Thread.sleep(5)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Moving the clock 10 ms also runs delayed posts, not only ready ones.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        return true;
    }

    /** Launches SplashActivity as the launcher does, and returns the activity it opens. */
    public static Intent launch() throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // Splash finishing is taken as the end of its start, with up to ten seconds allowed for
        // it.
        assertTrue(runUntil(() -> splash.get().isFinishing(), 10000));
        // This is null when Splash started no activity.
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    /** Brings up MainActivity as the launch opened it. */
    public static MainActivity launchMain() throws InterruptedException {
        return Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
    }

    /** The texts that the shown views hold, a line each. */
    public static String screenText(View view) {
        if (!view.isShown()) {
            return "";
        }
        // Buttons are TextViews too, so their labels count, and their children are not walked.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
