/*
 * Backs a list view with ScheduleData items, filling the match name, time and stadium of each row
 * inflated from item_list_schedule. Rows are recycled, and each row's three TextViews are found
 * once and cached in a ViewHolder stored as its tag.
 */
package com.alrenia.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrenia.app.R;
import com.alrenia.app.data.ScheduleData;

import java.util.ArrayList;

public class ScheduleAdapter extends BaseAdapter {
    ArrayList<ScheduleData> listData;
    Activity context;

    /**
     * Stores the caller's list itself, not a copy, so later changes to it appear once the list
     * view refreshes.
     */
    public ScheduleAdapter(Activity context, ArrayList<ScheduleData> listData) {
        this.listData = listData;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public ScheduleData getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_schedule, null);
            // The holder registers itself on the row through setTag, so the object is not kept
            // here; getTag below retrieves it.
            new ViewHolder(convertView);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        ScheduleData data = getItem(position);
        // Every field is set on each call, so a recycled row never keeps text from its earlier
        // item.
        holder.stadium.setText(data.getStadium());
        holder.name.setText(data.getMatchName());
        holder.matchTime.setText(data.getMatchTime());

        return convertView;
    }

    class ViewHolder {
        TextView name, matchTime, stadium;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.list_item_match_text_view);
            matchTime = (TextView) view.findViewById(R.id.list_item_time_text_view);
            stadium = (TextView) view.findViewById(R.id.list_item_stadium_text_view);
            view.setTag(this);
        }
    }
}
