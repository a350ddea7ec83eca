/*
 * Publishes releases on the server and checks the three update paths. A non-forced newer release
 * is offered in a dialog at start. Publishing 61 makes the version entry on the user page answer
 * with the no-update toast. A forced release is shown when UserActivity opens with IsUpdate, and
 * its confirm starts a view intent for the download URL.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An update offered at start, "暂时没有更新" from User › version, and the push's IsUpdate check. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * Joins the dialog's title and message with a colon, for example "升级版树洞:新增直播帖".
     */
    static String shown(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.title)).getText() + ":"
                + ((TextView) dialog.findViewById(R.id.message)).getText();
    }

    @Test
    public void newerReleaseIsOfferedAtStartOnPushButNotOnCheckWithoutOne() throws Exception {
        // Release 62 is published before the app starts, so the start-up check sees it.
        AppDriver.startServer().publishRelease(62, false, "http://app.example/62.apk", "新增直播帖");
        Activity main = AppDriver.startToMain(null);
        // Polls because the dialog appears after the check's reply; a startsWith test skips any
        // other dialog shown first.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && shown(ShadowDialog.getLatestDialog()).startsWith("升级版树洞"), 5000);
        assertEquals("升级版树洞:新增直播帖", shown(ShadowDialog.getLatestDialog()));

        // Release 61 is not forced and has an empty note.
        AppDriver.server.publishRelease(61, false, "http://app.example/61.apk", "");
        main.findViewById(R.id.user_btn).performClick();
        UserActivity user = AppDriver.open(AppDriver.nextStarted(2000));
        user.findViewById(R.id.version_text).performClick();
        AppDriver.waitFor(() -> "暂时没有更新".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("暂时没有更新", ShadowToast.getTextOfLatestToast());

        // The forced release 63 is published before UserActivity opens with IsUpdate set.
        AppDriver.server.publishRelease(63, true, "http://app.example/63.apk", "必须更新");
        AppDriver.open(new Intent(user, UserActivity.class).putExtra("IsUpdate", true));
        AppDriver.waitFor(() -> shown(ShadowDialog.getLatestDialog()).startsWith("更新提示"), 5000);
        assertEquals("更新提示:必须更新", shown(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().findViewById(R.id.treehole_new_alias_confirm_btn).performClick();
        // Confirming hands the download URL to a view intent instead of downloading in the app.
        Intent download = AppDriver.nextStarted(2000);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://app.example/63.apk", download.getDataString());
    }
}
