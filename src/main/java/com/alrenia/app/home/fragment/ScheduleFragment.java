/*
 * Lists upcoming matches from the schedule endpoint. onCreateView binds the list view and sends
 * the request. onSuccess builds a new list in which each entry takes its name, time and stadium
 * from one element of the upcoming_matches array, then sets a new adapter over that list. Errors
 * and unparseable responses leave the list empty.
 */
package com.alrenia.app.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.manager.RequestManager;
import com.android.volley.manager.RequestManager.RequestListener;
import com.alrenia.app.R;
import com.alrenia.app.adapter.ScheduleAdapter;
import com.alrenia.app.data.ScheduleData;
import com.alrenia.app.util.Global;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleFragment extends Fragment implements RequestListener {
	ListView matchesListView;
	ArrayList<ScheduleData> matchesEntries;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_schedule, container, false);
		matchesListView = (ListView) v.findViewById(R.id.schedule_listView);
		String URL = Global.URL_SCHEDULE;
		RequestManager.getInstance().get(URL, this, 1);
		return v;
	}

	@Override
	public void onRequest() {

	}

	@Override
	public void onSuccess(String response, Map<String, String> headers, String url, int requestcode) {
		try {
			// A new list is made for each response, so a repeated delivery replaces the shown
			// matches instead of appending to them as NewsFragment does.
			matchesEntries = new ArrayList<ScheduleData>();
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.optString("status").equals("Success")) {
				JSONArray array = jsonObject.getJSONArray("upcoming_matches");
				// If any element is missing name, time or stadium, getString throws and no adapter
				// is set, so one incomplete element hides the whole schedule.
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					ScheduleData match = new ScheduleData();
					match.setMatchName(obj.getString("name"));
					match.setMatchTime(obj.getString("time"));
					match.setStadium(obj.getString("stadium"));
					matchesEntries.add(match);
				}
				ScheduleAdapter adapter = new ScheduleAdapter(getActivity(), matchesEntries);
				matchesListView.setAdapter(adapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Errors are ignored here, so the list stays as it was.
	 */
	@Override
	public void onError(String response, String url, int requestcode) {

	}

}
