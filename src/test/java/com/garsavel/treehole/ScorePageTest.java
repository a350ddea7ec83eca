/*
 * Checks that the score in the main screen's top bar matches the server's score for the signed-in
 * account. It then checks that tapping it opens ScoreActivity with the same value, and that
 * sharing from that page's dialog to the moments target ends in the success toast.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The top bar's score opens the score page, which shows the score and shares it. */
@RunWith(RobolectricTestRunner.class)
public class ScorePageTest {

    @Test
    public void scorePageShowsTheScoreAndSharesIt() throws Exception {
        Activity main = AppDriver.startToMain(null);
        AccountManager account = DiManager.get().get(AccountManager.class);
        // The score is read as a string, so the view must show it without formatting such as
        // separators.
        String held = OtherUser.call(account.getUserId(), account.getToken(), "/user/getUserInfo")
                .getAsJsonObject("data").get("score").getAsString();
        TextView topScore = (TextView) main.findViewById(R.id.user_score_tv);
        assertEquals(held, topScore.getText().toString());

        topScore.performClick();
        ScoreActivity score = AppDriver.open(AppDriver.nextStarted(2000));
        assertEquals(held, ((TextView) score.findViewById(R.id.score)).getText().toString());

        // rect_three is the control that opens the share dialog.
        score.findViewById(R.id.rect_three).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.rl_moment).performClick();
        // Read at once without waiting, so this share must report success within the click.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
