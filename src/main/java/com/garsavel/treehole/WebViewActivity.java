/*
 * Screen that wires its back button, then loads the URL from the webapp extra into a
 * FunctionalWebView. If the extras bundle is missing or loading throws, the exception is caught
 * and logged as an error, so the activity stays open with nothing loaded.
 */
package com.garsavel.treehole;

import android.app.Activity;
import android.os.Bundle;

import com.common.util.log.core.ErrorLogger;
import com.garsavel.treehole.widget.FunctionalWebView;

public class WebViewActivity extends Activity {
    public static final String WEBAPP_KEY = "webapp";

	FunctionalWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		initBackButton();
		webView = (FunctionalWebView)findViewById(R.id.functional_web_view);
		webView.setContext(this);
        try {
            String url = this.getIntent().getExtras().getString(WEBAPP_KEY);
			ErrorLogger.info(WEBAPP_KEY, "LOAD URL " + url);
			webView.loadUrl(url);
        } catch (Exception e) {
			ErrorLogger.error(WEBAPP_KEY, "NO WEB APP HERE", e);
        }
	}

	private void initBackButton() {
		findViewById(R.id.back_btn).setOnClickListener(new WebViewCloseListener(this));
	}

}
