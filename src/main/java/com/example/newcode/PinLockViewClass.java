/*
 * Builds a four-digit PIN keypad for a lock screen, keeps the digits typed so far in passcode, and
 * shows how many have been typed through four dot images. PinLockViewClassView inflates the layout
 * and hands it to InitView, which finds the views, starts the clock updates, wires the key
 * listeners and applies the theme stored in preferences. Digit keys append to passcode, the clear
 * key removes the last digit, and FeelDot redraws the dots after every change. When a fourth digit
 * arrives, FeelDot checks the entry against the stored "pin" 300 ms later: a match calls
 * BootCompleteReceiver.StopService, and a mismatch shakes the dot row, may vibrate, and clears the
 * entry. All view fields are null until PinLockViewClassView has run, so no other method may be
 * called before it.
 */
package com.example.newcode;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.utils.ConnectionDetector;
import com.example.newcode.services.NLService;
import com.example.newcode.widgets.CustomTextView;
import com.example.service.BootCompleteReceiver;
import com.example.service.TimeChangeReceiver;
import com.example.utils.TimeAndDateSetter;
import com.example.utils.Utils;
import com.quavidor.keypade.lock.screen.R;

/**
 * Keeps the Context passed in at construction and the views that InitView looks up; every handler
 * below reads and writes the shared passcode field on the thread that delivers the clicks.
 */
public class PinLockViewClass {

    String temp = "0";
    /**
     * Registered for ACTION_TIME_TICK in InitView and given the view so that it can unregister
     * itself when that view is detached.
     */
    private TimeChangeReceiver timeChangeReceiver;
    CustomTextView tvTime,tvDate;
    Boolean isInternetPresent = false;
    /**
     * Digits typed so far, in tap order. The digit handlers' length guard keeps it at zero to four
     * characters, and an empty string means nothing has been typed. It is reset to "" after a
     * wrong PIN or after an exception while drawing.
     */
    String passcode = "";
    /**
     * Incremented after each wrong PIN and then checked against 1. Since 0 + 1 = 1 passes that
     * check, it goes back to 0 after every mismatch.
     */
    int passwordTry = 0;
    String datas;
    LinearLayout shakelayout;
    /**
     * Decoded once in InitView and shared by all four dot views. FeelDot uses feel_dot for slots
     * that hold a typed digit and open_dot for empty ones.
     */
    Bitmap open_dot, feel_dot;
    /**
     * Dot N is drawn filled once N digits have been typed, so img_dot1 is the first to fill and
     * img_dot4 the last.
     */
    ImageView img_dot1, img_dot2, img_dot3, img_dot4;
    ConnectionDetector cd;
    /**
     * The ten digit keys. Their click listeners are set in ButtonClick and their backgrounds in
     * setButtonBackgrund, while the matching txt_num labels take the theme's font, colour and
     * size.
     */
    RelativeLayout lout_num1, lout_num2, lout_num3, lout_num4, lout_num5, lout_num6, lout_num7, lout_num8, lout_num9, lout_num0;
    CustomTextView lout_clear;
    Context mContext;
    CustomTextView txt_num1,txt_num2,txt_num3,txt_num4,txt_num5,txt_num6,txt_num7,txt_num8,txt_num9,txt_num0;

    /**
     * Stores the context used for preferences, broadcasts, resources, sounds and the vibrator. No
     * views exist until PinLockViewClassView is called.
     */
    public PinLockViewClass(Context context) {
        mContext=context;
    }

    /**
     * Inflates the keypad layout, initialises it, wraps it in two vertical LinearLayouts that
     * match their parent, adds the outer one to container and returns that same outer layout. Each
     * call builds fresh views, registers another time receiver and overwrites the view fields, so
     * the handlers always act on the most recent build.
     */
    public ViewGroup PinLockViewClassView(ViewGroup container) {
        //This layout will be added to the main layout
        LinearLayout ll = new LinearLayout(container.getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(llparam);

        LinearLayout rl = new LinearLayout(container.getContext());
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Inflating with a null root means the layout parameters of the XML root are not applied.
        // The match-parent rlp set on rl below gives the keypad its size instead.
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_pinlock, null, false);
        LinearLayout lin_pinview = (LinearLayout)v.findViewById(R.id.lin_pinview);

        // A stored value of 0 for PARAM_VALID_PINLOCK shows the PIN section and any other value
        // hides it. The keys are wired either way, because InitView runs regardless of this check.
        if (Utils.getFromUserDefaults1(mContext,"PARAM_VALID_PINLOCK") == 0) {
            lin_pinview.setVisibility(View.VISIBLE);
        } else {
            lin_pinview.setVisibility(View.GONE);
        }

        // InitView runs before the view is added to the container, so every field is set by the
        // time the caller gets the layout back.
        InitView(v);
        rl.addView(v);
        rl.setLayoutParams(rlp);

        ll.addView(rl);
        container.addView(ll);

        return ll;
    }

    /**
     * The order of the steps matters. The dot views and bitmaps must exist before
     * FeelDot(passcode), and every key and label must be found before ButtonClick and
     * setButtonBackgrund dereference them.
     */
    private void InitView(View v) {
        tvTime = (CustomTextView)v.findViewById(R.id.tvTime);
        // This local hides the tvDate field, so the field is not assigned here. The receiver and
        // the date setter are given this local view.
        CustomTextView tvDate = (CustomTextView) v.findViewById(R.id.tvDate);
        CustomTextView tvAmPm = (CustomTextView)v.findViewById(R.id.tvAmPm);

        // From API 18 onward this sends NLService.GET_NOTIFICATION with the command "list". No
        // reply is read in this class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Intent i = new Intent(NLService.GET_NOTIFICATION);
            i.putExtra("command", "list");
            mContext.sendBroadcast(i);
        }

        // ACTION_TIME_TICK is sent once a minute and reaches only receivers registered in code,
        // which is why it is registered here and not in a manifest.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        timeChangeReceiver = new TimeChangeReceiver(tvTime, tvDate , tvAmPm);
        mContext.registerReceiver (timeChangeReceiver, filter);
        timeChangeReceiver.unregisterWhenDetached(mContext, v);

        // Called right away because the tick arrives only when the minute changes, so the receiver
        // alone would leave the fields unset until that moment.
        TimeAndDateSetter timeAndDateSetter = new TimeAndDateSetter(mContext, tvTime , tvDate , tvAmPm);
        timeAndDateSetter.setTimeAndDate();

        // Connectivity is sampled once into isInternetPresent and is not refreshed later.
        cd = new ConnectionDetector(mContext);
        isInternetPresent = cd.isConnectingToInternet();

        shakelayout = (LinearLayout)v.findViewById(R.id.shakelayout);
        img_dot1 = (ImageView)v.findViewById(R.id.img_dot1);
        img_dot2 = (ImageView)v.findViewById(R.id.img_dot2);
        img_dot3 = (ImageView)v.findViewById(R.id.img_dot3);
        img_dot4 = (ImageView)v.findViewById(R.id.img_dot4);

        // FeelDot(passcode) runs after the bitmaps are decoded. With the initial empty passcode it
        // draws four open dots, and when the view is rebuilt it shows whatever digits are already
        // typed.
        open_dot = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.open_dot);
        feel_dot = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.feel_dot);
        FeelDot(passcode);

        //Number button
        lout_num1 = (RelativeLayout) v.findViewById(R.id.lout_num1);
        lout_num2 = (RelativeLayout) v.findViewById(R.id.lout_num2);
        lout_num3 = (RelativeLayout) v.findViewById(R.id.lout_num3);
        lout_num4 = (RelativeLayout) v.findViewById(R.id.lout_num4);
        lout_num5 = (RelativeLayout) v.findViewById(R.id.lout_num5);
        lout_num6 = (RelativeLayout) v.findViewById(R.id.lout_num6);
        lout_num7 = (RelativeLayout) v.findViewById(R.id.lout_num7);
        lout_num8 = (RelativeLayout) v.findViewById(R.id.lout_num8);
        lout_num9 = (RelativeLayout) v.findViewById(R.id.lout_num9);
        lout_num0 = (RelativeLayout) v.findViewById(R.id.lout_num0);

        // The clear key is a text view rather than a RelativeLayout. setButtonBackgrund does not
        // touch it, so it keeps its layout styling under every theme.
        lout_clear = (CustomTextView)v.findViewById(R.id.lout_clear);

        // Keeping the labels separate from the key layouts lets a theme change font, colour and
        // size on the label while the layout carries the background drawable.
        txt_num1 =(CustomTextView)v.findViewById(R.id.txt_num1);
        txt_num2 =(CustomTextView)v.findViewById(R.id.txt_num2);
        txt_num3 =(CustomTextView)v.findViewById(R.id.txt_num3);
        txt_num4 =(CustomTextView)v.findViewById(R.id.txt_num4);
        txt_num5 =(CustomTextView)v.findViewById(R.id.txt_num5);
        txt_num6 =(CustomTextView)v.findViewById(R.id.txt_num6);
        txt_num7 =(CustomTextView)v.findViewById(R.id.txt_num7);
        txt_num8 =(CustomTextView)v.findViewById(R.id.txt_num8);
        txt_num9 =(CustomTextView)v.findViewById(R.id.txt_num9);
        txt_num0 =(CustomTextView)v.findViewById(R.id.txt_num0);

        // Listeners are attached before the theme is applied. Both steps need every lookup above
        // to have found its view.
        ButtonClick();
        setButtonBackgrund();
    }

    /**
     * Reads "valid_teme" up to four times and styles the keys for values 0 to 3; any other value
     * leaves the XML styling unchanged. Properties that a branch does not set keep their earlier
     * values. For example, calling this again after switching from theme 1 to theme 3 leaves the
     * blue text in place, because branch 3 sets no colour. The method is public, but it only works
     * after InitView has filled the view fields.
     */
    public void setButtonBackgrund() {
        if (Utils.getFromUserDefaults1(mContext,"valid_teme") == 0) {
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

            txt_num1.setFonts("french_script_mt.ttf");
            txt_num2.setFonts("french_script_mt.ttf");
            txt_num3.setFonts("french_script_mt.ttf");
            txt_num4.setFonts("french_script_mt.ttf");
            txt_num5.setFonts("french_script_mt.ttf");
            txt_num6.setFonts("french_script_mt.ttf");
            txt_num7.setFonts("french_script_mt.ttf");
            txt_num8.setFonts("french_script_mt.ttf");
            txt_num9.setFonts("french_script_mt.ttf");
            txt_num0.setFonts("french_script_mt.ttf");

            // getDimension returns a value already converted to pixels, so COMPLEX_UNIT_PX keeps
            // the size from being scaled a second time.
            txt_num1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.theme1_font));
            txt_num2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.theme1_font));
            txt_num3.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.theme1_font));
            txt_num4.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.theme1_font));
            txt_num5.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.theme1_font));
            txt_num6.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.theme1_font));
            txt_num7.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.theme1_font));
            txt_num8.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.theme1_font));
            txt_num9.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.theme1_font));
            txt_num0.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.theme1_font));

        } else if (Utils.getFromUserDefaults1(mContext,"valid_teme") == 1) {
            // ContextCompat.getColor turns the colour resource into a colour int on every API
            // level, and setTextColor needs that int rather than the resource id.
            txt_num1.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue));
            txt_num1.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue));
            txt_num2.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue));
            txt_num3.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue));
            txt_num4.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue));
            txt_num5.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue));
            txt_num6.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue));
            txt_num7.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue));
            txt_num8.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue));
            txt_num9.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue));
            txt_num0.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue));

            txt_num1.setFonts("montserrat_semiBold.otf");
            txt_num2.setFonts("montserrat_semiBold.otf");
            txt_num3.setFonts("montserrat_semiBold.otf");
            txt_num4.setFonts("montserrat_semiBold.otf");
            txt_num5.setFonts("montserrat_semiBold.otf");
            txt_num6.setFonts("montserrat_semiBold.otf");
            txt_num7.setFonts("montserrat_semiBold.otf");
            txt_num8.setFonts("montserrat_semiBold.otf");
            txt_num9.setFonts("montserrat_semiBold.otf");
            txt_num0.setFonts("montserrat_semiBold.otf");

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

        } else if (Utils.getFromUserDefaults1(mContext,"valid_teme") == 2) {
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

            txt_num1.setFonts("montserrat_semiBold.otf");
            txt_num2.setFonts("montserrat_semiBold.otf");
            txt_num3.setFonts("montserrat_semiBold.otf");
            txt_num4.setFonts("montserrat_semiBold.otf");
            txt_num5.setFonts("montserrat_semiBold.otf");
            txt_num6.setFonts("montserrat_semiBold.otf");
            txt_num7.setFonts("montserrat_semiBold.otf");
            txt_num8.setFonts("montserrat_semiBold.otf");
            txt_num9.setFonts("montserrat_semiBold.otf");
            txt_num0.setFonts("montserrat_semiBold.otf");


            txt_num1.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
            txt_num1.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
            txt_num2.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
            txt_num3.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
            txt_num4.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
            txt_num5.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
            txt_num6.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
            txt_num7.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
            txt_num8.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
            txt_num9.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
            txt_num0.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));


        } else if (Utils.getFromUserDefaults1(mContext,"valid_teme") == 3) {
            // Theme 3 sets backgrounds and fonts but no text colour or size, so those come from
            // the layout or from an earlier call.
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


            txt_num1.setFonts("montserrat_semiBold.otf");
            txt_num2.setFonts("montserrat_semiBold.otf");
            txt_num3.setFonts("montserrat_semiBold.otf");
            txt_num4.setFonts("montserrat_semiBold.otf");
            txt_num5.setFonts("montserrat_semiBold.otf");
            txt_num6.setFonts("montserrat_semiBold.otf");
            txt_num7.setFonts("montserrat_semiBold.otf");
            txt_num8.setFonts("montserrat_semiBold.otf");
            txt_num9.setFonts("montserrat_semiBold.otf");
            txt_num0.setFonts("montserrat_semiBold.otf");
        }

    }

    /**
     * Gives each key a listener. All ten digit listeners follow the same steps: play the optional
     * click sound, then append the key's digit only while fewer than four digits are typed. For
     * example, with passcode "12", tapping 3 gives "123" and FeelDot fills three dots. At "1234"
     * further digit taps are ignored until the delayed check clears the entry or the clear key
     * shortens it.
     */
    private void ButtonClick() {
        lout_num1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored value of 0 for param_valid_sound turns the click sound on. Each tap
                // creates its own MediaPlayer and releases it in the completion callback, so quick
                // taps each play and free their own player.
                if (Utils.getFromUserDefaults1(mContext, "param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(mContext, R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                // A length of 3 or less means fewer than four digits, which caps the entry at
                // four. The fourth digit is what makes FeelDot schedule the PIN check.
                if (passcode.length() <= 3) {
                    passcode = passcode + "" + "1";
                    FeelDot(passcode);
                }
            }
        });
        lout_num2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(mContext, "param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(mContext,R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "" + "2";
                    FeelDot(passcode);
                }
            }
        });
        lout_num3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(mContext, "param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(mContext,R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "" + "3";
                    FeelDot(passcode);
                }
            }
        });
        lout_num4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(mContext, "param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(mContext,R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "" + "4";
                    FeelDot(passcode);
                }
            }
        });
        lout_num5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(mContext, "param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(mContext,R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "" + "5";
                    FeelDot(passcode);
                }
            }
        });
        lout_num6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(mContext, "param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(mContext,R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "" + "6";
                    FeelDot(passcode);
                }
            }
        });
        lout_num7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(mContext, "param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(mContext,R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "" + "7";
                    FeelDot(passcode);
                }
            }
        });
        lout_num8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(mContext, "param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(mContext,R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "" + "8";
                    FeelDot(passcode);
                }
            }
        });
        lout_num9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(mContext, "param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(mContext,R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "" + "9";
                    FeelDot(passcode);
                }
            }
        });
        lout_num0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(mContext, "param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(mContext,R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "" + "0";
                    FeelDot(passcode);
                }
            }
        });
        // The clear key follows the same sound rule and then hands the current passcode to
        // backButtonClick.
        lout_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(mContext, "param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(mContext,R.raw.click);
                    mp.start();
                    mp.setOnCompletionListener(MediaPlayer::release);
                }
                backButtonClick(passcode);
            }
        });
    }

    /**
     * Drops the last character for lengths 1 to 4 and redraws the dots; for example, "123" becomes
     * substring(0, 2), which is "12", with two filled dots. An empty entry does nothing, so
     * substring is never given -1. Tapping clear within the 300 ms after a fourth digit shortens
     * passcode before the delayed check reads it, so that check compares the shorter value.
     */
    private void backButtonClick(String pin) {
        Log.e("clear", "" + pin.length());
        // Length 0 is deliberately a no-op: there is nothing to remove and no redraw is needed.
        if (pin.length() == 0) {

        } else if (pin.length() == 1) {
            passcode = pin.substring(0, pin.length()-1);
            FeelDot(passcode);
        } else if (pin.length() == 2) {
            passcode = pin.substring(0, pin.length()-1);
            FeelDot(passcode);
        } else if (pin.length() == 3) {
            passcode = pin.substring(0, pin.length()-1);
            FeelDot(passcode);
        } else if (pin.length() == 4) {
            passcode = pin.substring(0, pin.length()-1);
            FeelDot(passcode);
        }
    }

    /**
     * Draws the dots for the given length: N typed digits fill the first N dots and leave the rest
     * open. Lengths above 4 match no branch and change nothing. If setting the images throws, the
     * entry is cleared and the dots are redrawn as empty.
     */
    private void FeelDot(String pass) {
        Log.i("String Lenght", pass.length() + "");
        if (pass.length() == 0) {

            try {
                img_dot1.setImageBitmap(open_dot);
                img_dot2.setImageBitmap(open_dot);
                img_dot3.setImageBitmap(open_dot);
                img_dot4.setImageBitmap(open_dot);
            } catch (Exception ex) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if (pass.length() == 1) {

            try {
                img_dot1.setImageBitmap(feel_dot);
                img_dot2.setImageBitmap(open_dot);
                img_dot3.setImageBitmap(open_dot);
                img_dot4.setImageBitmap(open_dot);
            } catch (Exception ex) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if (pass.length() == 2) {

            try {
                img_dot1.setImageBitmap(feel_dot);
                img_dot2.setImageBitmap(feel_dot);
                img_dot3.setImageBitmap(open_dot);
                img_dot4.setImageBitmap(open_dot);
            } catch (Exception ex) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if (pass.length() == 3) {

            try {
                img_dot1.setImageBitmap(feel_dot);
                img_dot2.setImageBitmap(feel_dot);
                img_dot3.setImageBitmap(feel_dot);
                img_dot4.setImageBitmap(open_dot);
            } catch (Exception ex) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        // At four digits the dots are drawn full, and the check is posted 300 ms later on a
        // Handler bound to the calling thread's Looper. The fourth filled dot is therefore on
        // screen before the entry is accepted or cleared.
        if (pass.length() == 4) {

            try {
                img_dot1.setImageBitmap(feel_dot);
                img_dot2.setImageBitmap(feel_dot);
                img_dot3.setImageBitmap(feel_dot);
                img_dot4.setImageBitmap(feel_dot);
            } catch (Exception ex) {
                passcode = "";
                FeelDot(passcode);
            }

            // The no-argument Handler needs a thread with a Looper; click callbacks run on the
            // main thread, which has one.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The stored "pin" is read when the check runs, not when it is scheduled, and
                    // is compared with passcode's value at that same moment. If no PIN is stored
                    // and this returns null, equalsIgnoreCase returns false and the mismatch path
                    // runs.
                    String truePin = Utils.getFromUserDefaults(mContext,"pin");
                    if (passcode.equalsIgnoreCase(truePin)) {
                        // On a match the entry is not cleared, so passcode stays at four digits
                        // and the digit guard keeps ignoring taps.
                        BootCompleteReceiver.StopService(mContext);
                    } else {
                        try {
                            // A wrong PIN shakes the dot row. A stored valid_vibrate of 1 turns
                            // vibration off, and any other value vibrates for 500 ms.
                            Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
                            shakelayout.startAnimation(shake);
                            // The empty branch is intentional: a value of 1 skips only the
                            // vibration, and the entry is still cleared below.
                            if (Utils.getFromUserDefaults1(mContext,"valid_vibrate") == 1){

                            } else {
                                Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                                v.vibrate(500);
                            }

                            // Clearing the entry and redrawing four open dots lets the keypad
                            // accept a new attempt, because the digit guard passes again.
                            passcode = "";
                            FeelDot(passcode);
                            // With the reset that follows, the count goes 0, then 1, then back to
                            // 0 within this block for every wrong attempt.
                            passwordTry = passwordTry + 1;
                            if (passwordTry >= 1) {
                                passwordTry = 0;
                            }
                        } catch (Exception ex) {
                            // If the animation or the vibration fails, the entry is still cleared
                            // so the keypad is not left blocked at four digits.
                            passcode = "";
                            FeelDot(passcode);
                        }
                    }

                }
            }, 300);
        }
    }
}
