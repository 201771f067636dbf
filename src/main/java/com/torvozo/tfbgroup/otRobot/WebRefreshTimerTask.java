package com.torvozo.tfbgroup.otRobot;

import java.util.TimerTask;

/**
 * Tick of WebViewClientMobile's refresh timer while the error page is shown: loads the landing
 * page again on the UI thread.
 */
public class WebRefreshTimerTask extends TimerTask {

    @Override
    public void run() {
        // A TimerTask runs on the Timer's thread, and a WebView may only be touched on the UI
        // thread.
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the static fields, so it reloads the page of the most recently created
                // MainActivity.
                MainActivity.webView.loadUrl(MainActivity.url);
            }
        });
    }
}
