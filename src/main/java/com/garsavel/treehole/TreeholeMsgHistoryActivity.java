/*
 * Shows the message history screen. onCreate sets the layout and wires the back button to a
 * listener that is given this activity. Each resume reloads the shared background bitmap and then
 * reports the resume to Umeng analytics, and onPause sends the matching pause report.
 */
package com.garsavel.treehole;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.treehole.share.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

public class TreeholeMsgHistoryActivity extends FragmentActivity {
    RelativeLayout backBtn;
    ImageView background;
    ImageView historyBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treehole_msg_history);
        initViews();
    }

    /**
     * Init Views
     */
    public void initViews() {
        background = (ImageView) findViewById(R.id.background);
        backBtn = (RelativeLayout) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new MsgHistoryBackClickListener(this));
        historyBack = (ImageView) findViewById(R.id.history_back);
    }

    @Override
    protected void onResume() {
        try {
            // The background is loaded on every resume rather than once in onCreate. A load
            // failure is only printed, so the screen still opens without its background.
            historyBack.setImageBitmap(BitmapUtils.loadBitmap(R.drawable.treehole_me_background));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // MobclickAgent.onResume and onPause are paired for each activity so analytics can time
        // the visit between them.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
