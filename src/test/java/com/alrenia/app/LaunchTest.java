/*
 * Tests the launch path. AppHost.launch runs SplashActivity against the server on a port the
 * system picks, and the tests then check what the splash left in Global and in the preferences, or
 * drive MainActivity's tabs and its resume. Some tests rewrite Global's static URLs and fields to
 * force a failure or a stale value, so each assertion checks values that the same test set up.
 */
package com.alrenia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.alrenia.app.home.MainActivity;
import com.alrenia.app.util.Global;
import com.alrenia.app.util.PrefEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * This is the application context, which holds the same preferences file the app writes
     * through PrefEditor.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // startServer creates the server only once but always resets Global's URLs to it, which
        // undoes any URL an earlier test rewrote.
        AppHost.startServer(0);
    }

    @Test
    public void launchFillsAndSavesThePredictionInfoThenOpensMain() throws Exception {
        // launch fails unless the splash finishes within 10 seconds, and it returns the intent the
        // splash started.
        Intent opened = AppHost.launch();

        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The splash copies the reply into Global and also saves it to the preferences under keys
        // such as "whatsapp_number" and "team_b".
        assertEquals("Mumbai Mariners", Global.TEAM_A);
        assertEquals("Platinum: all predictions for the whole season", Global.PACKAGE_3);
        assertEquals("+919876543210", PrefEditor.getData(context, "whatsapp_number", ""));
        assertEquals("Chennai Chargers", PrefEditor.getData(context, "team_b", ""));
    }

    @Test
    public void launchOnANetworkErrorOrAReplyLackingTheInfoRestoresTheSavedValuesThenOpensMain() throws Exception {
        // The saved value differs from the stale static value, so the check below passes only if
        // the splash reloads Global from the preferences.
        PrefEditor.setData(context, "team_a", "Saved Team");
        Global.TEAM_A = "Stale Team";
        // The schedule call answers "Success" without the prediction info.
        Global.URL_PREDICTION_INFO = Global.URL_SCHEDULE;
        assertEquals(MainActivity.class.getName(), AppHost.launch().getComponent().getClassName());
        assertEquals("Saved Team", Global.TEAM_A);

        Global.TEAM_A = "Stale Team";
        // Nothing is expected to listen on port 1, so this launch gets a connection error rather
        // than a reply.
        Global.setBaseUrl("http://localhost:1/");

        Intent opened = AppHost.launch();

        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Saved Team", Global.TEAM_A);
        // Only team_a was saved in this test, so a key with nothing saved comes back as the empty
        // default.
        assertEquals("", Global.STADIUM);
    }

    @Test
    public void mainShowsFiveTabsAndTheHeaderFollowsTheTab() throws Exception {
        MainActivity main = AppHost.launchMain();
        TabHost tabHost = main.findViewById(android.R.id.tabhost);
        TextView header = main.findViewById(R.id.action_bar_textview);
        // The titles are listed in the order the tabs are added.
        int[] titles = {R.string.prediction_tab, R.string.schedule, R.string.news, R.string.packages, R.string.disclaimer};

        assertEquals(5, tabHost.getTabWidget().getTabCount());
        // The loop walks from the last tab back to the first, so every click actually changes the
        // tab; clicking tab 0 first would reselect the current tab and fire no change.
        for (int i = titles.length - 1; i >= 0; i--) {
            tabHost.getTabWidget().getChildTabViewAt(i).performClick();
            assertEquals(main.getString(titles[i]), header.getText().toString());
        }
    }

    @Test
    public void eachResumeFetchesThePredictionInfoAgainAndUpdatesTheViews() throws Exception {
        // The controller is kept so the test can drive pause and resume itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, AppHost.launch()).setup();
        TextView whatsApp = controller.get().findViewById(R.id.whatsapp_textview);
        TextView match = controller.get().findViewById(R.id.match_textview);
        // Waiting for the first fetch before clearing the views makes sure a late first reply
        // cannot refill them and let the test pass without the resume fetch.
        assertTrue(AppHost.runUntil(() -> match.getText().length() > 0, 5000));
        Global.WHATSAPP_NO = "";
        whatsApp.setText("");
        match.setText("");

        // Pausing and then resuming runs onResume a second time.
        controller.pause().resume();

        assertTrue(AppHost.runUntil(() -> whatsApp.getText().toString().equals("WhatsApp for More: +919876543210"), 5000));
        // The match text spans three lines: the match name, the stadium, then the date and time.
        assertEquals("Match 12: Mumbai Mariners vs Chennai Chargers\nWankhede Stadium, Mumbai\n14 Dec 2026, 7:30 PM", match.getText().toString());
    }
}
