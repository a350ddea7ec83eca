/*
 * Registers through a first start, then posts twelve cards as that same user with the stored id
 * and token, plus one card from another user. It then opens the history screen from the user menu.
 * It checks the first page of ten, a second page fetched on a retry after a failed load, and the
 * toast shown when nothing is left.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.g.di.DiManager;
import com.garsavel.treehole.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** User › 发过的小卡片 lists the user's own cards, ten a page, newest first. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {

    @Test
    public void myCardsPageByTen() throws Exception {
        Activity main = AppDriver.startToMain(null);
        AccountManager account = DiManager.get().get(AccountManager.class);
        for (int i = 1; i <= 12; i++) {
            // Calling with the app account's own id and token makes these cards the user's own;
            // card 12 is saved last, so it is the newest.
            OtherUser.call(account.getUserId(), account.getToken(), "/post/save", "school", "东湖大学", "category", "0",
                    "topic", "", "content", "{\"text\":\"我的卡片" + i + "\"}", "postType", "0");
        }
        new OtherUser("history-other").post("/post/save", "school", "东湖大学", "category", "0", "topic", "",
                "content", "{\"text\":\"别人的卡片\"}", "postType", "0");

        main.findViewById(R.id.user_btn).performClick();
        Activity user = AppDriver.open(AppDriver.nextStarted(2000));
        assertTrue(AppDriver.clickRow(user, "发过的小卡片", 2000));
        Activity history = AppDriver.open(AppDriver.nextStarted(2000));
        final View root = history.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> AppDriver.findList(root, "我的卡片12|") != null, 5000));
        final AbsListView list = AppDriver.findList(root, "我的卡片12|");
        List<String> rows = AppDriver.rows(list);
        // 12 rows are the header, ten cards and the footer. Newest first, index 1 holds card 12
        // and index 10 holds card 12 − 9 = 3.
        assertEquals(12, rows.size());
        assertTrue(rows.get(1).startsWith("我的卡片12|"));
        assertTrue(rows.get(10).startsWith("我的卡片3|"));

        // The footer view is fetched once here and then used for both later taps.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // a page that fails to come is asked for again on the next tap
        AppDriver.tapFooterWithoutServer(list);
        footer.performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.rows(list).toString().contains("我的卡片1|"), 10000));
        rows = AppDriver.rows(list);
        // 14 rows are the header, all 12 cards and the footer; the other user's card must never
        // appear.
        assertEquals(14, rows.size());
        assertFalse(rows.toString().contains("别人的卡片"));

        // The list is scrolled to its last item before this third tap. With every card already
        // loaded, the tap should bring the end toast instead of a page.
        list.setSelection(list.getAdapter().getCount() - 1);
        AppDriver.idle();
        footer.performClick();
        assertTrue(AppDriver.waitFor(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
