/*
 * Runs HTTP GET and POST requests for subclasses and turns each response body into a NetResult
 * bean. get and post start a daemon worker thread that calls fetch, then parse. fetch builds the
 * URL or body from AjaxParams, sends it and reads the whole response as UTF-8 text; parse builds
 * the bean. The outcome is posted back to an ApiCallback through a main-looper Handler. postSync
 * runs the same fetch and parse on the calling thread and throws instead. The tag passed in comes
 * back unchanged with every callback, so callers can tell requests apart.
 */
package com.dravilio.base.api;

import android.os.Handler;
import android.os.Looper;

import com.dravilio.base.afinal.http.AjaxParams;
import com.dravilio.base.app.AppContext;
import com.dravilio.base.app.AppException;
import com.dravilio.base.bean.NetResult;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the app's api classes: HTTP requests through HttpURLConnection (so the JVM's proxy
 * settings apply), responses parsed into the bean class given by the caller.
 */
public class BaseApiClient {

    /**
     * One Gson shared by every client and thread; used for beans that declare no parse method of
     * their own.
     */
    private static final Gson GSON = new Gson();

    protected AppContext ac;
    /**
     * Bound to the main looper, so callbacks run on the main thread whichever thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseApiClient(AppContext ac) {
        this.ac = ac;
    }

    protected void post(ApiCallback callback, String url, AjaxParams params, Class<? extends NetResult> cls, String tag) {
        request(callback, url, params, cls, tag, false);
    }

    protected void get(ApiCallback callback, String url, AjaxParams params, Class<? extends NetResult> cls, String tag) {
        request(callback, url, params, cls, tag, true);
    }

    /**
     * A blocking POST, for data sources on a worker thread.
     */
    protected NetResult postSync(String url, AjaxParams params, Class<? extends NetResult> cls) throws Exception {
        // Any fetch or parse failure reaches the caller as thrown, with no callback involved.
        return parse(fetch(url, params, false), cls);
    }

    /**
     * The name of the api method that captured the trace; frames of the VM, Thread and this class
     * come first on some runtimes and are skipped.
     */
    protected String getMethodName(StackTraceElement[] trace) {
        // Example: a trace taken in a subclass method named login through
        // Thread.currentThread().getStackTrace() may start with VMStack and Thread frames; those
        // are skipped and "login" is returned. An empty trace, or one holding only skipped frames,
        // gives "".
        for (StackTraceElement e : trace) {
            String c = e.getClassName();
            if (!c.equals("dalvik.system.VMStack") && !c.equals(Thread.class.getName())
                    && !c.equals(BaseApiClient.class.getName())) {
                return e.getMethodName();
            }
        }
        return "";
    }

    private void request(final ApiCallback callback, final String url, final AjaxParams params,
                         final Class<? extends NetResult> cls, final String tag, final boolean isGet) {
        // Posted before the worker starts, so onApiStart is queued ahead of any result on the same
        // main-thread queue.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onApiStart(tag);
            }
        });
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable result;
                try {
                    String body = fetch(url, params, isGet);
                    final NetResult res = parse(body, cls);
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callback.onApiSuccess(res, tag);
                        }
                    };
                } catch (final HttpException e) {
                    // HttpException is caught before IOException, which it extends, so HTTP errors
                    // report their status while other IO errors report 0.
                    result = failure(callback, e, e.status, tag);
                } catch (final IOException e) {
                    result = failure(callback, e, 0, tag);
                } catch (Exception e) {
                    // Any other exception, including the AppException thrown by parse, is reported
                    // as onParseError.
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callback.onParseError(tag);
                        }
                    };
                }
                handler.post(result);
            }
        });
        // As a daemon, the worker does not keep the VM running on its own.
        thread.setDaemon(true);
        thread.start();
    }

    private static Runnable failure(final ApiCallback callback, final Throwable t, final int status, final String tag) {
        return new Runnable() {
            @Override
            public void run() {
                callback.onApiFailure(t, status, t.getMessage() == null ? "" : t.getMessage(), tag);
            }
        };
    }

    private static String fetch(String url, AjaxParams params, boolean isGet) throws IOException {
        // A null params acts like an empty one, giving an empty query and body.
        if (params == null) {
            params = new AjaxParams();
        }
        String query = params.getParamString();
        if (isGet && query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Exceeding the 15 s connect or 30 s read timeout throws an IOException, which
            // request() reports as a failure with status 0.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (!isGet) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // The boundary varies per request; it is sent only when the params are multipart.
                String boundary = "----BaseApiClient" + System.nanoTime();
                conn.setRequestProperty("Content-Type", params.isMultipart()
                        ? "multipart/form-data; boundary=" + boundary
                        : "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                try {
                    if (params.isMultipart()) {
                        params.writeMultipart(out, boundary);
                    } else {
                        // For POST the text parameters go in the body rather than the URL.
                        out.write(query.getBytes("UTF-8"));
                    }
                } finally {
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            // Status 400 and above becomes an HttpException with a message like "404 Not Found";
            // anything lower is read as a normal body.
            if (status >= 400) {
                throw new HttpException(status, conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            try {
                // The whole body is buffered in memory before being decoded as UTF-8.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                return bytes.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // Runs on every path, including thrown exceptions.
            conn.disconnect();
        }
    }

    /**
     * Uses the bean's own static parse(String) when it declares one, gson otherwise.
     */
    private static NetResult parse(String body, Class<? extends NetResult> cls) throws AppException {
        NetResult res;
        try {
            try {
                // getDeclaredMethod finds only a parse declared on cls itself, not the one
                // inherited from NetResult, so a subclass without its own parse falls through to
                // gson. An exception thrown inside parse arrives wrapped and is rewrapped as
                // AppException below.
                res = (NetResult) cls.getDeclaredMethod("parse", String.class).invoke(null, body);
            } catch (NoSuchMethodException e) {
                res = GSON.fromJson(body, cls);
            }
        } catch (Exception e) {
            throw AppException.json(e);
        }
        // A null bean, as gson returns for an empty body, also counts as a parse error.
        if (res == null) {
            throw AppException.json(new IllegalStateException("empty response"));
        }
        return res;
    }

    /**
     * Carries the HTTP status so request() can pass it to onApiFailure as errorNo.
     */
    private static class HttpException extends IOException {
        final int status;

        HttpException(int status, String message) {
            super(status + " " + message);
            this.status = status;
        }
    }
}
