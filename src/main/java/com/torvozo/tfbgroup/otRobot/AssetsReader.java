/*
 * Loads a text file from the app's assets and returns its lines joined together with no
 * separators, so the line breaks are lost. If an IOException occurs, the method returns whatever
 * was read before it, which is empty if the open itself failed. The reader is closed in finally
 * either way.
 */
package com.torvozo.tfbgroup.otRobot;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetsReader  {
    public static String read(Context mContext, String codeOpen){
        String codeFromAssets = "";
        AssetManager am = mContext.getAssets();
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(
                    new InputStreamReader(am.open(codeOpen)));

            String mLine;
            while ((mLine = reader.readLine()) != null) {
                //process line
                codeFromAssets = codeFromAssets + mLine;
            }
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return codeFromAssets;
    }
}
