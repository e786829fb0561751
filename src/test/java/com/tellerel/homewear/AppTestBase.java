package com.tellerel.homewear;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dravilio.base.api.BaseApiClient;
import com.dravilio.base.app.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import javax.net.ssl.HttpsURLConnection;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.BackendServer;
import io.rong.imkit.RongIM;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and the start: the backend replacement on a local port, reached through the JVM's
 * proxy properties, and activities started the way the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's own TLS talks to the backend replacement
public abstract class AppTestBase {

    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // A fresh backend for each test class, so that classes don't see each other's data.
        if (server != null) {
            server.stop();
        }
        server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tlsPort()));
        // The host trusts the replacement's certificate, as a device would trust the real server's.
        HttpsURLConnection.setDefaultSSLSocketFactory(BackendServer.tls().getSocketFactory());
    }

    @Before
    public void forgetEarlierScreens() {
        // The IM stand-in is static: a provider left by an earlier test's screen reads that test's (logged-out) app.
        RongIM.setUserInfoProvider(null, false);
    }

    /** Lets the requests that the test's last screen made answer within the test, not in the next one's set-up. */
    @After
    public void finishRequests() throws Exception {
        settle();
    }

    /** Waits until no request is on its way and their replies have run on the main looper. */
    protected void settle() throws Exception {
        Callable<Boolean> none = () -> {
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
                for (StackTraceElement e : stack) if (e.getClassName().startsWith(BaseApiClient.class.getName())) return false;
            return true;
        };
        waitUntil(none);
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(none);
    }

    protected AppContext ac() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    protected <T extends Activity> T launch(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the activity that the app asked to start last, as the system would, or null when none was asked for. */
    @SuppressWarnings("unchecked")
    protected Activity follow() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper until the condition holds: replies from the backend arrive on worker threads. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper's tasks one at a time until the condition holds, so that what the last task sent is not yet answered. */
    protected void step(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out stepping");
            }
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A form POST to the backend, for what a test needs to exist before its screen opens. */
    protected static String post(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://server.example" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    /** A new account, registered with the code that the backend sent to the mobile. */
    protected static void registerUser(String mobile, String password, String nickname) throws Exception {
        post("/api/msn/index", "mobile", mobile, "type", "1");
        post("/api/login/register", "mobile", mobile, "passwd", password, "nickname", nickname, "code", server.lastCode(mobile));
    }

    /** Logs in on the login screen as a user would and returns the main screen that opens. */
    protected Activity login(String mobile, String password) throws Exception {
        final Activity login = launch(com.tellerel.homewear.activity.ActivityLogin.class, null);
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                return next != null && next.getComponent().getClassName().endsWith("MainActivity");
            }
        });
        return follow();
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
