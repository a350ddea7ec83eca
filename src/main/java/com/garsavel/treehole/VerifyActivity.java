/*
 * Location verification screen. onCreate decides whether verification is forced, shows the
 * background bitmap, gets the initializer and map auth services from the DI manager, records the
 * current time as the verify time, and starts initialization with a success listener and an error
 * listener that both get this activity. goToVerifyByCode and goToTreehole each start their screen
 * and finish this one. onDestroy recycles both location bitmaps.
 */
package com.garsavel.treehole;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.account.AppInitializer;
import com.garsavel.treehole.account.MapAuthProvider;
import com.treehole.share.BitmapUtils;

public class VerifyActivity extends Activity {
    private static final String TAG = "VerifyActivity";
    static final String LOCATION_SUCCESS_TEXT = "定位成功";
    static final String LOCATION_FAIL_TEXT = "定位失败";
    TextView locationText;
    ImageView locationBackground;
    boolean forceVerify = false;
    DiManager injector;
    AppInitializer userService;
    MapAuthProvider accountService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Either extra alone forces verification; each one defaults to false when absent.
        if (this.getIntent().getBooleanExtra("fromLocation", false)
                || this.getIntent().getBooleanExtra("forceVerify", false)) {
            forceVerify = true;
        }

        setContentView(R.layout.activity_treehole_verify);
        locationBackground = (ImageView)findViewById(R.id.location_background_iv);
        locationBackground.setImageBitmap(BitmapUtils.loadBitmap(R.drawable.treehole_location_background));
        // The services must be fetched here, because accountService is null until initServices
        // runs and it is used on the next line.
        initServices();

        accountService.setVerifyTime(System.currentTimeMillis());
        initViews();


        // initViews has already run, so locationText is assigned before initialize gets the
        // listeners.
        userService.initialize(this, new LocationVerifyListener(this), new LocationVerifyErrorListener(this), forceVerify);
    }

    public void initServices() {
        injector = DiManager.get();
        userService = injector.get(AppInitializer.class);
        accountService = injector.get(MapAuthProvider.class);
    }

    public void initViews() {
        locationText = (TextView) findViewById(R.id.location_text);
    }

    final void goToVerifyByCode() {
        Intent intent = new Intent(this, VerifyByCodeActivity.class);
        startActivity(intent);
        finish();
    }
    
    final void goToTreehole() {
        Intent intent = new Intent(this, TreeholeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        BitmapUtils.recycle(R.drawable.treehole_location_background);
        BitmapUtils.recycle(R.drawable.treehole_location_icon);
        super.onDestroy();
    }

}
