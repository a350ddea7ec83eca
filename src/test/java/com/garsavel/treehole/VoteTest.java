/*
 * Drives a vote post end to end under Robolectric. A second user creates a two-option vote post on
 * the test server, and a third user votes for option "0", which is 火锅. The main list then shows
 * the card with its results hidden. Tapping 烧烤 reveals both counts at one vote each and a
 * half-filled bar. The test then checks the server's tally and that the post opens in the comment
 * screen.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Vote on a vote card; the card shows the counts and the result bar, then the post opens. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    @Test
    public void voteShowsCountsAndBars() throws Exception {
        AppDriver.startServer();
        final OtherUser other = new OtherUser("vote-other");
        final String postId = other.post("/post/save", "school", "东湖大学", "category", "0", "topic", "",
                "content", "{\"text\":\"宵夜吃什么\"}", "userName", "路人戊", "postType", "12",
                "individuation", "{\"voteOptions\":[{\"title\":\"火锅\"},{\"title\":\"烧烤\"}]}")
                .getAsJsonObject("data").get("id").getAsString();
        // This vote for option "0" is why 火锅 later shows 1票; the app's own click below adds the 烧烤
        // vote.
        new OtherUser("vote-third").post("/post/doVote", "postId", postId, "voteId", "[\"0\"]");

        Activity main = AppDriver.startToMain(null);
        assertTrue(AppDriver.waitFor(() -> AppDriver.rowOf(main, "宵夜吃什么") != null, 10000));
        View card = AppDriver.rowOf(main, "宵夜吃什么");
        assertEquals(View.GONE, card.findViewById(R.id.vote_result_layout).getVisibility());
        // each option shows its title, its mask over that option alone
        View first = (View) AppDriver.findText(card, "火锅").getParent();
        View second = (View) AppDriver.findText(card, "烧烤").getParent();
        assertTrue(second.getWidth() > 0);
        assertEquals(first.getWidth(), first.findViewById(R.id.option_btn_mask).getWidth());
        second.performClick();

        // The option click must also start CommentActivity within 5000 ms.
        Intent next = AppDriver.nextStarted(5000);
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.VISIBLE, card.findViewById(R.id.vote_result_layout).getVisibility());
        assertEquals("火锅 1票", ((TextView) card.findViewById(R.id.option_text_hint_left)).getText().toString());
        assertEquals("烧烤 1票", ((TextView) card.findViewById(R.id.option_text_hint_right)).getText().toString());
        // With one vote per option, the current bar must be exactly half the full bar, e.g. a
        // 600-pixel bar gives 300.
        assertEquals(card.findViewById(R.id.vote_percentage_to_fill).getLayoutParams().width / 2,
                card.findViewById(R.id.vote_percentage_current).getLayoutParams().width);
        // The server must agree with the card: index 1, 烧烤, holds the one vote the click sent.
        JsonArray options = other.post("/post/voteDetail", "postId", postId).getAsJsonObject("data").getAsJsonArray("voteResult");
        assertEquals(1, options.get(1).getAsJsonObject().get("voteCount").getAsInt());

        // Opening that intent must list the same post's text within 5 seconds.
        final View root = AppDriver.open(next).getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> AppDriver.findList(root, "宵夜吃什么") != null, 5000));
    }
}
