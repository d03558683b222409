/*
 * Lists news headlines from the news endpoint and opens the detail screen when an item is tapped.
 * onCreateView starts with an empty list and sends the request. onSuccess turns each element of
 * the news array into an entry holding its id and heading, then sets a new adapter over the list.
 * A tap looks up the entry at the tapped position and passes its id to NewsDetailActivity under
 * the news_ID extra, which is the key that activity reads.
 */
package com.alrenia.app.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.android.volley.manager.RequestManager;
import com.android.volley.manager.RequestManager.RequestListener;
import com.alrenia.app.R;
import com.alrenia.app.adapter.NewsAdapter;
import com.alrenia.app.data.NewsData;
import com.alrenia.app.home.NewsDetailActivity;
import com.alrenia.app.util.Global;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFragment extends Fragment implements RequestListener, OnItemClickListener {
	ListView newsListView;
	/**
	 * Replaced on each onCreateView and only appended to on success.
	 */
	ArrayList<NewsData> newsEntries;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_news, container, false);

		newsEntries = new ArrayList<NewsData>();
		newsListView = (ListView) v.findViewById(R.id.news_listView);

		String URL = Global.URL_NEWS;
		RequestManager.getInstance().get(URL, this, 1);
		newsListView.setOnItemClickListener(this);

		return v;
	}

	@Override
	public void onRequest() {

	}

	@Override
	public void onSuccess(String response, Map<String, String> headers, String url, int requestcode) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.optString("status").equals("Success")) {
				JSONArray array = jsonObject.getJSONArray("news");
				// If any element lacks news_id or heading, getString throws and the loop stops
				// with no adapter set. Entries added before that element stay in newsEntries.
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					NewsData data = new NewsData();
					data.setNewsId(obj.getString("news_id"));
					data.setNewsHeading(obj.getString("heading"));
					newsEntries.add(data);
				}
				// The adapter is built over newsEntries itself, so list positions match the
				// indices used in onItemClick.
				NewsAdapter adapter = new NewsAdapter(getActivity(), newsEntries);
				newsListView.setAdapter(adapter);
			}

		} catch (Exception e) {

		}

	}

	@Override
	public void onError(String response, String url, int requestcode) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent detailIntent = new Intent(getActivity(), NewsDetailActivity.class);
		// position is used directly as an index into newsEntries. This depends on the list view
		// having no header rows.
		detailIntent.putExtra("news_ID", newsEntries.get(position).getNewsId());
		startActivityForResult(detailIntent, 1);
	}

}
