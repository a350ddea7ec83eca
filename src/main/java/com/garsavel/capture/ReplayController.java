/*
 * Replays a recorded buffer. It opens the buffer's start URL, then injects jQuery, the remaining
 * commands as the page global actions, and replay.js. The page reports each finished command
 * through completeCommand, and the controller removes it from the buffer. When none remain, the
 * listener is notified on a ReplayCompletionThread.
 */
package com.garsavel.capture;

import android.webkit.WebView;

public class ReplayController extends BaseController {
    CaptureWebView.ReplayListener listener;

    public ReplayController(WebView webView, CommandBuffer commands) {
        super(webView);

        this.commands = commands;
    }

    @Override
    public void start2() {
        com.b.a.a.a.c.a("CAP-REPLAY-STATE", "TURN ON, SEQ SIZE: " + commands.size());

        String currUrl =  webView.getUrl();

        com.b.a.a.a.c.a("CAP-REPLAY", "CURRENT URL " + currUrl);

        // If the view already shows the start URL, scripts are injected now unless a load is in
        // progress, in which case onPageFinish injects them. Any other current URL, including
        // none, triggers a load of the start URL.
        if (currUrl != null && currUrl.equals(commands.getStartUrl())) {
            if (!isLoaded()) {
                injectReplayScripts();
            }
        } else {

            com.b.a.a.a.c.a("CAP-REPLAY", "LOAD URL " + commands.getStartUrl());
            webView.loadUrl(commands.getStartUrl());
        }
    }

    @Override
    public void stop() {
        com.b.a.a.a.c.a("CAP-REPLAY", "STOPING");
        evaluateJs("interrupt()");
    }

    @Override
    protected void onPageStart(String url) {
    }

    @Override
    public void onPageFinish(String url) {

        com.b.a.a.a.c.a("CAP-REPLAY-PAGE-FINISH", "COMMAND SIZE: " + commands.size());
        // Re-injects after every finished load, so replay picks up again on each new page.
        injectReplayScripts();

        com.b.a.a.a.c.a("CAP", "LOAD REPLAY JS " + url);
    }

    @Override
    public void onCommandCompleted(String command) {
        commands.removeCommand(command);

        // Fires whenever a completion leaves the buffer empty; a completion that matches no stored
        // command also fires it if the buffer is already empty.
        if (commands.size() == 0) {
            new ReplayCompletionThread(this).start();
        }
    }

    @Override
    public void setReplayListener(CaptureWebView.ReplayListener listener) {
        this.listener = listener;
    }

    private void injectReplayScripts () {
        injectScriptFile("jquery-1.11.1.min.js");
        // Built from the buffer at injection time. After a navigation it holds only commands not
        // yet completed: of 3 recorded commands with 1 completed, actions holds 2.
        evaluateJs("actions =" + this.commands.toJson());
        injectScriptFile("replay.js");
    }
}
