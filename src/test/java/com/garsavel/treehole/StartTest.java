/*
 * Starts the app's launcher activity directly, without the driver's server, and checks that the
 * splash's first text is the app name. It then polls for the delayed start of EntryActivity and
 * opens it. On the third intro page, the test taps the page that has a click listener and expects
 * VerifyActivity to start. The image that page shows must keep a live bitmap after the hand-off.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashShowsAndItsDelayedStartOpensTheIntroWhoseLastPageLeadsOn() throws Exception {
        InitActivity activity = Robolectric.buildActivity(InitActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        // The splash layout is the first child of the content frame, and its first child is a
        // TextView.
        android.view.ViewGroup splash = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.app_name), ((android.widget.TextView) splash.getChildAt(0)).getText().toString());

        Intent next = null;
        // The delayed start gets up to 100 rounds of a 50 ms sleep followed by a looper idle,
        // about 5 s in all, before the null assertion fails.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(EntryActivity.class.getName(), next.getComponent().getClassName());

        // a tap on the last intro page leads on, and the closing intro keeps the images it shows
        ViewPager pager = (ViewPager) AppDriver.open(next).findViewById(R.id.v_Pager);
        // Index 2 is the page the driver also treats as the last intro page.
        pager.setCurrentItem(2);
        AppDriver.idle();
        ImageView image = null;
        // Only the child with a click listener is tapped, and its intro_bg image is kept for the
        // bitmap check after the next screen starts.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
                image = (ImageView) pager.getChildAt(i).findViewById(R.id.intro_bg);
            }
        }
        assertEquals(VerifyActivity.class.getName(), AppDriver.nextStarted(2000).getComponent().getClassName());
        // This runs after VerifyActivity was started, so closing the intro must not have recycled
        // the bitmap it still shows.
        assertFalse(((BitmapDrawable) image.getDrawable()).getBitmap().isRecycled());
    }
}
