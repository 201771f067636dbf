/*
 * Drives MainActivity's web view clients by hand, with a simulated report and page-finished and
 * error callbacks on the mobile and desktop views. It checks which scripts each URL receives and
 * how the dialogs and views respond. finish pairs a page load with its onPageFinished callback and
 * returns only what that callback loaded, so each assertion sees one page's scripts.
 */
package com.torvozo.tfbgroup.otRobot;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPageTest extends AppTest {

    @Test
    public void reportWithAnotherAffiliateIdShowsTheDemoAccountNotActivated() {
        // The arguments are balance "1520.5", flag true, affiliate id "12345" and currency "USD".
        // With this id the status reads not activated in red, the demo button is checked and
        // blLesesne stays false.
        report("1520.5", true, "12345", "USD");

        assertEquals(main.getString(R.string.non_activate), MainActivity.tvIdStatus.getText().toString());
        assertEquals(ContextCompat.getColor(main, R.color.red), MainActivity.tvIdStatus.getCurrentTextColor());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lrActive).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lrStatus).getVisibility());
        assertEquals(R.id.fake_money, ((RadioGroup) main.findViewById(R.id.money_swither)).getCheckedRadioButtonId());
        assertFalse(MainActivity.blLesesne);
        assertEquals("1520.5", MainActivity.userBalance);
        // The currency code is kept lower-case ("usd") with "$" as its symbol.
        assertEquals("usd", MainActivity.currencySymbol.getCurrency());
        assertEquals("$", MainActivity.currencySymbol.getSymbol());
        assertEquals("EURUSD", MainActivity.avPairs.get(0).getPairName());
        assertEquals(120, MainActivity.avPairs.get(1).pairMinTime);

        // Once a report has arrived, the second tab opens BotConfigActivity instead of showing the
        // loading toast.
        tab(main, 1);
        assertEquals(BotConfigActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // Loads url as the page and tells the client that it has finished; the URLs loaded since.
    static List<String> finish(WebViewClient client, String url) {
        MainActivity.webView.loadUrl(url);
        // The count is taken after the page URL is loaded, so the returned slice holds only URLs
        // loaded by onPageFinished and by the work idle() runs.
        int before = loaded(MainActivity.webView).size();
        client.onPageFinished(MainActivity.webView, url);
        idle();
        List<String> all = loaded(MainActivity.webView);
        return all.subList(before, all.size());
    }

    @Test
    public void mobilePageGetsItsScriptsAndAnErrorShowsTheErrorPageUntilTheRetry() throws InterruptedException {
        WebViewClient client = shadowOf(MainActivity.webView).getWebViewClient();
        String report = script("getBalanceDemoPairsAfIdCurrency");

        List<String> platform = finish(client, "https://olymptrade.com/platform");
        // On the plain platform page the report script is the first thing loaded.
        assertEquals(report, platform.get(0));
        assertTrue(platform.contains(script("modifyUserUI")));

        // The same path with "?lang=en" gets the enter-form script and the report script, but not
        // modifyUserUI.
        List<String> login = finish(client, "https://olymptrade.com/platform?lang=en");
        assertTrue(login.contains(report));
        assertTrue(login.contains(script("modifyEnterForm")));
        assertFalse(login.contains(script("modifyUserUI")));

        MainActivity.loading_dialog.show();
        // Finishing the registration URL adds its form script and closes the loading dialog.
        List<String> registration = finish(client, MainActivity.regUrl);
        assertTrue(registration.contains(script("modifyRegForm")));
        assertFalse(MainActivity.loading_dialog.isShowing());

        // A finished home page sends the view back to MainActivity.url and hides the bottom
        // navigation.
        List<String> home = finish(client, "https://olymptrade.com/home");
        assertTrue(home.contains(report));
        assertEquals(MainActivity.url, MainActivity.webView.getUrl());
        assertEquals(View.GONE, MainActivity.bottomNavigationView.getVisibility());

        MainActivity.loading_dialog.show();
        // The client accepts a null request and a null error: it closes the dialog and shows the
        // English error page.
        client.onReceivedError(MainActivity.webView, null, null);
        assertFalse(MainActivity.loading_dialog.isShowing());
        assertEquals("file:///android_asset/errorPage_en.html", MainActivity.webView.getUrl());
        // The retry is only checked after 1.5 s of real time plus idle(), after which the view is
        // back on MainActivity.url.
        Thread.sleep(1500);
        idle();
        assertEquals(MainActivity.url, MainActivity.webView.getUrl());
        finish(client, MainActivity.url);
    }

    @Test
    public void desktopPageIsTrimmedAndAnErrorReloadsTheSupportPage() {
        WebViewClient client = shadowOf(MainActivity.webViewDesktop).getWebViewClient();
        // After the support page finishes, the last URL loaded is the deleteDecktopUI script.
        client.onPageFinished(MainActivity.webViewDesktop, "https://olymptrade.com/support");
        List<String> desktop = loaded(MainActivity.webViewDesktop);
        assertEquals(script("deleteDecktopUI"), desktop.get(desktop.size() - 1));

        MainActivity.webViewDesktop.loadUrl("https://olymptrade.com/platform");
        // An error on the desktop view replaces the platform page with the support page.
        client.onReceivedError(MainActivity.webViewDesktop, null, null);
        assertEquals("https://olymptrade.com/support", MainActivity.webViewDesktop.getUrl());
    }
}
