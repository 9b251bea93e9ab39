/*
 * Feeds a ListView with menu rows, each showing an OptionMenu's title text and icon resource from
 * an in-memory list. addAll replaces the whole list and tells the view to redraw. getView then
 * inflates list_item_menu rows or reuses recycled ones, caching their two child views in a
 * ViewHolder stored as the row's tag, so findViewById runs only once per inflated row.
 */
package com.example.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.object.OptionMenu;
import com.quavidor.keypade.lock.screen.R;

import java.util.ArrayList;

public class MenuOptionAdapter extends BaseAdapter {

    int item_id = 0;
    LayoutInflater inflater;
    Context ctx;

    /**
     * Backing list; getCount, getItem and getView all index into it, so valid positions run from 0
     * to size minus one.
     */
    ArrayList<OptionMenu> data = new ArrayList<>();

    public MenuOptionAdapter(Context c) {

        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ctx = c;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public OptionMenu getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's views; it is attached with setTag so a recycled convertView can be rebound
     * without new lookups.
     */
    public class ViewHolder {
        TextView txtappname;
        ImageView imgicon;
    }

    /**
     * Replaces the menu options with the given list
     *
     * @param files menu options to show
     */
    public void addAll(ArrayList<OptionMenu> files) {

        // If files is null, addAll throws after clear has already run, so the list ends empty and
        // notifyDataSetChanged below still redraws it as empty.
        try {
            data.clear();
            data.addAll(files);
        } catch (Exception e) {

            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder Holder;

        if (convertView == null) {

            Holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_menu, null);

            Holder.txtappname = (TextView) convertView.findViewById(R.id.tvOption);
            Holder.imgicon = (ImageView) convertView.findViewById(R.id.ivIcon);


            convertView.setTag(Holder);
        } else
            Holder = (ViewHolder) convertView.getTag();
        try {

            Log.e("title", data.get(position).title + "");
            Holder.txtappname.setText(data.get(position).title);
            Holder.imgicon.setImageResource(data.get(position).resource);



        } catch (Exception e) {

            e.printStackTrace();
        }

        return convertView;

    }
}
