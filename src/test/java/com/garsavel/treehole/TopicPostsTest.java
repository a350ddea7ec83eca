/*
 * Seeds posts from a second user into two topics, then drives the app from its main screen into
 * one topic's post list and its post box. OtherUser's /post/save calls feed the discover tab's
 * topic list, and clicking a row there must start TopicMsgActivity. That intent is then opened,
 * and its fragment's list is checked, paged and posted into. The steps must run in this order,
 * because the send checks depend on the topic tag already in the edit box and on the post just
 * sent.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A topic row opens the topic's posts; a post written there is listed (no text or too soon: a toast). */
@RunWith(RobolectricTestRunner.class)
public class TopicPostsTest {

    @Test
    public void topicRowOpensItsPostsAndAPostIntoItIsListed() throws Exception {
        OtherUser other = new OtherUser("topic-other");
        other.post("/post/save", "school", "东湖大学", "category", "0", "topic", "#食堂测评#",
                "content", "{\"text\":\"一食堂的包子不错\"}", "postType", "0");
        other.post("/post/save", "school", "东湖大学", "category", "0", "topic", "#期末求生指南#",
                "content", "{\"text\":\"图书馆占座攻略\"}", "postType", "0");
        // Twenty more posts go into the same topic, so its list needs more than one page.
        for (int i = 1; i <= 20; i++) {
            other.post("/post/save", "school", "东湖大学", "category", "0", "topic", "#食堂测评#",
                    "content", "{\"text\":\"测评" + i + "\"}", "postType", "0");
        }
        TreeholeActivity main = (TreeholeActivity) AppDriver.startToMain(null);
        main.findViewById(R.id.tabhost_find).performClick();
        final ListView topics = (ListView) main.discoverFragment.getView().findViewById(R.id.auto_list);
        // indexOf is only used after this wait, since it would give -1 while the row has not
        // loaded.
        AppDriver.waitFor(() -> AppDriver.rows(topics).contains("#食堂测评#|"), 5000);
        int row = AppDriver.rows(topics).indexOf("#食堂测评#|");
        // The row view is built from the adapter, so the click passes the row position as both
        // position and id.
        topics.performItemClick(topics.getAdapter().getView(row, null, topics), row, row);
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(TopicMsgActivity.class.getName(), next.getComponent().getClassName());

        TopicMsgActivity topic = AppDriver.open(next);
        assertEquals("#食堂测评#", ((TextView) topic.findViewById(R.id.title_name)).getText().toString());
        final ListView list = (ListView) topic.topicMsgsFragment.getView().findViewById(R.id.auto_list);
        // The newest post, number 20, is expected on the first page.
        assertTrue(AppDriver.waitFor(() -> AppDriver.rows(list).toString().contains("测评20|"), 5000));
        // the oldest post is on the next page, which comes on a second tap when the first fails
        AppDriver.tapFooterWithoutServer(list);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.rows(list).toString().contains("一食堂的包子不错"), 10000));
        // A post from the other topic must not appear in this topic's list.
        assertFalse(AppDriver.rows(list).toString().contains("图书馆占座攻略"));

        EditText edit = (EditText) topic.findViewById(R.id.treehole_content_edit);
        // The box starts with only the topic tag, so sending it unchanged counts as having no
        // text.
        assertEquals("#食堂测评#", edit.getText().toString());
        topic.findViewById(R.id.send_button).performClick();
        assertEquals("发送内容的字数似乎太少了，求精彩内容~", ShadowToast.getTextOfLatestToast());
        edit.append("二食堂的面很好吃");
        topic.findViewById(R.id.send_button).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.rows(list).toString().contains("二食堂的面很好吃"), 5000));
        // and not again within a minute
        edit.append("三食堂的粥也不错");
        topic.findViewById(R.id.send_button).performClick();
        assertEquals("不要急，先吃个栗子冷静一下", ShadowToast.getTextOfLatestToast());
    }
}
