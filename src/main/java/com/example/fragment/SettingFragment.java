/*
 * Settings screen for the lock screen. Each row either flips a stored 0/1 flag and swaps its icon,
 * opens a store page or another screen, or edits a stored value. onCreateView loads a banner ad,
 * binds the views in init and attaches listeners in buttonClick, then restores every icon from
 * preferences; the views must be bound before either later step. For the toggle rows, the row's
 * selected state mirrors the stored flag and decides which way the next tap flips it. The
 * notification row instead reads "is_service_running" on each tap. init and several taps request a
 * full-screen ad on a random half of calls.
 */
package com.example.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.gcm.ToastAdListener;
import com.example.newcode.FragmentBackClickLister;
import com.example.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quavidor.keypade.lock.screen.AboutusActivity;
import com.quavidor.keypade.lock.screen.BannerAdListner;
import com.quavidor.keypade.lock.screen.LockActivity;
import com.quavidor.keypade.lock.screen.R;

import java.util.Random;

@SuppressLint("ResourceAsColor")
public class SettingFragment extends Fragment{

	/**
	 * All of these are bound in init and must be set before buttonClick attaches listeners or
	 * onCreateView restores state.
	 */
	RelativeLayout laout_aboutus,laout_timeformate,lout_edapplock,lout_vibrate,lout_more,laout_screen_onoff,lout_LoginOption,lout_secret_chat,lout_sapplock,lout_rate,lout_sound,lout_notification,lout_pinlock;
	ImageView sound,notification,btn_pinlock,ivlockunlock,vibrate,time;
	private InterstitialAd interstitialAds;
	FrameLayout adBar;
	AdView adView;
	Button btn_save_tagline;
	/**
	 * Always true here; it is passed to LockActivity as the "is_from_drawer" extra.
	 */
	boolean is_from_drawer=true;
	TextView tvscreen;
	EditText txt_tag_line;
	private FragmentBackClickLister mFragmentBackClickLister;
	/**
	 * position is the dialog index last chosen or loaded, shared by the item and Ok callbacks.
	 * time1 is the matching screen-off timeout in milliseconds.
	 */
	int position,time1;
	Handler bannerHandler;
	/**
	 * Labels for the timeout picker. Index i matches the millisecond value set in
	 * onCreateDialogSingleChoice and is the index stored under "valid_position".
	 */
	final CharSequence[] array = {
	         "30 sec", "1 min", "2 min","5 min","10 min"
	     };


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view= inflater.inflate(R.layout.fragment_setting, container, false);
		adBar = (FrameLayout) view.findViewById(R.id.addbar);
		// The bar starts hidden and appears only when bannerHandler receives message 121.
		adBar.setVisibility(View.GONE);
		LoadBannerAd(adBar);
		init(view);
		buttonClick();
		// Restore each icon from its stored flag, and the row's selected state with it, so the first
		// tap toggles the stored value.
		if(Utils.getFromUserDefaults1(getActivity(), "valid_edapplock")==0){
			ivlockunlock.setImageResource(R.drawable.lock_unlock);
		}else{
			lout_edapplock.setSelected(true);
			ivlockunlock.setImageResource(R.drawable.edapplock);
		}
		if(Utils.getFromUserDefaults1(getActivity(), "param_valid_sound")==0){
			sound.setImageResource(R.drawable.sound_on);
		}else{
			lout_sound.setSelected(true);
			sound.setImageResource(R.drawable.sound_off);
		}
		if(Utils.getFromUserDefaults1(getActivity(), "PARAM_VALID_PINLOCK")==0){
			btn_pinlock.setImageResource(R.drawable.sound_on);
		}else{
			lout_pinlock.setSelected(true);
			btn_pinlock.setImageResource(R.drawable.sound_off);
		}
		if(Utils.getFromUserDefaults1(getActivity(), "valid_timeformate")==0){
			time.setImageResource(R.drawable.sound_on);
		}else{
			laout_timeformate.setSelected(true);
			time.setImageResource(R.drawable.sound_off);
		}
		if(Utils.getFromUserDefaults1(getActivity(), "valid_vibrate")==0){
			vibrate.setImageResource(R.drawable.sound_on);
		}else{
			lout_vibrate.setSelected(true);
			vibrate.setImageResource(R.drawable.sound_off);
		}
		// This flag is read with getIntegerFromUserDefaults, unlike the flags above. The
		// notification row's selected state is never set, so its icon alone shows the value.
		if(Utils.getIntegerFromUserDefaults(getActivity(),"is_service_running")==1){
			notification.setImageResource(R.drawable.sound_off);
		}else{
			notification.setImageResource(R.drawable.sound_on);
		}
		// The stored index must lie in 0 to 4; any other value throws
		// ArrayIndexOutOfBoundsException here.
		tvscreen.setText(array[Utils.getIntegerFromUserDefaults(getActivity(),"valid_position")]);
		return view;
	}



	public void init(View view){
		Random random = new Random();
		// nextInt(2) returns 0 or 1, so about half of all view creations request an interstitial.
		if(random.nextInt(2)==1){
			firsttimeloadad();
		}

		lout_secret_chat=(RelativeLayout) view.findViewById(R.id.lout_secret_chat);
		lout_sapplock=(RelativeLayout) view.findViewById(R.id.lout_sapplock);
		lout_edapplock=(RelativeLayout)view.findViewById(R.id.lout_edapplock);
		lout_sound=(RelativeLayout)view.findViewById(R.id.lout_sound);
		lout_rate=(RelativeLayout)view.findViewById(R.id.lout_rate);
		lout_more=(RelativeLayout)view.findViewById(R.id.lout_more);
		laout_aboutus=(RelativeLayout)view.findViewById(R.id.laout_aboutus);
		lout_LoginOption=(RelativeLayout)view.findViewById(R.id.lout_LoginOption);
		laout_timeformate=(RelativeLayout)view.findViewById(R.id.laout_timeformate);
		lout_vibrate=(RelativeLayout)view.findViewById(R.id.lout_vibrate);
		laout_screen_onoff=(RelativeLayout)view.findViewById(R.id.laout_screen_onoff);
		lout_notification=(RelativeLayout)view.findViewById(R.id.lout_notification);
		lout_pinlock=(RelativeLayout)view.findViewById(R.id.lout_pinlock);
		ivlockunlock=(ImageView)view.findViewById(R.id.ivlockunlock);
		sound=(ImageView)view.findViewById(R.id.sound);
		time=(ImageView)view.findViewById(R.id.time);
		vibrate=(ImageView)view.findViewById(R.id.vibrate);
		notification=(ImageView)view.findViewById(R.id.notification);
		btn_pinlock=(ImageView)view.findViewById(R.id.btn_pinlock);
		tvscreen=(TextView)view.findViewById(R.id.tvscreen);
		btn_save_tagline = (Button) view.findViewById(R.id.btn_save_tagline);
		txt_tag_line = (EditText) view.findViewById(R.id.txt_tag_line);
		// An empty stored tag line is replaced by the default text. The default is both shown and
		// saved, so later reads find it.
		if(Utils.getFromUserDefaults(getActivity(), "PRF_TAG_LINE").isEmpty()){
			txt_tag_line.setText("> Slide to Unlock");
			Utils.saveToUserDefaults(getActivity(), "PRF_TAG_LINE", "> Slide to Unlock");
		}else{
			txt_tag_line.setText(Utils.getFromUserDefaults(getActivity(), "PRF_TAG_LINE"));
		}

	}
	public void buttonClick(){

		lout_secret_chat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the store listing directly. startActivity throws ActivityNotFoundException
				// if no installed app handles market: links.
				String url = "market://details?id=com.secretapplock.secretchat";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		lout_sapplock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String url = "market://details?id=com.amazing.secreateapplock";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});

		lout_notification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Random random = new Random();

				int rand = random.nextInt(2);
				if(rand==1){
					firsttimeloadad();
				}

				// Flips "is_service_running" between 1 and 0. It shows sound_off for 1 and
				// sound_on for 0, matching the restore in onCreateView.
				if(Utils.getIntegerFromUserDefaults(getActivity(), "is_service_running")==1){
					notification.setImageResource(R.drawable.sound_on);
					Utils.saveIntegerToUserDefaults(getActivity(), "is_service_running",0);
				}else{

					Utils.saveIntegerToUserDefaults(getActivity(), "is_service_running",1);
					notification.setImageResource(R.drawable.sound_off);
				}
			}
		});
		laout_screen_onoff.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog is built on every tap, so it always opens on the stored index.
				Dialog dd = onCreateDialogSingleChoice();
				dd.show();
				
			}
		});
		lout_vibrate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Random random = new Random();
				int rand = random.nextInt(2);
				if(rand==1){
					firsttimeloadad();
				}
				// The selected state decides the direction. If the row is selected, it is cleared,
				// sound_on is shown and 0 is stored; otherwise it is selected, sound_off is shown
				// and 1 is stored.
				if(lout_vibrate.isSelected()){
					lout_vibrate.setSelected(false);

					vibrate.setImageResource(R.drawable.sound_on);
					Utils.saveToUserDefaults1(getActivity(), "valid_vibrate",0);

				}else{
					lout_vibrate.setSelected(true);

					vibrate.setImageResource(R.drawable.sound_off);
					Utils.saveToUserDefaults1(getActivity(), "valid_vibrate",1);
				}	
			}
		});
		lout_LoginOption.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),LockActivity.class);
				Bundle b = new Bundle();
				b.putBoolean("is_from_drawer",is_from_drawer);
				i.putExtras(b);
				// Any result from LockActivity is delivered to this fragment with request code 1.
				startActivityForResult(i, 1);
			}
		});
		laout_timeformate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Random random = new Random();
				int rand = random.nextInt(2);
				if(rand==1){
					firsttimeloadad();
				}
				if(laout_timeformate.isSelected()){
					laout_timeformate.setSelected(false);
					time.setImageResource(R.drawable.sound_on);
					Utils.saveToUserDefaults1(getActivity(), "valid_timeformate",0);
				}else{
					laout_timeformate.setSelected(true);
					time.setImageResource(R.drawable.sound_off);
					Utils.saveToUserDefaults1(getActivity(), "valid_timeformate",1);
				}
			}
		});
		lout_edapplock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the sound, vibrate and time-format rows, this row and the pin lock row
				// never request an interstitial.
				if(lout_edapplock.isSelected()){
					lout_edapplock.setSelected(false);

					ivlockunlock.setImageResource(R.drawable.lock_unlock);
					Utils.saveToUserDefaults1(getActivity(), "valid_edapplock",0);

				}else{
					lout_edapplock.setSelected(true);
					ivlockunlock.setImageResource(R.drawable.edapplock);
					Utils.saveToUserDefaults1(getActivity(), "valid_edapplock",1);
				}
			}
		});
		lout_sound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Random random = new Random();
				int rand = random.nextInt(2);
				if(rand==1){
					firsttimeloadad();
				}
				if(lout_sound.isSelected()){
					lout_sound.setSelected(false);

					sound.setImageResource(R.drawable.sound_on);
					Utils.saveToUserDefaults1(getActivity(), "param_valid_sound",0);

				}else{
					lout_sound.setSelected(true);
					sound.setImageResource(R.drawable.sound_off);
					Utils.saveToUserDefaults1(getActivity(), "param_valid_sound",1);
				}
			}
		});
		lout_rate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the store page of this app's own package.
				final String appPackageName = getActivity().getApplicationContext().getPackageName();
				String url = "market://details?id=" + appPackageName;
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		lout_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The link comes from the more_from_us string resource and opens in whichever app
				// handles its scheme.
				String url = getString(R.string.more_from_us);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		laout_aboutus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AboutusActivity.class);
				startActivity(intent);
			}
		});
		btn_save_tagline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty text is ignored, so this button can never clear the stored tag line.
				if(txt_tag_line.getText().length()>0){
					Utils.saveToUserDefaults(getActivity(), "PRF_TAG_LINE", txt_tag_line.getText().toString());
					if (v != null) {
						// Hides the keyboard using the tapped button's window token, which is the
						// same window as the text field.
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}
			}
		});
		lout_pinlock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(lout_pinlock.isSelected()){
					lout_pinlock.setSelected(false);
					btn_pinlock.setImageResource(R.drawable.sound_on);
					Utils.saveToUserDefaults1(getActivity(), "PARAM_VALID_PINLOCK",0);
				}else{
					lout_pinlock.setSelected(true);
					btn_pinlock.setImageResource(R.drawable.sound_off);
					Utils.saveToUserDefaults1(getActivity(), "PARAM_VALID_PINLOCK",1);
				}
			}
		});


	}
	/**
	 * Builds the screen-off timeout picker with the stored index preselected. Item taps save and
	 * apply the choice; Ok only updates the label.
	 */
	public Dialog onCreateDialogSingleChoice() {
	    //Initialize the Alert Dialog
	    AlertDialog.Builder builder =  new AlertDialog.Builder(getActivity());
	    // Ok before any tap keeps the stored choice.
	    position = Utils.getIntegerFromUserDefaults(getActivity(),"valid_position");

	    //Set the dialog title
	    builder.setTitle("Select")
	    //Set the single choice items 
	    .setSingleChoiceItems(array, position, new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            position = which;
	            // For example, tapping "2 min" gives which 2 and time1 120000 ms. An index outside
	            // 0 to 4 would leave time1 at its previous value.
	            if(which==0){
	            	time1=30000;
	            }else if(which==1){
	            	time1=60000;
	            }else if(which==2){
	            	time1=120000;
	            }else if(which==3){
	            	time1=300000;
	            }else if(which==4){
	            	time1=600000;
	            }
	            // The choice is saved and applied on tap, before Ok. Cancel only dismisses and
	            // does not restore the old timeout. Writing SCREEN_OFF_TIMEOUT needs the
	            // WRITE_SETTINGS permission; without it the timeout is left as it is.
	            Utils.saveIntegerToUserDefaults(getActivity(), "valid_position",position);
	    		Utils.saveIntegerToUserDefaults(getActivity(), "valid_screenonoff",time1);
	    		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(getActivity())) {
	    			Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,time1);
	    		}
	        }
	    })

	    // Set the action buttons
	    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int id) {
	            dialog.dismiss();
	            // position holds the last index tapped, or the stored one.
	            tvscreen.setText(array[position]);
	        }
	    })

	    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

	    return builder.create();
	}
	/**
	 * Creates a fresh InterstitialAd on each call and replaces the field with it. It requests an
	 * ad and shows it as soon as it reports loaded; a failed load goes only to ToastAdListener's
	 * own handling.
	 */
	public void firsttimeloadad() {

		interstitialAds = new InterstitialAd(getActivity());
		interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAds.loadAd(adRequest);
		interstitialAds.setAdListener(new ToastAdListener(getActivity().getApplicationContext()) {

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

	@SuppressWarnings("deprecation")
	private void LoadBannerAd(FrameLayout frame) {
		bannerHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Only message 121 reveals the bar. Returning false means the Handler still runs
				// its own handleMessage afterwards.
				if (msg.what == 121) {
					adBar.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
		// Built on the application context and destroyed in onDestroyView.
		adView = new AdView(getActivity().getApplicationContext());
		adView.setAdUnitId(getResources().getString(R.string.banner_id));
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdListener(new BannerAdListner(getActivity().getApplicationContext(), bannerHandler));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		frame.addView(adView, params);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		System.out.println("admob called");
	}

	@Override
	public void onDestroyView() {
		// adView is created in onCreateView before the view is returned, so it is non-null here.
		// It is destroyed before the base class tears the view down.
		adView.destroy();
		super.onDestroyView();
	}
	/**
	 * Stores the listener; a later call replaces the earlier one.
	 */
	public void setBackClickListener(FragmentBackClickLister itemClickListener) {
		mFragmentBackClickLister = itemClickListener;
	}
}
