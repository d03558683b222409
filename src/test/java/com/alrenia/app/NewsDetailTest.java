/*
 * Opens NewsDetailActivity directly with the extra "news_ID" set to "102", waits for the server's
 * heading, and checks the HTML the WebView was given. It then presses the action bar's up button
 * and expects the activity to finish.
 */
package com.alrenia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrenia.app.home.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    @Test
    public void detailShowsTheHeadingAndContentOfItsIdAndUpGoesBack() throws Exception {
        AppHost.startServer(0);
        // "news_ID" is the same extra the news tab sets when a row is tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("news_ID", "102");
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        TextView heading = detail.findViewById(R.id.news_heading_textview);

        assertTrue(AppHost.runUntil(() -> heading.getText().toString().equals("Chargers' captain fit to play"), 5000));
        WebView content = detail.findViewById(R.id.news_detail_textview);
        // The content holds %, # and a non-ASCII dash, and it must match exactly what was passed
        // to loadDataWithBaseURL.
        assertEquals("<p>The captain passed a fitness test on Friday – 100% fit – and will lead the side. #Chargers</p>",
                shadowOf(content).getLastLoadDataWithBaseURL().data);

        // android.R.id.home is the item id the action bar's up button reports.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }
}
