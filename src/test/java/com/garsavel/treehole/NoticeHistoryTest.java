/*
 * Creates two liked and commented posts and marks the first post's comment notice as read on the
 * server. It then checks that the Notice tab lists only the newer notice. Tapping the list footer
 * must load the older, already read notice and append it below the newer one, and the footer keeps
 * its label afterwards.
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

import com.g.di.DiManager;
import com.garsavel.treehole.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notice footer loads the older (already read) notices and appends their rows. */
@RunWith(RobolectricTestRunner.class)
public class NoticeHistoryTest {

    @Test
    public void footerAppendsOlderNotices() throws Exception {
        final Activity main = AppDriver.startToMain(null);
        NoticeTest.postLikedAndCommented("湖边的长椅");
        // read earlier: the app user ignores that comment notice (the server's second; the like is 1)
        AccountManager me = DiManager.get().get(AccountManager.class);
        // The notice is ignored over HTTP with the app user's own signature, as if it had been
        // read earlier.
        OtherUser.call(me.getUserId(), me.getToken(), "/notice/ignore", "postIds", "[{\"noticeId\":2}]");
        NoticeTest.postLikedAndCommented("湖心的亭子");

        final TextView badge = (TextView) main.findViewById(R.id.notice_num_txt);
        // The badge shows 1, the second post's comment; waiting up to 30 s covers the next notice
        // poll.
        assertTrue(AppDriver.waitFor(() -> "1".equals(badge.getText().toString()), 30000));
        main.findViewById(R.id.tabhost_notice).performClick();
        AppDriver.idle();
        final View page = ((TreeholeActivity) main).getInteractiveFragment().getView();
        assertNotNull(AppDriver.findText(page, "湖心的亭子"));
        assertNull(AppDriver.findText(page, "湖边的长椅"));

        TextView footer = AppDriver.findText(page, "点击查看更多消息...");
        ((View) footer.getParent()).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.findText(page, "湖边的长椅") != null, 5000));
        ListView list = (ListView) page.findViewById(R.id.notices_lv);
        // The older notice's row comes after the newer one, so the loaded notices are appended at
        // the end.
        assertTrue(list.getPositionForView(AppDriver.findText(page, "湖边的长椅"))
                > list.getPositionForView(AppDriver.findText(page, "湖心的亭子")));
        // The footer label is the same after loading, so it stays ready for another tap.
        assertEquals("点击查看更多消息...", footer.getText().toString());
    }
}
