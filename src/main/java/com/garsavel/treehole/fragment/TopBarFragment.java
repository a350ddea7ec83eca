/*
 * Top bar showing the score, a user button and the school name. onCreateView inflates the layout
 * and looks up the map-auth, account and score services from DiManager. It then calls bindViews,
 * which finds the views, routes their clicks to this fragment and fills the school label and
 * score. The services must be assigned before bindViews because it reads them. onClick opens the
 * score screen for a result, or opens the user screen and finishes the current activity.
 */
package com.garsavel.treehole.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsavel.treehole.R;
import com.garsavel.treehole.ScoreActivity;
import com.garsavel.treehole.UserActivity;
import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.MapAuthProvider;
import com.garsavel.treehole.account.ScoreProvider;
import com.umeng.analytics.MobclickAgent;

public class TopBarFragment extends Fragment
        implements View.OnClickListener {
    /**
     * All three services are assigned in onCreateView before bindViews; setScore, refreshScore and
     * setSchoolAlias need the views that bindViews sets.
     */
    MapAuthProvider configService;
    AccountManager userService;

    TextView scoreView;
    ImageView avatarView;
    TextView schoolAliasView;
    RelativeLayout userButton, schoolContainer;

    ScoreProvider scoreService;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle
            savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_main_top_bar,
                    container, false);

        configService = com.g.di.DiManager.get().get(MapAuthProvider.class);
        userService = com.g.di.DiManager.get().get(AccountManager.class);
        scoreService = com.g.di.DiManager.get().get(ScoreProvider.class);
        bindViews(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setScore(int score) {
        scoreView.setText(String.valueOf(score));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    void bindViews(View root) {
        scoreView = (TextView) root.findViewById(R.id.user_score_tv);
        scoreView.setOnClickListener(this);

        userButton = (RelativeLayout) root.findViewById(R.id.user_btn);
        userButton.setOnClickListener(this);

        schoolAliasView = (TextView) root.findViewById(R.id.school_alias);
        // In school, the account's alias is shown, or the configured school name when the alias is
        // the empty string; otherwise the universal string resource is shown.
        if (configService.isInSchool()){
            String schoolAlias = userService.getSchoolAlias();
            // Calling equals here requires getSchoolAlias to return a non-null value.
            if (schoolAlias.equals("")){
                schoolAlias = configService.getSchoolName();
            }
            schoolAliasView.setText(schoolAlias);
        } else {
            schoolAliasView.setText(getResources().getString(R.string.universal));
        }

        refreshScore();
    }

    public void refreshScore(){
        // Concatenating with an empty string turns the score into text; for example, 42 becomes
        // "42".
        scoreView.setText(""+scoreService.getScore());
    }

    public void setSchoolAlias(String schoolAlias){
        schoolAliasView.setText(schoolAlias);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_score_tv:
                MobclickAgent.onEvent(getActivity(), "SCORE_CLICK");
                Intent scoreIntent = new Intent(getActivity(), ScoreActivity.class);
                // Started for a result with request code 0.
                startActivityForResult(scoreIntent, 0);
                break;
            case R.id.user_btn:
                MobclickAgent.onEvent(getActivity(), "MY_CLICK");
                Intent userIntent = new Intent(getActivity(), UserActivity.class);
                startActivity(userIntent);
                // Finishing the host after starting UserActivity removes it from the back stack,
                // so pressing back from the user screen does not return to it.
                getActivity().finish();
                break;
        }
    }
}
