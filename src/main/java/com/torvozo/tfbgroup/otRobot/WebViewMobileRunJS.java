/*
 * Works like WebViewDecktopRunJS but targets the main mobile WebView, loading a js asset by name
 * with optional parameter code placed before it.
 */
package com.torvozo.tfbgroup.otRobot;

import static com.torvozo.tfbgroup.otRobot.MainActivity.context;
import static com.torvozo.tfbgroup.otRobot.MainActivity.webView;

public class WebViewMobileRunJS implements Runnable {

    String scriptName = "";
    /**
     * Defaults to empty text, so the single-argument constructor injects only the asset script.
     */
    String scriptParameters = "";

    // Конструктор 1
    WebViewMobileRunJS(String scriptName) {
        this.scriptName = scriptName;
    }

    // Конструктор 2.
    WebViewMobileRunJS(String scriptName, String scriptParameters) {
        this.scriptName = scriptName;
        this.scriptParameters = scriptParameters;
    }

    @Override
    public void run() {
        // The script name is used without an extension, and .js is appended under the js asset
        // folder.
        webView.loadUrl("javascript:" + scriptParameters + AssetsReader.read(context, "js/" + scriptName + ".js"));
    }
}
