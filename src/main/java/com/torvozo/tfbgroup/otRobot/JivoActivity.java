package com.torvozo.tfbgroup.otRobot;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.torvozo.tfbgroup.sdk.JivoDelegate;
import com.torvozo.tfbgroup.sdk.JivoSdk;

/**
 * The support chat screen: the chat page in a WebView, and the bottom bar.
 */
public class JivoActivity extends AppCompatActivity implements JivoDelegate {

    JivoSdk jivoSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jivo);

        // The language comes from MainActivity.lang, so MainActivity must have run onCreate first;
        // it is "ru" or "en".
        jivoSdk = new JivoSdk((WebView) findViewById(R.id.jivo_web_view), MainActivity.lang, this);
        jivoSdk.prepare();

        // 3 is the help tab's index.
        BottomNavigationViewHelper.setUpTabs(this, (BottomNavigationView) findViewById(R.id.bottom_toolbar), 3);
    }

    @Override
    public void onEvent(String name, String data) {
        // A link from the chat opens outside the app; other events need nothing here.
        if (name.equals("url.click")) {
            // Runs on the UI thread, since JivoSdk posts every event there.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
        }
    }
}
