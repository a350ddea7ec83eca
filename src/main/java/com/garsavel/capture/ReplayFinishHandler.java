/*
 * Wraps the caller's replay listener so the view switches back to the idle controller before the
 * caller hears that replay finished. It runs on the ReplayCompletionThread, not the UI thread.
 */
package com.garsavel.capture;

class ReplayFinishHandler implements CaptureWebView.ReplayListener {
    final CaptureWebView webView;
    final CaptureWebView.ReplayListener listener;

    ReplayFinishHandler(CaptureWebView webView, CaptureWebView.ReplayListener listener) {
        this.webView = webView;
        this.listener = listener;
    }

    @Override
    public void onReplayFinished() {
        webView.setController(webView.idleController);
        listener.onReplayFinished();
    }
}
