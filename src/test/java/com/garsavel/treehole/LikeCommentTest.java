/*
 * Has another account write a post and one comment on it, then opens that post from the main list.
 * On the detail screen, the test taps the comment's like button twice. After each tap it checks
 * the row's count right away and then polls the server until the stored likes match.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Like a comment, then take the like back. */
@RunWith(RobolectricTestRunner.class)
public class LikeCommentTest {

    @Test
    public void likeAndUnlikeAComment() throws Exception {
        AppDriver.startServer();
        final OtherUser other = new OtherUser("comment-like-other");
        final String postId = other.post("/post/save", "school", "东湖大学", "category", "0", "topic", "",
                "content", "{\"text\":\"食堂二楼涨价了\"}", "userName", "路人丙", "postType", "0")
                .getAsJsonObject("data").get("id").getAsString();
        // Here the poster's account comments on its own post, so the comment that gets liked
        // belongs to another user.
        other.post("/post/comment", "postId", postId, "userName", "路人丙",
                "content", "{\"text\":\"说得对\"}", "whisper", "0");

        Activity main = AppDriver.startToMain(null);
        assertTrue(AppDriver.clickRow(main, "食堂二楼涨价了", 10000));
        final Activity detail = AppDriver.open(AppDriver.nextStarted(5000));
        // Comments load after the detail screen opens, so the test waits for the comment's row
        // before taking its views.
        assertTrue(AppDriver.waitFor(() -> AppDriver.rowOf(detail, "说得对") != null, 5000));
        View row = AppDriver.rowOf(detail, "说得对");
        TextView count = (TextView) row.findViewById(R.id.like_num_tv);

        row.findViewById(R.id.like_btn).performClick();
        // The count changes before any server answer arrives, so the tap updates the row locally.
        assertEquals("1", count.getText().toString());
        assertTrue(AppDriver.waitFor(() -> likes(other, postId) == 1, 5000));
        row.findViewById(R.id.like_btn).performClick();
        assertEquals("0", count.getText().toString());
        assertTrue(AppDriver.waitFor(() -> likes(other, postId) == 0, 5000));
    }

    /**
     * Reads the likes of the first normal comment; the post has exactly one, so index 0 is it.
     */
    static int likes(OtherUser other, String postId) throws Exception {
        return other.post("/post/commentsInPost", "postId", postId).getAsJsonObject("data")
                .getAsJsonArray("normalComment").get(0).getAsJsonObject().get("likes").getAsInt();
    }
}
