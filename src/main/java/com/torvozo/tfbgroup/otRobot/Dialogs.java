/*
 * Builds the app's pop-up dialogs and stores each one in a static field of MainActivity, so other
 * code can show or dismiss it later through that field. HandlerListnerMainActivity shows these
 * dialogs on messages 8 and 12 to 16. Each create method must therefore run before its dialog is
 * shown. The two money setters must run after the matching create method, because they look up a
 * view inside that dialog. Most dialogs are attached to MainActivity.activity, but the
 * registration/balance error dialog and the active-time error dialog use
 * BotConfigActivity.activity_botConfig. Most buttons only dismiss their dialog; the rest load a
 * page into MainActivity.webView and bring MainActivity forward, or open the store page.
 */
package com.torvozo.tfbgroup.otRobot;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Dialogs {
   /**
    * Wires no buttons, so this dialog closes only by cancelling (it is cancelable) or when
    * HandlerListnerMainActivity handles message 16; message 12 shows it.
    */
   public static void createDialogNextBet() {
        MainActivity.dlNextBet = new Dialog(MainActivity.activity);
        MainActivity.dlNextBet.setContentView(R.layout.dialog_next_bet);
        MainActivity.dlNextBet.setCancelable(true);
    }
    public static void createDialogDemoBalance(){
        MainActivity.dlBalanceDemoFinish= new Dialog(MainActivity.activity);
        MainActivity.dlBalanceDemoFinish.setContentView(R.layout.dialog_demo_balance);
        MainActivity.dlBalanceDemoFinish.setCancelable(true);

        // findViewById on a dialog only finds views once setContentView has inflated the layout,
        // so in every create method the content must be set before the buttons are looked up.
        Button btnCancel = (Button) MainActivity.dlBalanceDemoFinish.findViewById(R.id.btnDemoBalanceCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing keeps the Dialog object in its field, so message 14 can show the same
                // instance again after refreshing its text.
                MainActivity.dlBalanceDemoFinish.dismiss();
            }
        });
    }

    /**
     * Copies MainActivity.money_win_value into the prize text. HandlerListnerMainActivity calls
     * this right before showing the dialog on message 14, so the dialog shows the value at that
     * moment; createDialogDemoBalance must have run first.
     */
    public static void setMoneyValueDlDemoBalance(){
            TextView demoWinValue = (TextView) MainActivity.dlBalanceDemoFinish.findViewById(R.id.prize_value);
            demoWinValue.setText(MainActivity.money_win_value);
    }

    /**
     * Message 13 shows this dialog; its only button dismisses it.
     */
    public static void createDialogPercentDown(){
        MainActivity.dlPercentDown= new Dialog(MainActivity.activity);
        MainActivity.dlPercentDown.setContentView(R.layout.dialog_percent);
        MainActivity.dlPercentDown.setCancelable(true);

        Button btnCancel = (Button) MainActivity.dlPercentDown.findViewById(R.id.btnPercentCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.dlPercentDown.dismiss();
            }
        });
    }

    /**
     * Message 15 shows this dialog after setMoneyValueDialogBalanceWin has filled in the amount.
     */
    public static void createDialogBalanceWin(){
          MainActivity.dlBalanceWin = new Dialog(MainActivity.activity);
          MainActivity.dlBalanceWin.setContentView(R.layout.dialog_balance);
          MainActivity.dlBalanceWin.setCancelable(true);

        Button btnCancel = (Button) MainActivity.dlBalanceWin.findViewById(R.id.btnBalanceCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.dlBalanceWin.dismiss();
            }
        });

    }

     public static void setMoneyValueDialogBalanceWin(){
             TextView tvMoneyValue = (TextView) MainActivity.dlBalanceWin.findViewById(R.id.moneyValue);
             // Appends the currency symbol directly after the amount, so a value of 12.50 with
             // symbol $ is shown as 12.50$.
             tvMoneyValue.setText(MainActivity.money_win_value+MainActivity.currencySymbol.getSymbol());
     }

      /**
       * Attached to BotConfigActivity's context, so it must be created while that activity exists.
       * Each check box and its block stand for one requirement: when the requirement is met the
       * box is ticked and the block is hidden, otherwise the box is clear and the block is shown.
       */
      public static void createDialogRegAndBalanceError(){
          MainActivity.dlRegAndBalanceError = new Dialog(BotConfigActivity.activity_botConfig);
          MainActivity.dlRegAndBalanceError.setContentView(R.layout.dialog_error_registration);
          MainActivity.dlRegAndBalanceError.setCancelable(true);

        Button btnCancel = (Button) MainActivity.dlRegAndBalanceError.findViewById(R.id.btnCancel);
        Button btnLecensse = (Button) MainActivity.dlRegAndBalanceError.findViewById(R.id.btnDep);
        Button btnBalance = (Button) MainActivity.dlRegAndBalanceError.findViewById(R.id.btnBalance);
        CheckBox chLecensse = (CheckBox)MainActivity.dlRegAndBalanceError.findViewById(R.id.cbLecensse);
        CheckBox chBalance = (CheckBox)MainActivity.dlRegAndBalanceError.findViewById(R.id.cbBalance);


        LinearLayout lrBalanceBlock = (LinearLayout) MainActivity.dlRegAndBalanceError.findViewById(R.id.lrBalanceBlock);
        LinearLayout lrLecenseBlock = (LinearLayout) MainActivity.dlRegAndBalanceError.findViewById(R.id.lrRegBlock);

        // blLesesne true ticks the registration box and hides lrRegBlock; false clears the box and
        // shows the block.
        if(MainActivity.blLesesne){
            chLecensse.setChecked(true);
            lrLecenseBlock.setVisibility(View.GONE);
        }else{
            chLecensse.setChecked(false);
            lrLecenseBlock.setVisibility(View.VISIBLE);
        }

        // The balance counts only when it is strictly above 1: "1.5" hides the balance block,
        // while "1" or "0.99" keeps it visible. userBalance must parse as a number, or parseFloat
        // throws and the rest of the setup is skipped.
        if(Float.parseFloat(MainActivity.userBalance)>1){
            chBalance.setChecked(true);
            lrBalanceBlock.setVisibility(View.GONE);
        }else{
            chBalance.setChecked(false);
            lrBalanceBlock.setVisibility(View.VISIBLE);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.dlRegAndBalanceError.dismiss();
            }
        });
        btnLecensse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading dialog and sends message 9, which hides MainActivity's status
                // row, bottom bar and money switcher. It then loads the registration page into the
                // shared web view and starts MainActivity to display it.
                MainActivity.loading_dialog.show();
                MainActivity.mHandler.sendEmptyMessage(9);
                MainActivity.webView.loadUrl(MainActivity.regUrl);
                Intent intent = new Intent(BotConfigActivity.activity_botConfig,MainActivity.class);
                MainActivity.activity.startActivity(intent);
            }
        });
        btnBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the deposit tab and starts MainActivity to show it; unlike the
                // registration button, it shows no loading dialog and sends no message 9.
                MainActivity.webView.loadUrl("https://olymptrade.com/cabinet#tab=recharge");
                Intent intent = new Intent(BotConfigActivity.activity_botConfig,MainActivity.class);
                MainActivity.activity.startActivity(intent);
            }
        });
    }

    /**
     * Also tied to BotConfigActivity's context; with no buttons wired, it closes only by
     * cancelling.
     */
    public static void createDialogErrorActiveTime(){
            MainActivity.dlErrorActiveTime = new Dialog(BotConfigActivity.activity_botConfig);
            MainActivity.dlErrorActiveTime.setContentView(R.layout.dialog_time_active_error);
            MainActivity.dlErrorActiveTime.setCancelable(true);
    }

    public static void createDialogUpdateApp(){
            MainActivity.dlUpdateApp= new Dialog(MainActivity.activity);
            MainActivity.dlUpdateApp.setContentView(R.layout.dialog_google_play);
            MainActivity.dlUpdateApp.setCancelable(true);

        Button btnCancel = (Button) MainActivity.dlUpdateApp.findViewById(R.id.btnGooglePlayCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.dlUpdateApp.dismiss();
            }
        });
        Button btnGooglePlay = (Button) MainActivity.dlUpdateApp.findViewById(R.id.btnRefGoolePlay);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.dlUpdateApp.dismiss();
            }
        });
        btnGooglePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MainActivity.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    MainActivity.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + MainActivity.appPackageName)));
                }
                MainActivity.dlUpdateApp.dismiss();
            }
        });
    }

}
