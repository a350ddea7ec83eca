/*
 * First has the signed-up user verified at a second campus through a direct server call. It then
 * goes from the user screen to the location status, taps that campus's row, and opens
 * ChangeHoleActivity. Once the verified holes have loaded and the first group is expanded, the
 * first campus's hole and the new one must both show. Picking the new hole must reopen the main
 * screen with that school's alias and its boards.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 定位状态's hole list leads to the change-hole screen; picking a hole switches school and boards. */
@RunWith(RobolectricTestRunner.class)
public class ChangeHoleTest {

    @Test
    public void pickingAnotherVerifiedHoleSwitchesSchoolAndBoards() throws Exception {
        Activity main = AppDriver.startToMain(null);
        // the same user was also located once in 南江大学本部
        AccountManager account = DiManager.get().get(AccountManager.class);
        // These coordinates lie inside a second seeded campus, which gives the account two
        // verified places.
        OtherUser.call(account.getUserId(), account.getToken(), "/user/verify", "latitude", "32.0500", "longitude", "118.7700");

        main.findViewById(R.id.user_btn).performClick();
        UserActivity user = AppDriver.open(AppDriver.nextStarted(2000));
        ListView menu = (ListView) user.findViewById(R.id.treehole_user_menu_list);
        // The menu row is chosen by its position constant through getChildAt, so the list must
        // already be laid out with that child present.
        menu.performItemClick(menu.getChildAt(UserActivity.MENU_VERIFY), UserActivity.MENU_VERIFY, 0);
        AuthActivity auth = AppDriver.open(AppDriver.nextStarted(2000));
        assertTrue(AppDriver.clickRow(auth, "南江大学本部", 5000));

        Intent change = AppDriver.nextStarted(2000);
        assertEquals(ChangeHoleActivity.class.getName(), change.getComponent().getClassName());
        ChangeHoleActivity holes = AppDriver.open(change);
        // The first group is expanded only after verifiedHoles has been set by the load.
        AppDriver.waitFor(() -> holes.verifiedHoles != null, 5000);
        holes.holeListView.expandGroup(0);
        AppDriver.idle();
        assertTrue(AppDriver.findText(holes, "东大树洞") != null);
        assertTrue(AppDriver.clickRow(holes, "南大本部树洞", 2000));

        Intent next = AppDriver.nextStarted(2000);
        assertEquals(TreeholeActivity.class.getName(), next.getComponent().getClassName());
        Activity switched = AppDriver.open(next);
        // Runs the looper for a full second so the new main screen's loads arrive before its texts
        // are read.
        AppDriver.waitFor(() -> false, 1000);
        assertEquals("南大本部", ((TextView) switched.findViewById(R.id.school_alias)).getText().toString());
        assertTrue("the school's boards", AppDriver.findText(switched, "情感") != null);
    }
}
