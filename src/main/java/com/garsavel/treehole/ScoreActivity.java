/*
 * Screen that shows the user's score over a full-height background and offers sharing. onCreate
 * resolves services from the locator before building views, because the views read the score and
 * screen height from them, then schedules a delayed scroll task. The share button opens a dialog
 * with three targets. onActivityResult forwards results to the social SDK's single sign-on
 * handler.
 */
package com.garsavel.treehole;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.g.di.DiManager;
import com.treehole.share.BitmapUtils;
import com.treehole.share.ShareUtils;
import com.garsavel.treehole.account.ScoreProvider;
import com.garsavel.treehole.config.DeviceInfo;
import com.dalvilia.tracking.PageTracker;
import com.umeng.socialize.controller.UMSocialService;

public class ScoreActivity extends Activity {

    TextView scoreText;
    ImageView backgroundImage;
    Context context;
    RelativeLayout closeButton;
    RelativeLayout rootLayout;

    DiManager serviceLocator;
    DeviceInfo screenMetrics;
    ScoreProvider scoreService;

    UMSocialService socialService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treehole_score);
        initServices();
        initViews();
        scheduleDelayedLoad();

    }

    private void scheduleDelayedLoad() {
        // The handler is created on the UI thread in onCreate, so the task runs there about 500 ms
        // after creation.
        new Handler().postDelayed(new ScoreScrollTask(this), 500);
    }

    final void showShareDialog() {
        // A new dialog is built on each call, and each share row gets its own listener holding
        // this activity.
        Dialog mSharedDialog = new Dialog(this, R.style.Theme_dialog);
        View layout = LayoutInflater.from(this).inflate(
                R.layout.treehole_share_dialog,
                null);
        mSharedDialog.setContentView(layout);
        RelativeLayout shareToQzone2 = (RelativeLayout) layout
                .findViewById(R.id.rl_qzone);
        shareToQzone2.setOnClickListener(new ScoreQqShareListener(this));
        RelativeLayout shareToWechat2 = (RelativeLayout) layout
                .findViewById(R.id.rl_wechar);
        shareToWechat2.setOnClickListener(new ScoreWeixinShareListener(this));
        RelativeLayout shareToWechatCircle2 = (RelativeLayout) layout
                .findViewById(R.id.rl_moment);
        shareToWechatCircle2.setOnClickListener(new ScoreWeixinCircleShareListener(this));
        // Any exception from show is printed, and the dialog then stays hidden.
        try {
            mSharedDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestLogin() {
        socialService.openShare(this, false);
    }


    @Override
    protected void onDestroy() {
        // Releases the background bitmap loaded in initViews under the same resource id.
        BitmapUtils.recycle(R.drawable.treehole_score_background);
        super.onDestroy();
    }

    void initServices() {
        serviceLocator = DiManager.get();
        context = serviceLocator.get(Context.class);
        scoreService = serviceLocator.get(ScoreProvider.class);
        screenMetrics = serviceLocator.get(DeviceInfo.class);
        socialService = ShareUtils.createShareService(this);
    }

    void initViews() {
        closeButton = (RelativeLayout) findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new ScoreCloseListener(this));
        scoreText = (TextView) findViewById(R.id.score);
        // The score is read once at creation and is not updated afterwards in this class.
        scoreText.setText("" + scoreService.getScore());
        backgroundImage = (ImageView) findViewById(R.id.score_back_iv);
        backgroundImage.setImageBitmap(BitmapUtils.loadBitmap(R.drawable.treehole_score_background));
        RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) (backgroundImage.getLayoutParams());
        int screenHeight = screenMetrics
                .getScreenHeight();
        // The background is only ever stretched: a layout height of 800 against a 1280 screen
        // becomes 1280, while a taller value is kept. Layout constants such as MATCH_PARENT are
        // negative, so they are also replaced by the pixel height.
        if (backParams.height < screenHeight) {
            backParams.height = screenHeight;
            backgroundImage.setLayoutParams(backParams);
        }
        RelativeLayout shareButton = (RelativeLayout) findViewById(R.id.rect_three);
        shareButton.setOnClickListener(new ScoreShareListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A handler exists only for request codes the social SDK registered, and its callback
        // completes an authorization started from a share.
        com.umeng.socialize.sso.UMSsoHandler ssoHandler = socialService.getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        PageTracker.onPageEnd("积分页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

}
