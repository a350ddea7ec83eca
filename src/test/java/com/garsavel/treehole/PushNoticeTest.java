/*
 * Checks that the main screen sends the push SDK's client id to the server. It then sends the app
 * a broadcast shaped like a reply push and checks the notification it raises, and that the
 * notification's intent, delivered to the running main screen, lands on the Notice tab's first
 * page with the reply shown. Last, it checks that only the first resume after that intent reloads
 * the New list.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.g.di.DiManager;
import com.garsavel.treehole.account.AccountManager;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen sends the push client id; a push about a reply fetches the notices and
 * raises a notification that opens the Notice tab's interactive page.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {

    @Test
    public void clientIdUploadedAndReplyPushOpensInteractiveNotices() throws Exception {
        final Activity main = AppDriver.startToMain(null);
        AccountManager me = DiManager.get().get(AccountManager.class);
        // This compares the id the push SDK reports on the device with the one the server stored
        // for this user.
        assertEquals(PushManager.getInstance().getClientid(main), AppDriver.server.clientIdOf(me.getUserId()));

        // The helper creates a post with a like and a comment, so the notice fetch that the push
        // triggers has a reply to show.
        NoticeTest.postLikedAndCommented("宿舍楼下的花");
        Bundle push = new Bundle();
        push.putInt("action", 10001);
        // The payload is JSON bytes; its shortData is what the notification text assertion below
        // expects.
        push.putByteArray("payload", "{\"type\":8,\"shortData\":\"路人甲回复了你\"}".getBytes());
        // setPackage limits the broadcast to this app's own receivers.
        main.sendBroadcast(new Intent("com.igexin.sdk.action.treehole").setPackage(main.getPackageName()).putExtras(push));
        final NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notice fetch and the notification come asynchronously, hence the wait; exactly one
        // notification is expected.
        assertTrue(AppDriver.waitFor(() -> shadowOf(notices).size() == 1, 5000));
        Notification notification = shadowOf(notices).getAllNotifications().get(0);
        assertEquals("树洞", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("路人甲回复了你", notification.extras.getString(Notification.EXTRA_TEXT));

        // tapping it brings the (single-task) main screen back with the notification's intent
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TreeholeActivity.class.getName(), tapped.getComponent().getClassName());
        // The saved intent is handed to the existing activity as a new intent, the way a
        // single-task activity receives it, instead of starting another instance.
        new android.app.Instrumentation().callActivityOnNewIntent(main, tapped);
        AppDriver.idle();
        // The outer pager must be on the notice tab, and the inner notice pager at page 0, the
        // interactive page.
        assertEquals(TreeholeActivity.TAB_NOTICE_INDEX, ((ViewPager) main.findViewById(R.id.treehole_messages)).getCurrentItem());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.notice_vp)).getCurrentItem());
        assertNotNull(AppDriver.findText(((TreeholeActivity) main).getInteractiveFragment().getView(), "路人甲说："));

        // back from other screens, the launch intent is processed once more, then not again (no reload of the New list)
        OtherUser other = new OtherUser("push-later");
        // This post is made after the New list first loaded, so it can only show up if the list
        // reloads.
        other.post("/post/save", "school", "东湖大学", "category", "0", "topic", "",
                "content", "{\"text\":\"先来的帖子\"}", "postType", "0");
        // The first resume after the new intent reloads the New list; the wait allows up to 10 s
        // for the post to appear.
        new android.app.Instrumentation().callActivityOnResume(main);
        ListView newList = (ListView) ((TreeholeActivity) main).newFragment.getCurrentFragment().getView().findViewById(R.id.auto_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.rows(newList).toString().contains("先来的帖子"), 10000));
        other.post("/post/save", "school", "东湖大学", "category", "0", "topic", "",
                "content", "{\"text\":\"后来的帖子\"}", "postType", "0");
        // After a second resume, 3 s of looper and background time pass with no condition; the
        // later post must still be missing.
        new android.app.Instrumentation().callActivityOnResume(main);
        AppDriver.waitFor(() -> false, 3000);
        assertFalse(AppDriver.rows(newList).toString().contains("后来的帖子"));
    }
}
