/*
 * Each test calls HomeApi through AppUtil's client, passing one shared ApiCallback that logs each
 * callback into calls. await waits until a start entry and a finishing entry are logged, then
 * returns them joined by '|'. The first test talks to the BackendServer. The others call useLocal,
 * which points the HTTPS proxy port at a tunnel to a local HTTPS server; the test sets that
 * server's status and reply and reads the requests it received. The @After step points the proxy
 * back at the backend and stops any local server.
 */
package com.dravilio.base;

import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.bean.NetResult;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tellerel.homewear.AppTestBase;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.app.HomeApi;
import com.tellerel.homewear.bean.LoginUserBean;

import backend.BackendServer;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** BaseApiClient's callbacks and tags, and AjaxParams as a server receives them. */
public class BaseApiClientTest extends AppTestBase {

    /**
     * Every callback except onApiLoading appends one entry, so one request is expected to give a
     * start entry and one finishing entry.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * One entry per request the local server receives: the method and URL, then the Content-Type,
     * then the body, separated by newlines. The tests split on the first two newlines.
     */
    private final List<String> requests = new ArrayList<>();
    private NetResult result;
    private HttpsServer local;
    private ServerSocket tunnel;
    /**
     * volatile because the server's handler reads status and reply on its own thread while the
     * test changes them between calls.
     */
    private volatile int status = 200;
    private volatile String reply = "{\"code\":1,\"message\":\"ok\"}";

    private final ApiCallback callback = new ApiCallback() {
        public void onApiStart(String tag) { calls.add("start " + tag); }
        public void onApiLoading(long count, long current, String tag) { }
        public void onApiSuccess(NetResult res, String tag) { result = res; calls.add(tag + " " + res.isOK() + " " + res.getMessage()); }
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) { calls.add(tag + " failure " + errorNo); }
        public void onParseError(String tag) { calls.add(tag + " parseError"); }
    };

    private HomeApi api() {
        return AppUtil.getApiClient(ac());
    }

    private String await() throws Exception {
        // Two entries means the start plus exactly one of success, failure or parse error.
        waitUntil(() -> calls.size() == 2);
        String s = String.join("|", calls);
        // Cleared so the next request's entries start from an empty list.
        calls.clear();
        return s;
    }

    /** Points the proxy setting at a server of this test that records each request and answers status/reply. */
    private void useLocal() throws Exception {
        local = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        local.setHttpsConfigurator(new HttpsConfigurator(BackendServer.tls()));
        local.createContext("/", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            synchronized (requests) {
                requests.add(ex.getRequestMethod() + " https://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI() + "\n" + ex.getRequestHeaders().getFirst("Content-Type")
                        + "\n" + body.toString("UTF-8"));
            }
            byte[] out = reply.getBytes("UTF-8");
            // An empty reply is sent with length -1, which HttpExchange treats as no body; a
            // length of 0 would mean a chunked body of unknown length.
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(out); }
        });
        local.start();
        // The client reaches the local server only through the proxy, so the tunnel's port, not
        // the server's, goes into https.proxyPort.
        tunnel = BackendServer.tunnel(local.getAddress().getPort());
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
    }

    @After
    public void backToBackend() throws Exception {
        // Restores the proxy to the backend's TLS port so the tests that follow reach the backend
        // again.
        System.setProperty("https.proxyPort", String.valueOf(server.tlsPort()));
        if (local != null) { local.stop(0); tunnel.close(); }
    }

    @Test
    public void serverAnswersReachOnApiSuccessTaggedWithTheApiMethod() throws Exception {
        registerUser("13900020001", "pw1", "基础甲");
        api().login("13900020001", "pw1", callback);
        assertEquals("start login|login true 操作成功", await());
        // A successful login must carry a non-empty access token in its first data entry.
        assertFalse(((LoginUserBean) result).getData().get(0).getAccess_token().isEmpty());
        api().login("13900020001", "wrong", callback);
        assertEquals("start login|login false 密码错误", await());
    }

    @Test
    public void httpErrorsAndUnreadableBodiesReachTheirOwnCallbacks() throws Exception {
        useLocal();
        // A 500 reaches onApiFailure with the status as errorNo, not onApiSuccess.
        status = 500;
        api().login("13900020002", "pw", callback);
        assertEquals("start login|login failure 500", await());
        status = 200;
        // A 200 whose body is not the expected JSON, or is empty, reaches onParseError instead of
        // onApiSuccess.
        reply = "<html>维护中</html>";
        api().login("13900020002", "pw", callback);
        assertEquals("start login|login parseError", await());
        reply = "";
        api().login("13900020002", "pw", callback);
        assertEquals("start login|login parseError", await());
    }

    @Test
    public void repeatedKeysGoOnTheWireInOrderAndNullValuesStayOff() throws Exception {
        useLocal();
        // With a null token and member id, those fields must not appear at all, as the part list
        // asserted below shows.
        ac().access_token = null;
        ac().memid = null;
        File dir = Files.createTempDirectory("pics").toFile();
        File a = new File(dir, "a.jpg"), b = new File(dir, "b.jpg");
        Files.write(a.toPath(), "AAA".getBytes());
        Files.write(b.toPath(), "BBB".getBytes());
        // The null arguments and the empty strings must leave no form field, so only uid, type,
        // title and the two images remain.
        api().publish("5", "1", "标题", null, null, Arrays.asList(a.getPath(), b.getPath()), null, "", "", callback);
        assertEquals("start publish|publish true ok", await());
        String[] req = requests.get(0).split("\n", 3);
        assertEquals("POST https://server.example/api/Circle/publish", req[0]);
        Matcher m = Pattern.compile("multipart/form-data; boundary=(.+)").matcher(req[1]);
        m.matches();
        List<String> parts = new ArrayList<>();
        // Captures the field name, the optional filename and the content of one part; DOTALL lets
        // the content span several lines.
        Pattern part = Pattern.compile("\r\nContent-Disposition: form-data; name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?.*?\r\n\r\n(.*)\r\n", Pattern.DOTALL);
        // Splitting on '--' plus the boundary leaves a leading piece and a closing '--' piece;
        // neither matches the part pattern, so both are skipped.
        for (String p : req[2].split("--" + Pattern.quote(m.group(1)))) {
            Matcher pm = part.matcher(p);
            if (pm.matches()) parts.add(pm.group(1) + (pm.group(2) == null ? "" : "(" + pm.group(2) + ")") + "=" + pm.group(3));
        }
        // Both files go under the same name, image[], in the order given.
        assertEquals(Arrays.asList("uid=5", "type=1", "title=标题", "image[](a.jpg)=AAA", "image[](b.jpg)=BBB"), parts);

        api().report("7", Arrays.asList("广告", "抄袭"), callback);
        assertEquals("start report|report true ok", await());
        // Decoding the whole record makes it readable text again; the repeated reason keys stay in
        // list order.
        assertEquals("POST https://server.example/api/circle/report\napplication/x-www-form-urlencoded; charset=UTF-8\nid=7&reason=广告&reason=抄袭",
                URLDecoder.decode(requests.get(1), "UTF-8"));

        reply = "{\"code\":1,\"message\":\"ok\",\"data\":[]}";
        api().master("5", callback);
        assertEquals("start master|master true ok", await());
        // A GET carries its parameters in the query string instead of a body.
        assertEquals("GET https://server.example/api/index/master?uid=5", requests.get(2).split("\n")[0]);
    }
}
