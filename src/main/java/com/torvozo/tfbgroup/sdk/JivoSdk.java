package com.torvozo.tfbgroup.sdk;

import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Sets up the support chat's WebView, loads the chat page (assets/jivo/index.html) for the
 * language, and delivers each event that the page sends, a link it opens among them ("url.click"),
 * to the JivoDelegate on the UI thread.
 */
public class JivoSdk {

    private final WebView webView;
    private final String language;
    private final JivoDelegate delegate;

    public JivoSdk(WebView webView, String language, JivoDelegate delegate) {
        this.webView = webView;
        this.language = language;
        this.delegate = delegate;
    }

    public void prepare() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Registered before loadUrl, so the page can call jivoBridge from its first script. The
        // name must match what index.html calls.
        webView.addJavascriptInterface(this, "jivoBridge");
        webView.loadUrl("file:///android_asset/jivo/index.html?lang=" + language);
    }

    // Called by the page's script on the WebView's bridge thread.
    @JavascriptInterface
    public void onEvent(final String name, final String data) {
        // Posting moves the delegate's call to the UI thread, where the delegate may start
        // activities.
        webView.post(new Runnable() {
            @Override
            public void run() {
                delegate.onEvent(name, data);
            }
        });
    }
}
