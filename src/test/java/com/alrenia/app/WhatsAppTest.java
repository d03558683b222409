/*
 * Runs the same tap checks on the WhatsApp line of MainActivity and of NewsDetailActivity. The tap
 * reads Global.WHATSAPP_NO at click time, so each round sets the number just before clicking.
 * Numbers that do not give ten digits open nothing and stay silent, and a missing WhatsApp gives a
 * toast.
 */
package com.alrenia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alrenia.app.home.MainActivity;
import com.alrenia.app.home.NewsDetailActivity;
import com.alrenia.app.util.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppTest {

    @Before
    public void startServer() throws Exception {
        AppHost.startServer(0);
    }

    /** Taps the screen's WhatsApp line with each number, and checks what it opens or says. */
    private void checkTaps(Activity screen, int lineId) {
        TextView line = screen.findViewById(lineId);

        // The last ten digits of "0919876543210" are 9876543210, and the tap opens them after
        // "+91" as "+919876543210".
        Global.WHATSAPP_NO = "0919876543210";
        line.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("whatsapp://send?phone=+919876543210", opened.getDataString());

        // Nine digits, or ten characters with a dash, open nothing.
        for (String number : new String[] {"987654321", "98765-4321"}) {
            Global.WHATSAPP_NO = number;
            line.performClick();
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        // The rejected numbers above also show no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        Global.WHATSAPP_NO = "+919876543210";
        // checkActivities(true) makes startActivity fail when no installed activity handles the
        // intent, and this test installs no WhatsApp.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        line.performClick();
        assertEquals("WhatsApp not installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainScreenLineOpensWhatsAppWithTheLastTenDigits() throws Exception {
        MainActivity main = AppHost.launchMain();
        // The number shown on the main screen comes from the prediction info the splash fetched.
        assertEquals("WhatsApp for More: +919876543210", ((TextView) main.findViewById(R.id.whatsapp_textview)).getText().toString());
        checkTaps(main, R.id.whatsapp_textview);
    }

    @Test
    public void newsDetailLineOpensWhatsAppWithTheLastTenDigits() throws Exception {
        Global.WHATSAPP_NO = "+919876543210";
        // No news id is given here, because this line needs only Global.WHATSAPP_NO.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class).setup().get();
        // The detail screen writes "For" with a capital F, unlike the main screen, and both texts
        // are compared exactly.
        assertEquals("WhatsApp For More: +919876543210", ((TextView) detail.findViewById(R.id.news_detail_text_whatsapp)).getText().toString());
        checkTaps(detail, R.id.news_detail_text_whatsapp);
    }
}
