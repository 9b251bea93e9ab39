/*
 * Shows a preview of the lock screen. init binds the views, applies a stored background and fills
 * the clock once. A receiver for the system's once-a-minute time tick then keeps the clock
 * current; it is registered on the host activity in init and unregistered in onDestroyView. Icon
 * taps start the lock service, open the gift screen, switch the host MainActivity to another
 * category, or share the store link. Any activity result delivered to this fragment opens a dialog
 * that points to another app's store page.
 */
package com.example.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.service.BootCompleteReceiver;
import com.example.service.TimeChangeReceiver;
import com.example.utils.TimeAndDateSetter;
import com.example.utils.Utils;
import com.quavidor.keypade.lock.screen.GiftActivtiy;
import com.quavidor.keypade.lock.screen.MainActivity;
import com.quavidor.keypade.lock.screen.R;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

public class ScreenPreviewFragment extends Fragment {

	TextView tvTime,tvDate,tvAmPm;
	LinearLayout loutMainAd;
	
	ImageView ivGift,ivGallery,ivShare;
	Shimmer shimmer;
	TextView tvscreenlock;
	LinearLayout lay_main;
	ShimmerTextView tvSliderText;
	/**
	 * Read by no code in this class.
	 */
	boolean is_from_fragment=true;
	private TimeChangeReceiver timeChangeReceiver;
	private boolean isTimeReceiverRegistered;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view= inflater.inflate(R.layout.fragment_slider, container,false);
		init(view);
		return view;
	}
	public void init(View view ){
		tvTime=(TextView)view.findViewById(R.id.tvTime);
		tvDate=(TextView)view.findViewById(R.id.tvDate);
		tvAmPm=(TextView)view.findViewById(R.id.tvAmPm);
		tvscreenlock=(TextView)view.findViewById(R.id.tvscreenlock);
		tvSliderText=(ShimmerTextView)view.findViewById(R.id.tvSliderText);
		ivGift=(ImageView)view.findViewById(R.id.ivGift);
		ivGallery=(ImageView)view.findViewById(R.id.ivGallery);
		ivShare=(ImageView)view.findViewById(R.id.ivShare);
		lay_main=(LinearLayout) view.findViewById(R.id.lay_main);


		// A stored value of 0 means no background was chosen, so the bundled background1 is used.
		// Any other value is applied directly as a drawable resource id.
		if(Utils.getFromUserDefaults1(getActivity(),"valid_background")!=0){		
			lay_main.setBackgroundResource(Utils.getFromUserDefaults1(getActivity(),"valid_background"));
		}else{
			lay_main.setBackgroundResource(R.drawable.background1);		
		}		
		tvSliderText.setVisibility(View.GONE);
		tvscreenlock.setVisibility(View.VISIBLE);
		Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(),"a.ttf");
		tvTime.setTypeface(typeFace);
		
		IntentFilter localIntentFilter1 = new IntentFilter();
		localIntentFilter1.addAction(Intent.ACTION_TIME_TICK);
		// The receiver keeps the three views and updates them on each ACTION_TIME_TICK. That
		// broadcast only reaches receivers registered at runtime, so it is registered here rather
		// than declared in the manifest.
		timeChangeReceiver = new TimeChangeReceiver(tvTime,tvDate,tvAmPm);
		getActivity().registerReceiver(timeChangeReceiver, localIntentFilter1);
		// onDestroyView reads this flag to decide whether to unregister.
		isTimeReceiverRegistered=true;
		// Fills the clock at once, since the first tick may be up to a minute away.
		new TimeAndDateSetter(getActivity(),tvTime,tvDate,tvAmPm).setTimeAndDate();

		// On a fresh fragment shimmer is null, so the else branch runs. It builds a 1000 ms
		// shimmer that starts after an 800 ms delay on the slider text, which was hidden just
		// above.
		if(shimmer!=null && shimmer.isAnimating()){
			shimmer.cancel();
		}else{
			shimmer = new Shimmer();
			shimmer.setDuration(1000);
			shimmer.setStartDelay(800);
			shimmer.start(tvSliderText);
		}
		buttonClick();
	}
	public void buttonClick(){
		tvscreenlock.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				BootCompleteReceiver.StartService(getActivity());
			}
		});
		ivGift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),GiftActivtiy.class);
				startActivity(i);
			}
		});
		ivGallery.setOnClickListener(new View.OnClickListener() {

			// The cast needs the host activity to be MainActivity; any other host throws
			// ClassCastException on this tap.
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).showCategoryData(5);
			}
		});
		ivShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the market: link to this app's own store page from the application
				// context's package name.
				final String storeLink = "market://details?id="+ getActivity().getApplicationContext().getPackageName();
				shareTextUrl(storeLink);
			}
		});
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters from the same activity it was registered on, so getActivity() must still
		// return that activity here.
		if(isTimeReceiverRegistered)
			getActivity().unregisterReceiver(timeChangeReceiver);
	}
	
	/**
	 * Wraps the link in a plain-text ACTION_SEND intent and lets the user pick the target app
	 * through a chooser.
	 */
	private void shareTextUrl(String url) {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		// Add data to the intent, the receiving app will decide
		// what to do with it.
		share.putExtra(Intent.EXTRA_TEXT, url);
	
		startActivity(Intent.createChooser(share, "Share link"));
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Shown for every request and result code, including cancelled results.
		displayApplock();
	}

	/**
	 * Inflates lout_dialogue_secretapplock into a dialog with one "Permit" button. The button
	 * opens the store page of a fixed package in a new task, then cancels the dialog.
	 */
	public  void displayApplock(){
		LayoutInflater li = LayoutInflater.from(getActivity());
		View promptsView = li.inflate(R.layout.lout_dialogue_secretapplock, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());

		alertDialogBuilder.setView(promptsView);

		// opens the store page of the suggested app
		alertDialogBuilder.setCancelable(false).setPositiveButton("Permit",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				final String appPackageName = "com.applock.tools.example";
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + appPackageName));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);		

				dialog.cancel();

			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.setCancelable(true);
		// setCancelable(true) on the created dialog overrides the builder's false, so the back key
		// can dismiss it.
		alertDialog.show();
		// getButton returns null until the dialog has been shown, which is why the color is set
		// after show().
		Button btn2 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		btn2.setTextColor(getResources().getColor(
				R.color.ColorPrimary));

	}
}
