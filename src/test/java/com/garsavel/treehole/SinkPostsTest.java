/*
 * One writer posts two posts, and three critics each dislike one of them, bringing it to −3. The
 * New list must then leave that post out, while 洞底 shows it after the rule card. The sink-entry
 * row in the New list opens SinkPostsActivity. The test then adds 40 more sunk posts and reopens
 * the entry. It pages the new screen down to the oldest sunk post, with one page load failing
 * while the server is stopped and then retried.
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

import java.util.List;

/** The sink-entry card opens 洞底: the rule card, then the posts disliked down to -3. */
@RunWith(RobolectricTestRunner.class)
public class SinkPostsTest {

    @Test
    public void sinkEntryOpensTheSunkPosts() throws Exception {
        OtherUser writer = new OtherUser("sink-writer");
        // The post id comes from data.id in the save response and is needed for the dislikes.
        String sunk = writer.post("/post/save", "school", "东湖大学", "category", "0", "topic", "",
                "content", "{\"text\":\"没人喜欢的帖子\"}", "postType", "0").getAsJsonObject("data").get("id").getAsString();
        writer.post("/post/save", "school", "东湖大学", "category", "0", "topic", "",
                "content", "{\"text\":\"还浮着的帖子\"}", "postType", "0");
        OtherUser[] critics = {new OtherUser("sink-critic0"), new OtherUser("sink-critic1"), new OtherUser("sink-critic2")};
        // Three dislikes with isLike "0" give the −3 score that the sunk row shows.
        for (OtherUser critic : critics) {
            critic.post("/post/doLikes", "postId", sunk, "isLike", "0");
        }
        TreeholeActivity main = (TreeholeActivity) AppDriver.startToMain(null);
        final ListView newList = (ListView) main.newFragment.getCurrentFragment().getView().findViewById(R.id.auto_list);
        AppDriver.waitFor(() -> AppDriver.rows(newList).toString().contains("还浮着的帖子"), 5000);
        List<String> rows = AppDriver.rows(newList);
        assertFalse(rows.toString().contains("没人喜欢的帖子"));
        int entry = rows.indexOf("洞底隧道|");
        View entryRow = newList.getAdapter().getView(entry, null, newList);
        // The position is passed as the item id as well.
        newList.performItemClick(entryRow, entry, entry);
        // The hint is checked on the same view instance that was passed to the click.
        assertEquals(View.GONE, entryRow.findViewById(R.id.star_hint).getVisibility());
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(SinkPostsActivity.class.getName(), next.getComponent().getClassName());

        SinkPostsActivity sink = AppDriver.open(next);
        final ListView list = (ListView) sink.findViewById(R.id.auto_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.rows(list).toString().contains("没人喜欢的帖子"), 5000));
        rows = AppDriver.rows(list);
        // Rows are the header, the rule card at 1, the sunk post at 2 and the footer, four in all.
        assertEquals("已经沉到洞底了|", rows.get(1));
        assertTrue(rows.get(2).startsWith("没人喜欢的帖子|-3|"));
        assertEquals(4, rows.size());
        View rule = list.getAdapter().getView(1, null, list);
        list.performItemClick(rule, 1, 1);
        assertEquals(View.GONE, rule.findViewById(R.id.star_hint).getVisibility());

        // 40 more sunk posts: after a full page the footer still loads the next one, down to the oldest post
        for (int i = 1; i <= 40; i++) {
            // Each new post gets the same three dislikes, so 41 posts are sunk in total, with 沉底40
            // as the newest.
            String id = writer.post("/post/save", "school", "东湖大学", "category", "0", "topic", "",
                    "content", "{\"text\":\"沉底" + i + "\"}", "postType", "0").getAsJsonObject("data").get("id").getAsString();
            for (OtherUser critic : critics) {
                critic.post("/post/doLikes", "postId", id, "isLike", "0");
            }
        }
        // The main screen's entry row is clicked again, starting a fresh SinkPostsActivity that
        // loads the larger set.
        newList.performItemClick(entryRow, entry, entry);
        final ListView pages = (ListView) AppDriver.open(AppDriver.nextStarted(2000)).findViewById(R.id.auto_list);
        // The first page starts from the newest sunk post, 沉底40.
        assertTrue(AppDriver.waitFor(() -> AppDriver.rows(pages).toString().contains("沉底40|"), 5000));
        // a page that fails to come is asked for again on the next tap
        AppDriver.tapFooterWithoutServer(pages);
        // This retry tap asks again for the page that failed while the server was stopped; 沉底1
        // shows it arrived.
        pages.getAdapter().getView(pages.getAdapter().getCount() - 1, null, pages).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.rows(pages).toString().contains("沉底1|"), 10000));
        // One more footer tap must reach the first sunk post, the oldest one.
        pages.getAdapter().getView(pages.getAdapter().getCount() - 1, null, pages).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.rows(pages).toString().contains("没人喜欢的帖子"), 5000));
    }
}
