/*
 * Seeds twenty topic posts by another user before the app starts, then opens the Find tab and
 * pages through its topic list. One of those page loads is made to fail with the server stopped,
 * and then it is retried. Afterwards the test checks the hot and essence markers on seeded topics,
 * and that the two buttons start MarrowActivity and MyTopicActivity.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dalvilia.ui.topic.MyTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Find tab lists the topics with their markers; 精华 and my-topics open their screens. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @Test
    public void findTabListsTopicsAndOpensMarrowAndMyTopics() throws Exception {
        OtherUser other = new OtherUser("discover-other");
        // There is one post per topic, so i = 20 gives "#话题20#", which the first wait below looks
        // for.
        for (int i = 1; i <= 20; i++) {
            other.post("/post/save", "school", "东湖大学", "category", "0", "topic", "#话题" + i + "#",
                    "content", "{\"text\":\"话题帖" + i + "\"}", "postType", "0");
        }
        TreeholeActivity main = (TreeholeActivity) AppDriver.startToMain(null);
        main.findViewById(R.id.tabhost_find).performClick();
        AppDriver.idle();
        assertEquals("树洞发现", ((android.widget.TextView) main.findViewById(R.id.school_alias)).getText().toString());

        // This view exists only after the tab click and idle above have shown discoverFragment.
        final ListView list = (ListView) main.discoverFragment.getView().findViewById(R.id.auto_list);
        // the 20 topics with posts fill the first page; the rest come on a second tap when the first fails
        AppDriver.waitFor(() -> AppDriver.rows(list).toString().contains("#话题20#"), 5000);
        AppDriver.tapFooterWithoutServer(list);
        // tapFooterWithoutServer has already restarted the server, so this second tap on the
        // footer (the adapter's last view) asks again for the page that failed; the seeded
        // "#食堂测评#" shows that it came.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        AppDriver.waitFor(() -> AppDriver.rows(list).toString().contains("#食堂测评#"), 10000);
        List<String> rows = AppDriver.rows(list);
        // Because rows joins each row's shown texts with '|', an exact match means the topic text
        // is the only shown text in that row.
        assertTrue(rows.contains("#新人自曝三件事#|"));
        // seeded: the first topic is hot, the second essence
        View hot = list.getAdapter().getView(rows.indexOf("#新人自曝三件事#|"), null, list);
        assertEquals(View.VISIBLE, hot.findViewById(R.id.hot_iv).getVisibility());
        View essence = list.getAdapter().getView(rows.indexOf("#期末求生指南#|"), null, list);
        assertEquals(View.VISIBLE, essence.findViewById(R.id.essence_iv).getVisibility());

        // Both screens are checked only by the class of the started intent; neither is opened.
        main.findViewById(R.id.extracts).performClick();
        assertEquals(MarrowActivity.class.getName(), AppDriver.nextStarted(2000).getComponent().getClassName());
        main.findViewById(R.id.my_topic_btn).performClick();
        assertEquals(MyTopicActivity.class.getName(), AppDriver.nextStarted(2000).getComponent().getClassName());
    }
}
