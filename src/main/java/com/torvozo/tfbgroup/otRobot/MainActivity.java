/*
 * Builds the home screen and publishes its views, dialogs, handler and page-derived state as
 * static fields, so other screens, the page bridge and the service can reach them without holding
 * the activity. onCreate first derives the language and both URLs from the device locale, then
 * finds the views, creates the handler, the loading dialog and the stop dialogs, and only then
 * loads the mobile page with the "android" bridge attached. After that it prepares the desktop
 * WebView, starts the version check and sets up the bottom bar. Each run of onCreate replaces the
 * static fields with the newest instance's objects.
 */
package com.torvozo.tfbgroup.otRobot;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The app's start and home screen: the mobile page the user sees, the hidden desktop page the
 * robot trades in, and the state that every other screen, the page bridge and the service share
 * through these static fields.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The application context rather than the activity; the tests read the "mysettings"
     * preferences and the js assets through it.
     */
    public static Context context;
    public static Activity activity;
    /**
     * lang is only ever "ru" or "en", and url and regUrl follow from it.
     */
    public static String appPackageName, lang, url, regUrl;

    /**
     * Both WebViews get the "android" bridge: the mobile one here, the desktop one through
     * WebViewInstallDecktop, whose bridge the service tests answer on.
     */
    public static WebView webView, webViewDesktop;
    public static Toolbar mtoolbar;
    /**
     * Its checked button sets isDemo, though the page's report later overwrites isDemo with the
     * account's own mode.
     */
    public static RadioGroup mon_swither;
    public static TextView tvIdStatus;
    public static BottomNavigationView bottomNavigationView;
    public static LinearLayout demoLayout, percentLayout, balanceLayout;
    public static ProgressDialog loading_dialog;
    public static Handler mHandler;
    public static Dialog dlNextBet, dlBalanceDemoFinish, dlPercentDown, dlBalanceWin, dlRegAndBalanceError,
            dlErrorActiveTime, dlUpdateApp;

    // Filled by the page's report through WebJavaScriptInterface.
    public static ArrayList<PairParameters> avPairs = new ArrayList<>();
    /**
     * The settings tab opens only when avParsFlag and mon_sither_ready are both true; blLesesne is
     * true only when the reported affiliate id matches WebViewUrl.getAfID().
     */
    public static boolean avParsFlag, isDemo, demoFlag, mon_sither_ready, blLesesne;
    /**
     * Kept as the text the page reported, not parsed into a number.
     */
    public static String userBalance;
    public static CurrencySymbol currencySymbol;

    /**
     * Set while the robot trades; the start button refuses a second start and the instruction
     * buttons refuse to act while it is true.
     */
    public static boolean botRunning;
    // The profit shown by the demo-limit and balance-target dialogs, set by JsService.
    public static String money_win_value = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = getApplicationContext();
        activity = this;
        appPackageName = getPackageName();
        // A code containing "ru" selects Russian; "en", "de" or any other language falls back to
        // English.
        lang = Locale.getDefault().getLanguage().indexOf("ru") >= 0 ? "ru" : "en";
        url = lang.equals("ru") ? WebViewUrl.getRuUrl() : WebViewUrl.getEnUrl();
        regUrl = lang.equals("ru") ? WebViewUrl.getRegUrlRu() : WebViewUrl.getRegUrlEn();

        mtoolbar = (Toolbar) findViewById(R.id.mtoolbar);
        mon_swither = (RadioGroup) findViewById(R.id.money_swither);
        // BotConfigActivity disables the switcher while the robot runs.
        mon_swither.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the fake-money button means demo; any other id, including -1 for a cleared
                // group, means real money.
                isDemo = checkedId == R.id.fake_money;
            }
        });
        tvIdStatus = (TextView) findViewById(R.id.tvIdStatus);
        demoLayout = (LinearLayout) findViewById(R.id.demoLayout);
        percentLayout = (LinearLayout) findViewById(R.id.percentLayout);
        balanceLayout = (LinearLayout) findViewById(R.id.balanceLayout);

        // Must exist before the page loads below, since setUserData sends messages 2 and 3 or 4 to
        // it, and before the version check gets it.
        mHandler = new HandlerListnerMainActivity(this, getFragmentManager());
        loading_dialog = new ProgressDialog(this);
        loading_dialog.setMessage(getString(R.string.loading));
        // The dialogs are built before either page can trigger them.
        Dialogs.createDialogNextBet();
        Dialogs.createDialogDemoBalance();
        Dialogs.createDialogPercentDown();
        Dialogs.createDialogBalanceWin();
        Dialogs.createDialogUpdateApp();

        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The name "android" must match what the page's scripts call.
        webView.addJavascriptInterface(new WebJavaScriptInterface(context), "android");
        webView.setWebViewClient(new WebViewClientMobile());
        webView.loadUrl(url);

        webViewDesktop = (WebView) findViewById(R.id.webViewDesktop);
        WebViewInstallDecktop.installWebViewDecktop();

        new CheckAppVersionFromGooglePlay(mHandler).execute();

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_toolbar);
        // Index 0 is the home tab, which stays checked; tapping it from this screen starts
        // nothing.
        BottomNavigationViewHelper.setUpTabs(this, bottomNavigationView, 0);
    }
}
