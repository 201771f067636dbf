/*
 * Drives the settings screen, reached through the home bar after a simulated page report, through
 * its defaults, range checks and saving to the "mysettings" preferences, its plus and minus
 * buttons, its pair and time rule and its start button in real and demo mode. It also covers the
 * instruction screen's registration and deposit buttons acting on the home page. openSettings
 * reports again before each opening, so a reopened screen's values come from the preferences.
 */
package com.torvozo.tfbgroup.otRobot;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BotConfigActivityTest extends AppTest {

    static EditText field(BotConfigActivity screen, int id) {
        return (EditText) screen.findViewById(id);
    }

    /**
     * Returns null for a key never written, which is how a rejected value shows.
     */
    static String saved(String key) {
        return MainActivity.context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString(key, null);
    }

    // A short tap: the button's thread sends its first step at once, then the finger is lifted.
    static void tap(BotConfigActivity screen, int id) throws InterruptedException {
        // Touch events with zero times; the 100 ms hold lets the button's thread make its first
        // step, the 200 ms after the lift lets it end, and idle runs the text update it posted.
        View button = screen.findViewById(id);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(100);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Thread.sleep(200);
        idle();
    }

    @Test
    public void fieldsShowDefaultsThenSavedValuesAndRefuseValuesOutOfRange() {
        // Demo, roubles: bet and minimum percent default to 30, the balance target to 9000.
        BotConfigActivity screen = openSettings(true, "rub");
        assertEquals("30", field(screen, R.id.edit_bet_value).getText().toString());
        assertEquals("30", field(screen, R.id.edit_minPersent_value).getText().toString());
        assertEquals("9000", field(screen, R.id.edit_userBalance_value).getText().toString());

        EditText percent = field(screen, R.id.edit_minPersent_value);
        // 5 is below the floor of 10 that minus stops at, so the field shows an error and the
        // preference stays unwritten.
        percent.setText("5");
        assertEquals(screen.getString(R.string.editMinPerc_error), percent.getError().toString());
        assertNull(saved("editPercentValue"));
        // An accepted value clears the error and is saved as the string typed.
        percent.setText("50");
        assertNull(percent.getError());
        assertEquals("50", saved("editPercentValue"));

        EditText bet = field(screen, R.id.edit_bet_value);
        // Roubles have their own bet message; 20 is refused.
        bet.setText("20");
        assertEquals(screen.getString(R.string.editBetVal_error_rub), bet.getError().toString());
        assertNull(saved("editBetValue"));

        // A target of 0 is refused and not saved.
        field(screen, R.id.edit_userBalance_value).setText("0");
        assertNull(saved("editBalanceValue"));

        // The reopened screen shows the saved 50, not the default 30.
        BotConfigActivity again = openSettings(true, "rub");
        assertEquals("50", field(again, R.id.edit_minPersent_value).getText().toString());
    }

    @Test
    public void plusAndMinusStepByOneWithinTheirBounds() throws InterruptedException {
        BotConfigActivity screen = openSettings(true, "usd");
        EditText percent = field(screen, R.id.edit_minPersent_value);
        // One tap steps 30 to 31 and saves it at once.
        tap(screen, R.id.plus_minPersent_value);
        assertEquals("31", percent.getText().toString());
        assertEquals("31", saved("editPercentValue"));
        tap(screen, R.id.minus_minPersent_value);
        assertEquals("30", percent.getText().toString());

        // 90 is the percent's ceiling and 10 its floor; a tap at either bound leaves the value
        // unchanged.
        percent.setText("90");
        tap(screen, R.id.plus_minPersent_value);
        assertEquals("90", percent.getText().toString());
        percent.setText("10");
        tap(screen, R.id.minus_minPersent_value);
        assertEquals("10", percent.getText().toString());

        EditText balance = field(screen, R.id.edit_userBalance_value);
        // The balance target's floor is 1; plus from it gives 2, which is saved.
        balance.setText("1");
        tap(screen, R.id.minus_userBalance_value);
        assertEquals("1", balance.getText().toString());
        tap(screen, R.id.plus_userBalance_value);
        assertEquals("2", balance.getText().toString());
        assertEquals("2", saved("editBalanceValue"));
    }

    @Test
    public void checkboxesAndStrategyAreSavedAndRestored() {
        BotConfigActivity screen = openSettings(true, "usd");
        CheckBox bestPair = (CheckBox) screen.findViewById(R.id.chbAllowPara);
        // Defaults: best pair on, minimum percent on, balance target off, strategy 2.
        assertTrue(bestPair.isChecked());
        assertTrue(((CheckBox) screen.findViewById(R.id.chMinPersent)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.chUserBalance)).isChecked());
        assertEquals(R.id.rbStrategy2, ((RadioGroup) screen.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());

        // Each change is saved when made, so reopening shows it without any save step.
        bestPair.performClick();
        ((CheckBox) screen.findViewById(R.id.chUserBalance)).performClick();
        ((RadioGroup) screen.findViewById(R.id.radioGroup)).check(R.id.rbStrategy3);

        BotConfigActivity again = openSettings(true, "usd");
        assertFalse(((CheckBox) again.findViewById(R.id.chbAllowPara)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.chUserBalance)).isChecked());
        assertEquals(R.id.rbStrategy3, ((RadioGroup) again.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
    }

    @Test
    public void aPairOfOverAMinuteForbidsTheOneMinuteTime() {
        BotConfigActivity screen = openSettings(true, "usd");
        Spinner time = (Spinner) screen.findViewById(R.id.spTime);
        Spinner pair = (Spinner) screen.findViewById(R.id.spBinPara);
        // The spinner lists avPairs in report order through toString, so Bitcoin (minTime 120) is
        // second.
        assertEquals("Bitcoin 70%", pair.getItemAtPosition(1));

        // A pair whose minTime exceeds 60 seconds moves the time spinner off position 0, the
        // one-minute time.
        pair.setSelection(1);
        idle();
        assertEquals(1, time.getSelectedItemPosition());

        // Choosing one minute again is undone and the active-time error dialog shows.
        time.setSelection(0);
        idle();
        assertEquals(1, time.getSelectedItemPosition());
        assertTrue(MainActivity.dlErrorActiveTime.isShowing());
    }

    @Test
    public void startInRealModeWithoutActivationAsksForRegistration() {
        // Real mode with the reported id "12345", which the test expects not to match the app's
        // own id.
        BotConfigActivity screen = openSettings(false, "usd");
        assertFalse(MainActivity.isDemo);
        screen.findViewById(R.id.btn_start).performClick();
        // Only the registration block shows; the balance block is hidden.
        assertTrue(MainActivity.dlRegAndBalanceError.isShowing());
        assertEquals(View.VISIBLE, MainActivity.dlRegAndBalanceError.findViewById(R.id.lrRegBlock).getVisibility());
        assertEquals(View.GONE, MainActivity.dlRegAndBalanceError.findViewById(R.id.lrBalanceBlock).getVisibility());
        assertFalse(MainActivity.botRunning);
        assertNull(shadowOf(screen.getApplication()).getNextStartedService());
    }

    @Test
    public void startInDemoModeRunsTheRobotOnce() {
        // With unchanged defaults, the run takes bet 30, the first pair EURUSD, time 1 and demo.
        BotConfigActivity screen = openSettings(true, "usd");
        screen.findViewById(R.id.btn_start).performClick();

        assertEquals(30, BotConfigActivity.parametrs.bet);
        assertEquals("EURUSD", BotConfigActivity.parametrs.binpara);
        assertEquals(1, BotConfigActivity.parametrs.time);
        assertTrue(BotConfigActivity.parametrs.demo);
        assertTrue(MainActivity.botRunning);
        // The money switcher is locked while the robot runs, then the service starts and the home
        // screen opens.
        assertFalse(MainActivity.mon_swither.getChildAt(0).isEnabled());
        Intent service = shadowOf(screen.getApplication()).getNextStartedService();
        assertEquals(JsService.class.getName(), service.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A second press only shows a toast and starts no second service.
        screen.findViewById(R.id.btn_start).performClick();
        assertEquals(screen.getString(R.string.robot_already_started), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen.getApplication()).getNextStartedService());
    }

    @Test
    public void instructionOpensRegistrationAndDepositInTheHomePage() {
        report("1000", true, "12345", "usd");
        // Tab 2 opens the instruction screen.
        tab(main, 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        InstructionActivity screen = org.robolectric.Robolectric.buildActivity(InstructionActivity.class, intent).setup().get();

        // Registration shows the loading dialog, hides the bar and the status row, loads regUrl
        // into the home WebView and returns to the home screen.
        screen.findViewById(R.id.btnReg).performClick();
        idle();
        assertTrue(MainActivity.loading_dialog.isShowing());
        assertEquals(View.GONE, MainActivity.bottomNavigationView.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lrStatus).getVisibility());
        assertEquals(MainActivity.regUrl, MainActivity.webView.getUrl());
        assertNotNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.btnDep).performClick();
        assertEquals("https://olymptrade.com/cabinet#tab=recharge", MainActivity.webView.getUrl());

        // With the robot running, both buttons show their own toast and the home page keeps the
        // deposit URL.
        MainActivity.botRunning = true;
        screen.findViewById(R.id.btnReg).performClick();
        assertEquals(screen.getString(R.string.robot_start_stop_reg), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btnDep).performClick();
        assertEquals(screen.getString(R.string.robot_start_stop_balance), ShadowToast.getTextOfLatestToast());
        assertEquals("https://olymptrade.com/cabinet#tab=recharge", MainActivity.webView.getUrl());
    }
}
