/*
 * Runs a themed four-digit keypad lock screen that builds a passcode one tapped digit at a time
 * and mirrors its length in four dot images. When the fourth digit arrives, FeelDot either hands
 * the code to ConfirmLockActivity (when no "pin" is stored, or when the "is_from_drawer" extra is
 * true) or compares it with the stored "pin" and opens MainActivity on a match. Theme, background
 * and click sound come from integer preferences read through Utils. A forgot-passcode link posts
 * the stored email and pin to a URL from resources. A banner ad and, on some launches, an
 * interstitial ad are loaded alongside.
 */
package com.quavidor.keypade.lock.screen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.gcm.ToastAdListener;
import com.example.newcode.widgets.CustomTextView;
import com.example.other.AlertDialogManager;
import com.example.utils.AlertMessages;
import com.example.utils.ConnectionDetector;
import com.example.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Random;

import org.apache.http.Header;

public class LockActivity extends Activity {

    /**
     * Digit labels that setButtonBackgrund restyles (font, colour, size) according to the stored
     * theme number.
     */
    CustomTextView txt_num0, txt_num1, txt_num2, txt_num3, txt_num4, txt_num5, txt_num6, txt_num7, txt_num8, txt_num9;
    CustomTextView lout_clear;
    /**
     * Tappable containers around each digit; their listeners in ButtonClick append the matching
     * digit to passcode, and setButtonBackgrund swaps their background drawable per theme.
     */
    RelativeLayout lout_num0, lout_num1, lout_num2, lout_num3, lout_num4, lout_num5, lout_num6, lout_num7, lout_num8, lout_num9;
    LinearLayout lout_main_passcode;
    /**
     * img_dot1 to img_dot4 are filled left to right by FeelDot so that the count of filled dots
     * equals the number of digits typed.
     */
    ImageView img_dot, img_dot1, img_dot2, img_dot3, img_dot4;
    TextView tvForgotPasscode, txt_enter_password;
    /**
     * Digits typed so far, from zero to four characters; reset to empty by clearButtonClick, by a
     * wrong full entry, or when FeelDot cannot decode a dot image.
     */
    String passcode = "";
    /**
     * Created in LoadBannerAd and passed to the banner listener; it reveals adBar when it receives
     * a message whose what is 121.
     */
    Handler bannerHandler;
    //--------------admob similiar code-------------------------------------
    AdView adView;
    /**
     * Container for the banner; onCreate hides it so it takes no space until the banner handler
     * makes it visible.
     */
    FrameLayout adBar;
    /**
     * Only created when the random draw in onCreate selects firsttimeloadad.
     */
    private InterstitialAd interstitialAds;
    //--------------admob similiar code-------------------------------------
    ProgressDialog pd;
    ConnectionDetector cd;
    String datas;
    /**
     * Used to show the no-connection message when the forgot link is tapped offline.
     */
    AlertMessages message;
    Context mContext;
    AlertDialogManager alert = new AlertDialogManager();
    /**
     * Endpoint read from the mail_url string resource in onCreate; getData posts the
     * forgot-passcode request to it.
     */
    String url;
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS =  124 ;
    public static int OVERLAY_PERMISSION_REQ_CODE_CHATHEAD_MSG = 5678 ;
    /**
     * Read from the launch extras; when true, a full four-digit entry always goes to
     * ConfirmLockActivity instead of being checked against the stored pin, and initView keeps the
     * unlock prompt and forgot link unchanged.
     */
    boolean is_from_drawer=false;
    /**
     * First set in initView, then refreshed on every tap of the forgot link so the check reflects
     * the connection at that moment.
     */
    Boolean isInternetPresent=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_lock);
        mContext = this;
        message = new AlertMessages(this);
        url = getString(R.string.mail_url);

        // Extras may be missing entirely; in that case is_from_drawer keeps its false default.
        Bundle bundle=getIntent().getExtras();
        if (bundle != null) {
            is_from_drawer = bundle.getBoolean("is_from_drawer");
        }

        // Must run after is_from_drawer is read, because initView uses the flag to decide between
        // the unlock prompt and the layout's own text.
        initView();
        Random r = new Random();
        // nextInt(4) returns 0 to 3 with equal chance, so comparing with 2 shows the interstitial
        // on about one launch in four.
        int randomNumber = r.nextInt(4);
        if (randomNumber == 2) {
            firsttimeloadad();
        }

        // The banner frame is hidden here and only made visible later through bannerHandler.
        adBar = (FrameLayout) findViewById(R.id.addbar);
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);

        // The stored value is used directly as a drawable resource id; 0 is taken to mean no
        // background was chosen, so background1 is used instead.
        if (Utils.getFromUserDefaults1(LockActivity.this, "valid_background") != 0) {
            lout_main_passcode.setBackgroundResource(Utils.getFromUserDefaults1(LockActivity.this, "valid_background"));
        } else {
            lout_main_passcode.setBackgroundResource(R.drawable.background1);
        }


    }

    /**
     * Opens the system screen for the "draw over other apps" permission for this package; the
     * outcome comes back through onActivityResult with the given request code.
     */
    private void requestPermission(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:"+ getPackageName()));
        startActivityForResult(intent,requestCode);
    }

    /**
     * Looks up every view, records connectivity, picks the prompt, then applies the theme and
     * wires listeners; setButtonBackgrund and ButtonClick depend on the views found above them, so
     * they must stay last.
     */
    public void initView() {

        cd = new ConnectionDetector(LockActivity.this);
        //-------------Check internet connection is Present Code ---------------------
        isInternetPresent = cd.isConnectingToInternet();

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
        tvForgotPasscode = (TextView) findViewById(R.id.tvForgotPasscode);
        img_dot1 = (ImageView) findViewById(R.id.img_dot1);
        img_dot2 = (ImageView) findViewById(R.id.img_dot2);
        img_dot3 = (ImageView) findViewById(R.id.img_dot3);
        img_dot4 = (ImageView) findViewById(R.id.img_dot4);
        txt_enter_password = (TextView) findViewById(R.id.txt_enter_password);
        // A stored non-empty pin with no drawer flag means unlock mode: the prompt asks for the
        // passcode and the forgot link is shown. Otherwise the layout's own text and link
        // visibility stay as they are.
        if(!Utils.getFromUserDefaults(getApplicationContext(),"pin").equals("") && !is_from_drawer){
            txt_enter_password.setText("Enter Passcode");
            tvForgotPasscode.setVisibility(View.VISIBLE);
        }
        setButtonBackgrund();
        ButtonClick();
    }

    /**
     * Reads the integer "valid_teme" and applies one of four looks: 0 sets square backgrounds, a
     * script font and a size; 1 heart backgrounds with blue text; 2 plain backgrounds with orange
     * text; 3 star backgrounds. Any other value leaves the layout defaults. Theme 3 keeps the
     * layout's text colour.
     */
    public void setButtonBackgrund() {
        if (Utils.getFromUserDefaults1(mContext, "valid_teme") == 0) {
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
            // getDimension already returns pixels, so the size is passed with COMPLEX_UNIT_PX; the
            // one-argument setTextSize would treat the number as sp and scale it a second time.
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

        } else if (Utils.getFromUserDefaults1(mContext, "valid_teme") == 1) {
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
        } else if (Utils.getFromUserDefaults1(mContext, "valid_teme") == 2) {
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
        } else if (Utils.getFromUserDefaults1(mContext, "valid_teme") == 3) {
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
     * Every digit key plays the click first, then appends its digit only while fewer than four are
     * entered, so taps after the fourth digit just make a sound. The clear key empties the whole
     * entry.
     */
    private void ButtonClick() {

        tvForgotPasscode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again at tap time rather than reusing the value taken in
                // initView.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    getData();
                } else {
                    message.showCutomMessage("Please check your internet connection!!!");
                }
            }
        });

        // Example: with passcode "12", tapping 1 gives "121" and FeelDot fills three dots; the
        // other nine digit listeners work the same way with their own digit.
        lout_num1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia();
                 // passcode starts empty and grows by one character per accepted tap, so "not
                 // equal to four" here works as "fewer than four" and the length never passes
                 // four.
                 if (passcode.length() != 4) {
                    passcode = passcode + "1";
                    FeelDot(passcode);
                }
            }
        });

        lout_num2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia();
                 if (passcode.length() != 4) {
                    passcode = passcode + "2";
                    FeelDot(passcode);
                }
            }
        });

        lout_num3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia();
                 if (passcode.length() != 4) {
                    passcode = passcode + "3";
                    FeelDot(passcode);
                }

            }
        });
        lout_num4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia();
                 if (passcode.length() != 4) {
                    passcode = passcode + "4";
                    FeelDot(passcode);
                }
            }
        });

        lout_num5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia();
                 if (passcode.length() != 4) {
                    passcode = passcode + "5";
                    FeelDot(passcode);
                }
            }
        });

        lout_num6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia();
                 if (passcode.length() != 4) {
                    passcode = passcode + "6";
                    FeelDot(passcode);
                }
            }
        });

        lout_num7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia();
                 if (passcode.length() != 4) {
                    passcode = passcode + "7";
                    FeelDot(passcode);
                }
            }
        });

        lout_num8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia();
                 if (passcode.length() != 4) {
                    passcode = passcode + "8";
                    FeelDot(passcode);
                }
            }
        });

        lout_num9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia();
                 if (passcode.length() != 4) {
                    passcode = passcode + "9";
                    FeelDot(passcode);
                }
            }
        });

        lout_num0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia();
                 if (passcode.length() != 4) {
                    passcode = passcode + "0";
                    FeelDot(passcode);
                }
            }
        });

        // Clear drops every typed digit at once rather than only the last one.
        lout_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playMedia();
                clearButtonClick();
            }
        });
    }

    /**
     * Removes the last digit of the given pin and redraws the dots; the four branches do the same
     * thing for lengths 1 to 4. An empty pin is left unchanged. Example: "123" becomes "12", and
     * two dots remain filled.
     */
    private void backButtonClick(String pin) {
        Log.e("clear", "" + pin);
        if (pin.length() != 0) {
            if (pin.length() == 1) {
                passcode = (String) pin.subSequence(0, pin.length() - 1);
                FeelDot(passcode);
            } else if (pin.length() == 2) {
                passcode = (String) pin.subSequence(0, pin.length() - 1);
                FeelDot(passcode);
            } else if (pin.length() == 3) {
                passcode = (String) pin.subSequence(0, pin.length() - 1);
                FeelDot(passcode);
            } else if (pin.length() == 4) {
                passcode = (String) pin.subSequence(0, pin.length() - 1);
                FeelDot(passcode);
            }

        }
    }

    /**
     * Resets the entry and redraws all four dots as open.
     */
    private void clearButtonClick() {
        passcode = "";
        FeelDot(passcode);
    }

    /**
     * Draws the dots for the current length: the first N images get the filled dot and the rest
     * get the open dot. Each drawable is cast to BitmapDrawable; if that or the resource lookup
     * throws, the entry is reset to empty and redrawn. At length four it also decides where the
     * code goes.
     */
    private void FeelDot(String pass) {

        Log.i("String Lenght", "" + pass.length());
        if (pass.length() == 0) {
            try {
                Drawable d = getResources().getDrawable(R.drawable.open_dot);
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                img_dot1.setImageBitmap(b);
                img_dot2.setImageBitmap(b);
                img_dot3.setImageBitmap(b);
                img_dot4.setImageBitmap(b);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }

        }
        // Example for length 1: img_dot1 is filled and img_dot2 to img_dot4 stay open.
        if (pass.length() == 1) {
            try {
                Drawable d = getResources().getDrawable(R.drawable.feel_dot);
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                Drawable d1 = getResources().getDrawable(R.drawable.open_dot);
                Bitmap bitmap1 = ((BitmapDrawable) d1).getBitmap();
                img_dot1.setImageBitmap(bitmap);
                img_dot2.setImageBitmap(bitmap1);
                img_dot3.setImageBitmap(bitmap1);
                img_dot4.setImageBitmap(bitmap1);
            } catch (Exception e) {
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
            } catch (Exception e) {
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
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        // At four digits all dots are filled first, so the full entry is visible before the
        // activity moves on.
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
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }

            // No stored pin means a pin is being set for the first time: the typed code goes to
            // ConfirmLockActivity with request code 1, and onActivityResult closes this screen if
            // that returns RESULT_OK.
            if(Utils.getFromUserDefaults(getApplicationContext(),"pin").equals("")) {
                Intent intent1 = new Intent(LockActivity.this, ConfirmLockActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("Pin", pass);
                bundle.putBoolean("is_from_drawer",is_from_drawer);
                intent1.putExtras(bundle);
                startActivityForResult(intent1, 1);
            }else{
                // With the drawer flag set, the stored pin is not checked; the new entry is sent
                // to ConfirmLockActivity with the same extras as first-time setup.
                if(is_from_drawer){
                    Intent intent1 = new Intent(LockActivity.this, ConfirmLockActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("Pin", pass);
                    bundle.putBoolean("is_from_drawer",is_from_drawer);
                    intent1.putExtras(bundle);
                    startActivityForResult(intent1, 1);
                }else if(pass.equals(Utils.getFromUserDefaults(getApplicationContext(),"pin"))) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.saveToUserDefaults(getApplicationContext(), "pin", pass);
                            Intent intent=new Intent(LockActivity.this, MainActivity.class);
                            startActivityForResult(intent, 1);
                             finish();

                        }
                    }, 300);

                }else{
                    // A wrong full entry clears all four dots so the user can start over, then
                    // shows a short toast.
                    clearButtonClick();
                    Toast.makeText(LockActivity.this,"Incorrect password...",Toast.LENGTH_SHORT).show();
                }
            }
            }
        }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set before finishing so that an activity which started this one for a
        // result receives it.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used for both ConfirmLockActivity and MainActivity; when either
        // returns RESULT_OK, this screen passes RESULT_OK on and closes too.
        if(resultCode==RESULT_OK && requestCode==1){
            Log.e("back","back");
            setResult(RESULT_OK);
            finish();
        }
    }

    /// play sound click
    public void playMedia() {
        // The click plays only when "param_valid_sound" equals 0. A new player is created for each
        // tap and released when playback completes, so players do not pile up across taps.
        if (Utils.getFromUserDefaults1(LockActivity.this, "param_valid_sound") == 0) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.click);
            mp.start();
            mp.setOnCompletionListener(MediaPlayer::release);
        }

    }


    /**
     * Shows a progress dialog that cannot be cancelled (last argument false) and posts the stored
     * "valid_email" and "pin" as form parameters to url with a 6000 ms timeout.
     * GetdatadResponseHandler reports the result and dismisses the dialog.
     */
    public void getData() {
        pd = ProgressDialog.show(this, "", "Loading...", true, false);

        RequestParams params = new RequestParams();
        params.put("email", Utils.getFromUserDefaults(getApplicationContext(),"valid_email"));
        params.put("password", Utils.getFromUserDefaults(getApplicationContext(),"pin"));

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(6000);
        client.post(url, params, new GetdatadResponseHandler());


    }

    /**
     * Response handler for the forgot-passcode request; onFinish runs after both success and
     * failure, so the dialog is closed on either path.
     */
    private class GetdatadResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            // called before request is started
            pd.show();
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The response body is only logged; the toast appears for any successful response,
            // whatever the body contains.
            String response = new String(responseBody);
            Log.e("response", "" + response);
            Toast.makeText(LockActivity.this, "Password sent to your email", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                              Throwable error) {
            // A failed request only closes the dialog and shows the user no message.
            pd.dismiss();
        }

        public void onFinish() {
            // Completed the request (either success or failure)
            pd.dismiss();
            super.onFinish();
        }
    }

    /**
     * Builds an interstitial with the unit id from resources, starts loading it, and shows it from
     * onAdLoaded as soon as loading finishes. A failed load only goes to the base listener, so
     * nothing is shown.
     */
    public void  firsttimeloadad(){
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        AdRequest request = new AdRequest.Builder().build();
        interstitialAds.loadAd(request);
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();

                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }

        });
    }

    /**
     * Creates a smart banner centred horizontally in the given frame and starts loading it. The
     * listener receives bannerHandler, and a message with what 121 sent to that handler makes
     * adBar visible.
     */
    private void LoadBannerAd(final FrameLayout frame) {
        bannerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 121) {
                    adBar.setVisibility(View.VISIBLE);
                }
                // Returning false lets the Handler's own handleMessage run as well; the base
                // implementation does nothing.
                return false;
            }
        });

        adView = new AdView(getApplicationContext());
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(getApplicationContext(), bannerHandler));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        frame.addView(adView, params);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        System.out.println("admob called");
    }

    @Override
    protected void onDestroy() {
        // onCreate always calls LoadBannerAd, so adView exists by the time the activity is
        // destroyed and its resources are freed here.
        adView.destroy();
        super.onDestroy();
    }


}
