/*
 * Loads and stores EditText contents as strings in the shared mysettings preferences.
 */
package com.torvozo.tfbgroup.otRobot.BotConfigHelper;

import android.content.SharedPreferences;
import android.widget.EditText;

import static android.content.Context.MODE_PRIVATE;
import static com.torvozo.tfbgroup.otRobot.MainActivity.context;

public class SaveHelperBC {

    SharedPreferences sPref = context.getSharedPreferences("mysettings", MODE_PRIVATE);
    SharedPreferences.Editor sEdit = sPref.edit();

    public void getSaverValue(String strSaver, String value, EditText et) {
        String savedText = sPref.getString(strSaver, "");

        // A missing key and a key stored as empty text both fall back to the default passed in
        // value.
        if (savedText.equals("")) {
            // Если не прочиталось значение - то задаём значение по умолчанию. Параметр value.
            et.setText(value);
        } else et.setText(savedText);
    }

    public void setSaverValue(SharedPreferences.Editor ed, String s, EditText editTxt) {
        ed.putString(s, editTxt.getText().toString());
        // commit writes synchronously on the calling thread and returns whether it succeeded, and
        // that result is not used.
        ed.commit();
    }
}
