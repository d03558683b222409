/*
 * Backs a list view with NewsData items, showing each item's heading in a row inflated from
 * item_list_news and reused through a ViewHolder kept as the row's tag.
 */
package com.alrenia.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrenia.app.R;
import com.alrenia.app.data.NewsData;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {

    ArrayList<NewsData> listData;
    Activity context;

    /**
     * Stores the caller's list itself, not a copy, so later changes to it appear once the list
     * view refreshes.
     */
    public NewsAdapter(Activity context, ArrayList<NewsData> listData) {
        this.listData = listData;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public NewsData getItem(int position) {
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
            convertView = View.inflate(context, R.layout.item_list_news, null);
            // The ViewHolder constructor attaches itself through setTag, which is why the new
            // object is not kept here; getTag below depends on it.
            new ViewHolder(convertView);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        NewsData data = getItem(position);
        holder.newsHeading.setText(data.getNewsHeading());

        return convertView;
    }

    class ViewHolder {
        TextView newsHeading;

        public ViewHolder(View view) {
            newsHeading = (TextView) view.findViewById(R.id.list_item_heading_text_view);
            view.setTag(this);
        }
    }
}
