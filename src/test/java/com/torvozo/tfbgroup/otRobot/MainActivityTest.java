/*
 * Checks MainActivity as set up by the shared test base, reading its static fields after each
 * step. It covers the pages its two web views load at startup, the Russian pages chosen by a
 * Russian default locale, and how a store version reply drives the update dialog.
 */
package com.torvozo.tfbgroup.otRobot;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void startLoadsBothPagesAndSettingsWaitForTheReport() {
        // Under the default locale the mobile view gets the English URL. The desktop view gets the
        // support page and carries a JavaScript interface named "android".
        assertEquals(WebViewUrl.getEnUrl(), MainActivity.webView.getUrl());
        assertEquals("https://olymptrade.com/support", MainActivity.webViewDesktop.getUrl());
        assertTrue(shadowOf(MainActivity.webViewDesktop).getJavascriptInterface("android") instanceof WebJavaScriptInterface);

        // No report has arrived yet, so the second tab only shows the loading toast and starts no
        // activity.
        tab(main, 1);
        assertEquals(main.getString(R.string.platform_loading_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void russianLocaleLoadsTheRussianPages() {
        Locale before = Locale.getDefault();
        // The default locale is global to the JVM, so it is put back in finally or later tests
        // would load Russian pages.
        Locale.setDefault(new Locale("ru", "RU"));
        try {
            // A new activity is built because the one from setup chose its URLs under the old
            // locale; it overwrites the static webView and regUrl.
            Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals(WebViewUrl.getRuUrl(), MainActivity.webView.getUrl());
            assertEquals(WebViewUrl.getRegUrlRu(), MainActivity.regUrl);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void newerStoreVersionShowsTheUpdateDialogAndItsButtonOpensTheStore() {
        // A store version of "2.0" leaves the dialog hidden and "2.1" shows it, each checked after
        // idle().
        new CheckAppVersionFromGooglePlay(MainActivity.mHandler).onPostExecute("2.0");
        idle();
        assertFalse(MainActivity.dlUpdateApp.isShowing());

        new CheckAppVersionFromGooglePlay(MainActivity.mHandler).onPostExecute("2.1");
        idle();
        assertTrue(MainActivity.dlUpdateApp.isShowing());

        // The button opens the store page for this package and closes the dialog.
        MainActivity.dlUpdateApp.findViewById(R.id.btnRefGoolePlay).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.torvozo.tfbgroup.otRobot"), store.getData());
        assertFalse(MainActivity.dlUpdateApp.isShowing());
    }
}
