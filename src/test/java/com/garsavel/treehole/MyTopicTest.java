/*
 * Opens Find › my topics and checks that its placeholder shows first and gives way to the list
 * once it loads. It then opens the topic owner rules page from there and closes it with its OK
 * button.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalvilia.ui.topic.MyTopicActivity;
import com.dalvilia.ui.topic.TopicOwnerAttention;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Find › my topics shows the placeholder, then the list; 话题主须知 opens the rules page. */
@RunWith(RobolectricTestRunner.class)
public class MyTopicTest {

    @Test
    public void myTopicsListThenRulesPage() throws Exception {
        Activity main = AppDriver.startToMain(null);
        main.findViewById(R.id.tabhost_find).performClick();
        // The my-topic button exists only once the Find tab's content is in place, so the test
        // waits up to 3 s for it.
        AppDriver.waitFor(() -> main.findViewById(R.id.my_topic_btn) != null, 3000);
        main.findViewById(R.id.my_topic_btn).performClick();

        MyTopicActivity mine = AppDriver.open(AppDriver.nextStarted(2000));
        // The placeholder is checked right after opening, before the list's data has arrived.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.no_my_topic).getVisibility());
        AppDriver.waitFor(() -> mine.findViewById(R.id.has_my_topic).getVisibility() == View.VISIBLE, 5000);
        // Once has_my_topic shows, the placeholder must be GONE, not merely hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.no_my_topic).getVisibility());

        mine.findViewById(R.id.topic_owner_attention_btn).performClick();
        TopicOwnerAttention rules = AppDriver.open(AppDriver.nextStarted(2000));
        // Checks the text of the sixth rule paragraph on the rules page.
        assertEquals("6. 话题主身份对其他人匿名。",
                ((TextView) rules.findViewById(R.id.topic_owner_attention_p6)).getText().toString());
        rules.findViewById(R.id.attention_ok_btn).performClick();
        // The OK button finishes the rules activity.
        assertTrue(rules.isFinishing());
    }
}
