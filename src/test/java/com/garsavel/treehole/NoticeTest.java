package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.account.AccountManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen polls the notices, the Notice tab's badge counts them (a system notice alone
 * shows a red dot), its two pages list them.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /** The app user's post (posted over HTTP as the app signs), liked, then commented on, by another user. */
    static String postLikedAndCommented(String text) throws Exception {
        // Posted with the app user's id and token, so the notices go to the app user.
        AccountManager me = DiManager.get().get(AccountManager.class);
        String postId = OtherUser.call(me.getUserId(), me.getToken(), "/post/save", "school", "东湖大学",
                "content", "{\"text\":\"" + text + "\"}").getAsJsonObject("data").get("id").getAsString();
        OtherUser other = new OtherUser("notice-other");
        // The like comes before the comment. NoticeHistoryTest counts on that order: the like is
        // the server's notice 1, the comment notice 2.
        other.post("/post/doLikes", "postId", postId, "isLike", "1");
        other.post("/post/comment", "postId", postId, "userName", "路人甲", "content", "{\"text\":\"说得好\"}");
        return postId;
    }

    /** The app user's unread notices as the server holds them: {count, noticeData, score}. */
    static JsonObject unread() throws Exception {
        AccountManager me = DiManager.get().get(AccountManager.class);
        return OtherUser.call(me.getUserId(), me.getToken(), "/notice/myNoticeList", "noticeId", "0")
                .getAsJsonObject("data");
    }

    @Test
    public void commentAndLikeOnMyPostShowAsBadgeAndRows() throws Exception {
        final Activity main = AppDriver.startToMain(null);
        // a system notice alone: the red dot on the tab, no count
        AppDriver.server.postSystemNotice("东湖大学", "图书馆今晚闭馆");
        final android.view.View redDot = ((TreeholeActivity) main).bottomBarFragment.getView().findViewById(R.id.red_dot_two);
        // 30 s covers more than one 15 s poll.
        assertTrue(AppDriver.waitFor(() -> redDot.isShown(), 30000));
        postLikedAndCommented("我的小卡片");

        // the next poll (every 15 s): one interactive notice counts on the tab
        final TextView badge = (TextView) main.findViewById(R.id.notice_num_txt);
        // Only the comment counts. The like is listed on the second page, not counted.
        assertTrue(AppDriver.waitFor(() -> badge.isShown() && "1".equals(badge.getText().toString()), 30000));

        main.findViewById(R.id.tabhost_notice).performClick();
        AppDriver.idle();
        // The first page lists the comment as the commenter's name followed by "说：", then the
        // text.
        assertNotNull(AppDriver.findText(main, "路人甲说："));
        assertEquals("说得好", AppDriver.findText(main, "说得好").getText().toString());

        // tab_btn_2 turns notice_vp to index 1, where likes and system notices are listed.
        main.findViewById(R.id.tab_btn_2).performClick();
        AppDriver.idle();
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.notice_vp)).getCurrentItem());
        assertNotNull(AppDriver.findText(main, "新增了1个赞~"));
        assertNotNull(AppDriver.findText(main, "系统消息"));
        assertNotNull(AppDriver.findText(main, "图书馆今晚闭馆"));
    }
}
