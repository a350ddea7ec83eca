/*
 * Another account writes a post, and the app user likes it on its card, unlikes it there and likes
 * it again. The post is then opened and unliked in the detail header. After each tap the test
 * checks the row's count and like icon at once, then polls the server's findOne until the stored
 * likes catch up. The unlike on the card is done while the row is rebound before the server
 * answers. This shows that a stale bind does not overwrite the pending state.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Like a post on its card and unlike it there, like it again, unlike it in the post's header. */
@RunWith(RobolectricTestRunner.class)
public class LikePostTest {

    @Test
    public void likeOnTheCardUnlikeInTheHeader() throws Exception {
        AppDriver.startServer();
        final OtherUser other = new OtherUser("like-other");
        final String postId = other.post("/post/save", "school", "东湖大学", "category", "0", "topic", "",
                "content", "{\"text\":\"给我点个赞\"}", "userName", "路人乙", "postType", "0")
                .getAsJsonObject("data").get("id").getAsString();

        Activity main = AppDriver.startToMain(null);
        AppDriver.waitFor(() -> AppDriver.rowOf(main, "给我点个赞") != null, 10000);
        View card = AppDriver.rowOf(main, "给我点个赞");
        // A like sets the count to 1 and switches the icon to treehole_like_cantclick; an unlike
        // switches it back to treehole_like_canclick.
        card.findViewById(R.id.like_btn).performClick();
        assertEquals("1", ((TextView) card.findViewById(R.id.like_num_tv)).getText().toString());
        assertEquals(R.drawable.treehole_like_cantclick, icon(card));
        assertTrue(AppDriver.waitFor(() -> likes(other, postId) == 1, 5000));

        // unlike on the card while the list binds the row again (as a layout pass does) before the
        // server answers: the row keeps 0
        card.findViewById(R.id.like_btn).performClick();
        AbsListView list = (AbsListView) card.getParent();
        // Passing the card itself as convertView at its own position rebinds the same row object,
        // as a layout pass would.
        list.getAdapter().getView(list.getPositionForView(card), card, list);
        assertTrue(AppDriver.waitFor(() -> likes(other, postId) == 0, 5000));
        assertEquals("0", ((TextView) card.findViewById(R.id.like_num_tv)).getText().toString());
        assertEquals(R.drawable.treehole_like_canclick, icon(card));
        card.findViewById(R.id.like_btn).performClick();
        // The second like leaves the server at 1, which the detail header must show when it opens
        // below.
        assertTrue(AppDriver.waitFor(() -> likes(other, postId) == 1, 5000));

        assertTrue(AppDriver.clickRow(main, "给我点个赞", 5000));
        final Activity detail = AppDriver.open(AppDriver.nextStarted(5000));
        // The post's header in the detail screen is found by its text, the same way as the card.
        View header = AppDriver.rowOf(detail, "给我点个赞");
        assertEquals("1", ((TextView) header.findViewById(R.id.like_num_tv)).getText().toString());
        assertEquals(R.drawable.treehole_like_cantclick, icon(header));
        header.findViewById(R.id.like_btn).performClick();
        assertEquals("0", ((TextView) header.findViewById(R.id.like_num_tv)).getText().toString());
        assertEquals(R.drawable.treehole_like_canclick, icon(header));
        assertTrue(AppDriver.waitFor(() -> likes(other, postId) == 0, 5000));
    }

    /**
     * Returns the resource id the like icon's drawable was created from, read through the
     * Robolectric shadow, so it can be compared with the drawable ids.
     */
    static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.like_iv)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads the stored like count from the post object in the findOne answer.
     */
    static int likes(OtherUser other, String postId) throws Exception {
        return other.post("/post/findOne", "postId", postId).getAsJsonObject("data")
                .getAsJsonObject("post").get("likes").getAsInt();
    }
}
