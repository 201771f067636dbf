package com.torvozo.tfbgroup.otRobot;

import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import static com.torvozo.tfbgroup.otRobot.MainActivity.activity;
import static com.torvozo.tfbgroup.otRobot.MainActivity.context;
import static com.torvozo.tfbgroup.otRobot.MainActivity.lang;
import static com.torvozo.tfbgroup.otRobot.MainActivity.loading_dialog;
import static com.torvozo.tfbgroup.otRobot.MainActivity.mHandler;
import static com.torvozo.tfbgroup.otRobot.MainActivity.webView;

/**
 * WebView client for the mobile page: it swaps in a local error page on load failure, runs
 * page-specific scripts after each load and keeps a refresh timer going while the error page is
 * shown.
 */
public class WebViewClientMobile extends WebViewClient {
    
    /**
     * Non-null only while the refresh timer is running; it is cleared once a page other than the
     * error page finishes loading.
     */
    private Timer webRefreshTimer;
    private TimerTask webRefreshTimerTask;
    final static String LogRefreshTimer = "timerRefresh";

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        loading_dialog.dismiss();
        // Подставляем страничку с ошибкой под нужный язык.
        lang = Locale.getDefault().getLanguage().indexOf("ru") >= 0 ? "ru" : "en";
        // The error page file is chosen by language, so assets must hold errorPage_ru.html and
        // errorPage_en.html. Any locale whose language code contains "ru" gets the Russian page.
        webView.loadUrl("file:///android_asset/errorPage_" + lang + ".html");

        // Если таймер обновления страницы не запущен, запускаем.
        if (webRefreshTimer == null) {
            Log.i(LogRefreshTimer, "Иницилизация таймера обновления страницы.");
            webRefreshTimer = new Timer();
            webRefreshTimerTask = new WebRefreshTimerTask();
            // The first tick runs 1000 ms after the error, then every 3000 ms. The null check
            // keeps repeated errors from starting a second timer.
            webRefreshTimer.schedule(webRefreshTimerTask, 1000, 3000);
        }
    }

    /**
     * Runs after every load, the error page included. The balance/id script is injected before any
     * URL checks, so it runs on every page.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        // КОСТЫЛЬ
        // Для получение id  и currency, выклэдываем js скрипт
        webView.loadUrl("javascript:" + AssetsReader.read(context, "js/getBalanceDemoPairsAfIdCurrency.js"));

        // Обязательно надо проверить, не null ли.
        if (webView.getUrl() != null) {
            // Отключаем таймер обновления страницы.
            if (!webView.getUrl().contains("errorPage")) {
                // Если не равно нулю, отключаем странный таймер.
                if (webRefreshTimer != null) {
                    // A cancelled Timer cannot be rescheduled, so the field is nulled to let the
                    // next error create a new one.
                    webRefreshTimer.cancel();
                    webRefreshTimer = null;
                }
            }
            // Наши дейсвтия, только после загрузки страницы.
            // Внутри платформы.
            if (webView.getUrl().contains("platform") && !webView.getUrl().contains("platform?") && !webView.getUrl().contains("home")) {
                // Выкладываем js скрипт. Перемещаем/Создаем <div>, стили.
                webView.loadUrl("javascript:" + AssetsReader.read(context, "js/modifyUserUI.js"));
            }
            // Заходим на оба сайта
            if (webView.getUrl().contains("platform?")) {
                // Удаляем ненужные элементы из входной формы.
                webView.loadUrl("javascript:" + AssetsReader.read(context, "js/modifyEnterForm.js"));
            }

            // Each check below is independent, so a URL that matches several substrings gets
            // several scripts injected, in this order.
            if (webView.getUrl().contains("lands")) {
                // Удаляем ненужные элементы из формы регистрации.
                webView.loadUrl("javascript:" + AssetsReader.read(context, "js/modifyRegForm.js"));
            }
            // Заходим на оба сайта.
            if (webView.getUrl().contains("home")) {
                // Можно загрузить страницу входа.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loading the main URL from the "home" page sends message 9 to the main
                        // handler once loading has started.
                        webView.loadUrl(MainActivity.url);
                        mHandler.sendEmptyMessage(9);
                    }
                });
            }
            // Прячем ProgressDialog.
            if (webView.getUrl().contains("static")) {loading_dialog.dismiss();}
        }
    }
}
