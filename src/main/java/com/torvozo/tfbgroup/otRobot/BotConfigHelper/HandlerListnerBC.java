/*
 * Applies the repeated plus and minus steps to the minimum-percent and user-balance fields of the
 * bot settings screen. Messages with codes 1 to 4 come from the touch listener's repeat thread and
 * are handled on the looper this Handler was created on. Each step reads the field, adds or
 * subtracts one, clamps the result and writes it back. It then stores the value under a fixed
 * preference key through the shared save helper.
 */
package com.torvozo.tfbgroup.otRobot.BotConfigHelper;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import static android.content.Context.MODE_PRIVATE;
import static com.torvozo.tfbgroup.otRobot.BotConfigActivity.editMinPercentValue;
import static com.torvozo.tfbgroup.otRobot.BotConfigActivity.editUserBalanceValue;
import static com.torvozo.tfbgroup.otRobot.BotConfigActivity.sHelper;
import static com.torvozo.tfbgroup.otRobot.MainActivity.context;

// Создаем обработчик событий для кнопок (+) / (-)
public class HandlerListnerBC extends Handler {

    // Создаем сепаратор на кейс.
    final int btnMinPersentValuePlus = 1, btnMinPersentValueMinus = 2, btnUserBalanceValuePlus = 3, btnUserBalanceValueMinus = 4;

    SharedPreferences sPref;
    SharedPreferences.Editor sEdit;

    // Обьявляем конструктор. В нём создаем наш Saver.
    public HandlerListnerBC() {
        // This is the same preferences file name that SaveHelperBC and TextWatcherBC use, so all
        // three read and write the same stored values.
        sPref = context.getSharedPreferences("mysettings", MODE_PRIVATE);
        sEdit = sPref.edit();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case btnMinPersentValuePlus: {
                // The field must hold a decimal integer, because Integer.parseInt throws
                // NumberFormatException on empty or non-numeric text.
                int num = Integer.parseInt(editMinPercentValue.getText().toString());
                editMinPercentValue.setText(
                        "" + minPersentValueFilter(num + 1));
                // Each step gets a fresh editor, and setSaverValue commits it synchronously, so
                // the stored percent matches the field after every tick.
                SharedPreferences.Editor edPl = sPref.edit();
                sHelper.setSaverValue(edPl, "editPercentValue", editMinPercentValue);
                break;
            }
            case btnMinPersentValueMinus: {
                // То же самое, только (-)
                int num = Integer.parseInt(editMinPercentValue.getText().toString());
                editMinPercentValue.setText(
                        "" + minPersentValueFilter(num - 1));
                SharedPreferences.Editor edMin = sPref.edit();
                sHelper.setSaverValue(edMin, "editPercentValue", editMinPercentValue);
                break;
            }
            case btnUserBalanceValuePlus: {
                // The balance cases mirror the percent cases but use the balance clamp and the
                // editBalanceValue key.
                int num = Integer.parseInt(editUserBalanceValue.getText().toString());
                editUserBalanceValue.setText(
                        "" + userBalanceValueFilter(num + 1));
                SharedPreferences.Editor etPl = sPref.edit();
                sHelper.setSaverValue(etPl, "editBalanceValue", editUserBalanceValue);
                break;
            }
            case btnUserBalanceValueMinus: {
                int num = Integer.parseInt(editUserBalanceValue.getText().toString());
                editUserBalanceValue.setText(
                        "" + userBalanceValueFilter(num - 1));
                SharedPreferences.Editor etMin = sPref.edit();
                sHelper.setSaverValue(etMin, "editBalanceValue", editUserBalanceValue);
                break;
            }
        }
    }

    /**
     * Clamps a balance to 1..99999999, e.g. 0 becomes 1 and 100000000 becomes 99999999, so holding
     * minus stops at 1.
     */
    public int userBalanceValueFilter(int num) {
        if (num > 99999999) num = 99999999;
        if (num < 1) num = 1;
        return num;
    }

    /**
     * Clamps the minimum percent to 10..90. Holding plus from 89 gives 90 and then stays at 90,
     * and 10 minus one gives 9, which is clamped back to 10.
     */
    public int minPersentValueFilter(int num) {
        if (num > 90) num = 90;
        if (num < 10) num = 10;
        return num;
    }
}
