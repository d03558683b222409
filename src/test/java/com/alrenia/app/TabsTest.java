/*
 * Each test launches a fresh MainActivity, picks a tab, and polls the decor view's text until the
 * expected lines appear. AppHost.screenText gives one line per shown TextView, in view order, so
 * each expected string lists the lines in the order they sit on screen. The disclaimer test
 * rewrites Global.URL_DISCLAIMER to force failures and puts the old value back at the end.
 */
package com.alrenia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alrenia.app.home.MainActivity;
import com.alrenia.app.home.NewsDetailActivity;
import com.alrenia.app.util.Global;
import com.alrenia.app.util.PrefEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private MainActivity main;
    private View screen;

    @Before
    public void launch() throws Exception {
        AppHost.startServer(0);
        main = AppHost.launchMain();
        screen = main.getWindow().getDecorView();
    }

    /**
     * screenText skips views that are not shown, so text from a hidden tab can never match.
     */
    private boolean shows(String text) throws InterruptedException {
        return AppHost.runUntil(() -> AppHost.screenText(screen).contains(text), 5000);
    }

    /**
     * setCurrentTab fires the tab host's change listener, which commits a fragment transaction; a
     * commit runs later on the main looper, so the looper is idled.
     */
    private void chooseTab(int index) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void predictionTabShowsTeamsMatchOnThreeLinesAndCaptions() throws Exception {
        // The match line breaks into three: the name, the stadium, and the date and time.
        assertTrue(shows("Mumbai Mariners\nChennai Chargers\nMatch 12: Mumbai Mariners vs Chennai Chargers\n"
                + "Wankhede Stadium, Mumbai\n14 Dec 2026, 7:30 PM\nToss: Mumbai Mariners to bowl first\n"
                + "Top batsman: R. Sharma\nWinner: Mumbai Mariners\n"));
        ImageView teamA = main.findViewById(R.id.team_a_imageview);
        ImageView teamB = main.findViewById(R.id.team_b_imageview);
        // The team images load asynchronously, so the test waits until both ImageViews have a
        // drawable.
        assertTrue(AppHost.runUntil(() -> teamA.getDrawable() != null && teamB.getDrawable() != null, 5000));
    }

    @Test
    public void scheduleTabListsTheUpcomingMatches() throws Exception {
        chooseTab(1);
        assertTrue(shows("Mumbai Mariners vs Chennai Chargers\n14 Dec 2026, 7:30 PM\nWankhede Stadium, Mumbai\n"
                + "Delhi Dashers vs Kolkata Knights\n15 Dec 2026, 3:30 PM\nArun Jaitley Stadium, Delhi\n"));
    }

    @Test
    public void newsTabListsHeadingsAndATapOpensThatNewsDetail() throws Exception {
        chooseTab(2);
        assertTrue(shows("Mariners name an unchanged side for Match 12\nChargers' captain fit to play\n"));
        ListView news = main.findViewById(R.id.news_listView);

        // Row 1 is the second heading, which is expected to open news id "102".
        news.performItemClick(news.getChildAt(1), 1, 1);

        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("news_ID"));
    }

    @Test
    public void packagesTabShowsTheThreePackages() throws Exception {
        chooseTab(3);
        assertTrue(shows("Silver: match predictions for one week\nGold: match and session predictions for one month\n"
                + "Platinum: all predictions for the whole season\n"));
    }

    @Test
    public void disclaimerTabKeepsTheTextAndShowsTheKeptTextOrNotAvailableOnFailure() throws Exception {
        String disclaimer = "Predictions are opinions for entertainment only. We take no responsibility for any loss.";
        String url = Global.URL_DISCLAIMER;
        // Nothing is expected to listen on port 1, so this first fetch fails before any disclaimer
        // has been saved.
        Global.URL_DISCLAIMER = "http://localhost:1/disclaimer";
        chooseTab(4);
        assertTrue(shows("Not Available"));

        Global.URL_DISCLAIMER = url;
        // Going to another tab and then back to tab 4 makes a real tab change, so the disclaimer
        // fragment is attached again and fetches once more.
        chooseTab(0);
        chooseTab(4);
        assertTrue(shows(disclaimer));
        // A successful fetch saves the text under the "disclaimer" key.
        assertEquals(disclaimer, PrefEditor.getData(main, "disclaimer", ""));

        // a response that is no JSON, then no response at all: the kept text either way
        PrefEditor.setData(main, "disclaimer", "Kept disclaimer");
        // Both URLs come from values already at hand: the team image that the launch stored, and
        // the port that failed above.
        for (String failing : new String[] {Global.TEAM_A_IMAGE, "http://localhost:1/disclaimer"}) {
            Global.URL_DISCLAIMER = failing;
            chooseTab(0);
            chooseTab(4);
            TextView text = main.findViewById(R.id.textView1);
            assertTrue(AppHost.runUntil(() -> text.getText().toString().equals("Kept disclaimer"), 5000));
            // The view is cleared so the next round's wait cannot pass on text left over from this
            // round.
            text.setText("");
        }
        Global.URL_DISCLAIMER = url;
    }
}
