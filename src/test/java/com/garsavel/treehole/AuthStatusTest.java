/*
 * Drives the verification-status screen that the user menu opens after a first start, and then its
 * relocate button. The same first start that registers inside the seeded campus is reused, and the
 * system property treehole.lat is changed between steps to control whether the next location
 * lookup finds a fix. openStatus is the shared path from the main screen to AuthActivity, and
 * AuthStatusRefreshTest uses it too.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * User › 定位状态 shows the verification state and the verified holes; 重新定位 without a fix
 * offers to look again (the retry dialog of the first start), and with a fix goes back to the
 * treehole.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthStatusTest {

    @Test
    public void statusIsPendingOnTheFirstDayAndRelocatingRetriesWithoutAFix() throws Exception {
        AuthActivity auth = openStatus(AppDriver.startToMain(null));

        // Waiting for exactly one verified-hole row first also gives the status load time to land
        // before the status text is asserted.
        AppDriver.waitFor(() -> auth.alreadyList.getChildCount() == 1, 5000);
        assertEquals("认证中", auth.authStatusText.getText().toString());
        // no treehole.addr: the fix carries no address
        assertEquals("", ((TextView) auth.findViewById(R.id.tv_now_location)).getText().toString());
        assertEquals("东湖大学", ((TextView) auth.alreadyList.getChildAt(0).findViewById(R.id.tv_shool_name)).getText().toString());

        // With the latitude emptied, the next lookup has no fix. That is what brings up the retry
        // dialog and the GPS toast asserted below.
        System.setProperty("treehole.lat", "");
        auth.findLocationBtn.performClick();
        Intent relocate = AppDriver.nextStarted(2000);
        assertEquals(VerifyActivity.class.getName(), relocate.getComponent().getClassName());
        AppDriver.open(relocate);
        AppDriver.waitFor(() -> AppDriver.dialogMessage().startsWith("没找着洞"), 5000);
        // The dialog is kept now because its confirm button is tapped later, after the fix is
        // restored.
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("没找着洞在哪！第一次有时会这样！", AppDriver.dialogMessage());
        assertEquals("没有获得定位数据，请打开GPS", ShadowToast.getTextOfLatestToast());

        // The latitude is set back inside the seeded campus, so the retried lookup succeeds and
        // the flow goes on to TreeholeActivity.
        System.setProperty("treehole.lat", "30.5400");
        retry.findViewById(R.id.treehole_new_alias_confirm_btn).performClick();
        Intent next = AppDriver.nextStarted(5000);
        assertNotNull(next);
        assertEquals(TreeholeActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Goes from the main screen through UserActivity to AuthActivity, waiting up to 2 s for each
     * started intent and opening it.
     */
    static AuthActivity openStatus(Activity main) throws Exception {
        main.findViewById(R.id.user_btn).performClick();
        UserActivity user = AppDriver.open(AppDriver.nextStarted(2000));
        ListView menu = (ListView) user.findViewById(R.id.treehole_user_menu_list);
        // The row is taken from the list's laid-out children, not from the adapter, so MENU_VERIFY
        // must be a visible position; the item id passed is 0.
        menu.performItemClick(menu.getChildAt(UserActivity.MENU_VERIFY), UserActivity.MENU_VERIFY, 0);
        return AppDriver.open(AppDriver.nextStarted(2000));
    }
}
