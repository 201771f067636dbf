/*
 * Checks that the help tab opens the chat screen with its own tab checked and the chat page loaded
 * for the language, and that of the page's events only "url.click" starts an activity, a view
 * intent for its link.
 */
package com.torvozo.tfbgroup.otRobot;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.webkit.WebView;

import com.torvozo.tfbgroup.sdk.JivoSdk;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JivoActivityTest extends AppTest {

    @Test
    public void helpTabOpensTheChatWhoseLinksOpenOutsideTheApp() {
        // Tab 3 is help.
        tab(main, 3);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(JivoActivity.class.getName(), intent.getComponent().getClassName());
        JivoActivity chat = Robolectric.buildActivity(JivoActivity.class, intent).setup().get();
        assertTrue(((BottomNavigationView) chat.findViewById(R.id.bottom_toolbar)).getMenu().getItem(3).isChecked());

        WebView view = (WebView) chat.findViewById(R.id.jivo_web_view);
        // The test locale is not Russian, so the page gets lang=en.
        assertEquals("file:///android_asset/jivo/index.html?lang=en", view.getUrl());
        assertTrue(AssetsReader.read(chat, "jivo/index.html").contains("jivoBridge.onEvent("));

        JivoSdk page = (JivoSdk) shadowOf(view).getJavascriptInterface("jivoBridge");
        // JivoSdk posts each event to the UI thread, so the looper must run before anything can be
        // checked.
        page.onEvent("chat.opened", "");
        idle();
        assertNull(shadowOf(chat).getNextStartedActivity());
        page.onEvent("url.click", "https://example.com/answer");
        idle();
        Intent link = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://example.com/answer"), link.getData());
    }
}
