package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** User › 定位状态 shows the state that the verification it runs brings, not the one stored before. */
@RunWith(RobolectricTestRunner.class)
public class AuthStatusRefreshTest {

    @Test
    public void statusShowsTheStateThatItsOwnVerificationBrings() throws Exception {
        AppDriver.startServer();
        // registered outside every campus, then come onto one
        System.setProperty("treehole.lat", "10.0000");
        Activity main = AppDriver.startToMain(null);
        System.setProperty("treehole.lat", "30.5400");
        AuthActivity auth = AuthStatusTest.openStatus(main);
        AppDriver.waitFor(() -> "认证中".equals(auth.authStatusText.getText().toString()), 5000);
        assertEquals("认证中", auth.authStatusText.getText().toString());
    }
}
