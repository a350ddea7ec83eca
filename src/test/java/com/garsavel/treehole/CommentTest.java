/*
 * First has a second user post and comment. From the signed-up user's detail screen, it then sends
 * a plain comment, a reply made by tapping that comment, and a whisper turned on by touching the
 * input's right end. The server's comment list for the post must then hold four comments in send
 * order, with the reply pointing at the other user and the last one flagged as a whisper. With the
 * server stopped, sending must show the failure toast and keep the typed text.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Comment, reply and whisper from the post's bottom bar; "评论失败" when it can't be sent. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @Test
    public void commentReplyWhisperAndFailure() throws Exception {
        AppDriver.startServer();
        final OtherUser other = new OtherUser("comment-other");
        // The post is made in the seeded campus, where the signed-up user is located, so it
        // appears in that user's list.
        final String postId = other.post("/post/save", "school", "东湖大学", "category", "0", "topic", "",
                "content", "{\"text\":\"周末去爬山吗\"}", "userName", "路人丁", "postType", "0")
                .getAsJsonObject("data").get("id").getAsString();
        // This is the comment tapped below to reply; its author name becomes the input's hint.
        other.post("/post/comment", "postId", postId, "userName", "路人丁", "content", "{\"text\":\"我去\"}", "whisper", "0");

        Activity main = AppDriver.startToMain(null);
        assertTrue(AppDriver.clickRow(main, "周末去爬山吗", 10000));
        final Activity detail = AppDriver.open(AppDriver.nextStarted(5000));
        final View root = detail.getWindow().getDecorView();
        EditText input = (EditText) detail.findViewById(R.id.treehole_content_edit);

        send(detail, "算我一个");
        assertTrue(AppDriver.waitFor(() -> AppDriver.findList(root, "算我一个") != null, 5000));

        // tapping someone's comment answers them
        assertTrue(AppDriver.clickRow(detail, "我去", 5000));
        assertEquals("回复路人丁：", input.getHint().toString());
        send(detail, "几点出发");
        assertTrue(AppDriver.waitFor(() -> AppDriver.findList(root, "几点出发") != null, 5000));

        // the icon at the input's right end makes the next comment a whisper
        int x = input.getWidth() - input.getPaddingRight() - 10;
        // A single ACTION_UP carries the tap position to the input.
        input.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_whisper_hint).getVisibility());
        send(detail, "悄悄告诉你");
        assertTrue(AppDriver.waitFor(() -> AppDriver.findList(root, "悄悄告诉你") != null, 5000));

        JsonArray onServer = other.post("/post/commentsInPost", "postId", postId)
                .getAsJsonObject("data").getAsJsonArray("normalComment");
        // Four comments: the other user's comment plus the three sent here, in send order, so
        // index 2 is the reply and index 3 is the whisper.
        assertEquals(4, onServer.size());
        JsonObject reply = onServer.get(2).getAsJsonObject();
        assertEquals("几点出发", text(reply));
        assertEquals(other.id, reply.get("replyToId").getAsString());
        assertEquals("悄悄告诉你", text(onServer.get(3).getAsJsonObject()));
        assertEquals(1, onServer.get(3).getAsJsonObject().get("whisper").getAsInt());

        // without the server the comment fails, and the text stays for another try
        AppDriver.server.stop();
        // The server is not restarted, because this is the test's last step.
        send(detail, "发不出去");
        assertTrue(AppDriver.waitFor(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("发不出去", input.getText().toString());
    }

    /**
     * Sets the text and taps send without waiting, so each caller waits for the result itself.
     */
    static void send(Activity detail, String text) {
        ((EditText) detail.findViewById(R.id.treehole_content_edit)).setText(text);
        detail.findViewById(R.id.send_button).performClick();
    }

    static String text(JsonObject comment) {
        // The content field is itself a JSON string, so it is parsed a second time to read its
        // text.
        return JsonParser.parseString(comment.get("content").getAsString()).getAsJsonObject().get("text").getAsString();
    }
}
