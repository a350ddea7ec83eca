/*
 * Clears the position before a first start so the invite code screen opens, then types codes into
 * its three boxes. A wrong code must raise the 邀请码无效 toast, empty every box and start no screen. A
 * right code must open the main screen, where the school alias is shown. The server is then asked
 * for the user's profile to confirm the full school name and verification level 2.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.account.AccountManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * With no location on a first start the invite code screen opens; a code typed into its three
 * boxes registers, a wrong code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeTest {

    @Test
    public void wrongCodeIsRefusedAndClearedThenARightOneRegistersInItsSchool() throws Exception {
        AppDriver.startServer();
        // An empty latitude property stands for no location on this start; it must be set before
        // startToVerify.
        System.setProperty("treehole.lat", "");
        AppDriver.startToVerify(null);
        Intent codeScreen = AppDriver.nextStarted(10000);
        assertEquals(VerifyByCodeActivity.class.getName(), codeScreen.getComponent().getClassName());
        VerifyByCodeActivity screen = AppDriver.open(codeScreen);
        // The position is restored once the code screen is open, so the steps after the code run
        // with a location again.
        System.setProperty("treehole.lat", "30.5400");

        type(screen, "XYZ");
        AppDriver.waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());
        // Joining the three boxes gives the empty string only if the refusal cleared every one of
        // them.
        assertEquals("", screen.codeInput1.getText().toString() + screen.codeInput2.getText() + screen.codeInput3.getText());
        // Waiting 100 ms with no new start shows that a refused code stays on this screen.
        assertNull(AppDriver.nextStarted(100));

        type(screen, "NJ1");
        Intent next = AppDriver.nextStarted(5000);
        assertNotNull(next);
        assertEquals(TreeholeActivity.class.getName(), next.getComponent().getClassName());
        TextView alias = (TextView) AppDriver.open(next).findViewById(R.id.school_alias);
        // The screen shows the school's short alias, while the server stores the full name checked
        // below.
        assertEquals("南大本部", alias.getText().toString());
        AccountManager account = DiManager.get().get(AccountManager.class);
        JsonObject user = OtherUser.call(account.getUserId(), account.getToken(), "/user/getUserInfo").getAsJsonObject("data");
        assertEquals("南江大学本部", user.get("school").getAsString());
        assertEquals(2, user.get("verification").getAsInt());
    }

    /**
     * Puts one character of the code into each box; the test presses no button after this. A code
     * shorter than three characters makes substring throw StringIndexOutOfBoundsException.
     */
    static void type(VerifyByCodeActivity screen, String code) {
        screen.codeInput1.setText(code.substring(0, 1));
        screen.codeInput2.setText(code.substring(1, 2));
        screen.codeInput3.setText(code.substring(2, 3));
    }
}
