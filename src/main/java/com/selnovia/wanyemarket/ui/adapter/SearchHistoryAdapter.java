/*
 * BaseAdapter that shows a list of search history strings, one TextView per row, reusing views
 * through a holder kept in the view's tag. The list is held by reference, so a caller that changes
 * it must call notifyDataSetChanged for the rows to follow.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private List<String> items;

    public SearchHistoryAdapter(Context context, List<String> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list must not be null, as its size is read directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHistoryViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SearchHistoryViewHolder();
            // Inflated against the parent without attaching, so the row's XML layout params are
            // honored.
            convertView = inflater.inflate(R.layout.item_search, parent, false);
            viewHolder.tvHistory = (TextView) convertView.findViewById(R.id.tv_item_history_search);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchHistoryViewHolder) convertView.getTag();
        }
        viewHolder.tvHistory.setText(items.get(position));
        return convertView;
    }

    private class SearchHistoryViewHolder {
        TextView tvHistory;
    }
}
