/*
 * Keeps the desktop WebView on its fixed support page and trims that page. Any load error reloads
 * the page, and every finished page runs the deleteDecktopUI.js asset to remove elements.
 */
package com.torvozo.tfbgroup.otRobot;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import static com.torvozo.tfbgroup.otRobot.MainActivity.context;
import static com.torvozo.tfbgroup.otRobot.MainActivity.webViewDesktop;

public class WebViewDecktopClient extends WebViewClient {

 @Override
 public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
  String urlRefresh = "https://olymptrade.com/support";
  // If this reload fails too, the same handler fires again, so a lasting failure keeps reloading.
  webViewDesktop.loadUrl(urlRefresh);
 }

 @Override
 public void onPageFinished(WebView view, String url) {
  // Удаление лишних элементов в десктопной версии.
  webViewDesktop.loadUrl("javascript:" + AssetsReader.read(context, "js/deleteDecktopUI.js"));
 }
}
