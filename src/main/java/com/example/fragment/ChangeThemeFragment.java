/*
 * Shows a grid of theme shapes and, after a confirmation dialog, saves the tapped position as the
 * active theme together with a matching background drawable. onCreateView inflates the layout,
 * loads an interstitial one time in three, and calls init to attach ThemeListAdapter and the click
 * listener. A confirmed choice writes three settings, then resets the grid's adapter so each cell
 * rereads the saved marker. Two seconds later it opens the rating dialog.
 */
package com.example.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.adapter.ThemeListAdapter;
import com.example.gcm.ToastAdListener;
import com.example.utils.RatingDialogue;
import com.example.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quavidor.keypade.lock.screen.R;

import java.util.Random;

public class ChangeThemeFragment extends Fragment {


    GridView backgrid;
    /**
     * Object for Custom Adapter
     */
    ThemeListAdapter themeListAdapter;
    private com.google.android.gms.ads.InterstitialAd interstitialAds;


    /**
     * Image Id For Layout (R.drawable.*)
     */
    int[] Imageid = {R.drawable.round, R.drawable.star, R.drawable.heart, R.drawable.square};
    /**
     * Background drawables indexed by grid position, so the grid's four cells map one-to-one onto
     * these four entries; position 2 saves background3.
     */
    int[] bgeid = {R.drawable.background1, R.drawable.background2, R.drawable.background3, R.drawable.background4};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_changetheme, container, false);

        // nextInt(3) returns 0, 1 or 2, so only the value 2, about one opening in three, requests
        // an ad.
        int i = new Random().nextInt(3);

        if (i == 2)
            firsttimeloadad();

        init(view);

        return view;
    }


    public void init(View view) {


        themeListAdapter = new ThemeListAdapter(getActivity(), Imageid);
        backgrid = (GridView) view.findViewById(R.id.themegrid);
        backgrid.setAdapter(themeListAdapter);

        /**
         * GridView item click listener
         */
        backgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // setCancelable(false) keeps the dialog open on back or outside taps, so only Yes
                // or No closes it.
                builder.setMessage("Are you sure!! Do you want to change theme??").setCancelable(
                        false).setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {


                                // The position is final so this inner listener can read it;
                                // tapping the third cell gives position 2 and bgid background3.
                                int bgid = bgeid[position];

                                // valid_teme and param_valid_doneimagetheme both get the grid
                                // position, while valid_background gets the resource id looked up
                                // above.
                                Utils.saveToUserDefaults1(getActivity(), "valid_teme", position);
                                Utils.saveToUserDefaults1(getActivity(), "param_valid_doneimagetheme", position);
                                Utils.saveToUserDefaults1(getActivity(), "valid_background", bgid);

                                // Setting the same adapter again makes the grid rebind every cell,
                                // moving the done marker to the new choice.
                                backgrid.setAdapter(themeListAdapter);

                                // The rating dialog appears after a 2000 ms delay, posted to a
                                // Handler created here on the main thread.
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        RatingDialogue ratingDialogue = new RatingDialogue(getActivity());
                                        ratingDialogue.displayDialogue();
                                    }
                                }, 2000);
                            }
                        });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();

            }
        });
    }

    public void firsttimeloadad() {

        // Loads on the application context and shows from onAdLoaded right after loading
        // completes.
        interstitialAds = new com.google.android.gms.ads.InterstitialAd(getActivity()
                .getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(
                R.string.intersial_id));

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(getActivity()
                .getApplicationContext()) {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }
        });

    }

}
