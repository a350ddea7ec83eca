/*
 * Runs the app through verification, then builds the main screen with a controller so its pause
 * and resume can be driven. While the screen is paused, the same account posts and takes a new
 * name through the server API. A single pause and resume must then bring the new name and score
 * into the app, as shown on the user page.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Each resume of the main screen syncs with /system/synch: the school's boards, the names, the score. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Test
    public void resumeAppliesTheServersBoardsNameAndScore() throws Exception {
        // The main screen is built from the next started intent rather than opened directly, so
        // the test holds its controller.
        AppDriver.startToVerify(null);
        ActivityController<TreeholeActivity> screen = Robolectric.buildActivity(TreeholeActivity.class, AppDriver.nextStarted(10000)).setup();
        Activity main = screen.get();
        // Waits for the school's boards to load before making the server changes, so the later
        // resume is what applies them.
        AppDriver.waitFor(() -> AppDriver.findText(main, "表白墙") != null, 5000);
        assertNotNull("the school's boards", AppDriver.findText(main, "表白墙"));

        // meanwhile, elsewhere: the user posts (+2) and takes a new name
        AccountManager account = DiManager.get().get(AccountManager.class);
        String id = account.getUserId();
        String token = account.getToken();
        OtherUser.call(id, token, "/post/save", "content", "{\"text\":\"换个名字继续说\"}", "school", "东湖大学");
        String name = OtherUser.call(id, token, "/user/getNewNickName", "changeType", "0")
                .getAsJsonObject("data").get("newName").getAsString();
        // getNewNickName only proposes a name; doChange with isChange "1" makes it the account's
        // name.
        OtherUser.call(id, token, "/user/doChange", "newName", name, "isChange", "1");

        // One pause and resume is the only trigger given for the sync.
        screen.pause().resume();
        // Waits until the account holds the new name before the user page is opened.
        AppDriver.waitFor(() -> name.equals(account.getUserName()), 5000);

        main.findViewById(R.id.user_btn).performClick();
        UserActivity user = AppDriver.open(AppDriver.nextStarted(2000));
        assertEquals(name, ((TextView) user.findViewById(R.id.tv_name)).getText().toString());
        // "12" is the 10 starting points plus 2 for the post.
        assertEquals("12", ((TextView) user.findViewById(R.id.tv_score)).getText().toString());
    }
}
