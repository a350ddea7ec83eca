package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The New tab lists the school's posts with the sink entry, loads the next page, then tells the end. */
@RunWith(RobolectricTestRunner.class)
public class NewPostsTest {

    @Test
    public void newTabListsPagesAndReachesTheEnd() throws Exception {
        OtherUser other = new OtherUser("other-new");
        // A category 1 post belongs to the 表白墙 board, not to the New list. The end of the test
        // checks the board.
        other.post("/post/save", "school", "东湖大学", "category", "1", "topic", "",
                "content", "{\"text\":\"表白帖\"}", "postType", "0");
        // 25 posts: a first page of 20 (新鲜事25 to 新鲜事6) and 5 more.
        for (int i = 1; i <= 25; i++) {
            other.post("/post/save", "school", "东湖大学", "category", "0", "topic", "",
                    "content", "{\"text\":\"新鲜事" + i + "\"}", "postType", "0");
        }
        TreeholeActivity main = (TreeholeActivity) AppDriver.startToMain(null);
        final ListView list = (ListView) main.newFragment.getCurrentFragment().getView().findViewById(R.id.auto_list);
        // More than two rows means cards have arrived, beyond the fixed rows.
        AppDriver.waitFor(() -> list.getAdapter().getCount() > 2, 5000);
        List<String> rows = AppDriver.rows(list);
        // a page of 20, newest first, the sink entry after the ninth card
        assertTrue(rows.get(2).startsWith("新鲜事25|"));
        assertEquals("洞底隧道|", rows.get(10));
        assertTrue(rows.get(22).startsWith("新鲜事6|"));
        assertFalse(rows.toString().contains("新鲜事5|"));
        // each card keeps the colour of its own row
        assertNotEquals(cardColor(main, "新鲜事25"), cardColor(main, "新鲜事24"));

        // The footer is built from the adapter. Clicking it loads the next page.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() > 24, 5000));
        // The second page brings the last card, 新鲜事1.
        assertTrue(AppDriver.rows(list).get(26).startsWith("新鲜事1|"));

        // Goes to the end and lets queued work run before asking for a third, empty page.
        list.setSelection(list.getAdapter().getCount() - 1);
        AppDriver.idle();
        footer.performClick();
        assertTrue(AppDriver.waitFor(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // a tap on the New tab refreshes to the first page, the newest post on top (the welcome card shows once)
        other.post("/post/save", "school", "东湖大学", "category", "0", "topic", "",
                "content", "{\"text\":\"新鲜事26\"}", "postType", "0");
        main.findViewById(R.id.tabhost_new).performClick();
        // A count below 29 shows the refresh replaced the loaded pages with the first one.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() < 29, 5000));
        assertTrue(AppDriver.rows(list).get(1).startsWith("新鲜事26|"));

        // the board 表白墙 lists its own posts only
        ListView board = (ListView) main.newFragment.getFragments().get(1).getView().findViewById(R.id.auto_list);
        List<String> boardRows = AppDriver.rows(board);
        // Four rows, with the one category 1 post at row 1.
        assertEquals(4, boardRows.size());
        assertTrue(boardRows.get(1).startsWith("表白帖|"));
    }

    /**
     * The fill colour of the card's tile: layer 0 of its background.
     */
    static int cardColor(android.app.Activity activity, String text) {
        LayerDrawable card = (LayerDrawable) AppDriver.rowOf(activity, text).findViewById(R.id.message_tile_background).getBackground();
        return ((GradientDrawable) card.getDrawable(0)).getColor().getDefaultColor();
    }
}
