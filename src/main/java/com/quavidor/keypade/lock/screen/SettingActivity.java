/*
 * Shows the lock screen settings and keeps each option in stored preferences. onCreate calls init
 * to look up the views and fill the tag line box, then buttonClick to attach the listeners, then
 * sets each toggle row's selected state and icon from its stored 0 or 1. Each toggle row flips its
 * selected state, swaps its icon and writes the new value in the same tap, so the view and the
 * store stay in step. The timeout dialog stores the chosen index and its length in milliseconds,
 * and writes the system screen-off timeout when allowed. Other rows open store pages, the about
 * screen or the lock activity.
 */
package com.quavidor.keypade.lock.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.utils.Utils;

public class SettingActivity extends Activity {
	RelativeLayout laout_aboutus;
	RelativeLayout lout_more;
	RelativeLayout lout_LoginOption;
	RelativeLayout lout_secret_chat;
	RelativeLayout lout_sapplock;
	RelativeLayout lout_edapplock;
	RelativeLayout lout_sound;
	RelativeLayout lout_rate;
	ImageView ivlockunlock;
	ImageView sound;
	ImageView time;
	ImageView vibrate;
	ImageView notification;
	ImageView btn_pinlock;
	
	RelativeLayout lout_notification;
	RelativeLayout lout_vibrate;
	RelativeLayout laout_timeformate;
	RelativeLayout lout_header;
	RelativeLayout lout_pinlock;//PARAM_VALID_PINLOCK

	RelativeLayout laout_screen_onoff;
	TextView backbtn;
	TextView tvscreen;
	EditText txt_tag_line;
	Button btn_save_tagline;
	/**
	 * position is the dialog's current index into array; time1 is that choice in milliseconds,
	 * written both to the store and to the system setting.
	 */
	int position, time1;
	/**
	 * Never changed in this class, so the lock activity always receives true as its is_from_drawer
	 * extra.
	 */
	boolean is_from_drawer = true;
	/**
	 * Labels for the timeout dialog; an index into this array is what gets stored under
	 * valid_position, and the dialog maps each index to milliseconds.
	 */
	final CharSequence[] array = { "30 sec", "1 min", "2 min","5 min","10 min" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_setting);

		// init must run before buttonClick and the checks below, because both use the views it
		// looks up.
		init();
		buttonClick();
		// Selected state mirrors the stored value so the first tap toggles it
		if(Utils.getFromUserDefaults1(getApplicationContext(), "valid_edapplock") == 0) {
			ivlockunlock.setImageResource(R.drawable.lock_unlock);
		}
		else
		{
			lout_edapplock.setSelected(true);
			ivlockunlock.setImageResource(R.drawable.edapplock);
		}
		
		
		if(Utils.getFromUserDefaults1(getApplicationContext(), "param_valid_sound") == 0) {
			sound.setImageResource(R.drawable.sound_on);
		}
		else
		{
			lout_sound.setSelected(true);
			sound.setImageResource(R.drawable.sound_off);
		}
		
		if(Utils.getFromUserDefaults1(getApplicationContext(), "PARAM_VALID_PINLOCK") == 0) {
			btn_pinlock.setImageResource(R.drawable.sound_on);
		}
		else
		{
			lout_pinlock.setSelected(true);
			btn_pinlock.setImageResource(R.drawable.sound_off);
		}
		
		if(Utils.getFromUserDefaults1(getApplicationContext(), "valid_timeformate") == 0) {
			time.setImageResource(R.drawable.sound_on);
		}
		else
		{
			laout_timeformate.setSelected(true);
			time.setImageResource(R.drawable.sound_off);
		}
		if(Utils.getFromUserDefaults1(getApplicationContext(), "valid_vibrate") == 0) {
			vibrate.setImageResource(R.drawable.sound_on);
		}
		else
		{
			lout_vibrate.setSelected(true);
			vibrate.setImageResource(R.drawable.sound_off);
		}
		
		// The notification row uses the integer store under is_service_running and is not tracked
		// with setSelected; its click handler reads the stored value on every tap instead.
		if(Utils.getIntegerFromUserDefaults(getApplicationContext(), "is_service_running") == 1) {
			notification.setImageResource(R.drawable.sound_off);
		}
		else
		{
			notification.setImageResource(R.drawable.sound_on);
		}
		
		// The stored index picks the label, so it has to lie between 0 and 4 to stay inside array.
		tvscreen.setText(array[Utils.getIntegerFromUserDefaults(getApplicationContext(), "valid_position")]);
	}

	/**
	 * Binds each field to its view in fragment_setting, shows the header row and fills the tag
	 * line box from the store.
	 */
	public void init() {
		lout_secret_chat = (RelativeLayout) findViewById(R.id.lout_secret_chat);
		lout_sapplock = (RelativeLayout) findViewById(R.id.lout_sapplock);
		lout_edapplock = (RelativeLayout) findViewById(R.id.lout_edapplock);
		lout_sound = (RelativeLayout) findViewById(R.id.lout_sound);
		lout_rate = (RelativeLayout) findViewById(R.id.lout_rate);
		lout_more = (RelativeLayout) findViewById(R.id.lout_more);
		laout_aboutus = (RelativeLayout) findViewById(R.id.laout_aboutus);
		lout_LoginOption = (RelativeLayout) findViewById(R.id.lout_LoginOption);
		laout_timeformate = (RelativeLayout) findViewById(R.id.laout_timeformate); 
		lout_vibrate = (RelativeLayout) findViewById(R.id.lout_vibrate);
		laout_screen_onoff = (RelativeLayout) findViewById(R.id.laout_screen_onoff);
		lout_header = (RelativeLayout) findViewById(R.id.lout_header);
		lout_notification = (RelativeLayout) findViewById(R.id.lout_notification);
		lout_pinlock = (RelativeLayout) findViewById(R.id.lout_pinlock);

		lout_header.setVisibility(View.VISIBLE);
		ivlockunlock = (ImageView) findViewById(R.id.ivlockunlock);
		sound = (ImageView) findViewById(R.id.sound);
		time = (ImageView) findViewById(R.id.time);
		vibrate = (ImageView) findViewById(R.id.vibrate);
		notification = (ImageView) findViewById(R.id.notification);
		btn_pinlock = (ImageView) findViewById(R.id.btn_pinlock);

		backbtn = (TextView) findViewById(R.id.backbtn);
		tvscreen = (TextView) findViewById(R.id.tvscreen);
		btn_save_tagline = (Button) findViewById(R.id.btn_save_tagline);
		txt_tag_line = (EditText) findViewById(R.id.txt_tag_line);
		// An empty stored tag line gets the default text, and that text is also saved so later
		// reads of PRF_TAG_LINE find it.
		if(Utils.getFromUserDefaults(getApplicationContext(), "PRF_TAG_LINE").isEmpty()) {
			txt_tag_line.setText("> Slide to Unlock");
			Utils.saveToUserDefaults(getApplicationContext(), "PRF_TAG_LINE", "> Slide to Unlock");
		}
		else {
			txt_tag_line.setText(Utils.getFromUserDefaults(getApplicationContext(), "PRF_TAG_LINE"));
		}

	}

	/**
	 * Attaches one listener per row. Each toggle handler decides its direction from isSelected, so
	 * the states set in onCreate decide what the first tap does.
	 */
	public void buttonClick() {
		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This button and the system back both report RESULT_OK to the caller before
				// closing.
				setResult(RESULT_OK);
				finish();
			}
		});
		lout_secret_chat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens another app's store listing through a market URI.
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
				// Stored 1 means on. A tap with 1 stored writes 0 and shows sound_on; any other
				// stored value leads to writing 1 and showing sound_off.
				if(Utils.getIntegerFromUserDefaults(getApplicationContext(), "is_service_running") == 1) {
					notification.setImageResource(R.drawable.sound_on);
					Utils.saveIntegerToUserDefaults(getApplicationContext(), "is_service_running", 0);
				}
				else {
					Utils.saveIntegerToUserDefaults(getApplicationContext(), "is_service_running", 1);
					notification.setImageResource(R.drawable.sound_off);
				}
			}
		});

		laout_screen_onoff.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new dialog is built on each tap, so it reloads the stored index every time it
				// opens.
				Dialog dialog = onCreateDialogSingleChoice();
				dialog.show();
			}
		});

		lout_vibrate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Every toggle row follows this pattern: selected means stored 1. A tap clears or
				// sets the selection, changes the icon and writes 0 or 1 under that row's key.
				if(lout_vibrate.isSelected()) {
					lout_vibrate.setSelected(false);
					vibrate.setImageResource(R.drawable.sound_on);
					Utils.saveToUserDefaults1(getApplicationContext(), "valid_vibrate", 0);
				}
				else {
					lout_vibrate.setSelected(true);
					vibrate.setImageResource(R.drawable.sound_off);
					Utils.saveToUserDefaults1(getApplicationContext(), "valid_vibrate", 1);
				}
			}
		});
		lout_LoginOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the lock activity with is_from_drawer true and waits for a result under
				// request code 1.
				Intent i = new Intent(SettingActivity.this, LockActivity.class);
				Bundle b = new Bundle();
				b.putBoolean("is_from_drawer", is_from_drawer);
				i.putExtras(b);
				startActivityForResult(i, 1);
			}
		});

		laout_timeformate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				if(laout_timeformate.isSelected()) {
					laout_timeformate.setSelected(false);
					time.setImageResource(R.drawable.sound_on);
					Utils.saveToUserDefaults1(getApplicationContext(), "valid_timeformate", 0);
				}
				else {
					laout_timeformate.setSelected(true);
					time.setImageResource(R.drawable.sound_off);
					Utils.saveToUserDefaults1(getApplicationContext(), "valid_timeformate", 1);
				}
			}
		});

		lout_edapplock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(lout_edapplock.isSelected()) {
					lout_edapplock.setSelected(false);
					ivlockunlock.setImageResource(R.drawable.lock_unlock);
					Utils.saveToUserDefaults1(getApplicationContext(), "valid_edapplock", 0);
				}
				else {
					lout_edapplock.setSelected(true);
					ivlockunlock.setImageResource(R.drawable.edapplock);
					Utils.saveToUserDefaults1(getApplicationContext(), "valid_edapplock", 1);
				}
			}
		});
		lout_sound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(lout_sound.isSelected()) {
					lout_sound.setSelected(false);
					sound.setImageResource(R.drawable.sound_on);
					Utils.saveToUserDefaults1(getApplicationContext(), "param_valid_sound", 0);
				}
				else {
					lout_sound.setSelected(true);
					sound.setImageResource(R.drawable.sound_off);
					Utils.saveToUserDefaults1(getApplicationContext(), "param_valid_sound", 1);
				}
			}
		});
		lout_rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Builds the listing link from this app's own package name, so it always points at
				// whatever id the build uses.
				String url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		lout_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The link comes from the more_from_us string resource.
				String url = getString(R.string.more_from_us);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		laout_aboutus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, AboutusActivity.class);
				startActivity(intent);
			}
		});
		btn_save_tagline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty box is ignored, so this button never saves an empty tag line. v is the
				// tapped button, and its window token is used to hide the keyboard.
				if(txt_tag_line.getText().length() > 0) {
					Utils.saveToUserDefaults(getApplicationContext(), "PRF_TAG_LINE", txt_tag_line.getText().toString());
					if (v != null) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}
			}
		});
		
		lout_pinlock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(lout_pinlock.isSelected()) {
					lout_pinlock.setSelected(false);
					btn_pinlock.setImageResource(R.drawable.sound_on);
					Utils.saveToUserDefaults1(getApplicationContext(), "PARAM_VALID_PINLOCK", 0);
				}
				else {
					lout_pinlock.setSelected(true);
					btn_pinlock.setImageResource(R.drawable.sound_off);
					Utils.saveToUserDefaults1(getApplicationContext(), "PARAM_VALID_PINLOCK", 1);
				}
			}
		});
	}

	/**
	 * Builds the screen timeout picker over array, with the stored index checked. A tap stores the
	 * choice at once; Ok updates the label and Cancel just closes.
	 */
	public Dialog onCreateDialogSingleChoice() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Ok before any tap keeps the stored choice.
		position = Utils.getIntegerFromUserDefaults(getApplicationContext(), "valid_position");
		builder.setTitle("Select")
				.setSingleChoiceItems(array, position, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Example: which 3 gives time1 = 5 * 60000 = 300000 ms, which is stored
						// under valid_screenonoff while 3 is stored under valid_position. Any
						// index outside 0 to 4 would leave time1 at its last value.
						position = which;
						 if(which == 0)
						{
							time1 = 30000;
						}
						else if(which == 1)
						{
							time1 = 1 * 60000;	
						}
						else if(which == 2)
						{
							time1 = 2 * 60000;	
						}
						else if(which == 3)
						{
							time1 = 5 * 60000;	
							
						}
						else if(which == 4)
						{
							time1 = 10 * 60000;	
							
						}
						Utils.saveIntegerToUserDefaults(getApplicationContext(), "valid_position", position);
						Utils.saveIntegerToUserDefaults(getApplicationContext(), "valid_screenonoff", time1);
						// Writing a system setting needs the WRITE_SETTINGS permission. Without
						// it, Android would throw a SecurityException, so the timeout is left as it is.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(getApplicationContext())) {
							Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, time1);
						}
					}
				})
				// Set the action buttons
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// position holds the item last tapped, or the stored one.
						tvscreen.setText(array[position]);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Choices are already stored when tapped, so Cancel only closes the dialog
						// and leaves the label as it was.
						dialog.dismiss();
					}
				});
		return builder.create();
	}

	@Override  
	public void onBackPressed() {  
	   // Reports RESULT_OK before finishing, matching the on-screen back button.
	   setResult(RESULT_OK);
		finish();  
	   super.onBackPressed();     
	}
}
