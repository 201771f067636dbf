/*
 * Runs a bundled JavaScript asset in the desktop WebView as a Runnable, so it can be posted to the
 * thread that owns that view.
 */
package com.torvozo.tfbgroup.otRobot;

import static com.torvozo.tfbgroup.otRobot.MainActivity.context;
import static com.torvozo.tfbgroup.otRobot.MainActivity.webViewDesktop;

public class WebViewDecktopRunJS implements Runnable {

 String scriptName = "";
 /**
  * Defaults to empty text, so the single-argument constructor runs the script alone.
  */
 String scriptParameters = "";

 // Конструктор 1
 WebViewDecktopRunJS(String scriptName) {
     this.scriptName = scriptName;
 }

 // Конструктор 2.
 WebViewDecktopRunJS(String scriptName, String scriptParameters) {
     this.scriptName = scriptName;
     this.scriptParameters = scriptParameters;
 }

 @Override
 public void run() {
     // The parameters are placed before the script text. For example, name x with "var n=2;" loads
     // javascript:var n=2; followed by js/x.js, so the script can read n.
     webViewDesktop.loadUrl("javascript:" + scriptParameters + AssetsReader.read(context, "js/" + scriptName + ".js"));
 }
}
