package com.zentatix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zentatix.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn -Pstart verify): does the host's part and no more. It starts the backend stand-in,
 * launches the app from SplashActivity, lets its clock run through the splash, follows the screens the app
 * opens (the guide on a first run, whose button leads on), then prints the screen reached and writes a
 * screenshot of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.server();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (Activity next = AppRun.runToNext(screen); next != null; next = AppRun.runToNext(screen)) {
            screen = next;
            View enter = screen.findViewById(R.id.btn_guide_enter);
            if (enter != null) {
                enter.performClick();
            }
        }
        final Activity shown = screen;
        AppRun.idleUntil(() -> AppRun.texts(shown).contains("立即投资"));
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot.file", "target/start.png"));
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screen reached: " + screen.getClass().getName() + "\nIt shows:\n" + AppRun.texts(screen)
                + "Screenshot: " + out.getAbsolutePath());
    }
}
