/*
 * Creates two posts that each get a like and a comment, waits until the notice badge reads 2, and
 * opens the notice tab. A long press on one post's row must remove only that row. The ignore
 * button then empties the page, shows the empty text and hides the badge. The server must be left
 * with two notices, and every one of them must have msgType 0.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A long press drops the notices of that post; the ignore button clears the page, on the server too. */
@RunWith(RobolectricTestRunner.class)
public class ClearNoticesTest {

    @Test
    public void longPressAndIgnoreButtonRemoveRows() throws Exception {
        final Activity main = AppDriver.startToMain(null);
        NoticeTest.postLikedAndCommented("操场的风");
        NoticeTest.postLikedAndCommented("图书馆的灯");
        final TextView badge = (TextView) main.findViewById(R.id.notice_num_txt);
        assertTrue(AppDriver.waitFor(() -> "2".equals(badge.getText().toString()), 30000));
        main.findViewById(R.id.tabhost_notice).performClick();
        AppDriver.idle();

        View page = ((TreeholeActivity) main).getInteractiveFragment().getView();
        View row = AppDriver.findText(page, "图书馆的灯");
        // Climbs from the matching text up to the view that is a direct child of the ListView,
        // because getPositionForView needs the row itself, not a view inside it.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        // The listener is called directly with the row's position and id, as a long press would
        // call it.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        AppDriver.idle();
        assertNull(AppDriver.findText(page, "图书馆的灯"));
        assertNotNull(AppDriver.findText(page, "操场的风"));

        main.findViewById(R.id.ignore_btn).performClick();
        AppDriver.idle();
        assertNull(AppDriver.findText(page, "操场的风"));
        assertNotNull(AppDriver.findText(page, "暂无消息"));
        assertTrue(AppDriver.waitFor(() -> !badge.isShown(), 1000));
        // the server keeps only the two likes (the system page's notices)
        assertTrue(AppDriver.waitFor(() -> NoticeTest.unread().get("count").getAsInt() == 2, 5000));
        for (JsonElement notice : NoticeTest.unread().getAsJsonArray("noticeData")) {
            assertEquals(0, notice.getAsJsonObject().get("msgType").getAsInt());
        }
    }
}
