/*
 * Lets the user get a new alias in one of two ways, chosen by the image touched and kept in
 * changeType. A touch release on an image asks the account service whether that kind of change is
 * allowed and shows a progress panel. shareAlias stores an "isStart" flag in preferences before
 * sharing, and onResume later passes the flag to fetchNewAlias, which requests the new name once
 * and clears the flag. The two dialog methods share the dialog field, and requestAlias asks the
 * service to apply the change. Views and services are found in initViews, so most methods rely on
 * onCreateView having run first.
 */
package com.garsavel.treehole.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsavel.treehole.R;
import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.account.ScoreProvider;
import com.garsavel.treehole.account.SyncProvider;
import com.g.di.DiManager;
import com.treehole.share.BitmapUtils;
import com.treehole.share.ShareUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;

public class ChangeAliasFragment  extends Fragment implements View.OnTouchListener {

    /**
     * Holds whichever dialog was built last; showAliasDialog and showConfirmDialog each overwrite
     * it.
     */
    Dialog dialog;
    RelativeLayout scoreLayout;
    RelativeLayout progressLayout;
    MessageProvider topicService;
    TextView aliasText;
    SyncProvider shareInfo;
    ScoreProvider scoreManager;
    UMSocialService socialService;
    DiManager injector;
    Context appContext;
    ImageView shareImage;
    ImageView scoreChangeImage;
    RelativeLayout rootLayout;
    ImageView avatarImage;
    TextView hintText;
    TextView hintOneText;
    TextView hintTwoText;
    TextView progressText;
    View rootView;
    private static final String TAG = "ChangeAliasActivity";
    int count;
    AccountManager aliasService;
    String text;
    /**
     * Application context taken from the hosting activity in onAttach; used to inflate dialog
     * layouts and to start sharing.
     */
    Context activityContext;
    int changeType; //0表示普通改名，1表示花费100分改名
    boolean pending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // rootView must be assigned before initViews, which looks up every control through it.
       rootView =  inflater.inflate(R.layout.change_name_layout, container, false);
        initViews();
        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        // Stores the application context rather than the activity, so this reference does not
        // depend on the activity staying alive.
        activityContext = activity.getApplicationContext();
        super.onAttach(activity);
    }

    /**
     * Uses appContext, which is only set in initViews, so this is only usable after onCreateView.
     */
    SharedPreferences getPrefs() {
        return appContext.getSharedPreferences(TAG,
                Context.MODE_PRIVATE);
    }

    private void initViews() {
        // Services come from the shared injector instead of being built here; appContext is also
        // resolved here, which getPrefs depends on.
        injector = DiManager.get();
        appContext = injector.get(Context.class);
        topicService = injector.get(MessageProvider.class);
        aliasService = injector.get(AccountManager.class);
        shareInfo = injector.get(SyncProvider.class);
        scoreManager = injector.get(ScoreProvider.class);
        socialService = ShareUtils.createShareService(getActivity());

        //初始化控件

        aliasText = (TextView) rootView.findViewById(R.id.user_alias);
        hintText = (TextView) rootView.findViewById(R.id.tv_hint);
        hintOneText = (TextView) rootView.findViewById(R.id.tv_hint_one);
        hintTwoText = (TextView) rootView.findViewById(R.id.tv_hint_two);
        aliasText.setText(aliasService.getUserName());
        progressText = (TextView) rootView.findViewById(R.id.progress_text);
        shareImage = (ImageView) rootView.findViewById(R.id.iv_share);
        scoreChangeImage = (ImageView) rootView.findViewById(R.id.iv_score_change_name);
        shareImage.setOnTouchListener(this);
        scoreChangeImage.setOnTouchListener(this);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progress_layout);
        // With fewer than 100 points the score image shows a not-enough picture; onTouch applies
        // the same 100 threshold to block the request.
        if(scoreManager.getScore() < 100 ) {
            scoreChangeImage.setImageResource(R.drawable.score_not_enough);
        }

    }

    /**
     * Switches sharing off for good in this view: the image stops responding, gets a disabled
     * picture, and any progress panel is hidden.
     */
    final void disableShare() {
        shareImage.setEnabled(false);
        shareImage.setImageResource(R.drawable.disable_share_change_name);
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {

        // The panel can still be showing from a request made before the user left, so it is hidden
        // on every return.
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
        // Returning from the share screen lands here, which is how the flag set in shareAlias
        // leads to a fetch of the new name.
        fetchNewAlias(changeType);
        super.onResume();
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    final void shareAlias() {
        // commit writes the flag at once, before the share screen takes over, so the next onResume
        // can read it.
        getPrefs().edit().putBoolean("isStart", true).commit();
        String content = shareInfo.getShareText();
        String url = shareInfo.getShareUrl();
        // Null share text or address from the provider falls back to built-in values, so sharing
        // always has something to send.
        if (content == null) {
            content = "改名就是那么任性";
        }
        if (url == null) {
            url = "http://app.example";
        }
        com.b.a.a.a.c.a(TAG, content + url);
        ShareUtils.shareToCircle(socialService, activityContext,
                content, url, " ", R.drawable.treehole_logo,
                new WechatCallbackLogger(this));

    }

    @SuppressLint("InflateParams")
    void showAliasDialog(String name) {
        // Uses the activity itself for the dialog window, while the layout is inflated from
        // activityContext.
        dialog = new Dialog(getActivity(), R.style.Theme_dialog);
        View rootView = LayoutInflater.from(activityContext).inflate(
                R.layout.treehole_new_alias_dialog, null);
        ImageView dialog_bg = (ImageView) rootView.findViewById(R.id.iv_bg);
        dialog_bg.setImageBitmap(BitmapUtils
                .loadBitmap(R.drawable.dialog_bg));
        dialog.setContentView(rootView);
        TextView new_alias_tv = (TextView) rootView
                .findViewById(R.id.treehole_new_alias);
        new_alias_tv.setText(name);

        Button dialogNegativeButton = (Button) rootView
                .findViewById(R.id.treehole_new_alias_confirm_btn);
        Button dialogPositiveButton = (Button) rootView
                .findViewById(R.id.treehole_new_alias_cancel_btn);
        // The button with the confirm id gets the listener that carries the offered name; the
        // cancel id gets the cancel listener.
        dialogNegativeButton
                .setOnClickListener(new ConfirmNameClickListener(this, name));
        dialogPositiveButton.setOnClickListener(new CancelNameClickListener(this));

        // An exception from show, such as when the hosting window is already gone, is printed
        // instead of crashing the screen.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reuses the new-alias dialog layout as a yes/no prompt: the title and body are rewritten to
     * ask whether to spend 100 points for one rename, and the confirm button is relabelled.
     */
    final void showConfirmDialog() {
        dialog = new Dialog(getActivity(), R.style.Theme_dialog);
        View rootView = LayoutInflater.from(activityContext).inflate(
                R.layout.treehole_new_alias_dialog, null);
        ImageView dialog_bg = (ImageView) rootView.findViewById(R.id.iv_bg);
        Button button = (Button) rootView.findViewById(R.id.treehole_new_alias_confirm_btn);
        dialog_bg.setImageBitmap(BitmapUtils
                .loadBitmap(R.drawable.dialog_bg));
        button.setText("确定");
        dialog.setContentView(rootView);
        TextView hint_tv = (TextView) rootView
                .findViewById(R.id.tv_hint);
        TextView cost_tv = (TextView) rootView.
                findViewById(R.id.treehole_new_alias);
        hint_tv.setText("提示");
        cost_tv.setText("是否花费100栗子\n获得一次换名机会");



        // This is the same view as button above; it is looked up again to attach the start
        // listener.
        Button dialogNegativeButton = (Button) rootView
                .findViewById(R.id.treehole_new_alias_confirm_btn);
        Button dialogPositiveButton = (Button) rootView
                .findViewById(R.id.treehole_new_alias_cancel_btn);
        dialogNegativeButton
                .setOnClickListener(new StartNameClickListener(this));
        dialogPositiveButton.setOnClickListener(new DismissClickListener(this));


        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    void fetchNewAlias(int type) {
        // The flag is only true after shareAlias ran, so ordinary resumes with no share do nothing
        // here.
        boolean b = getPrefs().getBoolean("isStart", false);
        if (getPrefs().getBoolean("isStart", false)) {
            progressText.setText("获取新名中");
            aliasService.fetchNewNameByType(type, new NameResultCallback(this),
                    new RetryDialogCallback(this, type));
            // The flag is cleared as soon as the request is issued, not when it answers, so a
            // second resume does not send a second request.
            getPrefs().edit().putBoolean("isStart", false).commit();
        }
    }

    final void requestAlias(int type) {
        // Both callbacks receive the change type so they can tell which kind of change the answer
        // belongs to.
        aliasService.changeName(type, new NameChangedCallback(this, type),
                new RenameFailureCallback(this, type));
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            // This can be called before onCreateView, when progressLayout is still null.
            if(progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
            MobclickAgent.onPageStart("CHANGE_NORMAL_NAME_PAGE");
        } else {
            MobclickAgent.onPageEnd("CHANGE_NORMAL_NAME_PAGE");
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {


        // changeType is set from the touched view on every event, including down and cancel,
        // before the action is checked.
        switch (view.getId()) {
            case  R.id.iv_share:
                changeType = 0;
                break;
            case R.id.iv_score_change_name:
                changeType = 1;
                // Returning true here consumes the whole touch sequence, so with under 100 points
                // a score change is never queried.
                if(scoreManager.getScore() < 100 ) {
                    return true;
                }
                break;
            default:
                break;
        }
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

         } else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
            progressText.setText("获取资格中");
            progressLayout.setVisibility(View.VISIBLE);
            // Only a release starts the eligibility query, with the progress panel showing
            // "getting eligibility" until a callback acts.
            aliasService.queryChangeType(changeType , new LoadRequestCallback(this),
                    new ReloadOnFailureCallback(this));
            // performClick keeps click handling and accessibility events working for a view whose
            // touches are consumed here.
            view.performClick();
        }else if(motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {

        }
        // Every event is consumed, so these images never fall back to default touch handling.
        return true;
    }

}
