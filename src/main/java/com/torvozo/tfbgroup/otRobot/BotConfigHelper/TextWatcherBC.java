/*
 * Validates a numeric settings field after every edit and stores it only when it is valid. The
 * field's view id selects both the rule and the preference key. An invalid value shows an error on
 * the field and leaves the previously stored value in place.
 */
package com.torvozo.tfbgroup.otRobot.BotConfigHelper;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.torvozo.tfbgroup.otRobot.R;

import static android.content.Context.MODE_PRIVATE;
import static com.torvozo.tfbgroup.otRobot.MainActivity.context;
import static com.torvozo.tfbgroup.otRobot.MainActivity.currencySymbol;

public class TextWatcherBC implements TextWatcher {

    // В моём случае это editText
    EditText et;
    SharedPreferences sPref;
    SharedPreferences.Editor ed;

    public TextWatcherBC(EditText edit) {
        et = edit;
        sPref = context.getSharedPreferences("mysettings", MODE_PRIVATE);
        ed = sPref.edit();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text, non-digits and values beyond the int range all raise NumberFormatException,
        // which is swallowed, so nothing is saved and any existing error stays as it was.
        try {
            // Фильтруем введенные данные после изменения текста.
            switch (et.getId()) {
                case R.id.edit_bet_value:
                    // Для рублей существую не забываемые моменты, приходится разделять правила на перманентные.
                    if (Integer.parseInt(et.getText().toString()) < 30 && currencySymbol.getCurrency().equals("rub")) {
                        et.setError(context.getString(R.string.editBetVal_error_rub));
                    } else if (Integer.parseInt(et.getText().toString()) < 1) {
                        et.setError(context.getString(R.string.editBetVal_error));
                    } else {
                        // Clearing the error first removes any message left by an earlier invalid
                        // value.
                        et.setError(null);
                        // Сохраняем параметры ставок.
                        setSaverValue(ed, "editBetValue", et);
                    }
                    break;
                case R.id.edit_minPersent_value:
                    // The bounds are inclusive, so 10 and 90 are saved while 9 and 91 are flagged.
                    if (Integer.parseInt(et.getText().toString()) < 10 || Integer.parseInt(et.getText().toString()) > 90) {
                        et.setError(context.getString(R.string.editMinPerc_error));
                    } else {
                        et.setError(null);
                        setSaverValue(ed, "editPercentValue", et);
                    }
                    break;
                case R.id.edit_userBalance_value:
                    if (Integer.parseInt(et.getText().toString()) < 1) {
                        et.setError(context.getString(R.string.editBalance_error));
                    } else {
                        et.setError(null);
                        setSaverValue(ed, "editBalanceValue", et);
                    }
                    break;
            }
            // Пустое или нечисловое значение игнорируем.
        } catch (NumberFormatException ignored) {}
    }
    /**
     * Puts the field text under key s and commits synchronously, the same way
     * SaveHelperBC.setSaverValue does.
     */
    public void setSaverValue(SharedPreferences.Editor ed, String s, EditText editTxt) {
        ed.putString(s, editTxt.getText().toString());
        ed.commit();
    }
}
