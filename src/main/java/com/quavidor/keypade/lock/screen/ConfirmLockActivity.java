/*
 * Confirms a four-digit passcode by having the user enter it again and comparing it with the pin
 * passed in through the launching intent. Digit keys append to the passcode field, and FeelDot
 * redraws the four dots after every change. When the fourth digit arrives, FeelDot compares the
 * entry with setpin. On a match it saves the pin and either returns RESULT_OK at once or opens
 * EmailActivity, whose result onActivityResult passes back. On a mismatch it shakes the pad, may
 * vibrate, and empties the entry. Keypad theme, screen background and the click sound follow
 * integer settings read through Utils.
 */
package com.quavidor.keypade.lock.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.newcode.widgets.CustomTextView;
import com.example.utils.Utils;

/**Activity for Confirm Pin*/
public class ConfirmLockActivity extends Activity
{

    /**---
     * R.layout.activtiy_lock
     * TextView (txt_num0,txt_num1,txt_num2,txt_num3,
    txt_num4,txt_num5,txt_num6,txt_num7,
    txt_num8,txt_num9)
     * RelativeLayout (lout_num0,lout_num1,lout_num2,lout_num3,
    lout_num4,lout_num5,lout_num6,lout_num7,
    lout_num8,lout_num9)
     * ImageView (img_dot,img_dot1,img_dot2,img_dot3,img_dot4)
     * Context mContext;*/
    CustomTextView txt_num0, txt_num1, txt_num2, txt_num3, txt_num4, txt_num5, txt_num6, txt_num7, txt_num8, txt_num9;
    ImageView img_dot, img_dot1, img_dot2, img_dot3, img_dot4;
    LinearLayout lout_main_passcode;
    CustomTextView lout_clear;
    RelativeLayout lout_num0, lout_num1, lout_num2, lout_num3, lout_num4, lout_num5, lout_num6,
            lout_num7, lout_num8, lout_num9;
    Context mContext;
    /**
     * passcode holds the digits entered so far, from "" up to four characters, and every handler
     * that changes it calls FeelDot straight after so the dots match its length. setpin is the pin
     * to confirm, read from the intent extra "Pin".
     */
    String passcode = "", setpin;
    /**
     * Chooses what a successful match does: true saves the pin and finishes with RESULT_OK, false
     * goes on to EmailActivity first.
     */
    boolean is_from_drawer=false;
    String datas;
    /**
     * Header text view above the dots, shown and relabelled in initView so the screen reads as a
     * confirmation step.
     */
    TextView txt_enter_password;
    private boolean isFromLoginActivity = false;
    private boolean isFromTAB = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_lock);
        // The extras bundle is dereferenced without a check, so the launching intent must carry
        // extras with a "Pin" string, and "is_from_drawer" if the drawer path is wanted; a missing
        // boolean reads as false.
        Bundle b = getIntent().getExtras();
        setpin = b.getString("Pin");
        is_from_drawer=b.getBoolean("is_from_drawer");
        mContext = this;
        // Must run before the background code below, because lout_main_passcode is only assigned
        // inside initView.
        initView();
        // A stored 0 counts as no choice and selects background1. Any other number is passed
        // straight to setBackgroundResource, so the setting must hold a valid drawable resource
        // id. The setting is read twice, once to test and once to apply.
        if (Utils.getFromUserDefaults1(ConfirmLockActivity.this, "valid_background") != 0) {
            lout_main_passcode.setBackgroundResource(Utils.getFromUserDefaults1(ConfirmLockActivity.this, "valid_background"));
        } else {
            lout_main_passcode.setBackgroundResource(R.drawable.background1);
        }
    }

    /**---
     * initView()
     * init TextView (txt_num0,txt_num1,txt_num2,txt_num3,
    txt_num4,txt_num5,txt_num6,txt_num7,
    txt_num8,txt_num9)
     * init RelativeLayout (lout_num0,lout_num1,lout_num2,lout_num3,
    lout_num4,lout_num5,lout_num6,lout_num7,
    lout_num8,lout_num9)
     * init CustomTextView lout_clear
     * init ImageView (img_dot1,img_dot2,img_dot3,img_dot4)*/
    public void initView() {
        // Each view reference is looked up once here. setButtonBackgrund and ButtonClick below
        // depend on all of them being assigned, so new keys must be looked up before those two
        // calls.
        lout_num1 = (RelativeLayout) findViewById(R.id.lout_num1);
        lout_num2 = (RelativeLayout) findViewById(R.id.lout_num2);
        lout_num3 = (RelativeLayout) findViewById(R.id.lout_num3);
        lout_num4 = (RelativeLayout) findViewById(R.id.lout_num4);
        lout_num5 = (RelativeLayout) findViewById(R.id.lout_num5);
        lout_num6 = (RelativeLayout) findViewById(R.id.lout_num6);
        lout_num7 = (RelativeLayout) findViewById(R.id.lout_num7);
        lout_num8 = (RelativeLayout) findViewById(R.id.lout_num8);
        lout_num9 = (RelativeLayout) findViewById(R.id.lout_num9);
        lout_num0 = (RelativeLayout) findViewById(R.id.lout_num0);
        lout_clear = (CustomTextView) findViewById(R.id.lout_clear);

        txt_num1 = (CustomTextView) findViewById(R.id.txt_num1);
        txt_num2 = (CustomTextView) findViewById(R.id.txt_num2);
        txt_num3 = (CustomTextView) findViewById(R.id.txt_num3);
        txt_num4 = (CustomTextView) findViewById(R.id.txt_num4);
        txt_num5 = (CustomTextView) findViewById(R.id.txt_num5);
        txt_num6 = (CustomTextView) findViewById(R.id.txt_num6);
        txt_num7 = (CustomTextView) findViewById(R.id.txt_num7);
        txt_num8 = (CustomTextView) findViewById(R.id.txt_num8);
        txt_num9 = (CustomTextView) findViewById(R.id.txt_num9);
        txt_num0 = (CustomTextView) findViewById(R.id.txt_num0);

        lout_main_passcode = (LinearLayout) findViewById(R.id.lout_main_passcode);

        img_dot1 = (ImageView) findViewById(R.id.img_dot1);
        img_dot2 = (ImageView) findViewById(R.id.img_dot2);
        img_dot3 = (ImageView) findViewById(R.id.img_dot3);
        img_dot4 = (ImageView) findViewById(R.id.img_dot4);

        // The lock layout is shared, so the header is forced visible and given confirmation text
        // here rather than relying on the layout's default.
        txt_enter_password=(TextView)findViewById(R.id.txt_enter_password);
        txt_enter_password.setVisibility(View.VISIBLE);
        txt_enter_password.setText("Confirm Passcode");

        // Styling runs before the listeners are attached, but both happen within onCreate before
        // the user can tap anything.
        setButtonBackgrund();
        ButtonClick();


    }
    /**
     * Applies one of four keypad styles chosen by the integer setting "valid_teme", read again in
     * each else-if. 0 gives square keys, 1 heart keys with blue digits, 2 plain keys with orange
     * digits, and 3 star keys. Any other value leaves the layout's own styling unchanged. Only
     * style 0 changes the digit size, and styles 0 and 3 keep the layout's text colour.
     */
    public void setButtonBackgrund(){
        if(Utils.getFromUserDefaults1(mContext,"valid_teme")==0){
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
            // getDimension already returns pixels scaled for the screen density, so the size is
            // applied in COMPLEX_UNIT_PX to avoid scaling it a second time.
            txt_num1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.theme1_font));
            txt_num2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.theme1_font));
            txt_num3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.theme1_font));
            txt_num4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.theme1_font));
            txt_num5.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.theme1_font));
            txt_num6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.theme1_font));
            txt_num7.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.theme1_font));
            txt_num8.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.theme1_font));
            txt_num9.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.theme1_font));
            txt_num0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.theme1_font));

        }else if (Utils.getFromUserDefaults1(mContext,"valid_teme")==1){
            txt_num1.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue));// set the color
            txt_num1.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue));// set the color
            txt_num2.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue));// set the color
            txt_num3.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue));// set the color
            txt_num4.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue));// set the color
            txt_num5.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue));// set the color
            txt_num6.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue));// set the color
            txt_num7.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue));// set the color
            txt_num8.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue));// set the color
            txt_num9.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue));// set the color
            txt_num0.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue));// set the color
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

        }else if (Utils.getFromUserDefaults1(mContext,"valid_teme")==2){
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
            txt_num1.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));// set the color
            txt_num1.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));// set the color
            txt_num2.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));// set the color
            txt_num3.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));// set the color
            txt_num4.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));// set the color
            txt_num5.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));// set the color
            txt_num6.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));// set the color
            txt_num7.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));// set the color
            txt_num8.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));// set the color
            txt_num9.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));// set the color
            txt_num0.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));// set the color
        }else if(Utils.getFromUserDefaults1(mContext,"valid_teme")==3){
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

    //    Click Event
    private void ButtonClick() {

        // Every digit key follows the same pattern: play the click, then append only while fewer
        // than four digits are held. Because a mismatch resets the entry at four, passcode never
        // grows past four characters. The sound still plays on a tap that is ignored.
        lout_num1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia();
                if(passcode.length()!=4){
                // Example: with passcode "12", tapping 1 makes "121" and FeelDot fills the first
                // three dots. A further tap makes "1211", which triggers the comparison.
                passcode += "1";
                FeelDot(passcode);}
            }
        });

        lout_num2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia();
                if(passcode.length()!=4){
                    passcode += "2";
                    FeelDot(passcode);}
            }
        });

        lout_num3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia();
                if(passcode.length()!=4){
                    passcode += "3";
                    FeelDot(passcode);}
            }
        });
        lout_num4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia();
                if(passcode.length()!=4){
                    passcode += "4";
                    FeelDot(passcode);}
            }
        });
        lout_num5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia();
                if(passcode.length()!=4){
                    passcode += "5";
                    FeelDot(passcode);}
            }
        });
        lout_num6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia();
                if(passcode.length()!=4){
                    passcode += "6";
                    FeelDot(passcode);}
            }
        });
        lout_num7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia();
                if(passcode.length()!=4){
                    passcode += "7";
                    FeelDot(passcode);}
            }
        });
        lout_num8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia();
                if(passcode.length()!=4){
                    passcode += "8";
                    FeelDot(passcode);}
            }
        });
        lout_num9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia();
                if(passcode.length()!=4){
                    passcode += "9";
                    FeelDot(passcode);}
            }
        });
        lout_num0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia();
                if(passcode.length()!=4){
                    passcode += "0";
                    FeelDot(passcode);}
            }
        });
        // Clear empties the whole entry in one step rather than removing the last digit.
        lout_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia();
                clearButtonClick();
            }
        });
    }

//    Backspace Click Event
    private void backButtonClick(String pin) {
        // Removes the last digit and redraws the dots. The four branches do the same substring, so
        // "123" becomes "12" with two filled dots and "1" becomes "". An empty pin is left as it
        // is, and lengths over four are ignored.
        Log.e("clear", "" + pin);
        if (pin.length() != 0) {
            if (pin.length() == 1) {
                passcode = pin.substring(0, pin.length() - 1);
                FeelDot(passcode);
            } else if (pin.length() == 2) {
                passcode = pin.substring(0, pin.length() - 1);
                FeelDot(passcode);
            } else if (pin.length() == 3) {
                passcode = pin.substring(0, pin.length() - 1);
                FeelDot(passcode);
            } else if (pin.length() == 4) {
                passcode = pin.substring(0, pin.length() - 1);
                FeelDot(passcode);
            }
        }
    }

//    Clear password Click Event
    private void clearButtonClick() {
        // Resetting to "" and calling FeelDot shows four open dots and skips the comparison, which
        // only runs at length four.
        passcode = "";
        FeelDot(passcode);
    }

//Check Password Lenght
    private void FeelDot(String pass) {
        // The length checks are separate ifs, but only the one matching pass.length() runs for a
        // given call. Lengths 0 to 3 only redraw, filling as many dots as there are digits. Length
        // 4 also decides the outcome. Each branch loads its images as BitmapDrawables, and any
        // exception while drawing drops the entry and redraws the empty state.
        Log.i("String Lenght", "" + pass.length());
        if (pass.length() == 0) {
            try {
                // The cast to BitmapDrawable requires open_dot and feel_dot to be plain bitmap
                // drawables; a vector or XML drawable would throw and send this branch into its
                // catch block.
                Drawable d = getResources().getDrawable(R.drawable.open_dot);
                Bitmap d_visible = ((BitmapDrawable) d).getBitmap();

                img_dot1.setImageBitmap(d_visible);
                img_dot2.setImageBitmap(d_visible);
                img_dot3.setImageBitmap(d_visible);
                img_dot4.setImageBitmap(d_visible);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if (pass.length() == 1) {
            try {
                Drawable d = getResources().getDrawable(R.drawable.feel_dot);
                Bitmap d_visible = ((BitmapDrawable) d).getBitmap();
                Drawable open_d = getResources().getDrawable(R.drawable.open_dot);
                Bitmap open_visible = ((BitmapDrawable) open_d).getBitmap();

                img_dot1.setImageBitmap(d_visible);
                img_dot2.setImageBitmap(open_visible);
                img_dot3.setImageBitmap(open_visible);
                img_dot4.setImageBitmap(open_visible);
            } catch (Exception e) {
                // A failure while drawing a partial entry throws the typed digits away and shows
                // empty dots, so the user starts again rather than seeing dots that don't match
                // what was typed.
                passcode = "";
                FeelDot(passcode);
            }
        }
        if (pass.length() == 2) {
            try {
                Drawable d = getResources().getDrawable(R.drawable.feel_dot);
                Bitmap d_visible = ((BitmapDrawable) d).getBitmap();
                Drawable open_d = getResources().getDrawable(R.drawable.open_dot);
                Bitmap open_visible = ((BitmapDrawable) open_d).getBitmap();

                img_dot1.setImageBitmap(d_visible);
                img_dot2.setImageBitmap(d_visible);
                img_dot3.setImageBitmap(open_visible);
                img_dot4.setImageBitmap(open_visible);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if (pass.length() == 3) {
            try {
                Drawable d = getResources().getDrawable(R.drawable.feel_dot);
                Bitmap d_visible = ((BitmapDrawable) d).getBitmap();
                Drawable open_d = getResources().getDrawable(R.drawable.open_dot);
                Bitmap open_visible = ((BitmapDrawable) open_d).getBitmap();

                img_dot1.setImageBitmap(d_visible);
                img_dot2.setImageBitmap(d_visible);
                img_dot3.setImageBitmap(d_visible);
                img_dot4.setImageBitmap(open_visible);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }

        }
        // At four digits all dots are filled before the comparison, so the user briefly sees a
        // full row even when the entry is wrong.
        if (pass.length() == 4) {
            try {
                Drawable d = getResources().getDrawable(R.drawable.feel_dot);
                Bitmap d_visible = ((BitmapDrawable) d).getBitmap();
                Drawable open_d = getResources().getDrawable(R.drawable.open_dot);
                Bitmap open_visible = ((BitmapDrawable) open_d).getBitmap();

                img_dot1.setImageBitmap(d_visible);
                img_dot2.setImageBitmap(d_visible);
                img_dot3.setImageBitmap(d_visible);
                img_dot4.setImageBitmap(d_visible);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
            // The comparison uses the pass parameter, not the field, so it still runs if drawing
            // failed and the catch above already reset passcode. setpin must be non-null here,
            // which depends on the "Pin" extra read in onCreate.
            if(setpin.equals(pass))
            {
                if (is_from_drawer) {
                    // In the drawer path only the pin is stored, under "pin"; login_type is left
                    // as it was.
                    Utils.saveToUserDefaults(ConfirmLockActivity.this,"pin",pass);
                    // The caller sees success. The pin has already been saved at this point.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Passes the confirmed pin on under the same "Pin" key this activity reads,
                    // and stores it, with login_type set to 0, before the new screen starts.
                    // Request code 1 is the value onActivityResult checks.
                    Intent email_intent = new Intent(ConfirmLockActivity.this, EmailActivity.class);
                    Bundle b = new Bundle();
                    b.putString("Pin", pass);
                    email_intent.putExtras(b);
                    Utils.saveToUserDefaults(ConfirmLockActivity.this,"pin",pass);
                    Utils.saveIntegerToUserDefaults(ConfirmLockActivity.this, "login_type", 0);
                    // passcode stays at four digits while EmailActivity is open, so if the user
                    // comes back without RESULT_OK, digit taps are ignored until clear is pressed.
                    startActivityForResult(email_intent, 1);
                }
            }
            else
            {
                // A mismatch shakes the view with id shakelayout and vibrates for 200 ms only when
                // the "Vibrate" preference equals "yes", ignoring case. The entry is then reset so
                // the user can try again. The catch block resets the entry as well, so a failure
                // in the animation or vibration still clears the dots.
                try {
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    findViewById(R.id.shakelayout).startAnimation(shake);
                    if(getpreferences("Vibrate").equalsIgnoreCase("Yes")) {
                        Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(200);
                    }
                    passcode = "";
                    FeelDot(passcode);
                }  catch (Exception e) {
                    passcode = "";
                    FeelDot(passcode);
                }
            }
        }

    }

    /**
     * Reads a string from the private preferences file "pref". An absent key returns "0", so a
     * "Vibrate" setting that was never stored means no vibration.
     */
    private String getpreferences(String keyvalue)
    {
        SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return prefs.getString(keyvalue, "0");
    }

    public  void playMedia(){
        // A stored 0 turns the click sound on, and any other value silences it. Each tap creates a
        // new player, even when the entry is already full, and releases it when it has played.
        if (Utils.getFromUserDefaults1(ConfirmLockActivity.this, "param_valid_sound") == 0) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.click);
            mp.start();
            mp.setOnCompletionListener(MediaPlayer::release);
        }

    }

    /**
     * Only request 1 with RESULT_OK ends this screen. In that case the success is passed to this
     * activity's own caller, so a successful email step closes both screens. Any other result
     * leaves the confirmation screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK && requestCode==1){
            Log.e("back","back");
            setResult(RESULT_OK);
            finish();
        }
    }
}
