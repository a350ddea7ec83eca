/*
 * Goes from the main screen through the user screen to ChangeAliasActivity and checks the ways a
 * name change goes. With too few points, the pay button shows the not-enough image and opens no
 * dialog. After the server's score is raised to 150, a share followed by a pause and resume offers
 * a name. Paying then asks the user to confirm the cost and offers another name. Each name taken
 * must appear in the alias field and in a toast. The server must end with the paid name and 50
 * points.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.account.AccountManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** User › alias → ChangeAliasActivity, left tab: a new alias by sharing or for 100 points. */
@RunWith(RobolectricTestRunner.class)
public class ChangeAliasTest {

    @Test
    public void newAliasBySharingThenForPoints() throws Exception {
        Activity main = AppDriver.startToMain(null);
        AccountManager account = DiManager.get().get(AccountManager.class);
        main.findViewById(R.id.user_btn).performClick();
        Activity user = AppDriver.open(AppDriver.nextStarted(2000));
        user.findViewById(R.id.ll_change_alias).performClick();
        // The screen is built through a controller instead of AppDriver.open so the test can pause
        // and resume it later, as happens when the user comes back from a share.
        ActivityController<ChangeAliasActivity> screen =
                Robolectric.buildActivity(ChangeAliasActivity.class, AppDriver.nextStarted(2000)).setup();
        ChangeAliasActivity alias = screen.get();
        TextView aliasText = (TextView) alias.findViewById(R.id.user_alias);
        assertEquals(account.getUserName(), aliasText.getText().toString());

        // 10 points: the pay button shows it is not enough and does nothing
        ImageView pay = (ImageView) alias.findViewById(R.id.iv_score_change_name);
        assertEquals(R.drawable.score_not_enough, shadowOf(pay.getDrawable()).getCreatedFromResId());
        ShadowDialog.reset();
        tap(pay);
        // waitFor with a condition that is never true simply runs the looper and background
        // threads for 500 ms, so a dialog would have time to appear if the tap opened one.
        AppDriver.waitFor(() -> false, 500);
        assertNull(ShadowDialog.getLatestDialog());

        // by sharing: share, come back from the share, take the offered name
        AppDriver.startServer().setScore(account.getUserId(), 150);
        tap(alias.findViewById(R.id.iv_share));
        assertTrue(AppDriver.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Pausing and resuming mirrors leaving the app to share and coming back; the name offer is
        // expected after the resume.
        screen.pause().resume();
        String shared = takeOfferedName();
        assertTrue(AppDriver.waitFor(() -> ("叮叮叮，你现在变成了" + shared).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(shared, aliasText.getText().toString());

        // for 100 points: confirm the cost, take the offered name
        tap(pay);
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
        Dialog cost = ShadowDialog.getLatestDialog();
        assertEquals("是否花费100栗子\n获得一次换名机会", ((TextView) cost.findViewById(R.id.treehole_new_alias)).getText().toString());
        cost.findViewById(R.id.treehole_new_alias_confirm_btn).performClick();
        String paid = takeOfferedName();
        assertTrue(AppDriver.waitFor(() -> ("叮叮叮，你现在变成了" + paid).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(paid, aliasText.getText().toString());
        // Reads the account back from the server with the user's own token, so the change is
        // confirmed there and not only on screen.
        JsonObject held = OtherUser.call(account.getUserId(), account.getToken(), "/user/getUserInfo").getAsJsonObject("data");
        assertEquals(paid, held.get("userName").getAsString());
        // The 150 set above minus the 100 paid; the change made by sharing took no points.
        assertEquals(50, held.get("score").getAsInt());
    }

    /**
     * Clears the record of dialogs first, so a later getLatestDialog sees only dialogs that come
     * from this tap.
     */
    static void tap(View view) {
        ShadowDialog.reset();
        // Sends a single ACTION_UP at (0,0) instead of calling performClick, so the view's own
        // touch handling decides what the tap does.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Waits for the dialog offering a new name and confirms it; returns the name. */
    static String takeOfferedName() throws Exception {
        // Clears again so the dialog waited for is the name offer, not the cost dialog that was
        // just confirmed.
        ShadowDialog.reset();
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
        Dialog offer = ShadowDialog.getLatestDialog();
        String name = ((TextView) offer.findViewById(R.id.treehole_new_alias)).getText().toString();
        offer.findViewById(R.id.treehole_new_alias_confirm_btn).performClick();
        return name;
    }
}
