package com.torvozo.tfbgroup.otRobot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here, with Robolectric as its host: launches MainActivity as the launcher does,
 * writes its window to target/screen.png and prints the URL that the home page loaded. Run it with
 * mvn -B test -Dtest=AppStart (its name keeps it out of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // setup() runs create, start and resume, so the static fields of onCreate are set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted to the main looper, such as handler messages, before the window is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View window = main.getWindow().getDecorView();
        // Bitmap.createBitmap throws if the decor view's width or height is 0.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory; Maven creates target.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home page loaded: " + MainActivity.webView.getUrl());
    }
}
