/*
 * A WebView that records and replays user actions by switching among three controllers: idle,
 * record and replay. The start and stop methods swap the active controller. Every page event and
 * every call from page JavaScript goes to whichever controller is active at that moment. Page
 * scripts reach Java through the bridge registered as "Java", whose pushCommand and
 * completeCommand feed recording and replay progress. Replay ends either through stopReplay, or
 * when the replay controller empties its buffer and ReplayFinishHandler switches back to idle.
 */
package com.garsavel.capture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CaptureWebView extends WebView {

    public interface ReplayListener {

        public void onReplayFinished();
    }

    /**
     * Starts with an empty buffer; startReplay replaces it with the caller's buffer on each
     * replay.
     */
    private BaseController replayController = new ReplayController(this, new CommandBuffer());
    private BaseController recordController = new RecordController(this);
    /**
     * Package-visible so that ReplayFinishHandler can switch back to it when replay finishes.
     */
    BaseController idleController = new IdleController(this);

    private BaseController controller = idleController;

    public CaptureWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    public CaptureWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public CaptureWebView(Context context) {
        super(context);
        initSettings();
    }

    /**
     * The controller is switched before start2, so bridge calls and page events that arrive during
     * start go to the recorder.
     */
    public void startRecording() {
        setController(recordController);
        controller.start2();
    }

    /**
     * The buffer is fetched after stop(), because RecordController.stop writes the current URL
     * into its title. The returned object is the recorder's own buffer, so a caller holding it
     * across recordings sees it emptied by the next startRecording.
     */
    public CommandBuffer stopRecording() {

        controller.stop();
        CommandBuffer commands = controller.getCommands();

        setController(idleController);
        return commands;
    }

    /**
     * The caller's buffer itself is handed to the replay controller, which removes each command as
     * it completes, so a full replay leaves that buffer empty. The listener is wrapped so the view
     * is back on the idle controller before the caller is told.
     */
    public void startReplay(CommandBuffer commands, ReplayListener listener) {
        com.b.a.a.a.c.a("CAP", "START REPLAY");
        setController(replayController);
        controller.setCommands(commands);
        controller.setReplayListener(new ReplayFinishHandler(this, listener));
        controller.start2();
    }

    public void stopReplay() {
        // The page is asked to interrupt through JavaScript, and the switch to idle happens at
        // once without waiting for the page.
        controller.stop();
        setController(idleController);

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        // The injected capture and replay scripts and the "Java" bridge all depend on JavaScript
        // being on.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setSaveFormData(false);

        // May throw on some platform versions.
        try {
            getSettings().setSavePassword(false);
        } catch (Throwable err) {

        }

        clearFormData();

        // Exposes JsBridge to page scripts as window.Java; only methods annotated
        // @JavascriptInterface are callable from the page.
        addJavascriptInterface(new JsBridge(), "Java");
        setWebViewClient(new CaptureWebViewClient());
        setWebChromeClient(new CaptureChromeClient());
    }

    public BaseController getController() {
        return controller;
    }

    public void setController(BaseController controller) {
        this.controller = controller;
    }

    /**
     * Android runs these methods on a background thread, not the UI thread. Each call goes to the
     * controller active at the time of the call, and the idle controller ignores both.
     */
    private class JsBridge {

        @JavascriptInterface
        public void pushCommand(String command) {

            controller.onCommandAdded(command);


        }

        @JavascriptInterface
        public void completeCommand(String command) {
            com.b.a.a.a.c.a("CAP-JS", "complete command " + command);
            controller.onCommandCompleted(command);
        }
    }

    private class CaptureChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            // Confirming at once means no dialog appears and the page script continues as if OK
            // were pressed. Returning true tells the WebView the alert was handled.
            result.confirm();

            return true;


        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // confirm() in the page therefore always returns true.
            result.confirm();
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            com.b.a.a.a.c.a("CAP-CONSOLE-" + consoleMessage.messageLevel()
                    , String.format("%s     -- from %s: %d", consoleMessage.message()
                            , consoleMessage.sourceId(), consoleMessage.lineNumber()));


            // Returning true marks the message as handled by this client.
            return true;
        }
    }

    private class CaptureWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {

            // Cancelling aborts the load of any page whose certificate raises an error.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // The active controller updates its loaded flag and runs its onPageStart hook.
            controller.onPageStarted(url);
            com.b.a.a.a.c.a("CAP-WEBVIEW", "page start");

        }

        @Override
        public void onPageFinished(WebView view, String url) {


            // Recording and replay controllers re-inject their scripts here after each finished
            // load.
            controller.onPageFinished(url);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            com.b.a.a.a.c.b("CAP-ERROR", errorCode + " " + description);

            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
