/*
 * Backs a grid with app entries of type AppThemeInfo.listdata. addAll appends entries and
 * refreshes the grid, and getView fills each new or recycled cell with the same gift icon and that
 * entry's name.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.object.AppThemeInfo;
import com.quavidor.keypade.lock.screen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift grid: one cell per app, the gift icon and the app name.
 */
public class GiftListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * This list only grows, because addAll appends without clearing; calling it twice with the
     * same list shows each app twice.
     */
    ArrayList<AppThemeInfo.listdata> data = new ArrayList<>();

    public GiftListAdapter(Context c) {
        inflater = LayoutInflater.from(c);
    }

    public void addAll(List<AppThemeInfo.listdata> apps) {
        data.addAll(apps);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AppThemeInfo.listdata getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A cell is inflated only when no recycled one is offered, and a reused cell has both
            // its icon and its text overwritten below, so no earlier content stays.
            convertView = inflater.inflate(R.layout.list_item_menu, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.ivIcon)).setImageResource(R.drawable.gift);
        ((TextView) convertView.findViewById(R.id.tvOption)).setText(data.get(position).name);
        return convertView;
    }
}
