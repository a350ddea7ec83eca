package com.dalvilia.ui.topic;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Topic creation screen opened from the my-topics page. Creating a topic is not open yet
 * (TopicProvider.createTopic stops with the same message), so the screen only says so.
 */
public class CreateTopicActivity extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A single centred TextView is the whole layout, so the screen shows only the notice and
        // offers no actions.
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setText("接口尚未开发完成");
        setContentView(hint);
    }
}
