/*
 * Shows disclaimer text fetched from the disclaimer endpoint in a scrollable text view, and stores
 * each successful result in preferences under the key "disclaimer". When the request fails or the
 * response cannot be parsed, it shows the last stored text instead, or "Not Available" if nothing
 * was ever stored.
 */
package com.alrenia.app.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.manager.RequestManager;
import com.android.volley.manager.RequestManager.RequestListener;
import com.alrenia.app.R;
import com.alrenia.app.util.Global;
import com.alrenia.app.util.PrefEditor;

import java.util.Map;

import org.json.JSONObject;

public class DisclaimerFragment extends Fragment implements RequestListener {

	TextView textView;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_disclaimer, container, false);

		String URL = Global.URL_DISCLAIMER;
		// The callbacks write to textView, which is assigned just below, so they must not run
		// before onCreateView returns.
		RequestManager.getInstance().get(URL, this, 1);
		textView = (TextView) v.findViewById(R.id.textView1);
		// Lets the TextView scroll long text without being wrapped in a ScrollView.
		textView.setMovementMethod(new ScrollingMovementMethod());
		return v;
	}

	@Override
	public void onRequest() {

	}

	@Override
	public void onSuccess(String response, Map<String, String> headers, String url, int requestcode) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// A response that parses but whose status is not Success changes nothing and leaves
			// the view as it was. A parse error, by contrast, falls back to the stored text.
			if (jsonObject.optString("status").equals("Success")) {
				String disclaimer = jsonObject.optString("disclaimer");
				PrefEditor.setData(getActivity(), "disclaimer", disclaimer);
				textView.setText(disclaimer);
			}
		} catch (Exception e) {
			String disclaimer = PrefEditor.getData(getActivity(), "disclaimer", "Not Available");
			textView.setText(disclaimer);
		}

	}

	@Override
	public void onError(String response, String url, int requestcode) {
		String disclaimer = PrefEditor.getData(getActivity(), "disclaimer", "Not Available");
		textView.setText(disclaimer);
	}

}
