/*
 * Holds the WebView and CommandBuffer shared by the capture controllers, and supplies their common
 * helpers: loading asset scripts into the page, evaluating JavaScript, and tracking whether a page
 * load is in progress. CaptureWebView forwards page start and finish events through onPageStarted
 * and onPageFinished. These update the loaded flag before calling the subclass hooks onPageStart
 * and onPageFinish. The command callbacks and setReplayListener do nothing here, so a subclass
 * that does not override them drops those events.
 */
package com.garsavel.capture;

import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class BaseController {

    protected WebView webView;

    /**
     * setCommands replaces this object outright, and subclasses read and mutate it directly.
     */
    protected CommandBuffer commands = new CommandBuffer();

    public BaseController(WebView webView) {
        this.webView = webView;

    }

    public abstract void start2();

    public abstract void stop();

    public void onPageStarted(String url) {

        // The flag is set before the subclass hook runs, so the hook already sees isLoaded() as
        // true.
        loaded = true;
        onPageStart(url);
    }

    protected abstract void onPageStart(String url);

    protected void onPageFinished (String url) {
        loaded = false;
        onPageFinish(url);
    }

    public abstract void onPageFinish(String url);

    /**
     * True from this controller's onPageStarted until its onPageFinished. start2 implementations
     * use it to decide whether to inject scripts now or leave that to onPageFinish.
     */
    private boolean loaded = false;

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    protected void injectScriptFile(String scriptFile) {

        String content  = readAsset(scriptFile);
        // Loading a javascript: URL evaluates the text in the current page instead of navigating
        // away.
        String use = "javascript:" + content;
        webView.loadUrl(use);
    }

    protected void evaluateJs(String js) {

        webView.loadUrl("javascript:" + js);
    }

    /**
     * Reads the asset line by line and appends '\n' after each line. Any IOException yields ""
     * rather than partial text, because content is assigned only after the loop ends.
     */
    protected String readAsset(String fileName) {
        BufferedReader scriptIn = null;
        String content = "";

        StringBuilder buf = new StringBuilder();
        try {
            scriptIn = new BufferedReader(new InputStreamReader(webView.getContext().getAssets().open(fileName)));
            while (scriptIn.ready())
                buf.append(scriptIn.readLine()).append((char) '\n');
            content = buf.toString();


        } catch (IOException e) {

        }
        return content;
    }
    public void onCommandAdded(String command) {

    }
    public void onCommandCompleted(String command) {

    }
    public void setReplayListener(CaptureWebView.ReplayListener listener){

    }

    public CommandBuffer getCommands() {
        return commands;
    }

    public void setCommands(CommandBuffer commands) {
        this.commands = commands;
    }
}
