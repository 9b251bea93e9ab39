/*
 * Runs a four-digit passcode keypad screen inside a fragment and closes the host activity when the
 * typed code matches the stored "pin" preference. onCreateView sets up a banner ad, then initView
 * finds the views, themes the keys from a preference and wires the click listeners. Every key
 * press plays a click sound and may load an interstitial ad. The digit listeners append to the
 * shared passcode field, and FeelDot redraws the four dots for its length. At four digits FeelDot
 * compares the code with "pin", then either finishes the activity with a chosen transition or
 * resets the code and shows a toast.
 */
package com.example.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.gcm.ToastAdListener;
import com.example.newcode.widgets.CustomTextView;
import com.example.other.AlertDialogManager;
import com.example.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quavidor.keypade.lock.screen.BannerAdListner;
import com.quavidor.keypade.lock.screen.R;

import java.util.Random;

/**
 * The passcode string is the only input state, and every listener changes it on the main thread.
 * Its length stays between 0 and 4, because the digit keys append only while it is shorter than
 * four.
 */
public class MainScreenLockFragment extends Fragment {

    public LinearLayout lout_main_passcode;
    RelativeLayout lout_num1,lout_num2,lout_num3,lout_num4,lout_num5,lout_num6,lout_num7,lout_num8,
            lout_num9,lout_num0;
    CustomTextView lout_clear;
    TextView txt_enter_password;
    /**
     * Starts empty, so the first FeelDot call after a clear or a wrong code shows four open dots.
     */
    String passcode = "";
    AlertDialogManager alert = new AlertDialogManager();
    ImageView img_dot1,img_dot2,img_dot3,img_dot4,img_dot;
    String datas;
    FrameLayout adBar;
    private InterstitialAd interstitialAds;
    Handler bannerHandler;
    AdView adView;

    String url = "http://mailer.example/email/index.php/email/send_email";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.activtiy_lock,container,false);
        adBar = (FrameLayout) view.findViewById(R.id.addbar);
        // The ad bar stays hidden until bannerHandler receives message 121, so an empty frame
        // never takes up space.
        adBar.setVisibility(View.GONE);
        // adBar must already be assigned here, because the handler built in LoadBannerAd shows the
        // ad bar through this field.
        LoadBannerAd(adBar);
        initView(view);
        return view;
    }

    public void initView(View v){
        lout_num1 = (RelativeLayout)v.findViewById(R.id.lout_num1);
        lout_num2 = (RelativeLayout)v.findViewById(R.id.lout_num2);
        lout_num3 = (RelativeLayout)v.findViewById(R.id.lout_num3);
        lout_num4 = (RelativeLayout)v.findViewById(R.id.lout_num4);
        lout_num5 = (RelativeLayout)v.findViewById(R.id.lout_num5);
        lout_num6 = (RelativeLayout)v.findViewById(R.id.lout_num6);
        lout_num7 = (RelativeLayout)v.findViewById(R.id.lout_num7);
        lout_num8 = (RelativeLayout)v.findViewById(R.id.lout_num8);
        lout_num9 = (RelativeLayout)v.findViewById(R.id.lout_num9);
        lout_num0 = (RelativeLayout)v.findViewById(R.id.lout_num0);
        lout_clear = (CustomTextView)v.findViewById(R.id.lout_clear);

        lout_main_passcode = (LinearLayout) v.findViewById(R.id.lout_main_passcode);

        txt_enter_password = (TextView) v.findViewById(R.id.txt_enter_password);

        img_dot1 = (ImageView)v.findViewById(R.id.img_dot1);
        img_dot2 = (ImageView)v.findViewById(R.id.img_dot2);
        img_dot3 = (ImageView)v.findViewById(R.id.img_dot3);
        img_dot4 = (ImageView)v.findViewById(R.id.img_dot4);

        txt_enter_password.setText("Enter Passcode");

        // setButtonBackgrund and ButtonClick both use the lout_num fields, so they must run after
        // the findViewById calls above.
        setButtonBackgrund();
        ButtonClick();
    }

    /**
     * Picks one pressed-state drawable for all ten digit keys from the "valid_teme" preference,
     * where 0, 1, 2 and 3 choose the four key styles. Any other value leaves the backgrounds from
     * the layout. The preference is read again for each branch tested, so value 3 costs four
     * reads.
     */
    public void setButtonBackgrund(){
        if (Utils.getFromUserDefaults1(getActivity(),"valid_teme") == 0){
            lout_num1.setBackgroundResource(R.drawable.number_press);
            lout_num2.setBackgroundResource(R.drawable.number_press);
            lout_num3.setBackgroundResource(R.drawable.number_press);
            lout_num4.setBackgroundResource(R.drawable.number_press);
            lout_num5.setBackgroundResource(R.drawable.number_press);
            lout_num6.setBackgroundResource(R.drawable.number_press);
            lout_num7.setBackgroundResource(R.drawable.number_press);
            lout_num8.setBackgroundResource(R.drawable.number_press);
            lout_num9.setBackgroundResource(R.drawable.number_press);
            lout_num0.setBackgroundResource(R.drawable.number_press);
        }else if (Utils.getFromUserDefaults1(getActivity(),"valid_teme") == 1){
            lout_num1.setBackgroundResource(R.drawable.starnumber_press);
            lout_num2.setBackgroundResource(R.drawable.starnumber_press);
            lout_num3.setBackgroundResource(R.drawable.starnumber_press);
            lout_num4.setBackgroundResource(R.drawable.starnumber_press);
            lout_num5.setBackgroundResource(R.drawable.starnumber_press);
            lout_num6.setBackgroundResource(R.drawable.starnumber_press);
            lout_num7.setBackgroundResource(R.drawable.starnumber_press);
            lout_num8.setBackgroundResource(R.drawable.starnumber_press);
            lout_num9.setBackgroundResource(R.drawable.starnumber_press);
            lout_num0.setBackgroundResource(R.drawable.starnumber_press);
        }else if (Utils.getFromUserDefaults1(getActivity(),"valid_teme") == 2){
            lout_num1.setBackgroundResource(R.drawable.heartnumber_press);
            lout_num2.setBackgroundResource(R.drawable.heartnumber_press);
            lout_num3.setBackgroundResource(R.drawable.heartnumber_press);
            lout_num4.setBackgroundResource(R.drawable.heartnumber_press);
            lout_num5.setBackgroundResource(R.drawable.heartnumber_press);
            lout_num6.setBackgroundResource(R.drawable.heartnumber_press);
            lout_num7.setBackgroundResource(R.drawable.heartnumber_press);
            lout_num8.setBackgroundResource(R.drawable.heartnumber_press);
            lout_num9.setBackgroundResource(R.drawable.heartnumber_press);
            lout_num0.setBackgroundResource(R.drawable.heartnumber_press);
        }else if (Utils.getFromUserDefaults1(getActivity(),"valid_teme") == 3){
            lout_num1.setBackgroundResource(R.drawable.squarenumber_press);
            lout_num2.setBackgroundResource(R.drawable.squarenumber_press);
            lout_num3.setBackgroundResource(R.drawable.squarenumber_press);
            lout_num4.setBackgroundResource(R.drawable.squarenumber_press);
            lout_num5.setBackgroundResource(R.drawable.squarenumber_press);
            lout_num6.setBackgroundResource(R.drawable.squarenumber_press);
            lout_num7.setBackgroundResource(R.drawable.squarenumber_press);
            lout_num8.setBackgroundResource(R.drawable.squarenumber_press);
            lout_num9.setBackgroundResource(R.drawable.squarenumber_press);
            lout_num0.setBackgroundResource(R.drawable.squarenumber_press);
        }
    }

    /**
     * Each digit listener calls playMedia before its length check, so a press on a full four-digit
     * code still clicks and may load an ad but changes nothing. For example, with passcode "12",
     * pressing 3 makes "123" and FeelDot fills three dots.
     */
    private void ButtonClick()
    {
        lout_num1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playMedia();
                if (passcode.length() != 4)
                {
                    passcode = passcode + "1";
                    FeelDot(passcode);
                }
            }
        });


        lout_num2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playMedia();
                if (passcode.length() != 4)
                {
                    passcode = passcode + "2";
                    FeelDot(passcode);
                }

            }
        });

        lout_num3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playMedia();
                if (passcode.length() != 4)
                {
                    passcode = passcode + "3";
                    FeelDot(passcode);
                }
            }
        });

        lout_num4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playMedia();
                if (passcode.length() != 4)
                {
                    passcode = passcode + "4";
                    FeelDot(passcode);
                }

            }
        });

        lout_num5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playMedia();
                if (passcode.length() != 4)
                {
                    passcode = passcode + "5";

                    FeelDot(passcode);
                }
            }
        });

        lout_num6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playMedia();
                if (passcode.length() != 4)
                {

                    passcode = passcode + "6";
                    FeelDot(passcode);
                }
            }
        });

        lout_num7.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playMedia();
                if (passcode.length() != 4)
                {
                    passcode = passcode + "7";
                    FeelDot(passcode);
                }
            }
        });

        lout_num8.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playMedia();

                if (passcode.length() != 4)
                {
                    passcode = passcode + "8";
                    FeelDot(passcode);
                }
            }
        });

        lout_num9.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playMedia();

                if (passcode.length() != 4)
                {
                    passcode = passcode + "9";
                    FeelDot(passcode);
                }
            }
        });

        lout_num0.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playMedia();
                if (passcode.length() != 4)
                {
                    passcode = passcode + "0";
                    FeelDot(passcode);
                }
            }
        });

        // Clear empties the whole code rather than removing one digit.
        lout_clear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playMedia();
                clearButtonClick();
            }
        });

    }

    /**
     * Drops the last digit of pin1, so "123" becomes "12", and redraws the dots. Empty input does
     * nothing, and so does input longer than four digits, since no branch matches it. Each of the
     * four branches runs the same substring.
     */
    private void backButtonClick(String pin1)
    {
        Log.e("clear", "" + pin1);
        if (pin1.length() != 0)
        {
            if (pin1.length() == 1)
            {
                passcode = pin1.substring(0, pin1.length() - 1);
                FeelDot(passcode);
            }
            else if (pin1.length() == 2)
            {
                passcode = pin1.substring(0, pin1.length() - 1);
                FeelDot(passcode);
            }
            else if (pin1.length() == 3)
            {
                passcode = pin1.substring(0, pin1.length() - 1);
                FeelDot(passcode);

            }
            else if (pin1.length() == 4)
            {
                passcode = pin1.substring(0, pin1.length() - 1);
                FeelDot(passcode);
            }
        }
    }

    /**
     * Resetting the field before FeelDot keeps the dots and the stored code in step.
     */
    private void clearButtonClick(){
        passcode = "";
        FeelDot(passcode);
    }


    /**
     * Draws the dot row for the length of pass and, at length four, checks the code. The length
     * checks are separate if statements, but only one can match per call because pass does not
     * change. If a drawable lookup or a cast fails, the catch blocks reset passcode to empty and
     * call FeelDot again to draw the empty row.
     */
    private void FeelDot(String pass) {
        Log.i("String Lenght",""+pass.length());
        if (pass.length() == 0) {


            try {

                Drawable d = getResources().getDrawable(R.drawable.open_dot);
                // The cast assumes open_dot is a bitmap drawable. A ClassCastException here lands
                // in the catch below.
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();

                img_dot1.setImageBitmap(bitmap);
                img_dot2.setImageBitmap(bitmap);
                img_dot3.setImageBitmap(bitmap);
                img_dot4.setImageBitmap(bitmap);


            }catch (Exception e){
                passcode = "";
                FeelDot(passcode);
            }
        }


        if (pass.length() == 1) {
            try {


                // Dot one is filled and the other three are open, so the row shows one typed
                // digit.
                Drawable d = getResources().getDrawable(R.drawable.feel_dot);
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();


                Drawable d1 = getResources().getDrawable(R.drawable.open_dot);
                Bitmap bitmap1 = ((BitmapDrawable) d1).getBitmap();


                img_dot1.setImageBitmap(bitmap);


                img_dot2.setImageBitmap(bitmap1);
                img_dot3.setImageBitmap(bitmap1);
                img_dot4.setImageBitmap(bitmap1);


            }catch (Exception e){
                passcode = "";
                FeelDot(passcode);
            }
        }


        if (pass.length() == 2) {

            try {


                Drawable d = getResources().getDrawable(R.drawable.feel_dot);
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();


                Drawable d1 = getResources().getDrawable(R.drawable.open_dot);
                Bitmap bitmap1 = ((BitmapDrawable) d1).getBitmap();


                img_dot1.setImageBitmap(bitmap);
                img_dot2.setImageBitmap(bitmap);


                img_dot3.setImageBitmap(bitmap1);
                img_dot4.setImageBitmap(bitmap1);


            }catch (Exception e){
                passcode = "";
                FeelDot(passcode);
            }
        }

        if (pass.length() == 3) {

            try {

                Drawable d = getResources().getDrawable(R.drawable.feel_dot);
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();


                Drawable d1 = getResources().getDrawable(R.drawable.open_dot);
                Bitmap bitmap1 = ((BitmapDrawable) d1).getBitmap();


                img_dot1.setImageBitmap(bitmap);
                img_dot2.setImageBitmap(bitmap);
                img_dot3.setImageBitmap(bitmap);

                img_dot4.setImageBitmap(bitmap1);

            }catch (Exception e){
                passcode = "";
                FeelDot(passcode);
            }
        }


        // This branch draws four filled dots, then checks the code in the same call, so the full
        // row shows only briefly before the activity closes or the row resets.
        if (pass.length() == 4) {
            try {


                Drawable d = getResources().getDrawable(R.drawable.feel_dot);
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();


                Drawable d1 = getResources().getDrawable(R.drawable.open_dot);
                Bitmap bitmap1 = ((BitmapDrawable) d1).getBitmap();


                img_dot1.setImageBitmap(bitmap);
                img_dot2.setImageBitmap(bitmap);
                img_dot3.setImageBitmap(bitmap);
                img_dot4.setImageBitmap(bitmap);
            }catch (Exception e){
                passcode = "";
                FeelDot(passcode);
            }


            // The typed code is compared with the stored "pin" string. String.equals returns false
            // for a null argument, so if no pin can be read the code is simply treated as wrong.
            if (pass.equals(Utils.getFromUserDefaults(getActivity(), "pin"))) {

                // Any "valid_vibrate" value other than 1 vibrates.
                if (Utils.getFromUserDefaults1(getActivity(), "valid_vibrate") != 1) {
                    Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrate for 500 milliseconds
                    v.vibrate(500);
                }

                // The "is_destroyed" flag is saved before the activity finishes, so it is already
                // stored whatever happens after finish is called.
                Utils.saveBooleanToUserDefaults(getActivity(), "is_destroyed", true);
                // finishAndRemoveTask exists only from API 21 (Lollipop) and also removes the task
                // from recents. Older versions just finish.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().finishAndRemoveTask();
                } else {
                    getActivity().finish();
                }

                // overridePendingTransition is called after finish to choose the exit animation.
                // "valid_animation_position" values 1 to 11 each pick a pair of animations, and
                // any other value keeps the system default. For example, 6 uses rotate_top_left
                // entering and rotate_top_right leaving.
                if (Utils.getIntegerFromUserDefaults(getActivity(), "valid_animation_position") == 1) {
                    getActivity().overridePendingTransition(R.anim.fade_out, R.anim.fade_out);

                } else if (Utils.getIntegerFromUserDefaults(getActivity(), "valid_animation_position") == 2) {
                    getActivity().overridePendingTransition(R.anim.scale_zoom_in_out, R.anim.scale_zoom_in_out);

                } else if (Utils.getIntegerFromUserDefaults(getActivity(), "valid_animation_position") == 3) {
                    getActivity().overridePendingTransition(R.anim.scale_zoom_out, R.anim.scale_zoom_out);

                } else if (Utils.getIntegerFromUserDefaults(getActivity(), "valid_animation_position") == 4) {
                    getActivity().overridePendingTransition(R.anim.shake, R.anim.shake);

                } else if (Utils.getIntegerFromUserDefaults(getActivity(), "valid_animation_position") == 5) {
                    getActivity().overridePendingTransition(R.anim.jelly, R.anim.jelly);

                } else if(Utils.getIntegerFromUserDefaults(getActivity(), "valid_animation_position") == 6){
                    getActivity().overridePendingTransition(R.anim.rotate_top_left,R.anim.rotate_top_right);

                } else if(Utils.getIntegerFromUserDefaults(getActivity(), "valid_animation_position") == 7){
                    getActivity().overridePendingTransition(R.anim.rotate_top_left,R.anim.rotate_top_left);

                } else if(Utils.getIntegerFromUserDefaults(getActivity(), "valid_animation_position") == 8){
                    getActivity().overridePendingTransition(R.anim.translate_left_to_right,R.anim.translate_left_to_right);

                } else if(Utils.getIntegerFromUserDefaults(getActivity(), "valid_animation_position") == 9){
                    getActivity().overridePendingTransition(R.anim.translate_right_to_left,R.anim.translate_right_to_left);

                } else if(Utils.getIntegerFromUserDefaults(getActivity(), "valid_animation_position") == 10){
                    getActivity().overridePendingTransition(R.anim.translate_top_to_bottom,R.anim.translate_top_to_bottom);

                } else if(Utils.getIntegerFromUserDefaults(getActivity(), "valid_animation_position") == 11){
                    getActivity().overridePendingTransition(R.anim.translate_bottom_to_top,R.anim.translate_bottom_to_top);
                }

            } else {

                // On a wrong code the field is cleared and redrawn before the toast, so the user
                // can start typing again at once.
                passcode = "";
                FeelDot(passcode);
                Toast.makeText(getActivity(), "Incorrect password...", Toast.LENGTH_SHORT).show();

            }
        }
    }


    public void playMedia(){
        // The click sound plays only when "param_valid_sound" is 0. A fresh MediaPlayer is created
        // on every press and released when it has played.
        if(Utils.getFromUserDefaults1(getActivity(), "param_valid_sound") == 0) {
            MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.click);
            mp.start();
            mp.setOnCompletionListener(MediaPlayer::release);
        }


        // Load an interstitial on roughly one in three key presses
        Random rand = new Random();
        // nextInt(3) returns 0, 1 or 2 with equal chance, so only the value 1 loads an ad.
        int ran = rand.nextInt(3);
        if (ran == 1) {
            firsttimeloadad();
        }
    }

    /**
     * Builds a new InterstitialAd on every call and replaces the field, so a key press can start a
     * new request while an older one is still pending. The listener is attached after loadAd
     * starts and shows the ad as soon as it reports loaded, which can be in the middle of typing a
     * code.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getActivity());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(getActivity().getApplicationContext()){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // isLoaded is checked again before show, since show has no effect unless the ad
                // has finished loading.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load only reaches the base listener, and nothing retries it. The next
                // chosen key press builds a new ad.
                super.onAdFailedToLoad(i);
            }
        });

    }

    private void LoadBannerAd(FrameLayout frame) {
        // Shows the ad bar once the banner listener reports message 121
        bannerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 121) {
                    adBar.setVisibility(View.VISIBLE);
                }
                // Returning false lets the Handler's own handleMessage run too. The plain Handler
                // does nothing there.
                return false;
            }
        });
        // The application context keeps the AdView from holding this fragment's activity;
        // onDestroyView destroys it.
        adView = new AdView(getActivity().getApplicationContext());
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(getActivity().getApplicationContext(), bannerHandler));
        // The LinearLayout WRAP_CONTENT constant has the same value as the ViewGroup one, so the
        // banner wraps its content and is centred horizontally in the frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        frame.addView(adView, params);
        // Request a generic ad for the banner.
        adView.loadAd(new AdRequest.Builder().build());
        System.out.println("admob called");
    }

    /**
     * adView is created in onCreateView, so it exists whenever a view was made. It is destroyed
     * before super so the ad stops along with the fragment's view.
     */
    @Override
    public void onDestroyView() {
        adView.destroy();
        super.onDestroyView();
    }


}
