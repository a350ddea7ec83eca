package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * InitActivity's splash shows the app name, then a delayed start opens EntryActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashShowsAndItsDelayedStartOpensTheIntro() throws Exception {
        InitActivity activity = Robolectric.buildActivity(InitActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        android.view.ViewGroup splash = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.app_name), ((android.widget.TextView) splash.getChildAt(0)).getText().toString());

        Intent next = null;
        // Real sleeps plus idling the main looper let the delayed start fire. The wait is at most
        // 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(EntryActivity.class.getName(), next.getComponent().getClassName());
    }
}
