package com.torvozo.tfbgroup.otRobot;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The bridge, registered as "android" on both WebViews, through which the page's scripts in
 * assets/js hand their results to the app.
 */
public class WebJavaScriptInterface {

    Context mContext;

    WebJavaScriptInterface(Context context) {
        mContext = context;
    }

    /**
     * The mobile page's report (getBalanceDemoPairsAfIdCurrency.js). pairs is a JSON array of
     * {name, percent, minTime}, minTime in seconds.
     */
    @JavascriptInterface
    public void setUserData(String balance, boolean demo, String pairs, String afId, String currency) {
        // Runs on the WebView's bridge thread, not the UI thread; the handler messages carry the
        // UI work to the main thread.
        MainActivity.userBalance = balance;
        MainActivity.currencySymbol = new CurrencySymbol(currency);
        MainActivity.isDemo = demo;
        MainActivity.mHandler.sendEmptyMessage(2);
        try {
            // A malformed array, or an entry lacking name, percent or minTime, is only logged. It
            // leaves avPairs and avParsFlag as they were, and the affiliate check below still
            // runs.
            JSONArray array = new JSONArray(pairs);
            ArrayList<PairParameters> avPairs = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject pair = array.getJSONObject(i);
                avPairs.add(new PairParameters(pair.getString("name"), pair.getInt("percent"), pair.getInt("minTime")));
            }
            // The list is built whole, then swapped in, so a reader never sees it half filled.
            MainActivity.avPairs = avPairs;
            MainActivity.avParsFlag = true;
        } catch (JSONException e) {
            Log.e("WebJavaScriptInterface", "pairs: " + pairs, e);
        }
        // Only an account registered through the app's own affiliate link may trade real money.
        MainActivity.blLesesne = WebViewUrl.getAfID().equals(afId);
        // 3 for an account with the app's affiliate id, 4 otherwise. A null afId counts as no
        // match.
        MainActivity.mHandler.sendEmptyMessage(MainActivity.blLesesne ? 3 : 4);
    }

    // getBalance.js
    @JavascriptInterface
    public void setBalance(double balance) {
        JsService.currentBalance = balance;
    }

    // getPercentCurrentPair.js
    @JavascriptInterface
    public void setPercent(int percent) {
        // setMaxParaAndPercent also writes this field.
        JsService.percent = percent;
    }

    // getMaxParaAndPercent.js: the pair first, since JsService stops waiting once percent is set.
    @JavascriptInterface
    public void setMaxParaAndPercent(String para, int percent) {
        JsService.para = para;
        JsService.percent = percent;
    }

    // stavkaGO.js: the server time of the placed deal.
    @JavascriptInterface
    public void setServerTime(int serverTime) {
        JsService.serverTime = serverTime;
    }
}
