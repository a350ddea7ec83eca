/*
 * Seeds 22 posts, likes them from six fan accounts and opens Find › 精华. It checks the first page
 * of twenty cards, then uses the footer to load the next page. A further footer tap shows the
 * 已经到底了 toast with no new rows. The post below five likes must never appear.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Find › 精华 lists the posts with five likes or more, most liked first, twenty a page. */
@RunWith(RobolectricTestRunner.class)
public class MarrowTest {

    @Test
    public void marrowListsBestPostsPageByPage() throws Exception {
        OtherUser writer = new OtherUser("marrow-writer");
        OtherUser[] fans = new OtherUser[6];
        for (int f = 0; f < fans.length; f++) {
            fans[f] = new OtherUser("marrow-fan" + f);
        }
        // The inner loop's range gives the like counts. For i = 0, fans 1–4 like the post, so it
        // gets 4 likes. For i = 1, fans 0–5 like it, so it gets 6. Every other post gets fans 0–4,
        // so 5 likes.
        for (int i = 0; i <= 21; i++) {
            String id = writer.post("/post/save", "school", "东湖大学", "category", "0", "topic", "",
                    "content", "{\"text\":\"精华帖" + i + "\"}", "postType", "0").getAsJsonObject("data").get("id").getAsString();
            // 精华帖0 stays at four likes; 精华帖1, the oldest of the others, is the most liked
            for (int f = i == 0 ? 1 : 0; f < (i == 1 ? 6 : 5); f++) {
                fans[f].post("/post/doLikes", "postId", id, "isLike", "1");
            }
        }
        TreeholeActivity main = (TreeholeActivity) AppDriver.startToMain(null);
        main.findViewById(R.id.tabhost_find).performClick();
        AppDriver.idle();
        main.findViewById(R.id.extracts).performClick();
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(MarrowActivity.class.getName(), next.getComponent().getClassName());
        MarrowActivity marrow = AppDriver.open(next);

        // header, 20 cards, footer
        final ListView list = (ListView) marrow.findViewById(R.id.auto_list);
        // A count of 22 is one header, 20 cards and one footer.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == 22, 5000));
        List<String> rows = AppDriver.rows(list);
        assertTrue(rows.get(1).startsWith("精华帖1|6|"));
        // Among the posts with five likes, the newest comes first. 精华帖21 is at index 2 and 精华帖3 is
        // at index 20, which covers the 19 posts from 21 down to 3.
        assertTrue(rows.get(2).startsWith("精华帖21|5|"));
        assertTrue(rows.get(20).startsWith("精华帖3|5|"));

        View footer = list.getAdapter().getView(rows.size() - 1, null, list);
        footer.performClick();
        // The second page holds only 精华帖2, so the count grows by one to 23, with the new card at
        // index 21.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == 23, 5000));
        assertTrue(AppDriver.rows(list).get(21).startsWith("精华帖2|5|"));
        footer.performClick();
        assertTrue(AppDriver.waitFor(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Reaching the end adds no row, so the count stays 23.
        assertEquals(23, list.getAdapter().getCount());
        assertFalse(AppDriver.rows(list).toString().contains("精华帖0|"));
    }
}
