package com.garsavel.treehole;

import static com.garsavel.treehole.AppDriver.nextStarted;
import static com.garsavel.treehole.AppDriver.open;
import static com.garsavel.treehole.AppDriver.snap;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the app from the manifest's launcher against the backend stand-in,
 * through the intro and registration to the main screen, a PNG of each screen in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver.startServer();
        Activity screen = open(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.garsavel.treehole", InitActivity.class.getName()));
        snap(screen, "1-splash");

        screen = open(nextStarted(5000));
        snap(screen, "2-intro");
        ViewPager pager = (ViewPager) screen.findViewById(R.id.v_Pager);
        pager.setCurrentItem(2);
        AppDriver.idle();
        snap(screen, "3-intro-last");
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.hasOnClickListeners()) {
                page.performClick();
            }
        }

        screen = open(nextStarted(5000));
        snap(screen, "4-verify");

        Intent next = nextStarted(10000);
        assertNotNull("no screen after " + screen.getClass().getSimpleName(), next);
        screen = open(next);
        AppDriver.waitFor(() -> false, 2000);
        snap(screen, "5-" + screen.getClass().getSimpleName());
    }
}
