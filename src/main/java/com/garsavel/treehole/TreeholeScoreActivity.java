/*
 * Shows the user's score over a background image and offers sharing. onCreate fetches the
 * PreferenceStore, the ScreenMetrics and a share service, fills the views, and then schedules a
 * runnable to run 500 ms later. The background bitmap loaded in initViews is recycled by resource
 * id in onDestroy. onActivityResult passes results to the share service's single-sign-on handler.
 */
package com.garsavel.treehole;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.g.di.DiManager;
import com.treehole.share.BitmapUtils;
import com.treehole.share.ShareUtils;
import com.garsavel.treehole.device.ScreenMetrics;
import com.garsavel.treehole.manager.PreferenceStore;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class TreeholeScoreActivity extends Activity {

    DiManager locator;
    ImageView scoreBack;
    RelativeLayout closeBtn;
    TextView scoreText;
    RelativeLayout rectThree;
    PreferenceStore scoreService;
    ScreenMetrics screenMetrics;
    UMSocialService shareService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treehole_score);
        initServices();
        initViews();
        startDelayed();
    }

    private void startDelayed() {
        // The Handler is created in onCreate on the main thread, so the runnable runs there after
        // the delay.
        Handler delay = new Handler();
        delay.postDelayed(new ScoreDelayedRunnable(this), 500);
    }

    void initServices() {
        locator = DiManager.get();
        scoreService = locator.get(PreferenceStore.class);
        screenMetrics = locator.get(ScreenMetrics.class);
        shareService = ShareUtils.createShareService(TreeholeScoreActivity.this);
    }

    void initViews() {
        closeBtn = (RelativeLayout) findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new ScoreCloseClickListener(this));
        scoreText = (TextView) findViewById(R.id.score);
        // The empty-string prefix turns the score into text, because an int passed to setText
        // would be read as a resource id.
        scoreText.setText("" + scoreService.getScore());
        scoreBack = (ImageView) findViewById(R.id.score_back_iv);
        scoreBack.setImageBitmap(BitmapUtils.loadBitmap(R.drawable.treehole_score_background));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scoreBack.getLayoutParams();
        int screenWidth = screenMetrics.getScreenWidth();
        // The image is made at least as tall as the screen is wide. Example: on a 720 px wide
        // screen a 600 px height becomes 720, while an 800 px height is kept. Negative layout
        // constants such as match_parent also compare as smaller, so they are replaced.
        if (layoutParams.height < screenWidth) {
            layoutParams.height = screenWidth;
            scoreBack.setLayoutParams(layoutParams);
        }
        rectThree = (RelativeLayout) findViewById(R.id.rect_three);
        rectThree.setOnClickListener(new ScoreRectThreeClickListener(this));
    }

    final void openShare() {
        // Opens the share panel with the service created in initServices.
        shareService.openShare(TreeholeScoreActivity.this, false);
    }

    @Override
    protected void onDestroy() {
        BitmapUtils.recycle(R.drawable.treehole_score_background);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
