/*
 * Screen that shows a message list over a background picked from the current topic type, with a
 * back button that closes it and analytics page tracking on resume and pause.
 */
package com.garsavel.treehole;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garsavel.treehole.likeicon.LikeIcons;
import com.dalvilia.tracking.PageTracker;

public class MarrowActivity extends FragmentActivity implements View.OnClickListener {

    ImageView msgBackground;
    RelativeLayout backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marrow_msgs);
        msgBackground = (ImageView) findViewById(R.id.marrow_msg_background);
        backButton = (RelativeLayout) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        // Topic type 0 uses an image background and 1 a solid colour; any other value leaves the
        // layout's own background unchanged.
        switch (LikeIcons.topicType) {
            case 0:
                msgBackground.setImageResource(R.drawable.treehole_me_background);
                break;
            case 1:
                msgBackground.setBackgroundColor(getResources().getColor(R.color.yikyak_bg_color));
                break;
        }
    }

    @Override
    protected void onResume() {
        com.umeng.analytics.MobclickAgent.onResume(this);
        PageTracker.onPageStart("全球经典");
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener, and it finishes the activity.
        switch (v.getId()) {
            case R.id.back_btn:
                this.finish();
                break;
        }
    }
}
