/*
 * Hosts the five-tab main screen and keeps the prediction data current. onCreate builds the header
 * and tabs and shows a dialog if the activity was started with the given notification action. It
 * also prepares a receiver, which onResume registers for the "registrationComplete" and
 * "pushNotification" local broadcasts and onPause removes. On each resume, unless a request is
 * outstanding, it requests Global.URL_PREDICTION_INFO again. A "Success" reply is parsed into
 * Global, saved under the same keys SplashActivity uses, and pushed into whichever matching views
 * are found; tapping the WhatsApp text opens a chat with that number.
 */
package com.alrenia.app.home;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.manager.RequestManager;
import com.alrenia.app.R;
import com.alrenia.app.home.fragment.DisclaimerFragment;
import com.alrenia.app.home.fragment.NewsFragment;
import com.alrenia.app.home.fragment.PackagesFragment;
import com.alrenia.app.home.fragment.PredictionFragment;
import com.alrenia.app.home.fragment.ScheduleFragment;
import com.alrenia.app.util.Global;
import com.alrenia.app.util.NotificationUtils;
import com.alrenia.app.util.PrefEditor;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements TabHost.OnTabChangeListener, RequestManager.RequestListener, View.OnClickListener {

    TextView headerTextView, whatsAppText;
    FragmentTabHost mTabHost;
    /**
     * Guards onResume against a second request: it is set in onRequest and cleared in onSuccess
     * and onError.
     */
    boolean isLoading = false;
    /**
     * Built in onCreate but registered only between onResume and onPause.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // initControls runs first so headerTextView exists before tab changes start writing to it
        // in onTabChanged.
        initControls();
        initTabs();

        //Check if app is opened from notification
        Intent intent = getIntent();
        // The explicit intent from SplashActivity carries no action, hence the null check before
        // equals.
        if(intent.getAction()!=null && intent.getAction().equals("cricket_push_user0005")){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(intent.getStringExtra("title"));
            builder.setMessage(intent.getStringExtra("message"));
            builder.setPositiveButton("OK", null);
            builder.show();
        }

        //FCM registration and push message receiver
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            // Both actions arrive on this one receiver, so the branch on getAction tells them
            // apart; any other action is ignored.
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // Subscribes again to the same topic SplashActivity subscribes to.
                    FirebaseMessaging.getInstance().subscribeToTopic("cricket_prediction");
                } else if (intent.getAction().equals("pushNotification")) {
                    // The dialog is built on MainActivity.this rather than on the onReceive
                    // context, since a dialog needs an activity window.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(intent.getStringExtra("title"));
                    builder.setMessage(intent.getStringExtra("message"));
                    builder.setPositiveButton("OK", null);
                    builder.show();
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // One unregisterReceiver call drops both filters the receiver was registered with.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered on each resume and unregistered in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());

        // The first resume after onCreate always requests, repeating the splash fetch; later
        // resumes skip the request while an earlier one is still in flight.
        if (!isLoading) {
            String url = Global.URL_PREDICTION_INFO;
            RequestManager.getInstance().get(url, this, 1);
        }
    }

    /**
     * Reads Global.WHATSAPP_NO once, so the text shows whatever SplashActivity left in Global;
     * later replies change it only through onSuccess.
     */
    void initControls() {
        headerTextView = (TextView) findViewById(R.id.action_bar_textview);
        whatsAppText = (TextView) findViewById(R.id.whatsapp_textview);
        whatsAppText.setText(String.format("WhatsApp for More: %s", Global.WHATSAPP_NO));
        whatsAppText.setOnClickListener(this);
    }

    /**
     * activity_main must contain android.R.id.tabhost and android.R.id.tabcontent, and setup has
     * to run before any addTab.
     */
    void initTabs() {
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        mTabHost.setOnTabChangedListener(this);

        // These tag strings are the ids onTabChanged compares against; renaming one here but not
        // there leaves the header unchanged for that tab.
        TabHost.TabSpec tab1 = mTabHost.newTabSpec("prediction");
        TabHost.TabSpec tab2 = mTabHost.newTabSpec("schedule");
        TabHost.TabSpec tab3 = mTabHost.newTabSpec("news");
        TabHost.TabSpec tab4 = mTabHost.newTabSpec("packages");
        TabHost.TabSpec tab5 = mTabHost.newTabSpec("disclaimer");

        LayoutInflater inflater = getLayoutInflater();
        tab1.setIndicator(inflater.inflate(R.layout.tab_prediction, null));
        tab2.setIndicator(inflater.inflate(R.layout.tab_schedule, null));
        tab3.setIndicator(inflater.inflate(R.layout.tab_news, null));
        tab4.setIndicator(inflater.inflate(R.layout.tab_packages, null));
        tab5.setIndicator(inflater.inflate(R.layout.tab_disclaimer, null));

        // All five fragments receive the same Bundle instance, holding ids = "Simple".
        Bundle args = new Bundle();
        args.putString("ids", "Simple");
        // Tabs appear in the order added, and the first one, prediction, is selected initially.
        mTabHost.addTab(tab1, PredictionFragment.class, args);
        mTabHost.addTab(tab2, ScheduleFragment.class, args);
        mTabHost.addTab(tab3, NewsFragment.class, args);
        mTabHost.addTab(tab4, PackagesFragment.class, args);
        mTabHost.addTab(tab5, DisclaimerFragment.class, args);
    }

    @Override
    public void onTabChanged(String tabId) {
        // An id not listed below keeps the previous header text.
        if (tabId.equals("prediction")) {
            headerTextView.setText(getString(R.string.prediction_tab));
        } else if (tabId.equals("schedule")) {
            headerTextView.setText(getString(R.string.schedule));
        } else if (tabId.equals("news")) {
            headerTextView.setText(getString(R.string.news));
        } else if (tabId.equals("packages")) {
            headerTextView.setText(getString(R.string.packages));
        } else if (tabId.equals("disclaimer")) {
            headerTextView.setText(getString(R.string.disclaimer));
        }
    }

    @Override
    public void onRequest() {
        // Marks a request in flight so onResume skips issuing another until onSuccess or onError
        // clears the flag.
        isLoading = true;
    }

    @Override
    public void onSuccess(String response, Map<String, String> headers, String url, int requestCode) {
        // Cleared before parsing, so a parse failure does not block later resumes.
        isLoading = false;
        try {
            JSONObject mainObj = new JSONObject(response);
            String status = mainObj.optString("status");
            // Unlike SplashActivity, a non-Success status changes nothing: Global and preferences
            // keep their earlier values.
            if(status.equals("Success")){
                JSONObject predictionObj = mainObj.getJSONObject("prediction_info");
                JSONObject infoObj = predictionObj.getJSONObject("prediction");
                // Global fields are assigned as they are read, so a key missing further down
                // leaves these earlier fields updated in memory while nothing is saved; the catch
                // only prints the error.
                Global.TEAM_A = infoObj.getString("team_a");
                Global.TEAM_A_IMAGE = infoObj.getString("team_a_image");
                Global.TEAM_B = infoObj.getString("team_b");
                Global.TEAM_B_IMAGE = infoObj.getString("team_b_image");
                Global.MATCH = infoObj.getString("match");
                Global.STADIUM = infoObj.getString("stadium");
                Global.DATE_TIME = infoObj.getString("time");
                Global.CAPTION_1 = infoObj.getString("caption_1");
                Global.CAPTION_2 = infoObj.getString("caption_2");
                Global.CAPTION_3 = infoObj.getString("caption_3");

                Global.WHATSAPP_NO = predictionObj.getString("whatsapp_number");

                JSONObject packageObj = predictionObj.getJSONObject("package");
                Global.PACKAGE_1 = packageObj.getString("package_1");
                Global.PACKAGE_2 = packageObj.getString("package_2");
                Global.PACKAGE_3 = packageObj.getString("package_3");

                //Save to Preference
                PrefEditor.setData(this, "team_a", Global.TEAM_A);
                PrefEditor.setData(this, "team_a_image", Global.TEAM_A_IMAGE);
                PrefEditor.setData(this, "team_b", Global.TEAM_B);
                PrefEditor.setData(this, "team_b_image", Global.TEAM_B_IMAGE);
                PrefEditor.setData(this, "match", Global.MATCH);
                PrefEditor.setData(this, "stadium", Global.STADIUM);
                PrefEditor.setData(this, "time", Global.DATE_TIME);
                PrefEditor.setData(this, "caption_1", Global.CAPTION_1);
                PrefEditor.setData(this, "caption_2", Global.CAPTION_2);
                PrefEditor.setData(this, "caption_3", Global.CAPTION_3);
                PrefEditor.setData(this, "whatsapp_number", Global.WHATSAPP_NO);
                PrefEditor.setData(this, "package_1", Global.PACKAGE_1);
                PrefEditor.setData(this, "package_2", Global.PACKAGE_2);
                PrefEditor.setData(this, "package_3", Global.PACKAGE_3);

                // Each view is looked up in the activity's current hierarchy and updated only if
                // found, so only views that exist at this moment receive the new values.
                if (findViewById(R.id.team_a_imageview) != null) {
                    ImageView teamAImageView = (ImageView) findViewById(R.id.team_a_imageview);
                    ImageLoader.getInstance().displayImage(Global.TEAM_A_IMAGE, teamAImageView);
                }
                if (findViewById(R.id.team_b_imageview) != null) {
                    ImageView teamBImageView = (ImageView) findViewById(R.id.team_b_imageview);
                    ImageLoader.getInstance().displayImage(Global.TEAM_B_IMAGE, teamBImageView);
                }
                if (findViewById(R.id.match_textview) != null) {
                    TextView matchTextView = (TextView) findViewById(R.id.match_textview);
                    // For example, match "A vs B", stadium "X" and time "7 PM" become three lines:
                    // A vs B, X and 7 PM.
                    matchTextView.setText(String.format("%s\n%s\n%s", Global.MATCH, Global.STADIUM, Global.DATE_TIME));
                }
                if (findViewById(R.id.caption_1_textview) != null) {
                    ((TextView) findViewById(R.id.caption_1_textview)).setText(Global.CAPTION_1);
                }
                if (findViewById(R.id.caption_2_textview) != null) {
                    ((TextView) findViewById(R.id.caption_2_textview)).setText(Global.CAPTION_2);
                }
                if (findViewById(R.id.caption_3_textview) != null) {
                    ((TextView) findViewById(R.id.caption_3_textview)).setText(Global.CAPTION_3);
                }
                if (findViewById(R.id.whatsapp_textview) != null) {
                    TextView whatsAppTextView = (TextView) findViewById(R.id.whatsapp_textview);
                    // The prefix comes from the view's tag; a view without a tag throws here, the
                    // catch absorbs it, and the package views below are skipped.
                    whatsAppTextView.setText(String.format("%s%s", whatsAppTextView.getTag().toString(), Global.WHATSAPP_NO));
                }
                if (findViewById(R.id.text_package1) != null) {
                    ((TextView) findViewById(R.id.text_package1)).setText(Global.PACKAGE_1);
                }
                if (findViewById(R.id.text_package2) != null) {
                    ((TextView) findViewById(R.id.text_package2)).setText(Global.PACKAGE_2);
                }
                if (findViewById(R.id.text_package3) != null) {
                    ((TextView) findViewById(R.id.text_package3)).setText(Global.PACKAGE_3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error,  String url, int requestCode) {
        // On failure only the flag is reset; the Global values already loaded stay on screen.
        isLoading = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.whatsapp_textview) {
            String whatsappNo = Global.WHATSAPP_NO;
            // A number shorter than ten characters makes the tap do nothing.
            if (whatsappNo.length() < 10)
                return;

            // use the last 10 digits as the Indian mobile number
            String whatsNo = whatsappNo.substring(whatsappNo.length() - 10);
            // matches requires the whole string to be digits, so any separator or plus sign in the
            // last ten characters silently cancels the tap.
            Boolean isnumeric = whatsNo.matches("\\d+");

            if (isnumeric) {
                try {
                    // startActivity throws ActivityNotFoundException when no app handles the
                    // whatsapp scheme, and that case is shown as a toast.
                    Uri uri = Uri.parse("whatsapp://send?phone=+91" + whatsNo);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "WhatsApp not installed.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    }

}
