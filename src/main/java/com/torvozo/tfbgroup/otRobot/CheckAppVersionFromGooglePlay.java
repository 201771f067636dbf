/*
 * Looks up the app's version string on its Google Play page in the background and, back on the UI
 * thread, compares it with 2.0. When the published version is greater, the task sends message 8 to
 * the Handler given at construction, and that Handler's owner decides what to do with it.
 */
package com.torvozo.tfbgroup.otRobot;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.jsoup.Jsoup;

public class CheckAppVersionFromGooglePlay extends AsyncTask <String, Void, String>{

    Handler mHandler;
    float fNewVersion, fCurrentVerison;
    String strNewVersion;

    String TAG = "newVersion";

    CheckAppVersionFromGooglePlay(Handler CurrentHandler){
        mHandler = CurrentHandler;
    }

    @Override
    protected String doInBackground(String... urls) {
        Log.d(TAG, "в CheckAppVersion");
        String version = "";
        try {
            // The urls argument is ignored. Any exception, including a page with no
            // softwareVersion element (where first() yields null), leaves the result as the
            // initial "".
            version = Jsoup.connect("https://play.google.com/store/apps/details?id=com.torvozo.tfbgroup.olympbot&hl=en")
                    .timeout(10000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get()
                    .select("div[itemprop=softwareVersion]")
                    .first()
                    .ownText();
        } catch (Exception e) {
        }

        return version;
    }
    @Override
    protected void onPostExecute(String string) {
        strNewVersion = string;
        if (strNewVersion != "") {
            fNewVersion = Float.parseFloat(strNewVersion);
            // The current version is the constant 2.0. Message 8 is sent only when the parsed
            // version is strictly greater: "2.1" sends it, while "2.0" does not.
            fCurrentVerison = Float.parseFloat("2.0");
            if (fCurrentVerison < fNewVersion) {
                mHandler.sendEmptyMessage(8);
            }
            Log.d(TAG, "GooglePlay versionName " + fNewVersion);
            Log.d(TAG, "CurrentVersion versionName " + fCurrentVerison);

        }}
}
