/*
 * Fills the clock page by writing the current time, date and AM/PM once, then registering a
 * TimeChangeReceiver with the activity so the same three views refresh on each minute tick.
 * onDestroyView unregisters that receiver. The page also shows the stored tag line with a shimmer
 * animation.
 */
package com.example.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.service.TimeChangeReceiver;
import com.example.utils.TimeAndDateSetter;
import com.example.utils.Utils;
import com.quavidor.keypade.lock.screen.R;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

/**
 * Page 1 of MainScreenLockActivity: live clock and the shimmering tag line.
 */
public class SliderFragment extends Fragment {

    private TimeChangeReceiver timeChangeReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slider, container, false);
        TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
        TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
        TextView tvAmPm = (TextView) view.findViewById(R.id.tvAmPm);
        ShimmerTextView tvSliderText = (ShimmerTextView) view.findViewById(R.id.tvSliderText);

        // Sets the text right away, because the tick broadcast only arrives at the next minute
        // boundary; without this the views would stay unset for up to a minute.
        new TimeAndDateSetter(getActivity(), tvTime, tvDate, tvAmPm).setTimeAndDate();
        timeChangeReceiver = new TimeChangeReceiver(tvTime, tvDate, tvAmPm);
        getActivity().registerReceiver(timeChangeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        String tagline = Utils.getFromUserDefaults(getActivity(), "PRF_TAG_LINE");
        // getFromUserDefaults returns an empty string for a missing key, so an unset tag line
        // falls back to the default text.
        tvSliderText.setText(tagline.isEmpty() ? "> Slide to Unlock" : tagline);
        new Shimmer().setDuration(1000).setStartDelay(800).start(tvSliderText);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(timeChangeReceiver);
    }
}
