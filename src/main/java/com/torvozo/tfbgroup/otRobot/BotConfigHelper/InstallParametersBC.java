/*
 * Captures a one-time snapshot of the bot settings from the configuration widgets. The constructor
 * stores the widgets, looks up the selected pair in the shared available-pairs list, then parses
 * each value into public fields. Later widget changes are not reflected until a new instance is
 * built. toString renders the snapshot as labelled lines.
 */
package com.torvozo.tfbgroup.otRobot.BotConfigHelper;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.torvozo.tfbgroup.otRobot.PairParameters;
import com.torvozo.tfbgroup.otRobot.R;

import static com.torvozo.tfbgroup.otRobot.MainActivity.avPairs;
import static com.torvozo.tfbgroup.otRobot.MainActivity.isDemo;

public class InstallParametersBC {

    public int bet, time, strategy, minPercValue, userBalanceValue, percent;
    public String binpara;
    public boolean alUserBalance, alMinPerc, alMaxPerc, demo;
    public InstallParametersBC(EditText editBetValue, CheckBox cbMaxPara, CheckBox cbMinPerc, CheckBox cbUserBalance,
                               Spinner spBinpara, Spinner spTime, RadioGroup rgStrategy, EditText editMinPercentValue, EditText editUserBalanceValue) {
        // Инициализация элементов.
        this.editBetValue = editBetValue;
        this.cbMaxPara = cbMaxPara;
        this.cbMinPerc = cbMinPerc;
        this.cbUserBalance = cbUserBalance;
        this.spBinpara = spBinpara;
        this.spTime = spTime;
        this.rgStrategy = rgStrategy;
        this.editMinPercentValue = editMinPercentValue;
        this.editUserBalanceValue = editUserBalanceValue;

        // Получаем выбранную пару из доступных.
        pairParam = avPairs.get(spBinpara.getSelectedItemPosition());

        // Прогоняем параметры.
        bet = Integer.parseInt(editBetValue.getText().toString());
        binpara = pairParam.getPairName();
        percent = pairParam.getPercent();
        // Strips every non-digit before parsing, so a label such as "15 sec" gives 15, while a
        // label with no digits leaves empty text and parseInt throws.
        time = Integer.parseInt(spTime.getSelectedItem().toString().replaceAll("\\D",""));
        // This must run after rgStrategy is assigned above, because getStrategy reads it.
        strategy = getStrategy();
        alMaxPerc = getChecked(cbMaxPara);
        alMinPerc = getChecked(cbMinPerc);
        alUserBalance = getChecked(cbUserBalance);
        // Both limit fields are parsed even when their checkboxes are unchecked, so they must
        // still hold integers.
        minPercValue = Integer.parseInt(editMinPercentValue.getText().toString());
        userBalanceValue = Integer.parseInt(editUserBalanceValue.getText().toString());
        // Copies the global demo flag as it is at construction time.
        demo = isDemo;
    }

    EditText editBetValue;
    CheckBox cbMaxPara;
    CheckBox cbMinPerc;
    CheckBox cbUserBalance;
    Spinner spBinpara;
    Spinner spTime;
    RadioGroup rgStrategy;
    EditText editMinPercentValue;
    EditText editUserBalanceValue;
    PairParameters pairParam;

    // Получаем значние наших стратегий.
    public int getStrategy() {
        int strategy;
        // Maps the checked radio button to 1 or 3. rbStrategy2, or any other id including -1 when
        // nothing is checked, falls through to 2.
        switch (rgStrategy.getCheckedRadioButtonId()) {
            case R.id.rbStrategy1:
                strategy = 1; break;
            case R.id.rbStrategy3:
                strategy = 3; break;
            default: strategy = 2;
        }

        return strategy;
    }

    public boolean getChecked(CheckBox checkBox) {return checkBox.isChecked();}

    public String toString() {
        return "Выбраны:" +
                "\nСтавка=" + bet +
                "\nПара=" + binpara +
                "\nПроцент=" + percent +
                "\nВремя=" + time +
                "\nСтратегия=" + strategy +
                "\nCB Лучшая бинарная пара=" + alMaxPerc +
                "\nCB Минимальный процент=" + alMinPerc +
                "\nCB Сумма на счете=" + alUserBalance +
                "\nМинимальный процент=" + minPercValue +
                "\nСумма на счете=" + userBalanceValue +
                "\nDemo=" + demo;
    }
}
