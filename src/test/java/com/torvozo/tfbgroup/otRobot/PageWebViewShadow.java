package com.torvozo.tfbgroup.otRobot;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's WebView runs no script and takes a "javascript:" URL for the page's own URL. This
 * one keeps the page's URL as a real WebView does, and every URL loaded, scripts included.
 */
@Implements(WebView.class)
public class PageWebViewShadow extends ShadowWebView {

    private String pageUrl;
    final List<String> loaded = new ArrayList<>();

    @Implementation
    protected void loadUrl(String url) {
        // The list may be read by a test while another thread loads a URL.
        synchronized (loaded) {
            loaded.add(url);
        }
        // Scripts are only recorded and never replace the page URL.
        if (!url.startsWith("javascript:")) {
            pageUrl = url;
        }
        super.loadUrl(url);
    }

    @Implementation
    protected String getUrl() {
        // Null until a non-script URL has been loaded.
        return pageUrl;
    }
}
