/*
 * Shows four background drawables in a grid and lets the user pick one, storing the chosen
 * drawable's resource id as an int preference through Utils. An anonymous adapter draws the cells
 * and decides which one gets the check mark by comparing each cell's id with the stored value
 * every time getView runs. Because of that, a tap only has to save the id and call
 * notifyDataSetChanged.
 */
package com.example.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.utils.Utils;
import com.quavidor.keypade.lock.screen.R;

/**
 * Grid of backgrounds; a tap saves the drawable id under "valid_background" and moves the check mark.
 */
public class ChangeBackgroundFragment extends Fragment {

    /**
     * Array order sets the grid order, and position 0 is also the cell that is checked when
     * nothing has been saved.
     */
    int[] bgeid = {R.drawable.background1, R.drawable.background2, R.drawable.background3, R.drawable.background4};

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_changetheme, container, false);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return bgeid.length;
            }

            @Override
            public Object getItem(int position) {
                return bgeid[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.grid_item_changetheme, parent, false);
                }
                ((ImageView) convertView.findViewById(R.id.ivtheme)).setImageResource(bgeid[position]);
                // 0 means nothing saved yet, which the lock screens show as background1.
                int saved = Utils.getFromUserDefaults1(getActivity(), "valid_background");
                // Example: a saved 0 checks only position 0, and a saved value equal to
                // background3's id checks only position 2.
                boolean current = bgeid[position] == saved || (saved == 0 && position == 0);
                convertView.findViewById(R.id.ivdonetheme).setVisibility(current ? View.VISIBLE : View.GONE);
                return convertView;
            }
        };
        GridView backgrid = (GridView) view.findViewById(R.id.themegrid);
        backgrid.setAdapter(adapter);
        backgrid.setOnItemClickListener((parent, v, position, id) -> {
            Utils.saveToUserDefaults1(getActivity(), "valid_background", bgeid[position]);
            // Redraws every cell so the mark leaves the old choice and appears on the new one.
            adapter.notifyDataSetChanged();
        });
        return view;
    }
}
