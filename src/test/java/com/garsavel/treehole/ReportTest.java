/*
 * Seeds a post from another user and reports it twice through the server API, from two different
 * accounts. It then opens the post in the app, reports it a third time through the confirm dialog,
 * and checks that the success toast appears and that the post has left the school's realtime list.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Report a post from its detail screen: confirm, then "举报成功"; the third report takes it off the lists. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void reportAfterConfirming() throws Exception {
        AppDriver.startServer();
        final OtherUser other = new OtherUser("report-other");
        final String postId = other.post("/post/save", "school", "东湖大学", "category", "0", "topic", "",
                "content", "{\"text\":\"广告：代写作业\"}", "userName", "路人己", "postType", "0")
                .getAsJsonObject("data").get("id").getAsString();
        // The author reports first and a third account second, so the app's report is the third
        // one.
        other.post("/post/report", "postId", postId);
        new OtherUser("report-third").post("/post/report", "postId", postId);

        Activity main = AppDriver.startToMain(null);
        assertTrue(AppDriver.clickRow(main, "广告：代写作业", 10000));
        Activity detail = AppDriver.open(AppDriver.nextStarted(5000));
        detail.findViewById(R.id.report_btn).performClick();
        assertEquals("是否举报该页的内容或者评论?", AppDriver.dialogMessage());
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.treehole_new_alias_confirm_btn).performClick();
        // The dialog must close on confirm, before any server answer arrives.
        assertFalse(confirm.isShowing());

        // The toast comes after the server call, so the test polls for it rather than reading it
        // at once.
        assertTrue(AppDriver.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Reads the realtime list as the other user; only the post's text is checked, not its id.
        assertFalse(other.post("/post/realTime", "school", "东湖大学").toString().contains("广告：代写作业"));
    }
}
