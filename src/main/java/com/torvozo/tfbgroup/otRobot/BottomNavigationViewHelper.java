package com.torvozo.tfbgroup.otRobot;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * The bottom bar shared by the screens.
 */
public class BottomNavigationViewHelper {

    /**
     * Turns off the bar's shifting mode so that every tab keeps its label. The support library has
     * no public switch for it, so the menu view's private flag is cleared.
     */
    public static void disableShiftMode(BottomNavigationView view) {
        // The bar's first child is its menu view; the cast holds only for the support library's
        // own layout of BottomNavigationView.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            // If the field is missing or can't be written, the bar keeps its shifting mode, but
            // the per-item loop below still runs.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
            item.setShiftingMode(false);
            // Each item's checked state is set again from its menu data after its mode changes.
            item.setChecked(item.getItemData().isChecked());
        }
    }

    /**
     * Sets the bar of the home and chat screens up as InstructionActivity does its own: the
     * screen's item checked, and the other tabs opening their screens; settings wait for the page's
     * report.
     */
    public static void setUpTabs(final Activity screen, BottomNavigationView view, int item) {
        disableShiftMode(view);
        // item is a menu index, not an id: 0 home, 1 settings, 2 instruction and 3 help, as the
        // tests tap them.
        view.getMenu().getItem(item).setChecked(true);
        view.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                Class<?> target = null;
                switch (menuItem.getItemId()) {
                    case R.id.platform:
                        target = MainActivity.class;
                        break;
                    case R.id.setting:
                        // Settings need both flags set; until then a toast shows and no screen
                        // opens.
                        if (!MainActivity.avParsFlag || !MainActivity.mon_sither_ready) {
                            Toast.makeText(screen.getApplicationContext(), R.string.platform_loading_message, Toast.LENGTH_SHORT).show();
                        } else {
                            target = BotConfigActivity.class;
                        }
                        break;
                    case R.id.ref:
                        target = InstructionActivity.class;
                        break;
                    case R.id.help:
                        target = JivoActivity.class;
                        break;
                }
                // Tapping the current screen's own tab starts nothing.
                if (target != null && target != screen.getClass()) {
                    screen.startActivity(new Intent(screen, target));
                    // No transition animation, so the switch looks like a tab change rather than a
                    // new screen.
                    screen.overridePendingTransition(0, 0);
                }
                // Returning false leaves the tapped item unselected, so the current screen keeps
                // its own item checked. The new screen checks its own item in its setUpTabs call.
                return false;
            }
        });
    }
}
