package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The owner turns a post into a series from its detail screen, pages through it, comes
 * back to where they stopped ("上次看到第N话") and reads it as a list (SerializeActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class LivePostTest {

    @Test
    public void upgradeReadResumeAndReadOnly() throws Exception {
        Activity main = AppDriver.startToMain(null);
        main.findViewById(R.id.tabhost_post).performClick();
        Intent sendIntent = AppDriver.nextStarted(2000);
        // Hands SendActivity's result code to main as if the send screen had returned, so the new
        // post shows in main's list.
        shadowOf(main).receiveResult(sendIntent, send(AppDriver.open(sendIntent), "我的考研日记 第一天"), null);

        // the owner's post offers the upgrade: a hint first, then the send screen for the next installment
        assertTrue(AppDriver.clickRow(main, "我的考研日记", 10000));
        Intent detailIntent = AppDriver.nextStarted(5000);
        // Built with a controller rather than opened, so the test can pause, stop and destroy it
        // later to stand for leaving the screen.
        ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class, detailIntent).setup();
        CommentActivity detail = controller.get();
        View upgrade = detail.findViewById(R.id.upgrade_btn);
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        // The first click only shows the guide. The second click opens the send screen.
        upgrade.performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.upgrade_guide).getVisibility());
        upgrade.performClick();
        Intent more = AppDriver.nextStarted(2000);
        assertEquals(0, more.getIntExtra("actionType", -1));
        shadowOf(detail).receiveResult(more, send(AppDriver.open(more), "我的考研日记 第二天"), null);

        // back on the detail screen: a pager of two installments, at the new one
        final View root = detail.getWindow().getDecorView();
        // A pager page reads as its label N/total, then its text. The new installment is page 2 of
        // 2.
        assertTrue(AppDriver.waitFor(() -> AppDriver.findList(root, "2/2|我的考研日记 第二天") != null, 5000));
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // Zero-based: item 1 is the second installment, the one just sent.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(AppDriver.findList(root, "1/2|我的考研日记 第一天") != null);

        // leaving keeps the place; the card opens there again and says so
        controller.pause().stop().destroy();
        // Main gets the detail screen's result code 10 as on return. The card's progress label is
        // checked right after, with no wait.
        shadowOf(main).receiveResult(detailIntent, 10, null);
        assertTrue(AppDriver.findList(main.getWindow().getDecorView(), "读至2/共2话") != null);
        assertTrue(AppDriver.clickRow(main, "我的考研日记", 5000));
        CommentActivity again = AppDriver.open(AppDriver.nextStarted(5000));
        // Reopening lands on index 1, the installment last read, not on the first.
        assertEquals(1, ((ViewPager) again.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("上次看到第2话哦~", ((TextView) again.findViewById(R.id.page_guide_tv)).getText().toString());

        // the menu's read-only view lists every installment
        again.findViewById(R.id.report_btn).performClick();
        again.findViewById(R.id.only_read_serialize_btn).performClick();
        final Activity series = AppDriver.open(AppDriver.nextStarted(2000));
        assertTrue(AppDriver.waitFor(() -> AppDriver.findList(series.getWindow().getDecorView(), "第2话|我的考研日记 第二天") != null, 5000));
        assertTrue(AppDriver.findList(series.getWindow().getDecorView(), "第1话|我的考研日记 第一天") != null);
        // The title counts the installments: two here.
        assertEquals("连载 共2篇", ((TextView) series.findViewById(R.id.title_name)).getText().toString());
    }

    /** Writes the text in SendActivity, sends it and returns the screen's result code once it closes. */
    static int send(final Activity send, String text) throws Exception {
        ((EditText) send.findViewById(R.id.et_post_text)).setText(text);
        send.findViewById(R.id.send_btn).performClick();
        // Sending is asynchronous. The result code is only final once the screen is finishing.
        assertTrue(AppDriver.waitFor(send::isFinishing, 5000));
        return shadowOf(send).getResultCode();
    }
}
