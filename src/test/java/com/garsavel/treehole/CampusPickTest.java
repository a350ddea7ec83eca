/*
 * Runs a first start with the location placed where two seeded campuses overlap.
 * AppDriver.startToVerify takes the run only as far as the location screen, and the test then
 * waits for the campus-choice dialog itself. It checks the dialog's title and its two entries.
 * Choosing the second entry must show a toast, open the main screen and display that campus's
 * short name.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A first start where two campuses overlap asks which one, and registers there. */
@RunWith(RobolectricTestRunner.class)
public class CampusPickTest {

    @Test
    public void aPlaceInTwoCampusesAsksWhichOneAndRegistersThere() throws Exception {
        AppDriver.startServer();
        // These replace the coordinates that startServer has just set. startToVerify calls
        // startServer again, but that call sets the properties only when no server is running, so
        // these values stay.
        System.setProperty("treehole.lat", "32.0580");
        System.setProperty("treehole.lon", "118.7850");
        AppDriver.startToVerify(null);

        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no campus dialog", pick);
        assertEquals("进哪个洞？", shadowOf(pick).getTitle().toString());
        ListView campuses = pick.getListView();
        assertEquals(2, campuses.getCount());
        assertEquals("南江大学仙林校区", campuses.getItemAtPosition(1));

        shadowOf(pick).clickOnItem(1);
        assertEquals("你选择了学校南江大学仙林校区", ShadowToast.getTextOfLatestToast());
        Intent next = AppDriver.nextStarted(10000);
        assertEquals(TreeholeActivity.class.getName(), next.getComponent().getClassName());
        Activity main = AppDriver.open(next);
        AppDriver.waitFor(() -> AppDriver.findText(main, "南大仙林") != null, 5000);
        assertNotNull(AppDriver.findText(main, "南大仙林"));
    }
}
