package com.garsavel.treehole.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view for its own pages (rules, about). JavaScript is on; http and https links open
 * in place, any other link (mail, another app) is handed to the activity set with setContext.
 */
public class FunctionalWebView extends WebView {

    Activity activity;

    public FunctionalWebView(Context context) {
        super(context);
        init();
    }

    public FunctionalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FunctionalWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new PageClient());
    }

    public void setContext(Activity activity) {
        this.activity = activity;
    }

    class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Web links return false so the view loads them itself. Without an activity every link
            // is left to the view, since there is nothing to start an intent from.
            if (url.startsWith("http://") || url.startsWith("https://") || activity == null) {
                return false;
            }
            try {
                // A scheme that no installed app handles throws here. The error is printed and the
                // link is still reported as handled, so the view does not try to load it.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
