/*
 * Shows the instruction screen with two shortcuts into MainActivity's shared web view, one for
 * registration and one for deposits, plus the bottom bar used to move between screens. While
 * MainActivity.botRunning is true, both shortcuts are refused with a centred toast. Otherwise each
 * loads a page into MainActivity.webView and starts MainActivity to show it; the registration
 * shortcut first shows the loading dialog and sends message 9. The bar opens MainActivity,
 * BotConfigActivity or JivoActivity without a transition animation, and refuses settings until
 * MainActivity.avParsFlag and mon_sither_ready are both true.
 */
package com.torvozo.tfbgroup.otRobot;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

public class InstructionActivity extends AppCompatActivity {
        Button btnBlc;
        Button btnReg;
        LinearLayout goback;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_instruction);

                // btnBlc is the deposit shortcut and is bound to the btnDep id.
                btnBlc = (Button)findViewById(R.id.btnDep);
                btnReg = (Button)findViewById(R.id.btnReg);
                btnReg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // While the robot is running, leaving for registration is blocked
                                // and the toast is the only response.
                                if(MainActivity.botRunning){
                                        Toast tst = Toast.makeText(getApplicationContext(), R.string.robot_start_stop_reg, Toast.LENGTH_SHORT);
                                        tst.setGravity(Gravity.CENTER, 0, 0);
                                        tst.show();
                                }else{
                                        // Same order as the registration button in Dialogs:
                                        // loading dialog, then message 9 to hide MainActivity's
                                        // status row, bottom bar and switcher, then the page load
                                        // and the switch to MainActivity.
                                        MainActivity.loading_dialog.show();
                                        MainActivity.mHandler.sendEmptyMessage(9);
                                        MainActivity.webView.loadUrl(MainActivity.regUrl);
                                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                        InstructionActivity.this.startActivity(intent);
                                }
                        }
                });

                btnBlc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                if(MainActivity.botRunning){
                                        Toast tst = Toast.makeText(getApplicationContext(), R.string.robot_start_stop_balance, Toast.LENGTH_SHORT);
                                        tst.setGravity(Gravity.CENTER, 0, 0);
                                        tst.show();
                                }else {
                                        // Loads the deposit tab and switches to MainActivity
                                        // without the loading dialog or message 9.
                                        MainActivity.webView.loadUrl("https://olymptrade.com/cabinet#tab=recharge");
                                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                        InstructionActivity.this.startActivity(intent);
                                }
                        }
                });
                BottomNavigationView bottomNavigationView = (BottomNavigationView)findViewById(R.id.bottom_toolbar);
                BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
                // Marks the third menu item (index 2) as the current one on this screen.
                bottomNavigationView.getMenu().getItem(2).setChecked(true);
                bottomNavigationView.setOnNavigationItemSelectedListener(
                        new BottomNavigationView.OnNavigationItemSelectedListener(){
                                @Override
                                public boolean onNavigationItemSelected(@NonNull MenuItem item){
                                        switch (item.getItemId()) {
                                                case R.id.platform:
                                                        Intent platform = new Intent(InstructionActivity.this, MainActivity.class);
                                                        platform.putExtra("FromApp", 0);
                                                        InstructionActivity.this.startActivity(platform);
                                                        // overridePendingTransition(0, 0) right after
                                                        // startActivity turns off the switch animation
                                                        // between screens.
                                                        InstructionActivity.this.overridePendingTransition(0, 0);
                                                        break;

                                                case R.id.setting:
                                                        // Settings open only after both flags are set;
                                                        // mon_sither_ready is raised by message 2 in
                                                        // HandlerListnerMainActivity, so until then a
                                                        // loading toast appears instead.
                                                        if(!MainActivity.avParsFlag||!MainActivity.mon_sither_ready){
                                                                Toast.makeText(getApplicationContext(), R.string.platform_loading_message,Toast.LENGTH_SHORT).show();
                                                        }
                                                        else {
                                                                Intent setting = new Intent(InstructionActivity.this, BotConfigActivity.class);
                                                                InstructionActivity.this.startActivity(setting);
                                                                InstructionActivity.this.overridePendingTransition(0, 0);
                                                        }
                                                        break;

                                                case R.id.help:
                                                        Intent help = new Intent(InstructionActivity.this, JivoActivity.class);
                                                        InstructionActivity.this.startActivity(help);
                                                        InstructionActivity.this.overridePendingTransition(0, 0);
                                                        break;
                                        }
                                        // Returning false tells BottomNavigationView not to select
                                        // the tapped item, so the highlight stays on the item
                                        // checked in onCreate.
                                        return false;
                                }
                        });
        }
}
