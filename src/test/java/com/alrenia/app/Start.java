package com.alrenia.app;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;

import com.alrenia.app.home.MainActivity;
import com.alrenia.app.home.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not part of the test run: starts the app's server stand-in on Global's default port,
 * launches SplashActivity as the launcher does, runs the main looper until MainActivity is in
 * front, and prints what each tab shows, then the first news item's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Port 8080 matches Global's default base URL.
        AppHost.startServer(8080);
        MainActivity main = AppHost.launchMain();
        View screen = main.getWindow().getDecorView();
        TabHost tabHost = main.findViewById(android.R.id.tabhost);
        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
            tabHost.setCurrentTab(i);
            // The condition is never true, so this just runs the looper for 1.5 s to let fetches
            // finish.
            AppHost.runUntil(() -> false, 1500);
            System.out.println("== MainActivity, tab " + (i + 1) + "\n" + AppHost.screenText(screen));
        }
        // Index 2 is the news tab.
        tabHost.setCurrentTab(2);
        AppHost.runUntil(() -> false, 1000);
        ListView news = main.findViewById(R.id.news_listView);
        // Child 0 exists only once the list is filled and laid out.
        news.performItemClick(news.getChildAt(0), 0, 0);
        // Robolectric only records started activities, so the detail is built from the recorded
        // intent.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppHost.runUntil(() -> false, 1500);
        System.out.println("== NewsDetailActivity\n" + AppHost.screenText(detail.getWindow().getDecorView())
                + shadowOf((WebView) detail.findViewById(R.id.news_detail_textview)).getLastLoadDataWithBaseURL().data);
    }
}
