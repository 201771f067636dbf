/*
 * Gives the four plus/minus buttons of the settings screen press-and-hold repetition. onTouch
 * marks which button was touched, and on ACTION_DOWN it starts a ButtonThread. That thread posts
 * the matching message code to HandlerListnerBC in a loop that speeds up as it goes. ACTION_UP or
 * ACTION_CANCEL clears the shared actionDownFlag, which ends the loop, and the Handler applies
 * each step on its own looper thread.
 */
package com.torvozo.tfbgroup.otRobot.BotConfigHelper;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.torvozo.tfbgroup.otRobot.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class onTouchButtonListnerBC implements View.OnTouchListener {

    /**
     * This flag is shared between the touch thread and every ButtonThread. AtomicBoolean makes the
     * cleared value visible to the worker without extra locking.
     */
    AtomicBoolean actionDownFlag = new AtomicBoolean(true);
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * listener. The EditText updates therefore run there and not on ButtonThread.
     */
    public Handler mHandler = new HandlerListnerBC();
    boolean minPersentValuePlus = false;
    boolean minPersentValueMinus = false;
    boolean userBalanceValuePlus = false;
    boolean userBalanceValueMinus = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

            // Определяем id кнопки.
            switch (v.getId()) {
                // Далее действия относительно её нажатия.
                case R.id.minus_minPersent_value:
                    minPersentValueMinus = true;
                    break;
                case R.id.plus_minPersent_value:
                    minPersentValuePlus = true;
                    break;
                case R.id.minus_userBalance_value:
                    userBalanceValueMinus = true;
                    break;
                case R.id.plus_userBalance_value:
                    userBalanceValuePlus = true;
                    break;
            }

            // Выполняем по событиям.
            switch (event.getAction()) {
                // Нажатие.
                case MotionEvent.ACTION_DOWN: {
                    // Флаг чекер в руку.
                    actionDownFlag.set(true);
                    // Если нажата - рисуем.
                    v.setPressed(true);
                    // Создаем поток ускоренного нажатия кнопки.
                    Thread first = new ButtonThread(minPersentValuePlus, minPersentValueMinus, userBalanceValuePlus, userBalanceValueMinus);
                    // A new thread is started on every ACTION_DOWN, and it reads the four flags as
                    // they are at this moment.
                    first.start();
                    break;
                }
                // Когда палец отпущен
                case MotionEvent.ACTION_UP: {
                    actionDownFlag.set(false);
                    // Если отпущена - рисуем старый ui.
                    v.setPressed(false);
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    // Если во время нажатия кнопку отменили, мы все равно рисуем старый ui.
                    v.setPressed(false);
                    // Флаг чекер в руку.
                    actionDownFlag.set(false);
                    break;
                }
            }

        // Returning true consumes the whole gesture, so the view's own touch handling does not
        // run. That is why the pressed state is set by hand above.
        return true;
    }

    class ButtonThread extends Thread {
        boolean minPersentValuePlus = false;
        boolean minPersentValueMinus = false;
        boolean userBalanceValuePlus = false;
        boolean userBalanceValueMinus = false;

        /**
         * The flags are copied, so the running loop keeps sending the same codes even if the
         * listener's fields change later.
         */
        public ButtonThread(boolean minPersentValuePlus, boolean minPersentValueMinus, boolean userBalanceValuePlus, boolean userBalanceValueMinus) {
            this.minPersentValuePlus = minPersentValuePlus;
            this.minPersentValueMinus = minPersentValueMinus;
            this.userBalanceValuePlus = userBalanceValuePlus;
            this.userBalanceValueMinus = userBalanceValueMinus;
        }

        @Override
        public void run() {
            int delay = 300;
            // The flag is checked once per pass, so after release the thread exits at the latest
            // after its current sleep. An interrupt only cuts a sleep short, and the loop carries
            // on.
            while (actionDownFlag.get()) {
                try {
                    if (minPersentValuePlus) {
                        // Codes 1 to 4 match the case constants in HandlerListnerBC, and the first
                        // step is sent immediately on press, before any sleep.
                        mHandler.sendEmptyMessage(1);
                    }
                    if (minPersentValueMinus) {
                        mHandler.sendEmptyMessage(2);
                    }
                    if (userBalanceValuePlus) {
                        mHandler.sendEmptyMessage(3);
                    }
                    if (userBalanceValueMinus) {
                        mHandler.sendEmptyMessage(4);
                    }
                    // The delay shrinks by 50 before each sleep, so the pauses run 250, 200, 150
                    // and 100 ms, then stay at 50 ms for as long as the button is held.
                    if (delay > 50) {
                        delay -= 50;
                    }
                    Thread.sleep(delay);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }
}
