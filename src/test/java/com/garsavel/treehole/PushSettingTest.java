/*
 * Walks from the main screen through the user page's menu to the settings screen, turns off the
 * third push toggle, leaves the screen, then reads the account's config back from the server with
 * the app's own credentials. The settings rows are checked only after the screen has its switch
 * states and the looper is idle. The server is polled afterwards because nothing is sent at the
 * moment of the click.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.account.AccountManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** User › 设置 shows three push toggles; switching one off is saved to the server on leaving. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingTest {

    @Test
    public void hotListToggleOffIsSavedOnLeaving() throws Exception {
        Activity main = AppDriver.startToMain(null);
        main.findViewById(R.id.user_btn).performClick();
        UserActivity user = AppDriver.open(AppDriver.nextStarted(2000));
        ListView menu = (ListView) user.findViewById(R.id.treehole_user_menu_list);
        // Uses MENU_SETTING both as the child index and as the adapter position, which holds only
        // while the menu is not scrolled.
        menu.performItemClick(menu.getChildAt(UserActivity.MENU_SETTING), UserActivity.MENU_SETTING, 0);
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class, next).setup();
        final ListView rows = (ListView) screen.get().findViewById(R.id.lv_setting);
        // The rows depend on switchStates, so the test waits for it before counting them; a
        // timeout here just lets the count assertion fail.
        AppDriver.waitFor(() -> screen.get().switchStates != null, 5000);
        AppDriver.idle();
        // Exactly three rows, and the third (index 2) must be the hot-list one, so a change in row
        // order breaks the toggle below.
        assertEquals(3, rows.getChildCount());
        assertEquals("热榜通知", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
        rows.getChildAt(2).findViewById(R.id.push_toggle).performClick();
        screen.get().findViewById(R.id.back_btn).performClick();
        // Runs pause, stop and destroy so any save the screen does in those callbacks has happened
        // before polling.
        screen.pause().stop().destroy();

        AccountManager account = DiManager.get().get(AccountManager.class);
        // A one-element array lets the lambda store the last fetched config for the assertion
        // after the wait.
        final JsonObject[] saved = new JsonObject[1];
        AppDriver.waitFor(() -> {
            saved[0] = OtherUser.call(account.getUserId(), account.getToken(), "/user/getConfig").getAsJsonObject("data");
            // Polls until key "1" reads false, which is the key the toggle changed.
            return !saved[0].get("1").getAsBoolean();
        }, 5000);
        // Compares the whole JSON text, so key order and every other key's value must match as
        // well, not only the toggled one.
        assertEquals("{\"1\":false,\"4\":false,\"5\":false,\"6\":true,\"7\":true,\"8\":true,\"9\":true}", saved[0].toString());
    }
}
