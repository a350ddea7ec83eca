/*
 * Location screen: shows a background bitmap, gets ConfigStore from DiManager and asks it for the
 * location, passing one runnable for success and one for failure, each built with this activity.
 * goToHome opens the main screen and closes this one. onDestroy recycles bitmaps through
 * BitmapUtils by their drawable ids.
 */
package com.garsavel.treehole;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.g.di.DiManager;
import com.treehole.share.BitmapUtils;
import com.garsavel.treehole.data.ConfigStore;

public class TreeholeVerifyActivity extends Activity {

	private final static String TAG = "TreeholeVerifyActivity";

	private final static String SUCCESS_TEXT = "定位成功";
	private final static String FAILURE_TEXT = "定位失败";

	ConfigStore locationService;
	ImageView locationBackground;

	TextView locationText;

	DiManager injector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treehole_verify);

		locationBackground = (ImageView) findViewById(R.id.location_background_iv);
		locationBackground.setImageBitmap(BitmapUtils
				.loadBitmap(R.drawable.treehole_location_background));

		// initServices must run before the request below, because it assigns locationService.
		initServices();
		initViews();

		// request the location; the callbacks handle success and failure
		locationService
				.requestLocation(this, new LocationSuccessRunnable(this), new LocationFailureRunnable(this));
	}

	public void initServices() {
		injector = DiManager.get();
		locationService = injector.get(ConfigStore.class);
	}

	public void initViews() {
		locationText = (TextView) findViewById(R.id.location_text);
	}

	final void goToHome() {
		Intent i = new Intent(TreeholeVerifyActivity.this,
				TreeholeActivity.class);
		startActivity(i);
		// Finishing means back from the main screen does not return here.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Recycling uses the same drawable id that was passed to loadBitmap in onCreate.
		BitmapUtils.recycle(R.drawable.treehole_location_background);
		BitmapUtils.recycle(R.drawable.treehole_location_icon);
		super.onDestroy();
	}

}
