/*
 * Loads the url from the REDIRECT_URI extra into a WebView that fills the whole activity.
 */
package cn.belvenex.cn.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 应用内打开广告链接
 */
public class InAppWebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("REDIRECT_URI"));
	}
}
