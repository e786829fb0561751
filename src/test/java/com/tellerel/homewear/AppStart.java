/*
 * Starts the app the way its host would. It launches the manifest's launcher activity against the
 * backend replacement, then advances the main looper in 100 ms steps for the number of seconds in
 * the "seconds" system property (default 5). Each activity the app starts is opened and its name
 * printed. The decor view of the last screen is drawn into a bitmap and written as a PNG.
 */
package com.tellerel.homewear;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would: the backend replacement, the proxy setting, then the manifest's launcher
 * activity, following each screen it opens. Prints the screens and saves the last one to target/screen.png.
 * Run with: mvn -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void run() throws Exception {
        System.out.println("backend on 127.0.0.1:" + server.port());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent names the launcher class, which is loaded by name so that no screen
        // class is fixed here.
        Activity screen = launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), null);
        System.out.println("screen: " + screen.getClass().getSimpleName());
        long seconds = Long.getLong("seconds", 5);
        // seconds × 10 steps of 100 ms: the default 5 gives 50 steps. A screen is followed within
        // the step after it is requested.
        for (long i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Activity next = follow();
            if (next != null) {
                screen = next;
                System.out.println("screen: " + screen.getClass().getSimpleName());
            }
        }
        View root = screen.getWindow().getDecorView();
        // Width and height are at least 1, because createBitmap rejects zero sizes when the root
        // has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("saved " + out.getAbsolutePath());
    }
}
