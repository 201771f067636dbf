/*
 * Runs an automated betting loop on a background thread, driving scripts in the app's web views
 * and stopping itself when a filter or limit fires. onStartCommand copies the pair and duration
 * from the config and starts MainScript. Each round gets the balance and payout percent by posting
 * a script and polling a static field until it changes from its "no answer" mark. After a gain or
 * on the first round the bet resets to the base; after a loss countBet raises it and the trend
 * flips. The bet is then placed and the thread sleeps out its duration. onDestroy clears
 * workingFlag and interrupts the thread so every wait ends.
 */
package com.torvozo.tfbgroup.otRobot;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class JsService extends Service {
	
	
	/**
	 * A fixed id, so each createNotification call replaces the one notification instead of adding
	 * another.
	 */
	public static final int NOTIFICATION_ID = 1;
	
	//messages for MainActivity.mHandler
	public final int showDlNextBet = 12;
	final int SHOW_DIALOG_PERCENT = 13; 
	final int SHOW_DEMO_BALANCE = 14;
	final int SHOW_WIN_BALANCE = 15;
	public final int closeDlNextBET = 16; 
	//JS functions run in the web views
	final String GET_MAX_PARA_AND_PERCENT = "getMaxParaAndPercent";
	final String SHOW_ACTIVE_UI = "userClickActiveNowShow";
	final String GET_PERCENT = "getPercentCurrentPair";
	final String GET_BALANCE = "getBalance";
	final String STAVKA_GO = "stavkaGO";
	/**
	 * Poll interval in milliseconds for every wait loop; it is also subtracted from the bet
	 * duration in run.
	 */
	final int THREAT_PAUSE = 3000;
	
	MainScript mainScript;
	
	/**
	 * -1 is the "no answer yet" mark that getBalance polls on.
	 */
	public static double currentBalance;
	/**
	 * Set once, from the first balance of a non-losing round while still 0; profit figures are
	 * measured from it.
	 */
	public double startBalance;
	
	
	/**
	 * Cleared before each wait in run, so only a nonzero value written after the bet ends that
	 * wait.
	 */
	public static int serverTime;

	
	
	//flag that MainScript class can working
	AtomicBoolean workingFlag = new AtomicBoolean(true); //if we press stop button - this flag is false

	
	/**
	 * Taken from the config at each start; para is static because the page's bridge writes the
	 * best pair into it.
	 */
	public static String para;
	public static int time;
	
	public static int percent;
	/**
	 * These initializers copy BotConfigActivity.parametrs once, when the service object is built;
	 * run and the filters mostly reread parametrs directly instead.
	 */
	public int bet = BotConfigActivity.parametrs.bet;
	public int strategy = BotConfigActivity.parametrs.strategy ;
	
	public boolean allowMaxWinPercent = BotConfigActivity.parametrs.alMaxPerc;
	public boolean minPerc = BotConfigActivity.parametrs.alMinPerc;
	public boolean alUserBalance = BotConfigActivity.parametrs.alUserBalance;
	public int minPercValue = BotConfigActivity.parametrs.minPercValue;
	public float userBalanceValue = BotConfigActivity.parametrs.userBalanceValue;
	public boolean demo = BotConfigActivity.parametrs.demo;
	
	/**
	 * Balance at the last non-losing round; 0 means none yet, which run treats like a gain.
	 */
	public double oldBalance = 0;
	public float balance = 0;
	public int demoBalanceValue = 500;


	//PROCEDURA MARTINGEYL
	public int step = 0;

	
	/**
	 * Random starting direction; it changes only through changeTrend after a losing round.
	 */
	public String trend = intTrend();
	
	public String TAG = "JsServiceLogs";
	
	
	//START SERVICE
	@Override
	public void onCreate() {
		//start flag for working
		workingFlag.set(true);
		
		super.onCreate();
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Pair and duration are reread on every start command, unlike the fields copied at
		// construction.
		para = BotConfigActivity.parametrs.binpara;
		time = BotConfigActivity.parametrs.time;
		Log.i(TAG,
	            "binpara = " + para
	            +"\nstavkaValue = " + bet
	            +"\nduration = " + time
	            +"\nstrategy = " + strategy
	            +"\nallowMaxWinPerc = " + allowMaxWinPercent
	            +"\nminPerc = " + minPerc
	            +"\nalUserBalance = " + alUserBalance
	            +"\nuserBalanceValue = " + userBalanceValue
	            +"\ndemo = " + demo);
		
		// Each start command builds and starts a new MainScript and keeps only the latest in
		// mainScript, which onDestroy interrupts.
		mainScript = new MainScript();
		mainScript.start();
		
		return super.onStartCommand(intent, flags, startId);
	}

	
	@Override
	public void onDestroy() {
		// The flag must be cleared before the interrupt. The catch in run checks it, and with it
		// still true the interrupt would only cut one wait short and the loop would go on.
		workingFlag.set(false);
		mainScript.interrupt();
		MainActivity.mHandler.sendEmptyMessage(closeDlNextBET);
		BotConfigActivity.setDefaultParam();
		Log.i(TAG, "Strvice OnDestroy()");
		
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	
	 private void stavkaGO(int stavka, String binPara, int profit, String trend,int time, boolean demo){
		 	// Builds JavaScript variable declarations for the stavkaGO script: strings in single
		 	// quotes, numbers and the boolean bare. For example, 13, 'X', 80, "up", 1, true gives
		 	// "var bet = 13; var para = 'X'; var percent = 80; var trend = 'up'; var time = 1; var
		 	// demo = true; ".
		 	String vars = "var "+ "bet" + " = " + stavka + "; "
		 			+ "var "+"para" + " = " + "'"+binPara+"'" + "; "
		 			+ "var "+"percent" + " = " + profit + "; "
		 			+ "var "+"trend" + " = " + "'"+trend+"'" +"; "
		 			+ "var "+"time" + " = " + time + "; "
		 			+ "var "+"demo" + " = " + demo + "; "
		 			;
		 	Log.i(TAG, "stavkaGO() param:"+vars);
		 	
			WebViewDecktopRunJS decktopRunJS = new WebViewDecktopRunJS(STAVKA_GO,vars);
			// View.post runs the script on the UI thread, not on this worker thread.
			MainActivity.webViewDesktop.post(decktopRunJS);
			
			// Closes the dialog that run opened with showDialogNextBet at the start of the round.
			closeDialogNextBet();
		 }
	 
	 
	 public void showDialogNextBet() {
		 	MainActivity.mHandler.sendEmptyMessage(showDlNextBet);
	 }
	 
	 public void closeDialogNextBet() {
		 	MainActivity.mHandler.sendEmptyMessage(closeDlNextBET);
	 }
	 
	public String intTrend() {
		Random r = new Random();
		
		if (r.nextBoolean()==true) {
			return "up";
		} else {
			return "down";
		}
	}

	/**
	 * Gives the opposite of the trend field; any value other than "up" yields "up".
	 */
	public String changeTrend() {
		if (trend == "up") {
			return "down";
		} else {
			return "up";
		}
	}

	
	public void getBalance() throws InterruptedException {
		Log.i(TAG,"getBalance()");
		// Reset before posting so that a value from the previous round cannot end the wait below.
		currentBalance = -1;
		String s = "var demo = " + demo + ";";
		WebViewDecktopRunJS wDRJS = new WebViewDecktopRunJS(GET_BALANCE,s);
		MainActivity.webViewDesktop.post(wDRJS);

		// Polls every 3 s; an interrupt from onDestroy throws out of here into the catch in run.
		while (currentBalance == -1) {
			MainScript.sleep(THREAT_PAUSE);
		}
		Log.i(TAG,"Баланс равен = " + currentBalance );
	}
	
	public void getMaxParaAndPercent() throws InterruptedException {
		Log.i(TAG,"getMaxParaAndPercent();");
		// 0 marks "no answer yet". If the page reports 0 percent, this wait only ends when Stop
		// interrupts it.
		percent = 0;
		// No variables are passed; the page is expected to write both para and percent.
		WebViewDecktopRunJS wDRJS = new WebViewDecktopRunJS(GET_MAX_PARA_AND_PERCENT);
		MainActivity.webViewDesktop.post(wDRJS);
			
		while (percent == 0) {
			MainScript.sleep(THREAT_PAUSE);
		}
		Log.i(TAG, "Para = " + para + "\nPercent = " + percent);
	}
	
	private void getPercent() throws InterruptedException {
		Log.i(TAG,"getPercent();");
		// The current pair goes to the page as a quoted JavaScript string.
		String s = "var para = '" + para + "';";
		percent = 0;
		WebViewDecktopRunJS wDRJS = new WebViewDecktopRunJS(GET_PERCENT,s);
		MainActivity.webViewDesktop.post(wDRJS);
		while (percent == 0) {
			MainScript.sleep(THREAT_PAUSE);
		}
		Log.i(TAG, "Para = " + para + "\nPercent = " + percent);
	}
	
	/**
	 * After a loss, picks a bet where bet × percent / 100 covers the drop since oldBalance, plus
	 * one base bet for strategy 2 or step base bets for strategy 3. With oldBalance 100,
	 * currentBalance 90 and percent 80, strategy 1 gives ceil(12.5) = 13. Strategy 2 with base 5
	 * gives ceil(18.75) = 19, and strategy 3 with step 2 gives 25. Any other strategy gives 0.
	 */
	private int countBet(int strategy, int stavka, int percent) {
		
		Log.i(TAG,"oldBalance = " + oldBalance
				+ " currentBalance = " + currentBalance
				+ " percent = " + percent 
				+ " bet = " + stavka
				+ " strategy = " + strategy);
		
		switch (strategy) {
		case 1:
			Log.i(TAG,"strategy 1");
			double newBet = Math.ceil((oldBalance-currentBalance)*100/percent);
			Log.i(TAG,""+newBet);
			return (int)newBet;
		case 2:
			Log.i(TAG,"strategy 2" );
			return (int) Math.ceil((oldBalance-currentBalance + stavka)*100/percent);
		
		case 3:
			Log.i(TAG,"strategy 3" );
			return (int) Math.ceil((oldBalance-currentBalance + step*stavka)*100/percent);
			
		default:
			return 0;
		}
	}
	
	public void createNotification(String title, String contentText, boolean extendedNotif) {
		
		Intent resultIntent = new Intent(this, MainActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent that opens
		// MainActivity.
		PendingIntent resultPendingIntent =
			    PendingIntent.getActivity(
			    this,
			    0,
			    resultIntent,
			    PendingIntent.FLAG_UPDATE_CURRENT
			);
		
		NotificationCompat.Builder n = new NotificationCompat.Builder(this)
		                                        .setSmallIcon(R.drawable.ic_stat_yt_notification_logo)
		                                        .setContentTitle(title)
		                                        .setContentText(contentText)
		                                        .setContentIntent(resultPendingIntent);
		
		// Only the stop notifications pass true; the running balance notification stays silent.
		if (extendedNotif){
			
			Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			n.setSound(alarmSound);
			
			// Android reads this as alternating off and on times: a 500 ms delay, then 500 ms on,
			// 500 ms off, and so on.
			long[] pattern = {500,500,500,500,500,500,500,500,500};
			n.setVibrate(pattern);
			
		}
		
		Notification noti = n.build();
		                                                
		NotificationManager notificationManager = 
		  (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFICATION_ID);
		notificationManager.notify(NOTIFICATION_ID, noti);
	}
	
	private void showDohodNotif() {
		// Losses show as zero profit in the status notification.
		double doxod = currentBalance-startBalance;
		if (doxod > 0) {
			doxod = doxod;
		} else {
			doxod = 0;
		}
		
		createNotification(getString(R.string.olympbot_is_working),getString(R.string.balance) + " "+ currentBalance + MainActivity.currencySymbol.getSymbol() + " | "
				+ getString(R.string.profit) + " " + doxod + MainActivity.currencySymbol.getSymbol(),false);
	}
	
	private void showPercentdNotif() {
		
		createNotification(getString(R.string.olympbot_has_stopped), getString(R.string.percent_filter), true);
		
	}
	
	private void showDemoLimitNotif() {
		
		createNotification(getString(R.string.olympbot_has_stopped), getString(R.string.demo_limit), true);
		
	}
	
	private void showBalancetNotif() {
		
		createNotification(getString(R.string.olympbot_has_stopped), getString(R.string.balance_filter_notif), true);
		
	}

	private boolean checkBalanceFilter() {
		
			Log.i(TAG,"checkBalanceFilter() currentBalance = " + currentBalance + " parametrs.userBalanceValue = " + BotConfigActivity.parametrs.userBalanceValue);
			
			// Balance and profit are divided by 100 here before comparing. For example, a
			// currentBalance of 150000 against a userBalanceValue of 1000 gives 1500 > 1000, so
			// the service stops.
			double pribil = (currentBalance - startBalance)/100;
			
			if ((currentBalance/100) > BotConfigActivity.parametrs.userBalanceValue &&
					BotConfigActivity.parametrs.alUserBalance == true) {
				MainActivity.money_win_value = String.valueOf(pribil);
				MainActivity.mHandler.sendEmptyMessage(SHOW_WIN_BALANCE);
				
				showBalancetNotif();
				
				// stopSelf leads to onDestroy; returning true also makes run break at once without
				// placing a bet.
				stopSelf();
				return true;
			} else {
				return false;
			}
	}
	
	private boolean checkDemoWinValueLimit() {
		
		Log.i(TAG,"checkDemoWinValueLimit startBalance = " + startBalance);
		Log.i(TAG,"checkDemoWinValueLimit currentBalance = " + currentBalance);
		
		// Unlike checkBalanceFilter, profit here is unscaled and compared with demoBalanceValue
		// (500).
		double pribil = currentBalance - startBalance;
		
		if (BotConfigActivity.parametrs.demo == true &&
				pribil > demoBalanceValue) {
			MainActivity.money_win_value = String.valueOf(pribil);
			MainActivity.mHandler.sendEmptyMessage(SHOW_DEMO_BALANCE);
			
			showDemoLimitNotif();
			
			stopSelf();
			return true;
		} else {
			return false;
		}
	}
	
	private boolean checkPercentFilter() {
		if (BotConfigActivity.parametrs.alMinPerc == true) {
			Log.i(TAG, "Percent = " + percent + " Percent Filter = " + BotConfigActivity.parametrs.minPercValue);
			// The enable flag is read live from parametrs, but the threshold is the copy taken
			// when the service was built.
			if (minPercValue > percent) {

				MainActivity.mHandler.sendEmptyMessage(SHOW_DIALOG_PERCENT);
				
				showPercentdNotif();
				
				stopSelf();
				return true;
			}
		}
		return false;
	}
	
	private void showActiveNowUI() {
		Log.i(TAG, "showActiveUI();");
		
		WebViewMobileRunJS wMRJS = new WebViewMobileRunJS(SHOW_ACTIVE_UI);
		// Runs on the mobile web view, unlike the other scripts, which use the desktop one.
		MainActivity.webView.post(wMRJS);
	
	}
	
	
	class MainScript extends Thread {
		
		

		  @Override
		  public void run() {
			  // Round counter, used only in the logs.
			  int stavka = 1;

			  while (workingFlag.get()) {

				  try {

						
						showDialogNextBet();
						
						Log.i(TAG,"Ставка №" + stavka + "\n\n\n\n");
						Log.i(TAG,"...........\n");
				        ++stavka;

						
				        getBalance();
						
						//GET MAX VALUE INC PAIR
						if (BotConfigActivity.parametrs.alMaxPerc == true) {
							getMaxParaAndPercent();
						} else {
							//GET VALUE EXTERN PAIR
							getPercent();
						}
						

						// A round counts as a win when the balance did not drop or no oldBalance
						// exists yet; the bet then returns to the base and step to 1.
						if (oldBalance <= currentBalance || oldBalance == 0) {

							
							oldBalance = currentBalance;
							bet = BotConfigActivity.parametrs.bet;
							step = 1;
							
							if (startBalance == 0) {
							startBalance = oldBalance;
							Log.i(TAG,"Начальный баланс = " + startBalance);
							}


							// Short-circuit order means at most one filter fires per round, so
							// only one stop dialog and notification appear.
							if (checkPercentFilter() || checkDemoWinValueLimit() || checkBalanceFilter()) {
								break;
							}

							showDohodNotif();
						} else {


							// step grows with each consecutive loss; the first loss after a win
							// makes it 2, which strategy 3 multiplies by the base bet.
							step++;
							bet = countBet(BotConfigActivity.parametrs.strategy,BotConfigActivity.parametrs.bet, percent);
							
							
							
							// Caps the bet at the whole current balance, cut to an int.
							if (bet > currentBalance) {
								bet = (int)currentBalance;
							}
							
							
							trend = changeTrend();
							
							
						}
						
						
						

						stavkaGO(bet,para,percent,trend,time,demo); 
						
				
						// Cleared before waiting. Something outside this loop must set serverTime
						// to nonzero, or it stays here until Stop interrupts it.
						serverTime = 0;
						while (serverTime == 0) {
							Thread.sleep(THREAT_PAUSE);
						}

						Thread.sleep(THREAT_PAUSE);

						showActiveNowUI();

						// Sleeps out the rest of the duration. For time = 1 this is 60000 − 3000 =
						// 57000 ms, so with the 3 s pause above about one minute passes after
						// serverTime arrives.
						Thread.sleep(time * 60 * 1000 - THREAT_PAUSE);
						
					  
					} catch (InterruptedException ie) {
						// When the flag is still true, the round is abandoned and the loop starts
						// a new one.
						if (!workingFlag.get()) {
							break;
						}
					
					} 

			  }
		  }
	}
}
