/*
 * Starts JsService from the settings screen and drives its worker thread by watching what it loads
 * into the desktop and mobile WebViews, as PageWebViewShadow records them, then answering through
 * the bridge as the scripts would. The helpers run in the worker's order, awaiting a script and
 * then calling its matching setter, because the worker waits for each value before loading the
 * next script. running holds the started service so the @After hook can destroy one still running,
 * and is set back to null wherever a test ends the service itself.
 */
package com.torvozo.tfbgroup.otRobot;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The robot's loop in demo mode, the page answering through the bridge as its scripts would.
 */
public class JsServiceTest extends AppTest {

    ServiceController<JsService> running;

    @After
    public void stopRobot() {
        if (running != null) {
            running.destroy();
        }
    }

    // The settings in demo mode with the chosen pair, not the best one.
    BotConfigActivity settings() {
        // The best-pair box defaults to checked, so one click makes the robot trade the spinner's
        // pair.
        BotConfigActivity screen = openSettings(true, "usd");
        ((CheckBox) screen.findViewById(R.id.chbAllowPara)).performClick();
        return screen;
    }

    // Start, and the service that it asks for started as the system would.
    JsService start(BotConfigActivity screen) {
        screen.findViewById(R.id.btn_start).performClick();
        Intent intent = shadowOf(screen.getApplication()).getNextStartedService();
        // startCommand(0, 1): no flags, start id 1.
        running = Robolectric.buildService(JsService.class, intent).create().startCommand(0, 1);
        return running.get();
    }

    static WebJavaScriptInterface page() {
        return (WebJavaScriptInterface) shadowOf(MainActivity.webViewDesktop).getJavascriptInterface("android");
    }

    // Waits for the worker to load url into view, and forgets what was loaded up to it.
    static void await(android.webkit.WebView view, String url) throws InterruptedException {
        PageWebViewShadow shadow = Shadow.extract(view);
        // Polls up to 200 times, 50 ms apart, so about ten seconds, running the looper before each
        // check so posted loads happen.
        for (int i = 0; i < 200; i++) {
            idle();
            synchronized (shadow.loaded) {
                int at = shadow.loaded.indexOf(url);
                if (at >= 0) {
                    // Clearing up to and including the match means a later wait for the same
                    // script, such as getBalance in the next pass, needs a new load.
                    shadow.loaded.subList(0, at + 1).clear();
                    return;
                }
            }
            Thread.sleep(50);
        }
        fail("not loaded: " + url + "\nbut: " + loaded(view));
    }

    /**
     * The parameters JsService puts before stavkaGO; demo is always true here, e.g. bet(30,
     * "EURUSD", 80, "up", 1) gives "var bet = 30; var para = 'EURUSD'; var percent = 80; var trend
     * = 'up'; var time = 1; var demo = true; ".
     */
    static String bet(int bet, String para, int percent, String trend, int time) {
        return "var bet = " + bet + "; var para = '" + para + "'; var percent = " + percent + "; var trend = '" + trend
                + "'; var time = " + time + "; var demo = true; ";
    }

    static String flip(String trend) {
        return trend.equals("up") ? "down" : "up";
    }

    // The page's answers up to the percent of EURUSD.
    static void answer(double balance, int percent) throws InterruptedException {
        await(MainActivity.webViewDesktop, script("var demo = true;", "getBalance"));
        page().setBalance(balance);
        await(MainActivity.webViewDesktop, script("var para = 'EURUSD';", "getPercentCurrentPair"));
        page().setPercent(percent);
    }

    // A whole pass on EURUSD for one minute, the deal's time cut short.
    static void pass(JsService service, double balance, int percent, int bet, String trend) throws InterruptedException {
        answer(balance, percent);
        await(MainActivity.webViewDesktop, script(bet(bet, "EURUSD", percent, trend, 1), "stavkaGO"));
        page().setServerTime(1000);
        await(MainActivity.webView, script("userClickActiveNowShow"));
        service.mainScript.interrupt();
    }

    static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) MainActivity.context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    // Waits for a filter to stop the service, then ends it as the system would.
    void awaitStop(JsService service) throws InterruptedException {
        // Waits up to about ten seconds for stopSelf, then up to five for the worker to end.
        for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        service.mainScript.join(5000);
        idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        running.destroy();
        running = null;
    }

    @Test
    public void onePassReadsThePageBetsAndPostsTheProfit() throws InterruptedException {
        JsService service = start(settings());
        String trend = service.trend;

        // The next-bet dialog stays up while the page is read and is gone once the bet is placed.
        await(MainActivity.webViewDesktop, script("var demo = true;", "getBalance"));
        assertTrue(MainActivity.dlNextBet.isShowing());
        page().setBalance(100);
        await(MainActivity.webViewDesktop, script("var para = 'EURUSD';", "getPercentCurrentPair"));
        page().setPercent(80);
        await(MainActivity.webViewDesktop, script(bet(30, "EURUSD", 80, trend, 1), "stavkaGO"));
        idle();
        assertFalse(MainActivity.dlNextBet.isShowing());
        // The notification shows the balance read with the usd sign and zero profit for the first
        // pass.
        assertEquals("Balance: 100.0$ | Profit: 0.0$", text(notifications().get(0)));
    }

    @Test
    public void theBestPairIsAskedForWhenChosen() throws InterruptedException {
        // With best pair left on, the worker asks for getMaxParaAndPercent, with no parameters,
        // and bets on the pair it returns.
        JsService service = start(openSettings(true, "usd"));
        await(MainActivity.webViewDesktop, script("var demo = true;", "getBalance"));
        page().setBalance(100);
        await(MainActivity.webViewDesktop, script("getMaxParaAndPercent"));
        page().setMaxParaAndPercent("Gold", 90);
        await(MainActivity.webViewDesktop, script(bet(30, "Gold", 90, service.trend, 1), "stavkaGO"));
    }

    @Test
    public void afterALossTheStrategyGivesTheBetTheTrendFlipsAndTheBalanceCapsIt() throws InterruptedException {
        BotConfigActivity screen = settings();
        ((EditText) screen.findViewById(R.id.edit_bet_value)).setText("5");
        screen.findViewById(R.id.rbStrategy3).performClick();
        JsService service = start(screen);
        String trend = service.trend;

        // Each later pass reports a lower or equal balance, so each counts as a loss: the trend
        // flips and the next bet follows the strategy set just before that pass.
        pass(service, 100, 80, 5, trend);
        // Strategy 3 on the first loss, step 2: ceil((100 - 90 + 2 * 5) * 100 / 80).
        pass(service, 90, 80, 25, trend = flip(trend));
        BotConfigActivity.parametrs.strategy = 1;
        pass(service, 90, 80, 13, trend = flip(trend));
        BotConfigActivity.parametrs.strategy = 2;
        pass(service, 90, 80, 19, trend = flip(trend));
        // Strategy 1 would bet 113.
        BotConfigActivity.parametrs.strategy = 1;
        pass(service, 10, 80, 10, flip(trend));
    }

    @Test
    public void eachFilterStopsTheRobotWithItsDialogAndNotification() throws InterruptedException {
        BotConfigActivity screen = settings();
        ((CheckBox) screen.findViewById(R.id.chUserBalance)).performClick();
        String stopped = screen.getString(R.string.olympbot_has_stopped);

        // The minimum percent is 30, so a reported 20 stops the robot at once.
        start(screen);
        answer(1000, 20);
        awaitStop(running.get());
        assertTrue(MainActivity.dlPercentDown.isShowing());
        assertEquals(screen.getString(R.string.percent_filter), text(notifications().get(0)));
        assertEquals(stopped, notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertFalse(MainActivity.botRunning);

        // The same screen starts again; each stop leaves a single notification, the newest one at
        // index 0.
        JsService service = start(screen);
        pass(service, 1000, 80, 30, service.trend);
        // A demo balance up from 1000 to 1600 stops it with the demo-limit dialog, whose prize
        // shows the 600 gained.
        answer(1600, 80);
        awaitStop(service);
        assertTrue(MainActivity.dlBalanceDemoFinish.isShowing());
        assertEquals("600.0", ((TextView) MainActivity.dlBalanceDemoFinish.findViewById(R.id.prize_value)).getText().toString());
        assertEquals(screen.getString(R.string.demo_limit), text(notifications().get(0)));

        // The balance-target run; its dialog text is checked as given.
        service = start(screen);
        pass(service, 900000, 80, 30, service.trend);
        answer(900400, 80);
        awaitStop(service);
        assertTrue(MainActivity.dlBalanceWin.isShowing());
        assertEquals("4.0$", ((TextView) MainActivity.dlBalanceWin.findViewById(R.id.moneyValue)).getText().toString());
        assertEquals(screen.getString(R.string.balance_filter_notif), text(notifications().get(0)));
    }

    @Test
    public void stopEndsTheWorkerAndTheNextStartTradesTheNewPairAndTime() throws InterruptedException {
        BotConfigActivity screen = settings();
        JsService service = start(screen);
        answer(1000, 80);
        await(MainActivity.webViewDesktop, script(bet(30, "EURUSD", 80, service.trend, 1), "stavkaGO"));
        assertEquals(1, notifications().size());

        // Stopping asks the system to stop the service; the test then destroys it as the system
        // would.
        screen.findViewById(R.id.btn_stop).performClick();
        assertEquals(JsService.class.getName(), shadowOf(screen.getApplication()).getNextStoppedService().getComponent().getClassName());
        running.destroy();
        running = null;
        service.mainScript.join(5000);
        assertFalse(service.mainScript.isAlive());
        idle();
        // After the last await cleared the list, the only load left on the desktop page is Mws2GO.
        assertEquals(Collections.singletonList(script("Mws2GO")), loaded(MainActivity.webViewDesktop));
        // Stopping removes the notification, unlocks the switcher and clears botRunning.
        assertTrue(notifications().isEmpty());
        assertTrue(MainActivity.mon_swither.getChildAt(0).isEnabled());
        assertFalse(MainActivity.botRunning);

        ((Spinner) screen.findViewById(R.id.spBinPara)).setSelection(1);
        idle();
        // The next start trades the newly chosen Bitcoin; its 120-second minTime gives time 2.
        service = start(screen);
        await(MainActivity.webViewDesktop, script("var demo = true;", "getBalance"));
        page().setBalance(1000);
        await(MainActivity.webViewDesktop, script("var para = 'Bitcoin';", "getPercentCurrentPair"));
        page().setPercent(70);
        await(MainActivity.webViewDesktop, script(bet(30, "Bitcoin", 70, service.trend, 2), "stavkaGO"));
    }
}
