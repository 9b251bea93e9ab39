/*
 * Hands password changing to LockActivity and reacts to its result instead of showing a screen of
 * its own. onCreateView starts LockActivity for request code 1 with is_from_drawer set to true and
 * returns no view. When that activity finishes with RESULT_OK, onActivityResult asks for a rating,
 * switches MainActivity to category 1 and may show an interstitial ad.
 */
package com.example.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.gcm.ToastAdListener;
import com.example.utils.AlertMessages;
import com.example.utils.RatingDialogue;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quavidor.keypade.lock.screen.LockActivity;
import com.quavidor.keypade.lock.screen.MainActivity;
import com.quavidor.keypade.lock.screen.R;

import java.util.Random;

public class ChangePassFragment extends Fragment {


    String url = "http://mail.example/email/index.php/email/send_email/";
    EditText oldpass, newpass;
    TextView tvforgotpass;
    AlertMessages message;
    private com.google.android.gms.ads.InterstitialAd interstitialAds;
    /**
     * Passed to LockActivity under the same key; it stays true here, so each launch from this
     * fragment carries true.
     */
    boolean is_from_drawer = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        Intent i = new Intent(getActivity(), LockActivity.class);
        Bundle b = new Bundle();
        b.putBoolean("is_from_drawer", is_from_drawer);
        i.putExtras(b);
        // Started through the fragment so the result comes back to this fragment's
        // onActivityResult.
        startActivityForResult(i, 1);

        return null;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("onactiv", requestCode + "");
        // Any other result, such as the user backing out with RESULT_CANCELED, leaves the app
        // where it is with no dialog or ad.
        if (resultCode == Activity.RESULT_OK) {

            RatingDialogue ratingDialogue = new RatingDialogue(getActivity());
            ratingDialogue.displayDialogue();
            MainActivity act = (MainActivity) getActivity();

            act.showCategoryData(1);
            // Half the successful changes, when nextInt(2) returns 1, also load an ad that shows
            // as soon as it has loaded.
            int i = new Random().nextInt(2);
            if (i == 1)
                firsttimeloadad();
        }

    }

    public void firsttimeloadad() {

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
