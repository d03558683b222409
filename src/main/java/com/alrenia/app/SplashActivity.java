/*
 * Shows the splash screen, fetches the latest prediction data and then hands over to MainActivity.
 * After subscribing to the topic, it issues a delayed request for Global.URL_PREDICTION_INFO with
 * this activity as the listener. A reply whose status is "Success" is parsed into the static
 * Global fields and written to preferences under the same key names. Any other reply, or an error,
 * reloads those fields from preferences through getData instead. Every outcome ends by starting
 * MainActivity and finishing this one, so Global is filled before MainActivity reads it.
 */
package com.alrenia.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.manager.RequestManager;
import com.alrenia.app.home.MainActivity;
import com.alrenia.app.util.Global;
import com.alrenia.app.util.PrefEditor;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Map;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements RequestManager.RequestListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //Get FCM Token and subscribe to the topic
        FirebaseInstanceId.getInstance().getToken();
        FirebaseMessaging.getInstance().subscribeToTopic("cricket_prediction");

        // A Handler created here uses the main thread's looper, so the request is issued on the
        // main thread 1500 ms after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //Request all prediction data from Server
                String url = Global.URL_PREDICTION_INFO;
                // Request code 1 is handed back to the callbacks, which never branch on it.
                RequestManager.getInstance().get(url, SplashActivity.this, 1);
            }
        }, 1500);
    }

    /**
     * Nothing happens when the request starts; unlike MainActivity, no loading flag is kept here.
     */
    @Override
    public void onRequest() {

    }

    /**
     * Every Global value comes from the response here; any missing key throws before the
     * preference writes, so a partial response saves nothing and is handled as an error.
     */
    @Override
    public void onSuccess(String response, Map<String, String> headers, String url, int requestCode) {
        try {
            JSONObject mainObj = new JSONObject(response);
            // optString returns an empty string for a missing key, so the equals call below never
            // sees null.
            String status = mainObj.optString("status");
            // Only the exact string "Success" counts; any other status, or none, skips parsing,
            // restores the saved values and still opens the main screen.
            if(status.equals("Success")){
                // Match fields come from prediction_info.prediction, the WhatsApp number directly
                // from prediction_info, and the three packages from prediction_info.package.
                JSONObject predictionObj = mainObj.getJSONObject("prediction_info");
                JSONObject infoObj = predictionObj.getJSONObject("prediction");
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
                // Each preference key equals its JSON key, and getData reads the values back with
                // the same strings, so a key renamed here must also be renamed there.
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
            } else {
                // A non-Success status falls back to the saved values exactly as an error does.
                getData();
            }

            //Start Main Screen
            startActivity(new Intent(this, MainActivity.class));
            // finish takes the splash off the back stack, so Back from MainActivity does not
            // return here.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            // The exception text becomes the error string, but onError ignores it and only
            // restores the saved values and navigates.
            onError(e.toString(), url, requestCode);
        }
    }

    /**
     * On network failure or an incomplete reply the last saved values are restored so the main
     * screen can still show something.
     */
    @Override
    public void onError(String error,  String url, int requestCode) {
        // This also overwrites any Global fields already assigned from a reply that failed partway
        // through.
        getData();
        //Start Main Screen
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Reads each saved value back into Global with an empty-string default, so on a first launch
     * with nothing saved, for example offline, every field becomes "" rather than null.
     */
    private void getData(){
        Global.TEAM_A = PrefEditor.getData(this, "team_a", "");
        Global.TEAM_A_IMAGE = PrefEditor.getData(this, "team_a_image", "");
        Global.TEAM_B = PrefEditor.getData(this, "team_b", "");
        Global.TEAM_B_IMAGE = PrefEditor.getData(this, "team_b_image", "");
        Global.MATCH = PrefEditor.getData(this, "match", "");
        Global.STADIUM = PrefEditor.getData(this, "stadium", "");
        Global.DATE_TIME = PrefEditor.getData(this, "time", "");
        Global.CAPTION_1 = PrefEditor.getData(this, "caption_1", "");
        Global.CAPTION_2 = PrefEditor.getData(this, "caption_2", "");
        Global.CAPTION_3 = PrefEditor.getData(this, "caption_3", "");
        Global.WHATSAPP_NO = PrefEditor.getData(this, "whatsapp_number", "");
        Global.PACKAGE_1 = PrefEditor.getData(this, "package_1", "");
        Global.PACKAGE_2 = PrefEditor.getData(this, "package_2", "");
        Global.PACKAGE_3 = PrefEditor.getData(this, "package_3", "");
    }

}
