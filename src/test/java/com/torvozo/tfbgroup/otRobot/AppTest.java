package com.torvozo.tfbgroup.otRobot;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.torvozo.tfbgroup.otRobot.BotConfigHelper.SaveHelperBC;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, with the static state of an earlier test cleared, and plays
 * the page's part through the bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebViewShadow.class)
public abstract class AppTest {

    MainActivity main;

    @Before
    public void startApp() {
        // MainActivity keeps its state in static fields, which an earlier test leaves set. They
        // are cleared before the activity is built, so its onCreate starts from the same defaults
        // each time.
        MainActivity.avPairs = new ArrayList<>();
        MainActivity.avParsFlag = MainActivity.mon_sither_ready = MainActivity.demoFlag = false;
        MainActivity.isDemo = MainActivity.botRunning = false;
        MainActivity.userBalance = null;
        MainActivity.currencySymbol = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The settings helper keeps the preferences of the app it was made in.
        BotConfigActivity.sHelper = new SaveHelperBC();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static WebJavaScriptInterface bridge() {
        // This is the bridge object MainActivity registered. Tests call it as the page's scripts
        // would.
        return (WebJavaScriptInterface) shadowOf(MainActivity.webView).getJavascriptInterface("android");
    }

    // The mobile page's report, as getBalanceDemoPairsAfIdCurrency.js hands it on.
    static void report(String balance, boolean demo, String afId, String currency) {
        // EURUSD 82% with 60 s, then Bitcoin 70% with 120 s. Tests rely on this order and on
        // Bitcoin's time being over a minute.
        bridge().setUserData(balance, demo,
                "[{\"name\":\"EURUSD\",\"percent\":82,\"minTime\":60},{\"name\":\"Bitcoin\",\"percent\":70,\"minTime\":120}]",
                afId, currency);
        // setUserData only sends handler messages; idling delivers them.
        idle();
    }

    // Opens the settings from the home screen's bar once the page has reported.
    BotConfigActivity openSettings(boolean demo, String currency) {
        report("1000", demo, "12345", currency);
        // Tab 1 is settings, which opens only once the report has been handled.
        tab(main, 1);
        // The started activity is only recorded, so it is built here by hand from the same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BotConfigActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BotConfigActivity.class, intent).setup().get();
    }

    static List<String> loaded(android.webkit.WebView view) {
        PageWebViewShadow shadow = Shadow.extract(view);
        // The list is copied under its lock, since loads may be recorded from the robot's thread.
        synchronized (shadow.loaded) {
            return new ArrayList<>(shadow.loaded);
        }
    }

    static String script(String name) {
        return script("", name);
    }

    // A script as WebViewDecktopRunJS and WebViewMobileRunJS load it, behind its parameters.
    static String script(String parameters, String name) {
        // script("var para = 'EURUSD';", "getPercentCurrentPair") gives "javascript:var para =
        // 'EURUSD';" followed by the file's text.
        return "javascript:" + parameters + AssetsReader.read(MainActivity.context, "js/" + name + ".js");
    }

    // Taps tab i of a screen's bottom bar.
    static void tab(android.app.Activity screen, int i) {
        ViewGroup bar = (ViewGroup) screen.findViewById(R.id.bottom_toolbar);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(i).performClick();
        idle();
    }
}
