/*
 * Performs MainActivity's screen updates on the thread whose Looper this handler was built on,
 * choosing the action from the integer in msg.what. Other code can therefore change the screen by
 * sending a bare message number, as Dialogs and InstructionActivity do with message 9. The
 * messages toggle the status row, bottom bar and money switcher, set the demo/real choice and its
 * flags, reveal info layouts, and show or dismiss the dialogs built in Dialogs, which must already
 * exist. The state read and written here is held in static fields of MainActivity, and the context
 * passed in supplies strings and colours.
 */
package com.torvozo.tfbgroup.otRobot;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

public class HandlerListnerMainActivity extends Handler {
    FragmentManager fragmentManager;
    Context contex;
    HandlerListnerMainActivity(Context context, FragmentManager fragmentManager){
        this.contex = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void handleMessage(Message msg) {
        RadioGroup money_swither = (RadioGroup) MainActivity.mtoolbar.findViewById(R.id.money_swither);
        LinearLayout lrReg = (LinearLayout)  MainActivity.activity.findViewById(R.id.lrStatus);
        LinearLayout lrActive = (LinearLayout)  MainActivity.activity.findViewById(R.id.lrActive);
        Animation slideUp = AnimationUtils.loadAnimation(MainActivity.activity, R.anim.slide_up);
        switch (msg.what) {
            // Sets the radio buttons to match the current isDemo value, then raises the ready
            // flags; InstructionActivity will not open settings until mon_sither_ready is true.
            case 2:
                if (MainActivity.isDemo) {
                    MainActivity.mon_swither.check(R.id.fake_money);
                } else {
                    MainActivity.mon_swither.check(R.id.real_money);
                }
                MainActivity.demoFlag = true;
                MainActivity.mon_sither_ready = true;
                break;
            // Activated state: green status text, and lrActive is hidden. The status row and
            // bottom bar slide up only when they were GONE, so a repeated message does not replay
            // the animation. The switcher is restored only from INVISIBLE, the state that message
            // 9 leaves it in.
            case 3:
                MainActivity.tvIdStatus.setText(contex.getText(R.string.activate));
                MainActivity.tvIdStatus.setTextColor(ContextCompat.getColor(contex, R.color.green));

                if(lrReg.getVisibility() == View.GONE){
                    lrReg.setVisibility(View.VISIBLE);
                    lrReg.startAnimation(slideUp);
                }

                if(MainActivity.bottomNavigationView.getVisibility()== View.GONE){
                    MainActivity.bottomNavigationView.setVisibility(View.VISIBLE);
                    MainActivity.bottomNavigationView.startAnimation(slideUp);
                }
                if(money_swither.getVisibility()==View.INVISIBLE){
                    money_swither.setVisibility(View.VISIBLE);
                }
                if(lrActive.getVisibility()==View.VISIBLE){
                    lrActive.setVisibility(View.GONE);
                }
                break;
            // Same steps as message 3, but the text is red and lrActive is shown instead of
            // hidden.
            case 4:

                MainActivity.tvIdStatus.setTextColor(ContextCompat.getColor(contex, R.color.red));
                MainActivity.tvIdStatus.setText(contex.getText(R.string.non_activate));

                if(lrReg.getVisibility() == View.GONE){
                    lrReg.setVisibility(View.VISIBLE);
                    lrReg.startAnimation(slideUp);
                }
                if(MainActivity.bottomNavigationView.getVisibility() == View.GONE){
                    MainActivity.bottomNavigationView.setVisibility(View.VISIBLE);
                    MainActivity.bottomNavigationView.startAnimation(slideUp);
                }
                if(money_swither.getVisibility() ==View.INVISIBLE){
                    money_swither.setVisibility(View.VISIBLE);
                }
                if(lrActive.getVisibility() == View.GONE){
                    lrActive.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                MainActivity.demoLayout.setVisibility(View.VISIBLE);
                break;
            case 6:
                MainActivity.percentLayout.setVisibility(View.VISIBLE);
                break;
            case 7:
                MainActivity.balanceLayout.setVisibility(View.VISIBLE);
                break;
            case 8:
                MainActivity.dlUpdateApp.show();
                break;
            // Hides the status row, bottom bar and switcher without animation while a page loads;
            // message 3 or 4 brings them back with the slide-up.
            case 9:

                lrReg.setVisibility(View.GONE);
                MainActivity.bottomNavigationView.setVisibility(View.GONE);
                money_swither.setVisibility(View.INVISIBLE);
                break;
            // Messages 10 and 11 set the radio button and isDemo together, so a later message 2
            // reselects the same button.
            case 10:
                MainActivity.mon_swither.check(R.id.real_money);
                MainActivity.isDemo = false;
                break;
            case 11:
                MainActivity.mon_swither.check(R.id.fake_money);
                MainActivity.isDemo = true;
                break;
            case 12:
                MainActivity.dlNextBet.show();
                break;
            case 13:
                MainActivity.dlPercentDown.show();
                break;
            // Messages 14 and 15 write the amount before showing the dialog, so it never opens
            // with an earlier value.
            case 14:
                Dialogs.setMoneyValueDlDemoBalance();
                MainActivity.dlBalanceDemoFinish.show();
                break;
            case 15:
                Dialogs.setMoneyValueDialogBalanceWin();
                MainActivity.dlBalanceWin.show();
                break;
            // Closes the next-bet dialog that message 12 opened.
            case 16:
                MainActivity.dlNextBet.dismiss();
                break;
        }

    }
}
