/*
 * Fills a grid with the four theme shapes in the Imageid field and marks the one saved as the
 * chosen theme. getView inflates grid_item_changetheme cells or reuses recycled ones through a
 * ViewHolder tag. It then shows the done overlay only on the cell whose position equals the int
 * stored under param_valid_doneimagetheme.
 */
package com.example.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.example.utils.SquareImageView;
import com.example.utils.Utils;
import com.quavidor.keypade.lock.screen.R;

public class ThemeListAdapter extends BaseAdapter {

    int item_id = 0;
    int[] Imageid = {R.drawable.heart, R.drawable.star, R.drawable.round, R.drawable.square};
    LayoutInflater inflater;
    Context ctx;

    public ThemeListAdapter(Context c, int[] Imageid) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ctx = c;
    }

    @Override
    public int getCount() {
        // The count comes from the four-entry field array, so positions 0 to 3 index both it and
        // the stored marker.
        return Imageid.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder Holder;


        if (convertView == null) {

            Holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.grid_item_changetheme, null);

            Holder.backimg1 = (SquareImageView) convertView.findViewById(R.id.ivtheme);
            Holder.ivdonetheme = (RelativeLayout) convertView.findViewById(R.id.ivdonetheme);

            convertView.setTag(Holder);
        } else
            Holder = (ViewHolder) convertView.getTag();
        try {

            // Each bind rechecks the stored value, so a cell recycled from the marked position
            // hides its overlay again; when ChangeThemeFragment saves a new position and resets
            // the adapter, the marker moves.
            if (position == Utils.getFromUserDefaults1(ctx, "param_valid_doneimagetheme"))
                Holder.ivdonetheme.setVisibility(View.VISIBLE);
            else
                Holder.ivdonetheme.setVisibility(View.GONE);

            Log.e("image", Imageid[position] + "");
            // Clears whatever image the recycled cell held before setting this position's
            // drawable.
            Holder.backimg1.setImageResource(0);
            Holder.backimg1.setImageResource(Imageid[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;

    }

    public class ViewHolder {
        SquareImageView backimg1;
        RelativeLayout ivdonetheme;
    }
}
