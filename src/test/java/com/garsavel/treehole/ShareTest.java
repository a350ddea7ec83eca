/*
 * Seeds three posts by another user: an ordinary one, the first of a live series, and a live
 * follow-up (postType "11") whose individuation links to the first by firstPostId. It shares the
 * ordinary post from its detail screen to WeChat, the live post from SerializeActivity to moments,
 * and the app from the user menu to Qzone. After each share it checks for the success toast.
 * Private fields of the share objects are read by reflection to check what each share was given.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Share a post (its card as an image), a live post and the app (its synced text and link): the dialog, then the toast. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void sharePostLivePostAndApp() throws Exception {
        AppDriver.startServer();
        OtherUser other = new OtherUser("share-other");
        other.post("/post/save", "school", "东湖大学", "category", "0", "topic", "",
                "content", "{\"text\":\"今天的晚霞是粉色的\"}", "userName", "路人甲", "postType", "0");
        String firstId = other.post("/post/save", "school", "东湖大学", "category", "0", "topic", "",
                "content", "{\"text\":\"宿舍楼下的流浪猫日记\"}", "userName", "路人甲", "postType", "0")
                .getAsJsonObject("data").get("id").getAsString();
        // The follow-up carries no category, unlike the other two posts.
        other.post("/post/save", "school", "东湖大学", "topic", "", "content", "{\"text\":\"第二天它来吃饭了\"}",
                "userName", "路人甲", "postType", "11", "individuation", "{\"liveParam\":{\"firstPostId\":\"" + firstId + "\"}}");

        Activity main = AppDriver.startToMain(null);
        assertTrue(AppDriver.clickRow(main, "今天的晚霞是粉色的", 10000));
        final Activity post = AppDriver.open(AppDriver.nextStarted(5000));
        // The share button is looked for only after the detail screen has built it.
        assertTrue(AppDriver.waitFor(() -> post.findViewById(R.id.share_btn) != null, 5000));
        shareWith(post, R.id.share_btn, R.id.rl_wechar);
        // the card as it stands on screen is the shared image
        assertNotNull(field(field(((CommentActivity) post).shareApi, "shareMedia"), "bitmap"));

        // Opens the live screen straight from an intent built with the first post's id, not
        // through a card.
        final Activity live = AppDriver.open(SerializeActivity.createIntent(firstId, firstId, 0, 0));
        assertTrue(AppDriver.waitFor(() -> AppDriver.findText(live, "第二天它来吃饭了") != null, 5000));
        shareWith(live, R.id.share_live_post, R.id.rl_moment);

        main.findViewById(R.id.user_btn).performClick();
        Activity user = AppDriver.open(AppDriver.nextStarted(2000));
        // "分享" is the user menu's share row.
        assertTrue(AppDriver.clickRow(user, "分享", 2000));
        shareTo(R.id.rl_qzone);
        // the app's own share text and link, from the sync, not what the last share left
        assertEquals("来树洞，说说校园里的悄悄话", field(((UserActivity) user).shareService, "shareContent"));
        assertEquals("http://share.example/download.html", field(((UserActivity) user).shareService, "targetUrl"));
    }

    /** What the share stand-in was handed, read off its private fields. */
    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        // The fields are private, so access has to be opened before reading.
        field.setAccessible(true);
        return field.get(owner);
    }

    static void shareWith(Activity screen, int button, int target) throws Exception {
        // Clears earlier dialogs so the one checked is the one this click opened; if none opens,
        // the latest dialog is null and the test fails.
        ShadowDialog.reset();
        screen.findViewById(button).performClick();
        shareTo(target);
    }

    static void shareTo(int target) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clears old toasts so "分享成功" has to come from this share.
        ShadowToast.reset();
        dialog.findViewById(target).performClick();
        // Runs work posted by the click before the toast is read.
        AppDriver.idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
