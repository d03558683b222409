/*
 * Shows one news item: the id from the launching intent is posted to the news-details endpoint,
 * and the success callback puts the heading into a text view and renders the returned HTML body in
 * a transparent web view. A footer text shows the configured WhatsApp number. Tapping it opens a
 * WhatsApp chat to the last ten digits of that number, with a fixed +91 prefix. initControls binds
 * the views before it sends the request, because the callback writes into them.
 */
package com.alrenia.app.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.manager.RequestManager;
import com.android.volley.manager.RequestManager.RequestListener;
import com.alrenia.app.R;
import com.alrenia.app.util.Global;

import java.util.Map;

import org.json.JSONObject;

public class NewsDetailActivity extends AppCompatActivity implements RequestListener, OnClickListener {
	WebView contentWebView;
	TextView headingTextView;
	/**
	 * Static, so the last requested id is shared by every instance of this activity and is kept
	 * after any one of them is destroyed.
	 */
	static String news_ID;
	TextView whatsappText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.activity_news_detail);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		initControls();
	}

	/**
	 * Initializes all the controls of the News Detail screen.
	 */
	public void initControls() {
		whatsappText = (TextView) findViewById(R.id.news_detail_text_whatsapp);
		headingTextView = (TextView) findViewById(R.id.news_heading_textview);
		contentWebView = (WebView) findViewById(R.id.news_detail_textview);
		contentWebView.setBackgroundColor(Color.TRANSPARENT);
		contentWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		news_ID = getIntent().getStringExtra("news_ID");

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("news_id", news_ID);
			String URL = Global.URL_NEWS_DETAILS;
			// Request code 1 is passed back to onSuccess and onError. Any exception while building
			// or sending the request is swallowed, which leaves the heading and body empty.
			RequestManager.getInstance().post(URL, jsonObject.toString(), this, 1);
		} catch (Exception e) {

		}

		whatsappText.setText("WhatsApp For More: " + Global.WHATSAPP_NO);
		whatsappText.setOnClickListener(this);
	}

	@Override
	public void onRequest() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
		}
		// Up navigation behaves like the back button, and the superclass call still runs for every
		// item.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onSuccess(String response, Map<String, String> headers, String url, int requestcode) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// optString gives an empty string when status is missing, so a missing status is
			// treated like any other non-Success status instead of throwing.
			if (jsonObject.optString("status").equals("Success")) {
				JSONObject obj = jsonObject.getJSONObject("news_detail");
				headingTextView.setText(obj.getString("heading"));
				String webViewString = obj.getString("content");
				// Scale embedded images down to the screen width
				webViewString = webViewString.replaceAll("<img", "<img style=\"max-width:100%;height:auto;\"  " );
				// With a null base URL, relative links and image paths in the content have nothing
				// to resolve against. The content is declared as UTF-8 HTML.
				contentWebView.loadDataWithBaseURL(null, webViewString, "text/HTML", "UTF-8", null);
			}
		} catch (Exception e) {
			e.toString();
		}
	}

	@Override
	public void onError(String response, String url, int requestcode) {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.news_detail_text_whatsapp) {
			String phoneNumber = Global.WHATSAPP_NO;
			// Numbers shorter than ten characters do nothing. Longer ones keep only their last ten
			// characters, so a thirteen-character "+91" plus ten digits becomes just the ten
			// digits.
			if(phoneNumber.length() >= 10)
			{
				String filtered = phoneNumber.substring(phoneNumber.length() - 10);
				// Only an all-digit tail is dialled, so a tail containing a space or dash does
				// nothing.
				if(filtered.matches("\\d+"))
				{
					try
					{
						// The +91 country code is fixed, so the ten digits are always sent as a
						// number in that country.
						Uri uri = Uri.parse("whatsapp://send?phone=+91" + filtered);
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					}
					catch (ActivityNotFoundException e)
					{
						// Thrown when no installed app handles the whatsapp scheme, so the user
						// sees a short toast instead of a crash.
						Toast.makeText(this, "WhatsApp not installed.", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
		}
	}

}
