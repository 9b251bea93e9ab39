/*
 * Lets the user replace the saved email address and returns to the main screen once it is valid.
 * onCreateView inflates the layout, has a one-in-two chance of loading a full-screen ad, then
 * calls init. init shows the stored valid_email, wires the save button to done and adds a banner
 * that stays hidden until its listener signals. done checks the address, writes it back under the
 * same key, switches MainActivity to category 1 and asks for a rating. The banner's AdView is
 * created in init and destroyed in onDestroyView, so init must have run before the view is torn
 * down.
 */
package com.example.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.gcm.ToastAdListener;
import com.example.utils.AlertMessages;
import com.example.utils.RatingDialogue;
import com.example.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quavidor.keypade.lock.screen.BannerAdListner;
import com.quavidor.keypade.lock.screen.MainActivity;
import com.quavidor.keypade.lock.screen.R;

import java.util.Random;

public class ChangeEmailFragment extends Fragment {


    private com.google.android.gms.ads.InterstitialAd interstitialAds;
    EditText newemail;
    private View myFragmentView;
    TextView tvcurrentemail;
    Button btn_save;
    Handler bannerHandler;
    FrameLayout adBar;
    /**
     * Admob Object
     */
    AdView adView;
    AlertMessages message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_changeemail, container, false);

        // nextInt(2) yields 0 or 1, so the interstitial is requested on about half of the
        // openings.
        int i = new Random().nextInt(2);
        if (i == 1)
            firsttimeloadad();

        init(view);
        return view;
    }

    public void init(View view) {

        message = new AlertMessages(getActivity());

        newemail = (EditText) view.findViewById(R.id.newemail);
        tvcurrentemail = (TextView) view.findViewById(R.id.tvcurrentemail);
        btn_save = (Button) view.findViewById(R.id.btn_save);
        btn_save.setVisibility(View.VISIBLE);
        tvcurrentemail.setText(Utils.getFromUserDefaults(getActivity(), "valid_email"));
        adBar = (FrameLayout) view.findViewById(R.id.addbar);
        // The ad bar starts gone; bannerHandler makes it visible only once the banner listener
        // delivers message 121, so the slot takes no space until then.
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);

        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                done();


            }
        });


    }

    public void done() {

        // On success the field is cleared and the keyboard hidden before leaving; on failure
        // nothing is saved and only an error message shows.
        if (Utils.isValidEmailAddress(newemail.getText().toString())) {
            Utils.saveToUserDefaults(getActivity(), "valid_email", newemail.getText().toString());
            newemail.setText("");
            Toast.makeText(getActivity(), "Sucessfully Changed Email Address", Toast.LENGTH_LONG).show();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(tvcurrentemail.getWindowToken(), 0);

            // The cast assumes the host activity is MainActivity; any other host would throw
            // ClassCastException here.
            MainActivity act = (MainActivity) getActivity();

            act.showCategoryData(1);

            RatingDialogue ratingDialogue = new RatingDialogue(getActivity());
            ratingDialogue.displayDialogue();

        } else {

            message.showCutomMessage("Please Enter Valid Email Address");

        }


    }

    public void firsttimeloadad() {

        // The ad is built on the application context and shown from onAdLoaded as soon as loading
        // finishes, with no wait for a user action.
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


    /*
	 * Populates admob banner
	 */
    private void LoadBannerAd(FrameLayout frame) {

        bannerHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                // Only what 121 changes visibility; other message codes fall through and are
                // ignored.
                if (msg.what == 121)
                    adBar.setVisibility(View.VISIBLE);

                return false;
            }
        });

        adView = new AdView(getActivity().getApplicationContext());
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(getActivity()
                .getApplicationContext(), bannerHandler));

        // The banner is sized to its content and centered horizontally inside the frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

        frame.addView(adView, params);
        adView.loadAd(new AdRequest.Builder().build());
        System.out.println("admob called");

    }

    @Override
    public void onDestroyView() {
        // Releases the AdView before the view hierarchy goes away; adView is non-null here only
        // because init ran from onCreateView.
        adView.destroy();
        super.onDestroyView();
    }


}
