package com.tellerel.homewear;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.animation.ObjectAnimator;
import android.view.View;
import com.tellerel.homewear.activity.ActivityLogin;
import org.junit.Test;
import java.util.concurrent.TimeUnit;
import static org.robolectric.Shadows.shadowOf;

public class J9ProbeTest extends AppTestBase {
    @Test
    public void probe() throws Exception {
        Activity login = launch(ActivityLogin.class, null);
        View v = login.findViewById(R.id.et_mobile);
        ObjectAnimator a = ObjectAnimator.ofFloat(v, "translationX", 0, 20, -20, 15, -15, 8, -8, 0).setDuration(500);
        a.start();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            System.out.println("PROBE " + i + " " + v.getTranslationX() + " " + a.isRunning() + " " + a.isStarted() + " " + a.getAnimatedValue() + " " + SystemClock.uptimeMillis());
        }
        System.out.println("PROBE " + org.robolectric.shadows.ShadowLooper.looperMode());
    }
}
