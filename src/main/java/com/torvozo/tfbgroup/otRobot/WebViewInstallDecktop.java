/*
 * Prepares the desktop WebView with a desktop user-agent, a Java bridge, JavaScript, DOM storage
 * and WebViewDecktopClient, then starts loading the support page.
 */
package com.torvozo.tfbgroup.otRobot;

import android.webkit.WebSettings;

import static com.torvozo.tfbgroup.otRobot.MainActivity.context;
import static com.torvozo.tfbgroup.otRobot.MainActivity.webViewDesktop;

public class WebViewInstallDecktop {
    public static void installWebViewDecktop() {
        // Знакомим с WebViewSettings
        WebSettings settingsDesktop = webViewDesktop.getSettings();
        // Подставляем десктопный User-Agent.
        String newUA = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";
        webViewDesktop.getSettings().setUserAgentString(newUA);
        settingsDesktop.setUserAgentString(newUA);
        // Позволяем запускать скрипты.
        webViewDesktop.addJavascriptInterface(new WebJavaScriptInterface(context), "android");
        settingsDesktop.setJavaScriptEnabled(true);
        // Включаем DOM storage.
        settingsDesktop.setDomStorageEnabled(true);
        // Устанавливаем WebViewClient для WebViewDesktop
        webViewDesktop.setWebViewClient(new WebViewDecktopClient());
        // Грузим страничку поддержки олимпа.
        webViewDesktop.loadUrl("https://olymptrade.com/support");
    }
}
