/*
 * Drives a CaptureWebView with no real page loaded. javascript: URLs are collected into scripts
 * instead of being run, the page events are fired by hand on the WebViewClient, and the bridge
 * object registered as "Java" is called by reflection, as the page's script would call it. The
 * test records two commands and checks the scripts injected while recording. It then starts and
 * stops a replay on the same page. Finally it replays from another URL, which reloads the start
 * page and injects the scripts again; two completions then finish the replay and return the view
 * to its idle controller.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebViewClient;

import com.garsavel.capture.CaptureWebView;
import com.garsavel.capture.CommandBuffer;
import com.garsavel.capture.IdleController;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The capture web view records the commands its page script pushes through the Java bridge,
 * and replays them on the start page until the page script has completed each one.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureReplayTest {

    static final String PAGE = "http://site.example/form";
    static final String CLICK = "{\"event\":\"click\",\"text\":\"提交\",\"tagName\":\"button\"}";
    static final String CHANGE = "{\"event\":\"change\",\"name\":\"q\",\"tagName\":\"input\",\"type\":\"text\",\"value\":\"树洞\"}";

    final List<String> scripts = new ArrayList<String>();
    /**
     * Set by the replay's finish callback and polled through waitFor. It is volatile so that a
     * write from another thread is seen.
     */
    volatile boolean finished;

    @Test
    public void recordedCommandsAreReplayedUntilThePageCompletesThem() throws Exception {
        // a WebView runs javascript: URLs in the page, which keeps its URL (Robolectric's would take it)
        CaptureWebView view = new CaptureWebView(RuntimeEnvironment.getApplication()) {
            @Override
            public void loadUrl(String url) {
                // Only the script body is kept, without the scheme, so the assertions compare just
                // the code.
                if (url.startsWith("javascript:")) {
                    scripts.add(url.substring("javascript:".length()));
                } else {
                    super.loadUrl(url);
                }
            }
        };
        WebViewClient client = shadowOf(view).getWebViewClient();
        Object bridge = shadowOf(view).getJavascriptInterface("Java");
        view.loadUrl(PAGE);
        // The page events are fired by hand so the view sees a finished page before recording
        // starts.
        client.onPageStarted(view, PAGE, null);
        client.onPageFinished(view, PAGE);

        view.startRecording();
        // Recording injects two scripts in order: the jQuery library first, then a script that
        // calls Java.pushCommand, wrapped so that it ends with })(jQuery);.
        assertTrue(scripts.get(0).startsWith("/*! jQuery v1.11.1"));
        assertTrue(scripts.get(1).contains("Java.pushCommand(") && scripts.get(1).trim().endsWith("})(jQuery);"));
        // The commands are pushed as change, then click, and the replay assertion below expects
        // the same order.
        call(bridge, "pushCommand", CHANGE);
        call(bridge, "pushCommand", CLICK);
        CommandBuffer recorded = view.stopRecording();
        assertEquals(PAGE, recorded.getStartUrl());
        assertEquals(2, recorded.size());

        scripts.clear();
        view.startReplay(recorded, () -> finished = true);
        // The second script of the replay assigns the recorded commands to actions as a JSON
        // array. The third script is the one that reports each command back through
        // Java.completeCommand.
        assertEquals("actions =" + new Gson().toJson(new String[]{CHANGE, CLICK}), scripts.get(1));
        assertTrue(scripts.get(2).contains("Java.completeCommand(") && scripts.get(2).trim().endsWith("})(jQuery);"));
        // Stopping injects interrupt() and leaves both commands in the buffer, so the same buffer
        // can be replayed again below.
        view.stopReplay();
        assertEquals("interrupt()", scripts.get(3));
        assertEquals(2, recorded.size());

        view.loadUrl("http://site.example/other");
        // Because the view now shows another URL, startReplay first loads the recorded start URL.
        view.startReplay(recorded, () -> finished = true);
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        client.onPageStarted(view, PAGE, null);
        client.onPageFinished(view, PAGE);
        // After the start page finishes loading, the completion script is injected again and must
        // match the one from the first replay.
        assertEquals(scripts.get(2), scripts.get(6));
        call(bridge, "completeCommand", CHANGE);
        // One completion out of two must not finish the replay.
        assertFalse(finished);
        call(bridge, "completeCommand", CLICK);
        // waitFor runs the looper, so a finish callback posted there also arrives.
        AppDriver.waitFor(() -> finished, 2000);
        assertTrue(finished);
        assertSame(IdleController.class, view.getController().getClass());
    }

    /**
     * Calls a bridge method by name with one String argument. setAccessible lets the call go
     * through even when the bridge's class is not accessible from this package.
     */
    static void call(Object bridge, String method, String command) throws Exception {
        Method m = bridge.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, command);
    }
}
