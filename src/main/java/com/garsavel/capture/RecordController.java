/*
 * Records page actions by injecting jQuery and capture.js into each loaded page, then appending
 * every command the page pushes through the bridge to the shared buffer.
 */
package com.garsavel.capture;

import android.webkit.WebView;

public class RecordController extends BaseController {

    public RecordController(WebView webView) {
        super(webView);
    }

    @Override
    public void start2() {
        commands.clear();

        // When a load is in progress, onPageFinish will inject the scripts once it completes, so
        // injecting here is needed only when no load is under way.
        if (!isLoaded()) {
            injectCaptureScripts();

            com.b.a.a.a.c.a("CAP", "LOAD CAPTURE JS MANUALLY ");
        }
    }

    @Override
    public void stop() {

        // The page URL at stop time is stored in the title field.
        commands.setTitle(webView.getUrl());

    }

    @Override
    protected void onPageStart(String url) {
    }

    @Override
    public void onPageFinish(String url) {

        // A new page discards previously injected scripts, so they are reloaded after every
        // finished navigation while recording.
        injectCaptureScripts();
    }

    @Override
    public void onCommandAdded(String command) {

        // The buffer is empty only for the first command after start2 cleared it, so the start URL
        // is the page where the first action happened.
        if ( commands.size() == 0) {
            commands.setStartUrl(webView.getUrl());
        }

        commands.addCommand(command);
    }

    private void injectCaptureScripts () {
        injectScriptFile("jquery-1.11.1.min.js");
        injectScriptFile("capture.js");
    }
}
