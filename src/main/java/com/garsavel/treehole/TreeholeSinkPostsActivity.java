/*
 * Hosts the sunk posts screen by setting its layout and wiring the back button to a listener that
 * is given this activity.
 */
package com.garsavel.treehole;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class TreeholeSinkPostsActivity extends FragmentActivity {
    RelativeLayout backBtn;
    ImageView background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sink_post);
        initViews();
    }

    private void initViews() {
        backBtn = (RelativeLayout) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new SinkPostsBackClickListener(this));
    }
}
