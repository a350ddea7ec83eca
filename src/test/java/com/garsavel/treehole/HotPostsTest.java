/*
 * Seeds three posts by one writer, has separate fan accounts give them zero, three and one likes,
 * then opens the Hot tab. It checks the tab's title, that the posts are ordered by like count, and
 * that the first ranked card shows its top-three badge. Each row is read through AppDriver.rows as
 * bar-joined text that starts with the post text and its like count.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Hot tab, "今日热榜", the liked and commented posts ranked. */
@RunWith(RobolectricTestRunner.class)
public class HotPostsTest {

    @Test
    public void hotTabRanksPostsByHeat() throws Exception {
        OtherUser writer = new OtherUser("hot-writer");
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) {
            ids[i] = writer.post("/post/save", "school", "东湖大学", "category", "0", "topic", "",
                    "content", "{\"text\":\"热帖" + i + "\"}", "postType", "0")
                    .getAsJsonObject("data").get("id").getAsString();
        }
        // 热帖1 gets three likes, 热帖2 one, 热帖0 none
        for (int i = 0; i < 3; i++) {
            // Each fan is a new account and likes 热帖1 once, so 热帖1 ends at three likes. Only fan 0
            // also likes 热帖2, so it ends at one, and 热帖0 gets none.
            OtherUser fan = new OtherUser("hot-fan" + i);
            fan.post("/post/doLikes", "postId", ids[1], "isLike", "1");
            if (i == 0) {
                fan.post("/post/doLikes", "postId", ids[2], "isLike", "1");
            }
        }
        TreeholeActivity main = (TreeholeActivity) AppDriver.startToMain(null);
        main.findViewById(R.id.tabhost_hot).performClick();
        AppDriver.idle();
        assertEquals("今日热榜", ((android.widget.TextView) main.findViewById(R.id.school_alias)).getText().toString());

        final ListView list = (ListView) main.hotFragment.getView().findViewById(R.id.auto_list);
        // The list fills after a server round trip, so this waits up to 5 s for more than two
        // adapter rows.
        AppDriver.waitFor(() -> list.getAdapter().getCount() > 2, 5000);
        List<String> rows = AppDriver.rows(list);
        // With 热帖1 at index 1, the four rows are one row before the ranked posts plus what follows
        // them.
        assertEquals(4, rows.size());
        assertTrue(rows.get(1).startsWith("热帖1|3|"));
        assertTrue(rows.get(2).startsWith("热帖2|1|"));
        // Builds the view for position 1, the most liked post, and checks the badge on that view.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, first.findViewById(R.id.top_three_badge).getVisibility());
    }
}
