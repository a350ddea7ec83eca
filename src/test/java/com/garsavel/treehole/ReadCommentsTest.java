package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.List;

/** Open a post from its card or a treehole:// link and read its comments. */
@RunWith(RobolectricTestRunner.class)
public class ReadCommentsTest {

    @Test
    public void cardAndLinkOpenThePostWithItsComments() throws Exception {
        AppDriver.startServer();
        OtherUser other = new OtherUser("reader-other");
        String postId = other.post("/post/save", "school", "东湖大学", "category", "0", "topic", "",
                "content", "{\"text\":\"图书馆三楼的猫\"}", "userName", "路人甲", "postType", "0")
                .getAsJsonObject("data").get("id").getAsString();
        String hotId = other.post("/post/comment", "postId", postId, "userName", "路人甲",
                "content", "{\"text\":\"它叫大橘\"}", "whisper", "0").getAsJsonObject("data").get("commentId").getAsString();
        // Three likes on the first comment make it the hot comment; the count is checked as "3" in
        // row 1 below.
        for (int i = 0; i < 3; i++) {
            other.post("/comment/doLikes", "commentId", hotId, "isLike", "1");
        }
        other.post("/post/comment", "postId", postId, "userName", "路人甲",
                "content", "{\"text\":\"今天又来了\"}", "whisper", "0");
        // A second post that gets no comments, for the empty case further down.
        other.post("/post/save", "school", "东湖大学", "category", "0", "topic", "",
                "content", "{\"text\":\"没人理的帖子\"}", "userName", "路人甲", "postType", "0");

        // from the card: the header card, the hot comment first, then every comment in order
        Activity main = AppDriver.startToMain(null);
        List<String> rows = openAndRead(main, "图书馆三楼的猫", "今天又来了");
        assertTrue(rows.get(0).contains("图书馆三楼的猫"));
        // The hot comment is shown once at the top with its like count.
        assertTrue(rows.get(1).contains("它叫大橘") && rows.get(1).contains("3"));
        // The same comment appears again in the ordinary, ordered list.
        assertTrue(rows.get(2).contains("它叫大橘"));
        assertTrue(rows.get(3).contains("今天又来了"));
        // Five rows in all: the header, the hot comment, the two comments, and one more row whose
        // text is not checked here.
        assertEquals(5, rows.size());

        // a post nobody answered says so
        rows = openAndRead(main, "没人理的帖子", "没有评论");
        // Only the header and the "没有评论" row.
        assertEquals(2, rows.size());

        // a treehole:// link goes through the start and the main screen to the post
        String link = "treehole://" + URLEncoder.encode("{\"postId\":\"" + postId + "\"}", "UTF-8");
        AppDriver.open(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClassName("com.garsavel.treehole", InitActivity.class.getName()));
        // The link's first stop is the main screen, which is opened so that it forwards on to the
        // post.
        Intent next = AppDriver.nextStarted(5000);
        assertEquals(TreeholeActivity.class.getName(), next.getComponent().getClassName());
        AppDriver.open(next);
        next = AppDriver.nextStarted(5000);
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        // A post reached through a link must still accept new comments.
        assertTrue(next.getBooleanExtra(CommentActivity.ALLOW_COMMENT_EXTRA, false));
        final View root = AppDriver.open(next).getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> AppDriver.findList(root, "今天又来了") != null, 5000));
        assertTrue(AppDriver.rows(AppDriver.findList(root, "今天又来了")).get(0).contains("图书馆三楼的猫"));
    }

    /** Taps the card with the text in the main screen's list and waits for the comment list to show the expected text. */
    static List<String> openAndRead(Activity main, String card, final String expected) throws Exception {
        // Fails if the card is not in the main list within 10 s.
        assertTrue(AppDriver.clickRow(main, card, 10000));
        Intent intent = AppDriver.nextStarted(5000);
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        final View root = AppDriver.open(intent).getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> AppDriver.findList(root, expected) != null, 5000));
        return AppDriver.rows(AppDriver.findList(root, expected));
    }
}
