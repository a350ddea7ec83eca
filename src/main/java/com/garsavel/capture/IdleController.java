/*
 * Controller used when neither recording nor replaying. Every lifecycle hook is empty and the
 * inherited command callbacks do nothing, so bridge calls and page events are dropped.
 */
package com.garsavel.capture;

import android.webkit.WebView;

public class IdleController extends BaseController {

    public IdleController(WebView webView) {
        super(webView);
    }

    @Override
    public void start2() {
    }

    @Override
    public void stop() {

    }

    @Override
    protected void onPageStart(String url) {

    }

    @Override
    public void onPageFinish(String url) {

    }
}
