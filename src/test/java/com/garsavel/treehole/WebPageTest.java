/*
 * Opens the user screen from the main screen's user button, taps the about row of its menu, and
 * checks that the web page screen loads the about URL and that its back button finishes that
 * screen.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** User › 规则与玩法 opens the web page screen, which loads the page's URL; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void rulesRowLoadsTheAboutPage() throws Exception {
        Activity main = AppDriver.startToMain(null);
        main.findViewById(R.id.user_btn).performClick();
        UserActivity user = AppDriver.open(AppDriver.nextStarted(2000));
        ListView menu = (ListView) user.findViewById(R.id.treehole_user_menu_list);
        // getChildAt counts from the first visible row, so this picks the about row only while the
        // list is scrolled to its top.
        menu.performItemClick(menu.getChildAt(UserActivity.MENU_ABOUT), UserActivity.MENU_ABOUT, 0);

        WebViewActivity page = AppDriver.open(AppDriver.nextStarted(2000));
        WebView web = (WebView) page.findViewById(R.id.functional_web_view);
        assertEquals("http://site.example/m/share/about", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.back_btn).performClick();
        assertTrue(page.isFinishing());
    }
}
