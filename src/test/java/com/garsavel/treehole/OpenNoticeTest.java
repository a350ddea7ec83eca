/*
 * Creates a liked and commented post for the app user, waits for the notice poll, then taps the
 * comment notice on the Notice tab. The tap must open CommentActivity showing the post and its
 * comment. The notice must also leave both the list and the server's unread notices.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A notice row opens its post; the notice is gone from the list and from the server. */
@RunWith(RobolectricTestRunner.class)
public class OpenNoticeTest {

    @Test
    public void tappedNoticeOpensThePostAndGoes() throws Exception {
        final Activity main = AppDriver.startToMain(null);
        NoticeTest.postLikedAndCommented("食堂的猫");
        final TextView badge = (TextView) main.findViewById(R.id.notice_num_txt);
        // Notices arrive by polling, so the test waits up to 30 s for the badge.
        assertTrue(AppDriver.waitFor(() -> badge.isShown(), 30000));
        main.findViewById(R.id.tabhost_notice).performClick();
        AppDriver.idle();

        assertTrue(AppDriver.clickRow(main, "路人甲说：", 5000));
        Intent intent = AppDriver.nextStarted(5000);
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        final CommentActivity post = AppDriver.open(intent);
        // The comment loads after the detail screen opens, hence the wait.
        assertTrue(AppDriver.waitFor(() -> AppDriver.findText(post, "说得好") != null, 10000));
        assertNotNull(AppDriver.findText(post, "食堂的猫"));

        // gone from the list and from the server's unread notices (the like stays)
        assertNull(AppDriver.findText(main, "路人甲说："));
        // Of the two unread notices, only the comment's goes, so the server count drops from two
        // to one.
        assertTrue(AppDriver.waitFor(() -> NoticeTest.unread().get("count").getAsInt() == 1, 5000));
        // The remaining unread notice has msgType 0.
        assertEquals(0, NoticeTest.unread().getAsJsonArray("noticeData").get(0).getAsJsonObject().get("msgType").getAsInt());
    }
}
