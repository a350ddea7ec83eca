package com.garsavel.treehole;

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

    /**
     * Asserts nothing itself; it fails only if the start throws.
     */
    @Test
    public void start() throws Exception {
        AppDriver.startToMain("");
    }
}
