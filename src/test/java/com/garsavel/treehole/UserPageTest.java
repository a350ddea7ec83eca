/*
 * Opens the user page from the main screen and compares its name, score and super name line with
 * the server's record for the same account. It reads every menu row through the adapter and checks
 * the school and verification label on the verify row. Tapping the super name button before the
 * super name is enabled only shows a toast.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.g.di.DiManager;
import com.garsavel.treehole.account.AccountManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The top bar's user button opens the user page with the server's name, score, super name and the menu. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    /**
     * Reads a view's text by id; the view must be a TextView, or the cast throws.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void userPageShowsTheAccountAndItsMenu() throws Exception {
        Activity main = AppDriver.startToMain(null);
        main.findViewById(R.id.user_btn).performClick();
        UserActivity user = AppDriver.open(AppDriver.nextStarted(2000));

        AccountManager account = DiManager.get().get(AccountManager.class);
        // Reads the server's record with the app's credentials, so the page is compared with the
        // server's data, not the app's cache.
        JsonObject held = OtherUser.call(account.getUserId(), account.getToken(), "/user/getUserInfo").getAsJsonObject("data");
        assertEquals(held.get("userName").getAsString(), text(user, R.id.tv_name));
        assertEquals(held.get("score").getAsString(), text(user, R.id.tv_score));
        // The "(未开启)" suffix means the super name is offered but not enabled.
        assertEquals("超级名：" + held.getAsJsonObject("names").get("mayMainName").getAsString() + "(未开启)",
                text(user, R.id.tv_super_name));

        ListView menu = (ListView) user.findViewById(R.id.treehole_user_menu_list);
        assertEquals(5, menu.getAdapter().getCount());
        String[] rows = new String[5];
        for (int i = 0; i < 5; i++) {
            // getView with a null convert view builds each row fresh, so rows not yet laid out are
            // read as well.
            rows[i] = ((TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.tv_label)).getText().toString();
        }
        assertEquals("[发过的小卡片, 定位状态, 设置, 分享, 规则与玩法]", java.util.Arrays.toString(rows));
        View verify = menu.getAdapter().getView(UserActivity.MENU_VERIFY, null, menu);
        // verification picks from the three labels by index, so 0 gives e.g. "东湖大学-未认证"; a value
        // outside 0–2 throws.
        assertEquals(held.get("school").getAsString() + "-" + new String[]{"未认证", "认证中", "认证完成"}[held.get("verification").getAsInt()],
                ((TextView) verify.findViewById(R.id.tv_shool)).getText().toString());

        user.findViewById(R.id.super_name_btn).performClick();
        // Without the super name enabled, the button only points the user to "点我换名".
        assertEquals("在\"点我换名\"中开启超级名哦~", ShadowToast.getTextOfLatestToast());
    }
}
