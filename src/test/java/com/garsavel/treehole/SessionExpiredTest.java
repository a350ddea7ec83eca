/*
 * Starts the app to its main screen, then creates a new user from the same device id hash so the
 * app's stored token stops working. The next request the app makes gets the 401 tip dialog, and
 * its OK restarts from InitActivity. The test follows each started screen until the main screen is
 * back, and checks that the fresh token is accepted by the server.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.g.di.DiManager;
import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.config.DeviceInfo;
import com.treehole.share.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A request answered with rc 401 brings the tip dialog; its OK starts the app again, which signs in anew. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiredTest {

    @Test
    public void anAnswer401ShowsTheTipAndStartsAgain() throws Exception {
        Activity main = AppDriver.startToMain(null);
        // the device registers again elsewhere: the server forgets the app's token
        new OtherUser(Md5Util.md5(DiManager.get().get(DeviceInfo.class).getUniqueId()));

        // The "查看更多" text view is not the clickable view, so the loop climbs its parents to the
        // first one with a click listener.
        View more = AppDriver.findText(main, "查看更多");
        while (!more.hasOnClickListeners()) {
            more = (View) more.getParent();
        }
        more.performClick();
        // The tip appears only after the request fails, so the test waits for its message to start
        // with "天才".
        AppDriver.waitFor(() -> AppDriver.dialogMessage().startsWith("天才"), 5000);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("天才就是1%的天分99%的等待", AppDriver.dialogMessage());

        tip.findViewById(R.id.treehole_new_alias_confirm_btn).performClick();
        Intent start = AppDriver.nextStarted(2000);
        assertEquals(InitActivity.class.getName(), start.getComponent().getClassName());
        Activity screen = AppDriver.open(start);
        // Follows the start chain screen by screen, whatever screens sign-in shows, until the main
        // screen opens.
        while (!(screen instanceof TreeholeActivity)) {
            Intent next = AppDriver.nextStarted(10000);
            // The failure names the screen the chain stopped on.
            assertNotNull("no screen after " + screen.getClass().getSimpleName(), next);
            screen = AppDriver.open(next);
        }
        AccountManager account = DiManager.get().get(AccountManager.class);
        // rc 1 with the token held now shows that the new sign-in is accepted by the server.
        assertEquals(1, OtherUser.call(account.getUserId(), account.getToken(), "/user/getUserInfo").get("rc").getAsInt());
    }
}
