/*
 * Shows a grid of apps fetched from the URL in the app_theme string resource and opens the store
 * page of a tapped entry. init checks connectivity once and, when online, starts an asynchronous
 * GET. Its handler parses the body with Gson into appThemeInfo and hands listdata to the
 * GiftListAdapter behind the grid. The click listener reads the tapped entry by position from that
 * same appThemeInfo.listdata. The progress bar is shown while the request runs and hidden when it
 * finishes or fails.
 */
package com.quavidor.keypade.lock.screen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.adapter.GiftListAdapter;
import com.example.object.AppThemeInfo;
import com.example.utils.AlertMessages;
import com.example.utils.ConnectionDetector;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class GiftActivtiy extends Activity {
	ConnectionDetector cd;
	/**
	 * Set once in init and not rechecked afterwards.
	 */
	Boolean isInternetPresent = false;
	GridView themegrid;
	ImageView imgback;
	ProgressBar ProgressBar01;
	ProgressDialog pd;
	GiftListAdapter themeListAdapter;
	/**
	 * Stays null until a response parses; the click listener reads it.
	 */
	AppThemeInfo appThemeInfo;
	 AlertMessages message ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift);
		init();
	}
    public void init(){
		message = new AlertMessages(this);
		 cd = new ConnectionDetector(this);
		 isInternetPresent = cd.isConnectingToInternet();
		ProgressBar01 = (ProgressBar) findViewById(R.id.ProgressBar01);
		themegrid = (GridView) findViewById(R.id.themegrid);
		imgback = (ImageView) findViewById(R.id.imgback);
		themeListAdapter = new GiftListAdapter(this);

		themegrid.setAdapter(themeListAdapter);
		if (isInternetPresent) {
			getAppTheme();
		} else {
			message.showCutomMessage("Please check your Internet connection!");
		}

		themegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the tapped grid position, used as an index into listdata to get the app
				// Id for the store link.
				Uri uri = Uri.parse("market://details?id=" + appThemeInfo.listdata.get(arg2).Id);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// Without a store app the listing opens on the web, as MainActivity.OpenOtherApp does.
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appThemeInfo.listdata.get(arg2).Id)));
				}
			}
		});

		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

						// The back icon only closes this screen.
						finish();

			}
		});
	}


	private void getAppTheme() {

		ProgressBar01.setVisibility(View.VISIBLE);

		RequestParams params = new RequestParams();

		AsyncHttpClient client = new AsyncHttpClient();
		// The timeout is in milliseconds, so 60000 waits up to 60 seconds.
		client.setTimeout(60000);
		// This method returns at once; the results arrive through the callbacks of
		// AppThemeResponseHandler.
		client.get(getString(R.string.app_theme), params,
				new AppThemeResponseHandler());
	}

	/**
	 * Declared as an inner, non-static class so its callbacks can reach the activity's progress
	 * bar, adapter and appThemeInfo.
	 */
	class AppThemeResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			ProgressBar01.setVisibility(View.VISIBLE);

			super.onStart();
		}

		@Override
		public void onFinish() {
			ProgressBar01.setVisibility(View.GONE);

			super.onFinish();
		}

		@Override
		public void onSuccess(int arg0, Header[] responseHeaders,
				byte[] responseBody) {
			// The bytes are decoded with the platform's default charset.
			final String response = new String(responseBody);
			Log.e("response",""+new String(responseBody));

			Gson gson = new Gson();
			// A body that is empty, not JSON, or without listdata leaves the grid empty, as a
			// failure does.
			try {
				// A successful parse replaces appThemeInfo even when its listdata is null.
				appThemeInfo = gson.fromJson(response,
						AppThemeInfo.class);
			} catch (JsonSyntaxException e) {
				return;
			}
			if (appThemeInfo != null && appThemeInfo.listdata != null) {
				themeListAdapter.addAll(appThemeInfo.listdata);
			}

		}

		@Override
		public void onFailure(int statuscode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// No message is shown on failure, and the grid keeps whatever it held before.
			ProgressBar01.setVisibility(View.GONE);
		}

	}

}
