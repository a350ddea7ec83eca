/*
 * Checks claiming the super name from ChangeAliasActivity's right tab, at three points. With the
 * starting points, the tab shows the points hint and a tap on the icon opens no dialog. With 3000
 * points, picked up after a restart, claiming a name another user holds switches the icon to the
 * taken image. Once that user moves to another name, the claim succeeds: the name dialog and the
 * hint appear, and the user page shows the super name.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.ScoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** ChangeAliasActivity's right tab claims the super name: too few points, a name taken, then "超级名：X". */
@RunWith(RobolectricTestRunner.class)
public class SuperNameTest {

    @Test
    public void superNameNeedsPointsAndAFreeName() throws Exception {
        Activity main = AppDriver.startToMain(null);
        AccountManager account = DiManager.get().get(AccountManager.class);
        // The name the server offers this account as its super name, used in every later check.
        String name = OtherUser.call(account.getUserId(), account.getToken(), "/user/getUserInfo")
                .getAsJsonObject("data").getAsJsonObject("names").get("mayMainName").getAsString();

        // 10 points: the tab says 3000 are needed, and a tap offers nothing
        View tab = openSuperNameTab(main);
        assertEquals(name, ((TextView) tab.findViewById(R.id.user_alias)).getText().toString());
        // The "not enough" hint must be visible at this point.
        assertTrue(tab.findViewById(R.id.tv_not_enough_two).isShown());
        tap((ImageView) tab.findViewById(R.id.iv_share));
        // tap() clears dialogs first, so null means the tap opened nothing.
        assertNull(ShadowDialog.getLatestDialog());

        // 3000 points, learnt at the next start, but someone else holds the name
        OtherUser other = new OtherUser("super-other");
        // The other user needs 3000 points too, so it can take the name with matureName first.
        AppDriver.startServer().setScore(other.id, 3000);
        other.post("/user/matureName", "name", name);
        AppDriver.startServer().setScore(account.getUserId(), 3000);
        // Restarts through InitActivity so the app reads the raised score, and waits until
        // ScoreProvider reports 3000 before going on.
        AppDriver.open(new Intent(Intent.ACTION_MAIN).setClassName("com.garsavel.treehole", InitActivity.class.getName()));
        main = AppDriver.open(AppDriver.nextStarted(5000));
        final ScoreProvider score = DiManager.get().get(ScoreProvider.class);
        assertTrue(AppDriver.waitFor(() -> score.getScore() == 3000, 5000));
        tab = openSuperNameTab(main);
        final ImageView icon = (ImageView) tab.findViewById(R.id.iv_share);
        claim(icon, name);
        // A claim on a held name swaps the icon's image to super_name_exist rather than opening a
        // dialog.
        assertTrue(AppDriver.waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.super_name_exist, 5000));

        // the name is free again: claimed, and the user page shows it
        other.post("/user/matureName", "name", "别的名字");
        claim(icon, name);
        // The success dialog comes after the server answer, hence the wait.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
        assertEquals(name, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.treehole_new_alias)).getText().toString());
        // The tab's hint changes to the success text.
        assertEquals("成功获得超级名", ((TextView) tab.findViewById(R.id.new_super_name_hint)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.treehole_new_alias_confirm_btn).performClick();
        main.findViewById(R.id.user_btn).performClick();
        Activity user = AppDriver.open(AppDriver.nextStarted(2000));
        // The user page shows the claimed name after "超级名：" with no "(未开启)" suffix.
        assertEquals("超级名：" + name, ((TextView) user.findViewById(R.id.tv_super_name)).getText().toString());
    }

    /**
     * Goes from the main screen through the user page to ChangeAliasActivity, switches to its
     * right tab and returns the fragment's view.
     */
    static View openSuperNameTab(Activity main) throws Exception {
        main.findViewById(R.id.user_btn).performClick();
        Activity user = AppDriver.open(AppDriver.nextStarted(2000));
        user.findViewById(R.id.ll_change_alias).performClick();
        ChangeAliasActivity alias = AppDriver.open(AppDriver.nextStarted(2000));
        alias.findViewById(R.id.right_btn).performClick();
        // Lets the tab switch finish so the fragment's view exists.
        AppDriver.idle();
        return alias.aliasListFragment.getView();
    }

    static void tap(ImageView view) {
        ShadowDialog.reset();
        // The icon acts on a touch lift, so an ACTION_UP is sent instead of performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppDriver.idle();
    }

    /** Taps the icon and confirms the offered name. */
    static void claim(ImageView icon, String name) {
        tap(icon);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The offer dialog must show the expected name before it is confirmed.
        assertEquals(name, ((TextView) offer.findViewById(R.id.treehole_new_alias)).getText().toString());
        // Clears dialogs before confirming, so any dialog seen later was opened by the confirm.
        ShadowDialog.reset();
        offer.findViewById(R.id.treehole_new_alias_confirm_btn).performClick();
    }
}
