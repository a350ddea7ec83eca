/*
 * Runs the first start with the phone-state permission denied. It checks the school alias shown on
 * the main screen, then asks the server for the stored account's profile to confirm the registered
 * school and user name.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.account.AccountManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first start goes through the intro, locates and registers, and shows the school's hole. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void firstStartRegistersInTheSchoolAroundAndShowsIt() throws Exception {
        // as current platforms do, the device id is refused to the app
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        // With a null prefix no screenshots are taken; the coordinates set by startServer lie
        // inside the seeded campus.
        Activity main = AppDriver.startToMain(null);

        assertEquals("东大", ((TextView) main.findViewById(R.id.school_alias)).getText().toString());
        AccountManager account = DiManager.get().get(AccountManager.class);
        // This asks the server directly with the app account's id and token; the "data" object
        // holds the profile fields.
        JsonObject user = OtherUser.call(account.getUserId(), account.getToken(), "/user/getUserInfo").getAsJsonObject("data");
        assertEquals("东湖大学", user.get("school").getAsString());
        assertEquals(account.getUserName(), user.get("userName").getAsString());
    }
}
