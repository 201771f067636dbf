/*
 * Runs the bot settings screen. onCreate restores saved field, checkbox and radio values from the
 * "mysettings" preferences, and listeners write each later change back through the shared editor
 * sEdit. The start button builds InstallParametersBC from the current widgets, sets
 * MainActivity.botRunning, locks the real/demo switch and starts JsService. The stop button
 * reverses this, and it also injects a script asset into the MainActivity web view and cancels the
 * notification. The screen shares static state with MainActivity (avPairs, mon_swither,
 * botRunning), so MainActivity must have filled those before this screen opens.
 */
package com.torvozo.tfbgroup.otRobot;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torvozo.tfbgroup.otRobot.BotConfigHelper.InstallParametersBC;
import com.torvozo.tfbgroup.otRobot.BotConfigHelper.SaveHelperBC;
import com.torvozo.tfbgroup.otRobot.BotConfigHelper.TextWatcherBC;
import com.torvozo.tfbgroup.otRobot.BotConfigHelper.onTouchButtonListnerBC;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class BotConfigActivity extends AppCompatActivity {

    //Значение для SharedPreferences
    public final static String APP_PREFERENCES = "mysettings";
    /**
     * Preference keys for the bet, minimum percent and balance fields; onCreate passes them to
     * sHelper.getSaverValue with defaults "30", "30" and "9000".
     */
    public final static String editBetValueSaver = "editBetValue";
    public final static String editPercentValueSaver = "editPercentValue";
    public final static String editBalanceValueSaver = "editBalanceValue";

    /**
     * Notification id that the stop listener cancels when the bot is stopped.
     */
    public final static int notifReCode = 1;

    final String cbMaxPar = "cbMaxPar";
    /**
     * Key under which the strategy choice is stored as "1", "2" or "3"; its text is "cbStrategy"
     * even though the field is named rbStrategy.
     */
    final String rbStrategy = "cbStrategy";
    final String cbMinPerc = "cbMinPerc";
    final String cbBalance = "cbBalance";

    /**
     * Holds the most recently created instance of this screen, so static code elsewhere can reach
     * it.
     */
    public static Activity activity_botConfig;

    public ImageButton minPercentPlusValue;
    public ImageButton minPercentMinusValue;
    /**
     * These fields are static, so the values of the last created screen can be read without an
     * activity instance.
     */
    public static EditText editMinPercentValue;
    public ImageButton userBalancePlusValue;
    public ImageButton userBalanceMinusValue;
    public static EditText editUserBalanceValue;
    public static EditText editBetValue;

    public ImageButton btnStart;
    public ImageButton btnStop;

    public CheckBox alMaxPara;
    public CheckBox alMinPerc;
    public CheckBox alUserBalance;
    public RadioGroup rgStrategy;

    /**
     * A single helper shared by every instance, because it is created when the class loads and not
     * in onCreate.
     */
    public static SaveHelperBC sHelper = new SaveHelperBC();

    /**
     * Set by the start listener each time the bot is started; it stays null until the first start.
     */
    public static InstallParametersBC parametrs;

    public SharedPreferences sPref;
    public SharedPreferences.Editor sEdit;

    public Spinner spTime;
    public Spinner spBinpara;

    /**
     * A static adapter that lists the avPairs entries in the same order as the list, so a spinner
     * position doubles as an index into MainActivity.avPairs.
     */
    public static ArrayAdapter<String> adpBinpara;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bot_setting);


        // Both the preferences and the editor must exist before any listener below is attached,
        // because the restore calls at the end of onCreate can fire those listeners, and they
        // write through sEdit.
        sPref = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);
        sEdit = sPref.edit();
        activity_botConfig = this;

        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_toolbar);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        // Item 1 is marked checked so the bar shows this screen as the current one.
        bottomNavigationView.getMenu().getItem(1).setChecked(true);

        BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.platform:
                        Intent platform = new Intent(BotConfigActivity.this, MainActivity.class);
                        platform.putExtra("FromApp",0);
                        startActivity(platform);
                        overridePendingTransition(0,0);
                        break;
                    case R.id.ref:
                        Intent ref = new Intent(BotConfigActivity.this, InstructionActivity.class);
                        startActivity(ref);
                        overridePendingTransition(0,0);
                        break;
                    case R.id.help:
                        Intent help = new Intent(BotConfigActivity.this, JivoActivity.class);
                        startActivity(help);
                        overridePendingTransition(0,0);
                        break;
                }
                // Returning false keeps the tapped item from being shown as selected. Each branch
                // opens another screen with no transition animation, and only MainActivity
                // receives the "FromApp" extra of 0.
                return false;
            }
        };
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        minPercentPlusValue = (ImageButton) findViewById(R.id.plus_minPersent_value);
        minPercentMinusValue = (ImageButton) findViewById(R.id.minus_minPersent_value);
        editMinPercentValue = (EditText) findViewById(R.id.edit_minPersent_value);
        userBalancePlusValue = (ImageButton) findViewById(R.id.plus_userBalance_value);
        userBalanceMinusValue = (ImageButton) findViewById(R.id.minus_userBalance_value);
        editUserBalanceValue = (EditText) findViewById(R.id.edit_userBalance_value);
        editBetValue = (EditText) findViewById(R.id.edit_bet_value);
        btnStart = (ImageButton) findViewById(R.id.btn_start);
        btnStop = (ImageButton) findViewById(R.id.btn_stop);

        alMaxPara = (CheckBox) findViewById(R.id.chbAllowPara);
        alMinPerc = (CheckBox) findViewById(R.id.chMinPersent);
        alUserBalance = (CheckBox) findViewById(R.id.chUserBalance);
        rgStrategy = (RadioGroup) findViewById(R.id.radioGroup);

        spTime = (Spinner) findViewById(R.id.spTime);

//Тач для регулировки минимального процента бинарного опциона и баланса пользователя
        minPercentPlusValue.setOnTouchListener(new onTouchButtonListnerBC());
        minPercentMinusValue.setOnTouchListener(new onTouchButtonListnerBC());
        userBalancePlusValue.setOnTouchListener(new onTouchButtonListnerBC());
        userBalanceMinusValue.setOnTouchListener(new onTouchButtonListnerBC());

//Клики для запуска и отстановки бота
        btnStart.setOnClickListener(new OnClickStartListner());
        btnStop.setOnClickListener(new OnClickStopListner());

//Определяем spinner для таймов бинарных опционов
        ArrayAdapter<CharSequence> adpTime = ArrayAdapter.createFromResource(this, R.array.time_values_array, android.R.layout.simple_spinner_item);
        adpTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTime.setAdapter(adpTime);
        spTime.setOnItemSelectedListener(new spTimeListner());

//Определяем spinner для списка бинарных опционов
        spBinpara = (Spinner) findViewById(R.id.spBinPara);
        ArrayList<String> avPairsToString = new ArrayList<>();
        // Each pair's toString text becomes a spinner label. The labels keep the list's order,
        // which the item listeners rely on when they index avPairs by the selected position.
        for (int i = 0; i < MainActivity.avPairs.size(); i++) {
            avPairsToString.add(MainActivity.avPairs.get(i).toString());
        }

        adpBinpara = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, avPairsToString){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
// cut font size
                ((TextView) v).setTextSize(16);
// value text center
                ((TextView) v).setGravity(Gravity.CENTER);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
// value text center
                ((TextView) v).setGravity(Gravity.CENTER);
                return v;
            }
        };
        // Closed spinner items are drawn at size 16 and centered, and drop-down rows are only
        // centered.
        adpBinpara.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBinpara.setAdapter(adpBinpara);
        // The pair listener forces the time spinner to match the pair's minimum time whenever a
        // pair is selected, including the initial selection.
        spBinpara.setOnItemSelectedListener(new spBinparaListner());

//        Подключаем вытаскивание/сохранение значений полей для начальной стратегии
        sHelper.getSaverValue(editBetValueSaver, "30", editBetValue);
        sHelper.getSaverValue(editPercentValueSaver, "30", editMinPercentValue);
        sHelper.getSaverValue(editBalanceValueSaver, "9000", editUserBalanceValue);

        //слушатель для окошка с процентом выгоды
        editMinPercentValue.addTextChangedListener(new TextWatcherBC(editMinPercentValue));

        //слушатель для окошка со ставкой
        editBetValue.addTextChangedListener(new TextWatcherBC(editBetValue));

        //слушатель для окошка с балансом пользователя
        editUserBalanceValue.addTextChangedListener(new TextWatcherBC(editUserBalanceValue));

        //Слушаем изменения чекбоксов
        alUserBalance.setOnCheckedChangeListener(new checkBoxChanger(cbBalance));
        // The checkbox listeners are attached before the saved states are restored, so a restore
        // that changes a box's state also writes "1" or "0" back under its key.
        alMinPerc.setOnCheckedChangeListener(new checkBoxChanger(cbMinPerc));
        alMaxPara.setOnCheckedChangeListener(new checkBoxChanger(cbMaxPar));


        //Восстанавливаем настройки галочек
        String alBalanceSaver = sPref.getString(cbBalance, "");
        String alMinPercSaver = sPref.getString(cbMinPerc, "");
        String alBinPara = sPref.getString(cbMaxPar, "");

        //устанавливаем сохраненные галки
        checkBoxSwitger(alBalanceSaver, alUserBalance, false);
        checkBoxSwitger(alMinPercSaver, alMinPerc, true);
        // The default for an empty saved value is unchecked for the balance box and checked for
        // the other two.
        checkBoxSwitger(alBinPara, alMaxPara, true);

        //Слушаем выбор радиокнопки стратегии
        rgStrategy.setOnCheckedChangeListener(new radioGroupChanger(rbStrategy));

        //восстанавливаем настройки радиобаттона
        String rbStrategySaver = sPref.getString(rbStrategy, "2");
        radioGroupSwitcher(rbStrategySaver, rgStrategy);

    }

    /**
     * Enables or disables, and makes clickable or not, every child of MainActivity.mon_swither.
     * The start listener passes false and setDefaultParam passes true.
     */
    public static void setChangeBill(boolean enabled){
        for (int i = 0; i < MainActivity.mon_swither.getChildCount(); i++) {
            MainActivity.mon_swither.getChildAt(i).setEnabled(enabled);
            MainActivity.mon_swither.getChildAt(i).setClickable(enabled);
        }
    }

    //Работа с рознезаповненой галочкой
    public class checkBoxChanger implements CompoundButton.OnCheckedChangeListener {
        String key;

        checkBoxChanger(String key){
            this.key = key;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Writes go through sEdit, which belongs to the "mysettings" file opened in onCreate.
            if(isChecked){
                sEdit.putString(key, "1");
                sEdit.commit();
            }else{
                sEdit.putString(key, "0");
                sEdit.commit();
            }
        }
    }

    //Установка галочек
    public void checkBoxSwitger(String text, CheckBox cb, boolean def){
        switch (text){
            case "1":
                cb.setChecked(true);
                break;
            case "0":
                cb.setChecked(false);
                break;
            case "":
                cb.setChecked(def);
                break;
        }
    }

    /**
     * Stores the checked strategy as "1", "2" or "3" under the given key. A checkedId outside the
     * three buttons, such as the -1 sent when the selection is cleared, writes nothing.
     */
    public class radioGroupChanger implements RadioGroup.OnCheckedChangeListener {
        String key;

        radioGroupChanger(String key){
            this.key = key;
        }
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.rbStrategy1:
                    sEdit.putString(key, "1");
                    sEdit.commit();
                    break;
                case R.id.rbStrategy2:
                    sEdit.putString(key, "2");
                    sEdit.commit();
                    break;
                case R.id.rbStrategy3:
                    sEdit.putString(key, "3");
                    sEdit.commit();
                    break;
            }
        }
    }

    //Выставление радиокнопки
    public void radioGroupSwitcher(String text, RadioGroup rb){
        switch (text){
            case "1":
                rb.check(R.id.rbStrategy1);
                break;
            case "2":
                rb.check(R.id.rbStrategy2);
                break;
            case "3":
                rb.check(R.id.rbStrategy3);
                break;
            case "":
                rb.check(R.id.rbStrategy1);
                break;
        }
    }

    /**
     * Starts the bot unless it is already marked as running, in which case a centered toast says
     * so.
     */
    public class OnClickStartListner implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            Log.i("MyLogs", "MainActivity.alUserBalance = " + MainActivity.userBalance);
            Log.i("MyLogs", "MainActivity.blLesesne = " + MainActivity.blLesesne);
            //если бот уже запущен - показать сообщение об этом
            if (MainActivity.botRunning) {
                Toast toast = Toast.makeText(getApplicationContext(),
                        R.string.robot_already_started, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            else if(MainActivity.blLesesne && Float.parseFloat(MainActivity.userBalance) > 1 || MainActivity.isDemo) 
                {
                    //создаём обьект класса InstallParameters и передаём туда все переменные
                    //для установки
                    parametrs = new InstallParametersBC(editBetValue, alMaxPara,alMinPerc, alUserBalance,
                            spBinpara, spTime,  rgStrategy, editMinPercentValue, editUserBalanceValue);
                    // botRunning is set before the service starts, so a second tap on start
                    // reaches the already-started toast instead.
                    MainActivity.botRunning = true;

                    //блокируем возможность переключения индикатора реал/демо
                    setChangeBill(false);
                    Intent serviceintent = new Intent(getApplicationContext(), JsService.class);
                    startService(serviceintent);

                    Intent intent = new Intent(BotConfigActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    Dialogs.createDialogRegAndBalanceError();
                    // The dialog is first built into MainActivity.dlRegAndBalanceError and then
                    // shown, so the two calls must stay in this order.
                    MainActivity.dlRegAndBalanceError.show();
                }

        }
    }

    /**
     * Stops the bot: it clears botRunning, unlocks the real/demo switch the same way as
     * setChangeBill(true), runs the js/Mws2GO.js asset in MainActivity.webViewDesktop, shows a
     * toast, cancels notification notifReCode and stops JsService.
     */
    public class OnClickStopListner implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MainActivity.botRunning = false;
            //делаем доступными для нажатия кнопки переключения монетки
            for (int i = 0; i < MainActivity.mon_swither.getChildCount(); i++) {
                MainActivity.mon_swither.getChildAt(i).setEnabled(true);
                MainActivity.mon_swither.getChildAt(i).setClickable(true);
            }

            // AssetsReader returns the whole script as one line, and the "javascript:" prefix
            // makes loadUrl evaluate it in the page currently loaded.
            MainActivity.webViewDesktop.loadUrl("javascript:" + AssetsReader.read(getApplicationContext(), "js/Mws2GO.js"));

            Toast toast = Toast.makeText(getApplicationContext(),
                    getString(R.string.robot_stoped), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();


            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(notifReCode);
            Intent intent = new Intent(getApplicationContext(), JsService.class);
            stopService(intent);
        }
    }

    /**
     * Resets the running flag and unlocks the real/demo switch from static code, without an
     * activity instance.
     */
    public static void setDefaultParam() {

        //делаем доступными для нажатия кнопки переключения монетки

        MainActivity.botRunning = false;
        setChangeBill(true);

    }


    //Обработчик для спиннера времени сделки
    public class spTimeListner implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // The selected position indexes avPairs directly, which works only while avPairs
            // matches the list the adapter was built from.
            if (MainActivity.avPairs.get(spBinpara.getSelectedItemPosition()).pairMinTime > 60) {
                if (spTime.getSelectedItemPosition() == 0) {
                    spTime.setSelection(1);
                    Dialogs.createDialogErrorActiveTime();
                    MainActivity.dlErrorActiveTime.getWindow().getAttributes().windowAnimations = R.style.DialogTimeError;
                    MainActivity.dlErrorActiveTime.show();
                    // The dialog is dismissed 4000 ms later from the Timer's own thread, and then
                    // the timer cancels itself so its thread ends.
                    final Timer dialogCloseTimer = new Timer();
                    dialogCloseTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            MainActivity.dlErrorActiveTime.dismiss();
                            dialogCloseTimer.cancel();
                        }
                    }, 4000);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    //переключаем спиннер времени в зависимости от минимального времени выбранной пары
    public class spBinparaListner implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if (MainActivity.avPairs.get(spBinpara.getSelectedItemPosition()).pairMinTime > 60) {
                spTime.setSelection(1);
            } else {
                spTime.setSelection(0);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

}
