// Backend replacement for the app's server: a small HTTP server (the JDK's com.sun.net.httpserver, data in memory)
// answering the https://server.example/api/... endpoints that HomeApi calls, reached through the JVM's proxy
// properties (http.proxyHost/http.proxyPort for plain requests; https.proxyHost/https.proxyPort for a tunnel to
// its TLS side, whose certificate for server.example is made once per JVM by the JDK's keytool). Replies use the envelope {"code":1|0,"message":"...","data":[...]};
// uploaded files are served back at http://server.example/uploads/<name>, an article's page at /index/index/detail?id=.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;

public class BackendServer {
    static final String HOST = "http://server.example";

    interface Handler { Object run(Req q) throws Exception; }

    /** A refused request: answered with code 0 and this message. */
    static class Fail extends RuntimeException { Fail(String m) { super(m); } }

    /** Request parameters, repeated keys kept in order; file parts become the URL they are served at. */
    static class Req {
        final Map<String, List<String>> p = new HashMap<>();
        void add(String k, String v) { p.computeIfAbsent(k, x -> new ArrayList<>()).add(v); }
        String s(String k) { List<String> l = p.get(k); return l == null || l.isEmpty() || l.get(0) == null ? "" : l.get(0).trim(); }
        List<String> all(String k) { List<String> l = p.get(k); return l == null ? new ArrayList<String>() : l; }
        int i(String k, int d) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return d; } }
    }

    static class User {
        String id, mobile = "", passwd = "", nickname = "", avatar = "", background = "", des = "";
        String type = "1", province = "", city = "", county = "", imToken;
        boolean pending;
        Map<String, String> cert;
        long queSeen;
        final Set<String> follows = new LinkedHashSet<>(), friends = new LinkedHashSet<>(), openids = new HashSet<>();
        final Set<String> shieldPosts = new HashSet<>(), shieldUsers = new HashSet<>(), muted = new HashSet<>();
        final Map<String, Integer> sets = new LinkedHashMap<>();
    }

    static class Post {
        String id, uid, type, title, des, topic, forwardId, hidden;
        List<String> images = new ArrayList<>(), members = new ArrayList<>();
        long time = System.currentTimeMillis();
        int views;
        final Set<String> thumbs = new LinkedHashSet<>(), focus = new LinkedHashSet<>(), invited = new LinkedHashSet<>();
    }

    /** A comment on a post or a work; a reply keeps its thread's root and the comment it answers. */
    static class Comment {
        String id, target, uid, content, score = "", root = "", parent = "";
        long time = System.currentTimeMillis();
        final Set<String> thumbs = new LinkedHashSet<>();
    }

    static class Work {
        String id, uid, title, content, style, space;
        List<String> images = new ArrayList<>();
        long time = System.currentTimeMillis();
        int views;
        final Set<String> thumbs = new LinkedHashSet<>();
    }

    static class Group {
        String id, owner, name, portrait, back = "", lat, lng, address, isPublic;
        final List<String> members = new ArrayList<>();
    }

    /** A small record: friend requests, group applications and invitations, letters, notices, news, collections... */
    static class Rec {
        String id, from = "", to = "", ref = "", title = "", text = "", status = "0";
        long time = System.currentTimeMillis();
        boolean read;
    }

    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private static SSLContext tls;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random rnd = new Random();
    private static int seq = 0; // ids stay unique across servers started in one JVM

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>(), refreshTokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), sentCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Post> posts = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>(), workComments = new LinkedHashMap<>();
    private final Map<String, Work> works = new LinkedHashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final List<Rec> friendReqs = new ArrayList<>(), groupApps = new ArrayList<>(), groupInvites = new ArrayList<>();
    private final List<Rec> letters = new ArrayList<>(), notices = new ArrayList<>(), news = new ArrayList<>();
    private final List<Rec> postCollects = new ArrayList<>(), workCollects = new ArrayList<>(), records = new ArrayList<>(), reports = new ArrayList<>();
    private final List<Map<String, Object>> topics = new ArrayList<>(), styles = new ArrayList<>(), spaces = new ArrayList<>(), sorts = new ArrayList<>();

    private BackendServer(int port) throws IOException {
        seed();
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }));
        http.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::handle);
        https.setExecutor(http.getExecutor());
        https.start();
        tunnel = tunnel(https.getAddress().getPort());
    }

    /** TLS for server.example, with a key made once per JVM; clients that trust it use its socket factory. */
    public static synchronized SSLContext tls() throws IOException {
        if (tls != null) return tls;
        try {
            File file = new File(File.createTempFile("backend", "").getPath() + ".p12");
            file.deleteOnExit();
            char[] pass = "backend".toCharArray();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", "backend", "-alias", "server",
                    "-keyalg", "RSA", "-dname", "CN=server.example", "-ext", "SAN=dns:server.example", "-validity", "3650")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) { ks.load(in, pass); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            SSLContext c = SSLContext.getInstance("TLS");
            c.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            return tls = c;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** A proxy port that answers each CONNECT by joining the client to this local port (the client's TLS passes through). */
    public static ServerSocket tunnel(int to) throws IOException {
        ServerSocket ss = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            while (!ss.isClosed()) {
                Socket client = ss.accept();
                daemon(() -> {
                    try (Socket c = client; Socket up = new Socket("127.0.0.1", to)) {
                        InputStream in = c.getInputStream();
                        StringBuilder head = new StringBuilder();
                        while (head.indexOf("\r\n\r\n") < 0) {
                            int b = in.read();
                            if (b < 0) return;
                            head.append((char) b);
                        }
                        c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                        daemon(() -> up.getInputStream().transferTo(c.getOutputStream()));
                        in.transferTo(up.getOutputStream());
                    }
                });
            }
        });
        return ss;
    }

    interface Job { void run() throws Exception; }

    private static void daemon(Job job) {
        Thread t = new Thread(() -> { try { job.run(); } catch (Exception ignored) { } }, "backend");
        t.setDaemon(true);
        t.start();
    }

    public static BackendServer start(int port) throws IOException { return new BackendServer(port); }

    public int port() { return http.getAddress().getPort(); }

    /** The proxy port for https requests (https.proxyPort). */
    public int tlsPort() { return tunnel.getLocalPort(); }

    public void stop() throws IOException { http.stop(0); https.stop(0); tunnel.close(); }

    /** The last verification code sent to this mobile (what the user reads in the SMS), or null. */
    public synchronized String lastCode(String mobile) { return sentCodes.get(mobile); }

    /** Approves the designer certification of the user with this mobile (the reviewer's part): type becomes "2". */
    public synchronized void approve(String mobile) {
        User u = byMobile(mobile);
        if (u != null) { u.type = "2"; u.pending = false; }
    }

    /** The reasons of each report made against this post, comma-joined (what the moderator reads). */
    public synchronized List<String> reports(String postId) {
        List<String> l = new ArrayList<>();
        for (Rec r : reports) if (r.ref.equals(postId)) l.add(r.text);
        return l;
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.port() + " " + s.tlsPort());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                byte[] b;
                synchronized (this) { b = uploads.get(path.substring(9)); }
                if (b == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg", b);
                return;
            }
            if (path.equals("/index/index/detail")) {
                send(ex, 200, "text/html;charset=utf-8", articlePage(parse(ex).s("id")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json;charset=utf-8", answer(ex, path).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The article page that the details screen's WebView loads (http://homewear.example/index/index/detail?id=...). */
    private synchronized String articlePage(String id) {
        Post p = posts.get(id);
        String title = p == null ? "内容不存在或已删除" : esc(p.title), body = p == null ? "" : esc(p.des).replace("\n", "<br>");
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body + "</p></body></html>";
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    /** Runs the route and wraps its result in the envelope: a String is the message, a Map one data item, a List the data. */
    private String answer(HttpExchange ex, String path) {
        Object r;
        int code = 1;
        String msg = "操作成功";
        try {
            Req q = parse(ex);
            synchronized (this) {
                Handler h = routes.get(path.toLowerCase());
                if (h == null) throw new Fail("接口不存在");
                r = h.run(q);
            }
        } catch (Fail f) {
            code = 0;
            msg = f.getMessage();
            r = null;
        } catch (Exception e) {
            e.printStackTrace();
            code = 0;
            msg = "参数错误";
            r = null;
        }
        if (r instanceof String) msg = (String) r;
        Object data = r instanceof List ? r : r instanceof Map ? Collections.singletonList(r) : new ArrayList<>();
        synchronized (this) {
            return gson.toJson(m("code", code, "message", msg, "data", data));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        form(q, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
            multipart(q, body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim());
        } else if (body.length > 0) {
            form(q, new String(body, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    private static void form(Req q, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            q.add(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    private void multipart(Req q, byte[] body, String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name != null) {
                if (file == null) q.add(name, new String(content, StandardCharsets.UTF_8));
                else if (content.length > 0) q.add(name, store(file, content));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = head.indexOf('"', i) + 1;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private synchronized String store(String file, byte[] content) {
        int dot = file.lastIndexOf('.');
        String name = "f" + (uploads.size() + 1) + (dot >= 0 ? file.substring(dot).toLowerCase() : ".jpg");
        uploads.put(name, content);
        return HOST + "/uploads/" + name;
    }

    // ---------------------------------------------------------------- helpers

    private String id() { return String.valueOf(++seq); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static String time(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t)); }

    static String str(int n) { return String.valueOf(n); }

    static String flag(boolean b) { return b ? "1" : "0"; }

    static <T> List<T> page(List<T> l, Req q) {
        int limit = Math.max(1, q.i("limit", 10)), from = (Math.max(1, q.i("page", 1)) - 1) * limit;
        return from >= l.size() ? new ArrayList<T>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + limit)));
    }

    /** The paged shape {list, count} most list beans read. */
    static Map<String, Object> paged(List<?> all, Req q) { return m("list", page(all, q), "count", all.size()); }

    static List<String> csv(String s) {
        List<String> r = new ArrayList<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) r.add(x.trim());
        return r;
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) if (!mobile.isEmpty() && mobile.equals(u.mobile)) return u;
        return null;
    }

    /** The user of the access_token the request sends; refused when it is missing or unknown. */
    private User me(Req q) {
        User u = tokens.get(q.s("access_token"));
        if (u == null) throw new Fail("请先登录");
        return u;
    }

    /** The user a request names by uid (logged out: null). */
    private User viewer(Req q) { return users.get(q.s("uid")); }

    private User needUid(Req q) {
        User u = viewer(q);
        if (u == null) throw new Fail("请先登录");
        return u;
    }

    private User user(String id) {
        User u = users.get(id);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private Post post(String id) {
        Post p = posts.get(id);
        if (p == null) throw new Fail("内容不存在或已删除");
        return p;
    }

    private Work work(String id) {
        Work w = works.get(id);
        if (w == null) throw new Fail("作品不存在");
        return w;
    }

    private Group group(String id) {
        Group g = groups.get(id);
        if (g == null) throw new Fail("群组不存在");
        return g;
    }

    private Group ownGroup(Req q, String id) {
        Group g = group(id);
        if (!g.owner.equals(me(q).id)) throw new Fail("只有群主可以操作");
        return g;
    }

    static String shownType(User u) { return "2".equals(u.type) ? "2" : "1"; }

    static Map<String, Object> brief(User u) {
        return m("id", u.id, "nickname", u.nickname, "headimage", u.avatar, "type", shownType(u));
    }

    private static boolean toggle(Set<String> s, String v) {
        if (s.remove(v)) return false;
        s.add(v);
        return true;
    }

    static Map<String, Object> status(boolean on) { return m("status", flag(on)); }

    private void checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) throw new Fail("验证码错误");
        codes.remove(mobile);
    }

    /** New tokens for the user, in the shape LoginUserBean reads (RefreshTokenBean's user has username instead). */
    private Map<String, Object> session(User u, boolean refresh) {
        String at = UUID.randomUUID().toString().replace("-", ""), rt = UUID.randomUUID().toString().replace("-", "");
        tokens.put(at, u);
        refreshTokens.put(rt, u);
        Map<String, Object> user = refresh ? m("userId", u.id, "username", u.nickname, "avatar", u.avatar)
                : m("userId", u.id, "nickname", u.nickname, "mobile", u.mobile, "avatar", u.avatar, "type", u.type);
        return m("user", user, "access_token", at, "refresh_token", rt, "timestamp", System.currentTimeMillis() / 1000 + 7200);
    }

    private User newUser(String nickname) {
        User u = new User();
        u.id = id();
        u.nickname = nickname;
        for (String k : new String[]{"news_set", "push_attention_set", "push_news_set", "add_friend_set", "stranger_news_set", "join_group_set"})
            u.sets.put(k, 1);
        users.put(u.id, u);
        return u;
    }

    private Rec rec(List<Rec> list, String from, String to, String ref) {
        Rec r = new Rec();
        r.id = id();
        r.from = from;
        r.to = to;
        r.ref = ref;
        list.add(r);
        return r;
    }

    private Rec find(List<Rec> list, String from, String to, String ref) {
        for (Rec r : list) if (r.from.equals(from) && r.to.equals(to) && r.ref.equals(ref)) return r;
        return null;
    }

    private static <T> List<T> reversed(Collection<T> c) {
        List<T> l = new ArrayList<>(c);
        Collections.reverse(l);
        return l;
    }

    // ---------------------------------------------------------------- seed (what the app cannot create)

    private void seed() {
        String[][] t = {
                {"分类", "装修日记", "软装搭配", "收纳整理", "家居好物"},
                {"风格", "现代简约", "北欧风", "新中式", "日式原木"},
                {"签约", "设计师专栏", "装修问答", "家装案例", "材料选购"}};
        for (String[] c : t) {
            List<Object> l = new ArrayList<>();
            for (int i = 1; i < c.length; i++) l.add(m("title", c[i], "des", c[0] + "·" + c[i]));
            topics.add(m("title", c[0], "list", l));
        }
        String[] st = {"现代简约", "北欧", "新中式", "欧式", "美式", "日式", "工业风"};
        for (int i = 0; i < st.length; i++) styles.add(m("id", str(i + 1), "name", st[i]));
        String[] sp = {"客厅", "卧室", "厨房", "卫生间", "餐厅", "书房", "阳台"};
        for (int i = 0; i < sp.length; i++) spaces.add(m("id", str(i + 1), "name", sp[i]));
        String[] so = {"最新", "最热", "收藏最多"};
        for (int i = 0; i < so.length; i++) sorts.add(m("id", str(i + 1), "name", so[i]));
    }

    private void r(String path, Handler h) { routes.put(path.toLowerCase(), h); }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        accounts();
        profile();
        circle();
        comments();
        lists();
        works();
        friends();
        groups();
        settings();
    }

    private void accounts() {
        r("/api/msn/index", q -> {
            String mobile = q.s("mobile");
            if (!mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            String code = String.format("%06d", rnd.nextInt(1000000));
            codes.put(mobile, code);
            sentCodes.put(mobile, code);
            return "验证码已发送";
        });
        r("/api/login/register", q -> {
            String mobile = q.s("mobile");
            if (byMobile(mobile) != null) throw new Fail("该手机号已注册");
            if (q.s("passwd").isEmpty()) throw new Fail("请输入密码");
            checkCode(mobile, q.s("code"));
            User u = newUser(q.s("nickname").isEmpty() ? "用户" + mobile.substring(Math.max(0, mobile.length() - 4)) : q.s("nickname"));
            u.mobile = mobile;
            u.passwd = q.s("passwd");
            u.avatar = q.s("headimage");
            return "注册成功";
        });
        r("/api/login/forget", q -> {
            User u = byMobile(q.s("mobile"));
            if (u == null) throw new Fail("该手机号未注册");
            if (q.s("passwd").isEmpty()) throw new Fail("请输入密码");
            checkCode(u.mobile, q.s("code"));
            u.passwd = q.s("passwd");
            return "密码已重置";
        });
        r("/api/login/login", q -> {
            User u = byMobile(q.s("mobile"));
            if (u == null) throw new Fail("该手机号未注册");
            if (!u.passwd.equals(q.s("password"))) throw new Fail("密码错误");
            return session(u, false);
        });
        r("/api/login/other", q -> {
            if (q.s("openid").isEmpty()) throw new Fail("授权失败");
            String key = q.s("type") + ":" + q.s("openid");
            for (User u : users.values()) if (u.openids.contains(key)) return session(u, false);
            User u = newUser(q.s("nickname").isEmpty() ? "用户" + (seq + 1) : q.s("nickname"));
            u.openids.add(key);
            u.avatar = q.s("headimgurl");
            u.province = q.s("province");
            u.city = q.s("city");
            return session(u, false);
        });
        r("/api/oauth2/refreshToken", q -> {
            User u = refreshTokens.get(q.s("refresh_token"));
            if (u == null) throw new Fail("登录已过期，请重新登录");
            refreshTokens.remove(q.s("refresh_token"));
            if (tokens.get(q.s("access_token")) == u) tokens.remove(q.s("access_token"));
            return session(u, true);
        });
        r("/api/onlinechat/getToken", q -> {
            User u = me(q);
            if (u.imToken == null) u.imToken = "im:" + UUID.randomUUID().toString().replace("-", "") + ":" + u.id;
            return m("token", u.imToken);
        });
    }

    // ---------------------------------------------------------------- profile and certification

    private void profile() {
        r("/api/center/modify", q -> {
            User u = me(q);
            if (!q.s("nickname").isEmpty()) u.nickname = q.s("nickname");
            if (!q.s("des").isEmpty()) u.des = q.s("des");
            if (!q.s("province").isEmpty()) u.province = q.s("province");
            if (!q.s("city").isEmpty()) u.city = q.s("city");
            if (!q.s("county").isEmpty()) u.county = q.s("county");
            if (!q.s("images").isEmpty()) u.avatar = q.s("images");
            if (!q.s("background").isEmpty()) u.background = q.s("background");
            return "修改成功";
        });
        r("/api/center/center", q -> {
            if (!q.s("access_token").isEmpty()) me(q);
            User u = user(q.s("uid"));
            return m("id", u.id, "nickname", u.nickname, "headimage", u.avatar, "mobile", u.mobile, "des", u.des,
                    "province", u.province, "city", u.city);
        });
        r("/api/personal/apply", q -> {
            User u = me(q);
            if ("2".equals(u.type)) throw new Fail("你已经是认证设计师");
            if (u.pending) throw new Fail("认证审核中，请耐心等待");
            for (String k : new String[]{"name", "number", "tel"}) if (q.s(k).isEmpty()) throw new Fail("请填写完整的认证信息");
            u.cert = new LinkedHashMap<>();
            for (String k : q.p.keySet()) if (!k.equals("access_token")) u.cert.put(k, q.s(k));
            u.pending = true;
            return "提交成功，请等待审核";
        });
        r("/api/personal/myOrdinaryPage", q -> homePage(me(q), null));
        r("/api/personal/ordinaryPage", q -> { User v = me(q); return homePage(user(q.s("uid")), v); });
        r("/api/design/myDesignPage", q -> homePage(me(q), null));
        r("/api/design/designPage", q -> { User v = me(q); return homePage(user(q.s("uid")), v); });
    }

    /** A user's page: profile, counts and the activity shares the pie chart shows (designers: their works too). */
    private Map<String, Object> homePage(User u, User v) {
        int dyn = postsOf(u, "1").size(), art = postsOf(u, "0").size(), pro = questionItems(u).size();
        int com = commentItems(u).size(), th = 0;
        for (Post p : posts.values()) if (p.uid.equals(u.id)) th += p.thumbs.size();
        float sum = Math.max(1, dyn + art + pro + com + th) / 100f;
        int coll = 0;
        for (Rec r : postCollects) if (r.from.equals(u.id)) coll++;
        for (Rec r : workCollects) if (r.from.equals(u.id)) coll++;
        int unread = 0, answers = 0;
        for (Rec r : news) if (r.to.equals(u.id) && !r.read) unread++;
        for (Post p : posts.values())
            if (p.focus.contains(u.id)) for (Comment c : tops(comments, p.id)) if (c.time > u.queSeen && !c.uid.equals(u.id)) answers++;
        Map<String, Object> r = m("id", u.id, "type", u.pending ? "3" : u.type, "nickname", u.nickname, "headimage", u.avatar,
                "background", u.background, "mobile", u.mobile, "des", u.des, "score", score(u),
                "fans", str(fans(u).size()), "collect", str(coll), "follow", str(u.follows.size()),
                "isfriend", flag(v != null && v.friends.contains(u.id)), "follow_type", flag(v != null && v.follows.contains(u.id)),
                "question_number", str(answers), "news_number", str(unread),
                "dynamic", str(dyn), "problem", str(pro), "article", str(art), "comment", str(com), "thumbs", str(th),
                "dynamic_percent", dyn / sum, "problem_percent", pro / sum, "article_percent", art / sum,
                "comment_percent", com / sum, "thumbs_percent", th / sum);
        if ("2".equals(u.type)) {
            List<Object> w = new ArrayList<>();
            for (Work x : reversed(works.values())) if (x.uid.equals(u.id)) w.add(m("id", x.id, "images", cover(x.images)));
            r.put("works", w);
        }
        return r;
    }

    /** A designer's score: the average rating of the comments on their articles. */
    private float score(User u) {
        float sum = 0;
        int n = 0;
        for (Comment c : comments.values()) {
            Post p = posts.get(c.target);
            if (p != null && p.uid.equals(u.id) && !c.score.isEmpty()) { sum += Float.parseFloat(c.score); n++; }
        }
        return n == 0 ? 0 : sum / n;
    }

    private List<User> fans(User u) {
        List<User> l = new ArrayList<>();
        for (User x : users.values()) if (x.follows.contains(u.id)) l.add(x);
        return l;
    }

    // ---------------------------------------------------------------- circle: posts, feed, details

    static String cover(List<String> images) { return images.isEmpty() ? "" : images.get(0); }

    static String kind(Post p) { return p.type.equals("0") ? "文章" : p.type.equals("2") ? "问题" : "动态"; }

    private List<Post> postsOf(User u, String type) {
        List<Post> l = new ArrayList<>();
        for (Post p : reversed(posts.values())) if (p.uid.equals(u.id) && p.type.equals(type)) l.add(p);
        return l;
    }

    private List<Map<String, Object>> members(Post p) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (String id : p.members) { User x = users.get(id); l.add(m("nickname", x.nickname, "id", x.id, "type", shownType(x))); }
        return l;
    }

    private Map<String, Object> forward(Post p) {
        Post f = p.forwardId.isEmpty() ? null : posts.get(p.forwardId);
        if (f == null) return null;
        return m("type", f.type, "id", f.id, "image", cover(f.images), "images", f.images,
                "nickname", users.get(f.uid).nickname, "title", f.title);
    }

    private List<Post> forwards(Post p) {
        List<Post> l = new ArrayList<>();
        for (Post x : reversed(posts.values())) if (p.id.equals(x.forwardId)) l.add(x);
        return l;
    }

    private float articleScore(Post p) {
        float sum = 0;
        int n = 0;
        for (Comment c : tops(comments, p.id)) if (!c.score.isEmpty()) { sum += Float.parseFloat(c.score); n++; }
        return n == 0 ? 0 : sum / n;
    }

    private int collectCount(Post p) {
        int n = 0;
        for (Rec r : postCollects) if (r.ref.equals(p.id)) n++;
        return n;
    }

    private Map<String, Object> feedItem(Post p, User v) {
        User a = users.get(p.uid);
        return m("id", p.id, "uid", p.uid, "nickname", a.nickname, "headimage", a.avatar, "title", p.title, "topic", p.topic,
                "istop", "0", "is_shield", flag(v != null && v.shieldPosts.contains(p.id)),
                "is_shield_user", flag(v != null && v.shieldUsers.contains(p.uid)),
                "article", !p.type.equals("0") ? null : m("score", articleScore(p), "collect_count", str(collectCount(p)), "image", cover(p.images)),
                "dynamic", !p.type.equals("1") ? null : m("members", members(p), "images", p.images, "isthumb", flag(v != null && p.thumbs.contains(v.id)),
                        "forward", forward(p)),
                "question", !p.type.equals("2") ? null : m("focus_num", str(p.focus.size()), "answer_num", str(tops(comments, p.id).size()), "des", p.des));
    }

    private void notify(String to, User from, Post p, String text) {
        User t = users.get(to);
        if (t == null || t == from || p == null) return;
        int who = t.sets.get("news_set");
        if (who == 2 && !t.follows.contains(from.id) || who == 3 && !t.friends.contains(from.id)) return;
        Rec r = rec(news, from.id, to, p.id);
        r.text = text;
        r.title = p.title.isEmpty() ? p.des : p.title;
        r.status = p.type;
    }

    private void circle() {
        r("/api/index/topic", q -> topics);
        r("/api/index/master", q -> {
            List<Object> l = new ArrayList<>();
            for (User u : users.values()) if ("2".equals(u.type) && !u.id.equals(q.s("uid"))) l.add(brief(u));
            return l;
        });
        r("/api/circle/publish", q -> {
            User u = me(q);
            Post p = new Post();
            p.type = q.s("type");
            if (!p.type.matches("[012]")) throw new Fail("发布类型错误");
            p.uid = u.id;
            p.title = q.s("title");
            p.des = q.s("des");
            p.topic = q.s("topic");
            p.hidden = q.s("hidden");
            p.forwardId = q.s("forward_id");
            p.images.addAll(q.all("image[]"));
            p.images.addAll(q.all("image"));
            Post f = p.forwardId.isEmpty() ? null : post(p.forwardId);
            if (p.title.isEmpty() && p.des.isEmpty() && p.images.isEmpty() && f == null) throw new Fail("请输入内容");
            if (!p.type.equals("1") && p.title.isEmpty()) throw new Fail("请输入标题");
            for (String id : csv(q.s("uids"))) if (users.containsKey(id) && !p.members.contains(id)) p.members.add(id);
            p.id = id();
            posts.put(p.id, p);
            for (String id : p.members) notify(id, u, p, "在" + kind(p) + "中提到了你");
            if (f != null) notify(f.uid, u, f, "转发了你的" + kind(f));
            return "发布成功";
        });
        r("/api/index/circle", q -> {
            User v = viewer(q);
            String type = q.s("type"), kw = q.s("keyword"), area = q.s("area"), city = q.s("city"), sort = q.s("sort");
            List<String> want = csv(q.s("topic"));
            List<Post> l = new ArrayList<>();
            for (Post p : reversed(posts.values())) {
                User a = users.get(p.uid);
                if (!type.isEmpty() && !p.type.equals(type)) continue;
                if (!p.hidden.isEmpty() && !p.hidden.equals("0") && (v == null || !v.id.equals(p.uid))) continue;
                if (v != null && (v.shieldPosts.contains(p.id) || v.shieldUsers.contains(p.uid))) continue;
                if (!kw.isEmpty() && !(p.title + " " + p.des + " " + p.topic + " " + a.nickname).contains(kw)) continue;
                if (!want.isEmpty() && Collections.disjoint(want, csv(p.topic))) continue;
                if (area.equals("1") && !city.isEmpty() && (a.city.isEmpty() || !(a.city.contains(city) || city.contains(a.city)))) continue;
                if (area.equals("2") && (v == null || !v.follows.contains(p.uid))) continue;
                l.add(p);
            }
            if (sort.equals("hot")) l.sort((x, y) -> heat(y) - heat(x));
            if (sort.equals("top")) l.sort((x, y) -> collectCount(y) * 3 + y.thumbs.size() - collectCount(x) * 3 - x.thumbs.size());
            List<Object> items = new ArrayList<>();
            for (Post p : page(l, q)) items.add(feedItem(p, v));
            return m("list", items, "count", l.size());
        });
        r("/api/circle/detail", q -> {
            Post p = post(q.s("id"));
            User v = viewer(q), a = users.get(p.uid);
            p.views++;
            if (v != null) {
                records.removeIf(x -> x.from.equals(v.id) && x.ref.equals(p.id));
                rec(records, v.id, "", p.id);
            }
            boolean following = v != null && (p.type.equals("2") ? p.focus.contains(v.id) : v.follows.contains(a.id));
            Map<String, Object> detail = m("create_time", time(p.time), "title", p.title, "des", p.des, "topic", p.topic,
                    "members", members(p), "thumb_num", str(p.thumbs.size()), "forward_num", str(forwards(p).size()),
                    "comment_num", str(tops(comments, p.id).size()), "view_count", str(p.views), "images", p.images,
                    "image", cover(p.images), "istop", "0", "focus_num", str(p.focus.size()),
                    "isthumb", flag(v != null && p.thumbs.contains(v.id)),
                    "iscollect", flag(v != null && find(postCollects, v.id, "", p.id) != null), "forward", forward(p));
            return m("detail", detail, "publisher", m("id", a.id, "type", shownType(a), "nickname", a.nickname,
                    "headimage", a.avatar, "status", flag(following)));
        });
        r("/api/circle/thumb", q -> {
            User u = me(q);
            Post p = post(q.s("id"));
            boolean on = toggle(p.thumbs, u.id);
            if (on) notify(p.uid, u, p, "赞了你的" + kind(p));
            return status(on);
        });
        r("/api/circle/question", q -> { User u = me(q); return status(toggle(post(q.s("id")).focus, u.id)); });
        r("/api/circle/focus", q -> {
            User u = me(q), t = user(q.s("id"));
            if (t == u) throw new Fail("不能关注自己");
            return status(toggle(u.follows, t.id));
        });
        r("/api/circle/collect", q -> {
            User u = me(q);
            Post p = post(q.s("id"));
            Rec c = find(postCollects, u.id, "", p.id);
            if (c != null) postCollects.remove(c);
            else rec(postCollects, u.id, "", p.id);
            return status(c == null);
        });
        r("/api/circle/shield", q -> { User u = me(q); return status(toggle(u.shieldPosts, post(q.s("id")).id)); });
        r("/api/circle/shielduser", q -> {
            User u = me(q), t = user(q.s("id"));
            if (t == u) throw new Fail("不能屏蔽自己");
            return status(toggle(u.shieldUsers, t.id));
        });
        r("/api/circle/report", q -> {
            User u = me(q);
            Post p = post(q.s("id"));
            List<String> why = new ArrayList<>(q.all("reason"));
            why.addAll(q.all("reason[]"));
            if (why.isEmpty()) throw new Fail("请选择举报原因");
            rec(reports, u.id, p.uid, p.id).text = String.join(",", why);
            return "举报成功";
        });
        r("/api/circle/forword", q -> {
            List<Post> l = forwards(post(q.s("id")));
            List<Object> items = new ArrayList<>();
            for (Post x : page(l, q)) {
                User a = users.get(x.uid);
                items.add(m("id", x.id, "nickname", a.nickname, "headimage", a.avatar, "title", x.title, "create_time", time(x.time)));
            }
            return m("list", items, "count", l.size());
        });
        r("/api/circle/thumblist", q -> {
            List<String> l = reversed(post(q.s("id")).thumbs);
            List<Object> items = new ArrayList<>();
            for (String id : page(l, q)) items.add(brief(users.get(id)));
            return m("list", items, "count", l.size());
        });
        r("/api/circle/master", q -> {
            Post p = post(q.s("id"));
            List<Object> l = new ArrayList<>();
            for (User u : users.values())
                if ("2".equals(u.type) && !u.id.equals(q.s("uid")) && !u.id.equals(p.uid)) {
                    Map<String, Object> x = brief(u);
                    x.put("isinvite", flag(p.invited.contains(u.id)));
                    l.add(x);
                }
            return l;
        });
        r("/api/circle/invite", q -> {
            User u = me(q), t = user(q.s("accept_id"));
            Post p = post(q.s("id"));
            if (!p.invited.add(t.id)) throw new Fail("已经邀请过了");
            notify(t.id, u, p, "邀请你回答问题");
            return "邀请成功";
        });
    }

    private int heat(Post p) { return p.thumbs.size() + tops(comments, p.id).size() * 2 + p.views; }

    // ---------------------------------------------------------------- comments and answers

    /** Top-level comments on a post or work, newest first. */
    private static List<Comment> tops(Map<String, Comment> all, String target) {
        List<Comment> l = new ArrayList<>();
        for (Comment c : reversed(all.values())) if (c.target.equals(target) && c.root.isEmpty()) l.add(c);
        return l;
    }

    /** Replies in a thread, oldest first. */
    private static List<Comment> replies(Map<String, Comment> all, Comment root) {
        List<Comment> l = new ArrayList<>();
        for (Comment c : all.values()) if (c.root.equals(root.id)) l.add(c);
        return l;
    }

    private Comment comment(Map<String, Comment> all, String target, User u, String content, Comment to) {
        if (content.isEmpty()) throw new Fail("请输入评论内容");
        Comment c = new Comment();
        c.id = id();
        c.target = target;
        c.uid = u.id;
        c.content = content;
        if (to != null) {
            c.root = to.root.isEmpty() ? to.id : to.root;
            c.parent = to.root.isEmpty() ? "" : to.id;
        }
        all.put(c.id, c);
        return c;
    }

    private Map<String, Object> commentRow(Comment c, User v) {
        User a = users.get(c.uid);
        return m("id", c.id, "nickname", a.nickname, "headimage", a.avatar, "content", c.content, "create_time", time(c.time),
                "isthumb", flag(v != null && c.thumbs.contains(v.id)), "thumb_num", c.thumbs.size());
    }

    private void comments() {
        r("/api/comment/comment", q -> {
            User u = me(q);
            Post p = post(q.s("id"));
            Comment c = comment(comments, p.id, u, q.s("content"), null);
            c.score = q.s("score");
            if (!c.score.isEmpty()) Float.parseFloat(c.score);
            notify(p.uid, u, p, p.type.equals("2") ? "回答了你的问题" : "评论了你的" + kind(p));
            return "评论成功";
        });
        Handler reply = q -> {
            User u = me(q);
            Comment to = comments.get(q.s("id"));
            if (to == null) throw new Fail("评论不存在");
            comment(comments, to.target, u, q.s("content"), to);
            notify(to.uid, u, posts.get(to.target), "回复了你的评论");
            return "回复成功";
        };
        r("/api/comment/discuss", reply);
        r("/api/comment/reply", reply);
        r("/api/comment/commentlist", q -> {
            User v = viewer(q);
            List<Comment> l = tops(comments, post(q.s("id")).id);
            List<Object> items = new ArrayList<>();
            for (Comment c : page(l, q)) {
                Map<String, Object> x = commentRow(c, v);
                x.put("reply_num", str(replies(comments, c).size()));
                items.add(x);
            }
            return m("list", items, "count", l.size());
        });
        r("/api/comment/clist", q -> {
            Comment root = comments.get(q.s("id"));
            if (root == null) throw new Fail("评论不存在");
            User v = viewer(q);
            List<Object> items = new ArrayList<>();
            for (Comment c : replies(comments, root)) {
                Map<String, Object> x = commentRow(c, v);
                Comment to = comments.get(c.parent);
                if (to != null) x.put("parent", m("nickname", users.get(to.uid).nickname, "content", to.content));
                items.add(x);
            }
            return items;
        });
        r("/api/comment/thumb", q -> {
            User u = me(q);
            Comment c = comments.get(q.s("id"));
            if (c == null) throw new Fail("评论不存在");
            boolean on = toggle(c.thumbs, u.id);
            if (on) notify(c.uid, u, posts.get(c.target), "赞了你的评论");
            return status(on);
        });
    }

    // ---------------------------------------------------------------- a user's lists, collections, history, news

    /** A user's questions and answers (id is the question's). */
    private List<Object> questionItems(User u) {
        List<Object> l = new ArrayList<>();
        for (Post p : postsOf(u, "2")) l.add(m("id", p.id, "title", p.title, "content", p.des, "create_time", time(p.time), "t", p.time));
        for (Comment c : comments.values()) {
            Post p = posts.get(c.target);
            if (c.uid.equals(u.id) && c.root.isEmpty() && p != null && p.type.equals("2"))
                l.add(m("id", p.id, "title", p.title, "content", c.content, "create_time", time(c.time), "t", c.time));
        }
        return newestFirst(l);
    }

    /** A user's comments on posts other than answers (id and type are the post's). */
    private List<Object> commentItems(User u) {
        List<Object> l = new ArrayList<>();
        for (Comment c : comments.values()) {
            Post p = posts.get(c.target);
            if (c.uid.equals(u.id) && p != null && !(p.type.equals("2") && c.root.isEmpty()))
                l.add(m("id", p.id, "type", p.type, "title", p.title.isEmpty() ? p.des : p.title, "content", c.content,
                        "create_time", time(c.time), "t", c.time));
        }
        return newestFirst(l);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> newestFirst(List<Object> l) {
        l.sort((x, y) -> Long.compare((Long) ((Map<String, Object>) y).get("t"), (Long) ((Map<String, Object>) x).get("t")));
        for (Object o : l) ((Map<String, Object>) o).remove("t");
        return l;
    }

    private List<Rec> mine(List<Rec> all, User u) {
        List<Rec> l = new ArrayList<>();
        for (Rec r : reversed(all)) if (r.from.equals(u.id)) l.add(r);
        return l;
    }

    /** Removes the user's records named by record id or by the thing they point at (ids comma-joined). */
    private void remove(List<Rec> all, User u, String ids) {
        List<String> l = csv(ids);
        if (l.isEmpty()) throw new Fail("请选择要删除的内容");
        all.removeIf(r -> r.from.equals(u.id) && (l.contains(r.id) || l.contains(r.ref)));
    }

    private void lists() {
        r("/api/center/follow", q -> {
            User u = me(q);
            List<Object> l = new ArrayList<>();
            for (String id : page(reversed(u.follows), q)) l.add(brief(users.get(id)));
            return m("list", l, "count", u.follows.size());
        });
        r("/api/center/fans", q -> {
            List<User> all = fans(me(q));
            List<Object> l = new ArrayList<>();
            for (User x : page(all, q)) l.add(brief(x));
            return m("list", l, "count", all.size());
        });
        r("/api/center/follow_que", q -> {
            User u = me(q);
            u.queSeen = System.currentTimeMillis();
            List<Object> l = new ArrayList<>();
            for (Post p : reversed(posts.values()))
                if (p.focus.contains(u.id))
                    l.add(m("fid", p.id, "id", p.id, "title", p.title, "des", p.des, "focus_num", str(p.focus.size()),
                            "answer_num", str(tops(comments, p.id).size())));
            return m("list", page(l, q), "count", l.size());
        });
        r("/api/center/follow_del", q -> {
            User u = me(q);
            for (String f : csv(q.s("fid"))) {
                u.follows.remove(f);
                if (posts.containsKey(f)) posts.get(f).focus.remove(u.id);
            }
            return "取消关注成功";
        });
        r("/api/center/dynamicList", q -> {
            List<Post> all = postsOf(user(q.s("uid")), "1");
            List<Object> l = new ArrayList<>();
            for (Post p : page(all, q)) {
                User a = users.get(p.uid);
                l.add(m("id", p.id, "nickname", a.nickname, "headimage", a.avatar, "topic", p.topic, "title", p.title,
                        "images", p.images, "members", members(p)));
            }
            return m("list", l, "count", all.size());
        });
        r("/api/center/article", q -> {
            List<Post> all = postsOf(user(q.s("uid")), "0");
            List<Object> l = new ArrayList<>();
            for (Post p : page(all, q))
                l.add(m("id", p.id, "title", p.title, "topic", p.topic, "collect_count", str(collectCount(p)), "image", cover(p.images)));
            return m("list", l, "count", all.size());
        });
        r("/api/center/question", q -> paged(questionItems(user(q.s("uid"))), q));
        r("/api/center/comment", q -> paged(commentItems(user(q.s("uid"))), q));
        r("/api/center/thumbs", q -> {
            User u = user(q.s("uid"));
            Set<String> who = new LinkedHashSet<>();
            for (Post p : reversed(posts.values())) if (p.uid.equals(u.id)) who.addAll(reversed(p.thumbs));
            List<Object> l = new ArrayList<>();
            for (String id : page(new ArrayList<>(who), q)) l.add(brief(users.get(id)));
            return m("list", l, "count", who.size());
        });
        r("/api/collect/collect", q -> {
            User u = needUid(q);
            List<Object> images = new ArrayList<>(), articles = new ArrayList<>();
            for (Rec r : mine(workCollects, u)) images.add(m("id", r.ref, "images", cover(works.get(r.ref).images)));
            for (Rec r : mine(postCollects, u)) {
                Post p = posts.get(r.ref);
                if (p.type.equals("0")) articles.add(m("id", p.id, "title", p.title, "image", cover(p.images)));
            }
            return m("images", images, "article", articles);
        });
        r("/api/collect/collectImages", q -> {
            List<Object> l = new ArrayList<>();
            for (Rec r : page(mine(workCollects, needUid(q)), q)) l.add(m("id", r.ref, "cid", r.id, "images", cover(works.get(r.ref).images)));
            return m("list", l);
        });
        r("/api/collect/collectArticle", q -> {
            List<Rec> all = new ArrayList<>();
            for (Rec r : mine(postCollects, needUid(q))) if (posts.get(r.ref).type.equals("0")) all.add(r);
            List<Object> l = new ArrayList<>();
            for (Rec r : page(all, q)) {
                Post p = posts.get(r.ref);
                l.add(m("cid", r.id, "id", p.id, "create_time", time(r.time), "title", p.title, "image", cover(p.images),
                        "headimage", users.get(p.uid).avatar));
            }
            return m("list", l);
        });
        r("/api/collect/imagesDel", q -> { remove(workCollects, me(q), q.s("cid")); return "删除成功"; });
        r("/api/collect/articleDel", q -> { remove(postCollects, me(q), q.s("cid")); return "删除成功"; });
        r("/api/design/record", q -> {
            User u = me(q);
            Map<String, List<Object>> days = new LinkedHashMap<>();
            for (Rec r : mine(records, u)) {
                Post p = posts.get(r.ref);
                User a = users.get(p.uid);
                days.computeIfAbsent(new SimpleDateFormat("yyyy-MM-dd").format(new Date(r.time)), d -> new ArrayList<>())
                        .add(m("id", p.id, "hid", r.id, "title", p.title, "topic", p.topic, "isessence", "0",
                                "itemType", p.type.equals("0") ? 2 : p.type.equals("2") ? 3 : 1,
                                "god", m("headimage", a.avatar, "nickname", a.nickname, "images", cover(p.images), "des", p.des,
                                        "focus_num", str(p.focus.size()), "answer_num", str(tops(comments, p.id).size()))));
            }
            List<Object> l = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : days.entrySet()) l.add(m("date", e.getKey(), "list", e.getValue()));
            return m("list", page(l, q)); // the app pages the date groups
        });
        r("/api/design/recordDel", q -> { remove(records, me(q), q.s("hid")); return "删除成功"; });
        r("/api/center/news", q -> {
            User u = needUid(q);
            List<Rec> all = new ArrayList<>();
            for (Rec r : reversed(news)) if (r.to.equals(u.id)) all.add(r);
            List<Object> l = new ArrayList<>();
            for (Rec r : page(all, q)) {
                User a = users.get(r.from);
                r.read = true;
                l.add(m("id", r.ref, "type", r.status, "nickname", a.nickname, "headimage", a.avatar, "create_time", time(r.time),
                        "top", r.text, "title", r.title));
            }
            return m("list", l, "count", all.size());
        });
    }

    // ---------------------------------------------------------------- Find: works

    /** Whether a work's style/space matches the filter; the filter and the work may name an option by id or by name. */
    private static boolean option(List<Map<String, Object>> opts, String want, String have) {
        if (want.isEmpty()) return true;
        for (Map<String, Object> o : opts)
            if (want.equals(o.get("id")) || want.equals(o.get("name"))) return have.equals(o.get("id")) || have.equals(o.get("name"));
        return want.equals(have);
    }

    private int workCollectCount(Work w) {
        int n = 0;
        for (Rec r : workCollects) if (r.ref.equals(w.id)) n++;
        return n;
    }

    private Map<String, Object> workItem(Work w, User v) {
        return m("id", w.id, "title", w.title, "images", cover(w.images), "content", w.content,
                "comment_num", str(tops(workComments, w.id).size()), "thumbs_num", str(w.thumbs.size()),
                "collect", flag(v != null && find(workCollects, v.id, "", w.id) != null),
                "status", flag(v != null && w.thumbs.contains(v.id)));
    }

    private Map<String, Object> workCommentRow(Comment c, User v) {
        User a = users.get(c.uid);
        return m("id", c.id, "nickname", a.nickname, "headimage", a.avatar, "content", c.content, "create_time", time(c.time),
                "thumbs", str(c.thumbs.size()), "status", flag(v != null && c.thumbs.contains(v.id)),
                "thumb_status", flag(v != null && c.thumbs.contains(v.id)));
    }

    private void works() {
        r("/api/find/style", q -> styles);
        r("/api/find/space", q -> spaces);
        r("/api/find/sorts", q -> sorts);
        r("/api/design/addworks", q -> {
            User u = me(q);
            if (!"2".equals(u.type)) throw new Fail("认证设计师才能发布作品");
            Work w = new Work();
            w.title = q.s("title");
            w.content = q.s("content");
            w.style = q.s("style");
            w.space = q.s("space");
            w.images.addAll(q.all("images[]"));
            w.images.addAll(q.all("images"));
            if (w.title.isEmpty()) throw new Fail("请输入作品标题");
            if (w.images.isEmpty()) throw new Fail("请添加作品图片");
            w.id = id();
            w.uid = u.id;
            works.put(w.id, w);
            return "发布成功";
        });
        r("/api/find/worksList", q -> {
            List<Work> l = new ArrayList<>();
            for (Work w : reversed(works.values()))
                if (option(styles, q.s("style"), w.style) && option(spaces, q.s("space"), w.space)) l.add(w);
            String sort = q.s("sort").isEmpty() ? (q.s("type").equals("1") ? "2" : "1") : q.s("sort");
            if (option(sorts, sort, "2")) l.sort((x, y) -> y.thumbs.size() + y.views - x.thumbs.size() - x.views);
            if (option(sorts, sort, "3")) l.sort((x, y) -> workCollectCount(y) - workCollectCount(x));
            List<Object> items = new ArrayList<>();
            for (Work w : page(l, q))
                items.add(m("id", w.id, "title", w.title, "images", cover(w.images), "headimage", users.get(w.uid).avatar));
            return m("list", items, "count", l.size());
        });
        r("/api/center/worksList", q -> {
            User u = user(q.s("uid"));
            List<Object> l = new ArrayList<>();
            for (Work w : reversed(works.values())) if (w.uid.equals(u.id)) l.add(m("id", w.id, "title", w.title, "images", cover(w.images)));
            return paged(l, q);
        });
        r("/api/find/designWorks", q -> {
            Work w = work(q.s("id"));
            w.views++;
            return workItem(w, viewer(q));
        });
        r("/api/find/collectWorks", q -> {
            User u = needUid(q);
            Work w = work(q.s("id"));
            Rec c = find(workCollects, u.id, "", w.id);
            boolean on = q.s("status").isEmpty() ? c == null : q.s("status").equals("1");
            if (on && c == null) rec(workCollects, u.id, "", w.id);
            if (!on && c != null) workCollects.remove(c);
            return workItem(w, u);
        });
        r("/api/commentworks/thumb", q -> {
            User u = needUid(q);
            Work w = work(q.s("id"));
            if (q.s("status").isEmpty() ? !w.thumbs.contains(u.id) : q.s("status").equals("1")) w.thumbs.add(u.id);
            else w.thumbs.remove(u.id);
            return workItem(w, u);
        });
        r("/api/commentworks/commentlist", q -> {
            User v = viewer(q);
            List<Object> l = new ArrayList<>();
            for (Comment c : tops(workComments, work(q.s("id")).id)) {
                Map<String, Object> x = workCommentRow(c, v);
                x.put("comment", str(replies(workComments, c).size()));
                l.add(x);
            }
            return m("list", l, "count", l.size());
        });
        r("/api/commentworks/clist", q -> {
            Comment root = workComments.get(q.s("id"));
            if (root == null) throw new Fail("评论不存在");
            List<Object> l = new ArrayList<>();
            for (Comment c : replies(workComments, root)) l.add(workCommentRow(c, viewer(q)));
            return l;
        });
        r("/api/commentworks/comment", q -> {
            comment(workComments, work(q.s("id")).id, me(q), q.s("content"), null);
            return "评论成功";
        });
        r("/api/commentworks/reply", q -> {
            User u = me(q);
            Comment to = workComments.containsKey(q.s("id")) ? workComments.get(q.s("id")) : workComments.get(q.s("did"));
            if (to == null) throw new Fail("评论不存在");
            comment(workComments, to.target, u, q.s("content"), to);
            return "回复成功";
        });
        r("/api/commentworks/thumbComment", q -> {
            User u = needUid(q);
            Comment c = workComments.get(q.s("cid"));
            if (c == null) throw new Fail("评论不存在");
            if (q.s("status").isEmpty() ? !c.thumbs.contains(u.id) : q.s("status").equals("1")) c.thumbs.add(u.id);
            else c.thumbs.remove(u.id);
            return status(c.thumbs.contains(u.id));
        });
    }

    // ---------------------------------------------------------------- friends and letters

    private void befriend(User a, User b) {
        a.friends.add(b.id);
        b.friends.add(a.id);
    }

    private Rec pendingRequest(String from, String to) {
        for (Rec r : friendReqs) if (r.from.equals(from) && r.to.equals(to) && r.status.equals("0")) return r;
        return null;
    }

    private void friends() {
        r("/api/search/userList", q -> {
            User u = me(q);
            String k = q.s("search_name");
            List<Object> l = new ArrayList<>();
            for (User x : users.values())
                if (x != u && (x.nickname.contains(k) || !x.mobile.isEmpty() && x.mobile.contains(k))) {
                    Map<String, Object> b = brief(x);
                    b.put("mobile", x.mobile);
                    l.add(b);
                }
            return paged(l, q);
        });
        r("/api/friend/inviteFriendNotice", q -> {
            User u = me(q), t = user(q.s("uid"));
            if (t == u) throw new Fail("不能添加自己为好友");
            if (u.friends.contains(t.id)) throw new Fail("你们已经是好友了");
            if (t.sets.get("add_friend_set") == -1) {
                befriend(u, t);
                return "已添加为好友";
            }
            Rec r = pendingRequest(u.id, t.id);
            if (r == null) r = rec(friendReqs, u.id, t.id, "");
            r.text = q.s("desc");
            r.time = System.currentTimeMillis();
            return "好友申请已发送";
        });
        r("/api/friend/checkInviteFriend", q -> {
            User u = me(q);
            List<Object> l = new ArrayList<>();
            for (Rec r : reversed(friendReqs))
                if (r.to.equals(u.id)) {
                    User a = users.get(r.from);
                    l.add(m("u_id", a.id, "nickname", a.nickname, "headimage", a.avatar, "desc", r.text, "status", r.status));
                }
            return l;
        });
        r("/api/friend/editFriend", q -> {
            User u = me(q), t = user(q.s("uid"));
            Rec r = pendingRequest(t.id, u.id);
            if (r == null) throw new Fail("好友申请不存在或已处理");
            if (q.s("status").equals("1")) {
                r.status = "1";
                befriend(u, t);
                return "已添加为好友";
            }
            r.status = "2";
            return "已拒绝";
        });
        r("/api/friend/delFriend", q -> {
            User u = me(q), t = user(q.s("uid"));
            if (!u.friends.remove(t.id)) throw new Fail("对方还不是你的好友");
            t.friends.remove(u.id);
            return "删除成功";
        });
        r("/api/friend/inquireFriend", q -> {
            User u = me(q);
            List<Object> l = new ArrayList<>();
            for (String id : u.friends) {
                User x = users.get(id);
                if (x.nickname.contains(q.s("search_friend_name"))) l.add(m("id", x.id, "nickname", x.nickname, "headimage", x.avatar));
            }
            return l;
        });
        r("/api/letter/sendLetter", q -> {
            User u = me(q), t = user(q.s("sid"));
            if (t == u) throw new Fail("不能给自己发私信");
            if (q.s("desc").isEmpty()) throw new Fail("请输入私信内容");
            if (!t.friends.contains(u.id) && t.sets.get("stranger_news_set") == -1) throw new Fail("对方不接收陌生人私信");
            rec(letters, u.id, t.id, "").text = q.s("desc");
            return "发送成功";
        });
        r("/api/letter/letterList", q -> {
            User u = me(q);
            Map<String, Map<String, Object>> bySender = new LinkedHashMap<>();
            for (Rec r : reversed(letters)) {
                if (!r.to.equals(u.id)) continue;
                User a = users.get(r.from);
                Map<String, Object> row = bySender.get(a.id);
                if (row == null) bySender.put(a.id, row = m("id", a.id, "nickname", a.nickname, "headimage", a.avatar,
                        "content", r.text, "create_time", time(r.time), "is_view", "1"));
                if (!r.read) row.put("is_view", "0");
            }
            return page(new ArrayList<>(bySender.values()), q);
        });
        r("/api/letter/delLetter", q -> {
            User u = me(q);
            List<String> l = csv(q.s("lid"));
            if (l.isEmpty()) throw new Fail("请选择要删除的私信");
            letters.removeIf(r -> r.to.equals(u.id) && (l.contains(r.id) || l.contains(r.from)));
            return "删除成功";
        });
        r("/api/letter/editLetterStatus", q -> {
            User u = me(q);
            String id = q.s("id");
            for (Rec r : letters) if (r.to.equals(u.id) && (r.id.equals(id) || r.from.equals(id))) r.read = true;
            for (Rec r : news) if (r.to.equals(u.id) && r.id.equals(id)) r.read = true;
            return "操作成功";
        });
        r("/api/letter/letterNum", q -> {
            User u = me(q);
            int n = 0;
            for (Rec r : letters) if (r.to.equals(u.id) && !r.read) n++;
            for (Rec r : news) if (r.to.equals(u.id) && !r.read) n++;
            for (Rec r : friendReqs) if (r.to.equals(u.id) && r.status.equals("0")) n++;
            return m("totelNum", n);
        });
        r("/api/address/inviteNum", q -> {
            User u = me(q);
            int g = 0, f = 0, s = 0;
            for (Rec r : groupInvites) if (r.to.equals(u.id) && !r.read) g++;
            for (Rec r : friendReqs) if (r.to.equals(u.id) && r.status.equals("0")) f++;
            for (Rec r : letters) if (r.to.equals(u.id) && !r.read) s++;
            return m("group_invitation_count", g, "friend_invitation", f, "strange_num", s);
        });
    }

    // ---------------------------------------------------------------- groups

    private Map<String, Object> groupRow(Group g, User v) {
        boolean applied = false;
        for (Rec r : groupApps) if (r.ref.equals(g.id) && r.from.equals(v.id) && r.status.equals("0")) applied = true;
        return m("group_id", g.id, "group_name", g.name, "group_portrait", g.portrait, "member_count", str(g.members.size()),
                "is_group", flag(g.members.contains(v.id)), "is_application", flag(applied));
    }

    private static double distance(Group g, String lat, String lng) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(lat)), la2 = Math.toRadians(Double.parseDouble(g.lat));
            double dl = Math.toRadians(Double.parseDouble(g.lng) - Double.parseDouble(lng));
            return 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl)));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Public groups within 50 km, nearest first (without a position: all of them). */
    private List<Object> nearby(Req q, User v) {
        List<Group> l = new ArrayList<>();
        for (Group g : groups.values()) if (!g.isPublic.equals("0") && distance(g, q.s("lat"), q.s("lng")) <= 50) l.add(g);
        l.sort(Comparator.comparingDouble(g -> distance(g, q.s("lat"), q.s("lng"))));
        List<Object> r = new ArrayList<>();
        for (Group g : l) r.add(groupRow(g, v));
        return r;
    }

    private List<Object> popular(User v) {
        List<Group> l = new ArrayList<>();
        for (Group g : groups.values()) if (!g.isPublic.equals("0")) l.add(g);
        l.sort((x, y) -> y.members.size() - x.members.size());
        List<Object> r = new ArrayList<>();
        for (Group g : l) {
            Map<String, Object> x = groupRow(g, v);
            x.put("totelPage", (l.size() + 9) / 10);
            r.add(x);
        }
        return r;
    }

    private List<Object> groupList(User u, boolean owned) {
        List<Object> l = new ArrayList<>();
        for (Group g : groups.values())
            if (g.members.contains(u.id) && g.owner.equals(u.id) == owned)
                l.add(m("group_id", g.id, "group_name", g.name, "group_portrait", g.portrait));
        return l;
    }

    private Group memberGroup(Req q, String id) {
        Group g = group(id);
        if (!g.members.contains(me(q).id)) throw new Fail("你不是该群成员");
        return g;
    }

    private void groups() {
        r("/api/onlinechat/createGroup", q -> {
            User u = me(q);
            if (q.s("groupName").isEmpty()) throw new Fail("请输入群名称");
            Group g = new Group();
            g.id = id();
            g.owner = u.id;
            g.name = q.s("groupName");
            g.portrait = q.s("group_portrait");
            g.lat = q.s("lat");
            g.lng = q.s("lng");
            g.address = q.s("address");
            g.isPublic = q.s("is_public").isEmpty() ? "1" : q.s("is_public");
            g.members.add(u.id);
            groups.put(g.id, g);
            return m("groupId", g.id, "group_portrait", g.portrait);
        });
        r("/api/onlinechat/createGroupQuery", q -> groupList(me(q), true));
        r("/api/onlinechat/myJoinGroup", q -> groupList(me(q), false));
        r("/api/onlinechat/nearbyGroup", q -> nearby(q, me(q)));
        r("/api/onlinechat/findNearbyMore", q -> page(nearby(q, me(q)), q));
        r("/api/onlinechat/findPopularityMore", q -> page(popular(me(q)), q));
        r("/api/onlinechat/findGroup", q -> {
            User u = me(q);
            Req first = new Req();
            return m("nearby", page(nearby(q, u), first), "popularity", page(popular(u), first));
        });
        r("/api/onlinechat/groupInfo", q -> {
            User u = me(q);
            Group g = group(q.s("groupId"));
            int waiting = 0;
            for (Rec r : groupApps) if (r.ref.equals(g.id) && r.status.equals("0")) waiting++;
            String notice = "";
            for (Rec r : notices) if (r.ref.equals(g.id)) notice = r.title;
            List<Object> members = new ArrayList<>();
            for (String id : g.members) members.add(brief(users.get(id)));
            return m("group_name", g.name, "group_portrait", g.portrait, "is_group_lord", flag(g.owner.equals(u.id)),
                    "groupUserNum", str(g.members.size()), "notice", notice, "newJoinGroupNum", str(waiting), "memberResult", members);
        });
        r("/api/onlinechat/groupQueryUser", q -> {
            Group g = memberGroup(q, q.s("groupId"));
            List<Object> l = new ArrayList<>();
            for (String id : g.members) {
                User x = users.get(id);
                if (x.nickname.contains(q.s("sear_name"))) l.add(m("id", x.id, "nickname", x.nickname, "headimage", x.avatar));
            }
            return l;
        });
        r("/api/onlinechat/groupQuit", q -> {
            Group g = memberGroup(q, q.s("groupId"));
            User u = me(q);
            if (g.owner.equals(u.id)) throw new Fail("群主不能退出群组，请解散群组");
            g.members.remove(u.id);
            return "已退出群组";
        });
        r("/api/onlinechat/groupDismiss", q -> {
            Group g = ownGroup(q, q.s("groupId"));
            groups.remove(g.id);
            groupApps.removeIf(r -> r.ref.equals(g.id));
            notices.removeIf(r -> r.ref.equals(g.id));
            return "群组已解散";
        });
        r("/api/onlinechat/modifyGroup", q -> {
            Group g = ownGroup(q, q.s("group_id"));
            if (!q.s("group_name").isEmpty()) g.name = q.s("group_name");
            if (!q.s("is_public").isEmpty()) g.isPublic = q.s("is_public");
            if (!q.s("back_image").isEmpty()) g.back = q.s("back_image");
            if (!q.s("group_portrait").isEmpty()) g.portrait = q.s("group_portrait");
            return "修改成功";
        });
        r("/api/onlinechat/applyForGroup", q -> {
            User u = me(q);
            Group g = group(q.s("group_id"));
            if (g.members.contains(u.id)) throw new Fail("你已经是群成员了");
            for (Rec r : groupApps) if (r.ref.equals(g.id) && r.from.equals(u.id) && r.status.equals("0")) throw new Fail("已申请，请等待群主审核");
            rec(groupApps, u.id, g.owner, g.id).text = q.s("desc");
            return "申请已发送";
        });
        r("/api/onlinechat/checkPending", q -> {
            Group g = ownGroup(q, q.s("group_id"));
            List<Object> l = new ArrayList<>();
            for (Rec r : reversed(groupApps))
                if (r.ref.equals(g.id)) {
                    User a = users.get(r.from);
                    l.add(m("uid", a.id, "group_id", g.id, "nickname", a.nickname, "headimage", a.avatar, "desc", r.text, "status", r.status));
                }
            return l;
        });
        r("/api/onlinechat/editGroupUserNotie", q -> {
            Group g = ownGroup(q, q.s("group_id"));
            for (Rec r : groupApps)
                if (r.ref.equals(g.id) && r.from.equals(q.s("uid")) && r.status.equals("0")) {
                    boolean ok = q.s("status").equals("1");
                    r.status = ok ? "1" : "-1";
                    if (ok && !g.members.contains(r.from)) g.members.add(r.from);
                    return ok ? "已同意" : "已拒绝";
                }
            throw new Fail("申请不存在或已处理");
        });
        r("/api/onlinechat/editUserGroupNotie", q -> {
            Group g = memberGroup(q, q.s("group_id"));
            if (q.s("status").equals("1")) me(q).muted.add(g.id);
            else me(q).muted.remove(g.id);
            return "设置成功";
        });
        r("/api/onlinechat/groupLordinvite", q -> {
            User u = me(q);
            Group g = memberGroup(q, q.s("group_id"));
            int added = 0;
            for (String id : csv(q.s("userIds"))) {
                User t = users.get(id);
                if (t == null || g.members.contains(id) || t.sets.get("join_group_set") == -1) continue;
                g.members.add(id);
                rec(groupInvites, u.id, id, g.id).status = "1";
                added++;
            }
            if (added == 0) throw new Fail("没有可邀请的用户");
            return "邀请成功";
        });
        r("/api/onlinechat/groupUsername", q -> {
            User u = me(q);
            List<Object> l = new ArrayList<>();
            for (Rec r : reversed(groupInvites)) {
                Group g = groups.get(r.ref);
                if (!r.to.equals(u.id) || g == null) continue;
                r.read = true;
                l.add(m("group_id", g.id, "group_name", g.name, "group_portrait", g.portrait, "nickname", users.get(r.from).nickname,
                        "status", r.status));
            }
            return l;
        });
        r("/api/onlinechat/groupNotic", q -> {
            Group g = memberGroup(q, q.s("groupId"));
            List<Object> l = new ArrayList<>();
            for (Rec r : reversed(notices)) if (r.ref.equals(g.id)) l.add(noticeRow(r));
            return l;
        });
        r("/api/onlinechat/addgroupNotic", q -> {
            Group g = ownGroup(q, q.s("groupId"));
            if (q.s("notice_title").isEmpty() || q.s("notice_content").isEmpty()) throw new Fail("请输入公告标题和内容");
            Rec r = rec(notices, g.owner, "", g.id);
            r.title = q.s("notice_title");
            r.text = q.s("notice_content");
            return "发布成功";
        });
        r("/api/onlinechat/groupNoticInfo", q -> {
            for (Rec r : notices) if (r.id.equals(q.s("noticId"))) { memberGroup(q, r.ref); return noticeRow(r); }
            throw new Fail("公告不存在");
        });
        r("/api/onlinechat/delgroupNotic", q -> {
            Group g = ownGroup(q, q.s("groupId"));
            if (!notices.removeIf(r -> r.ref.equals(g.id) && r.id.equals(q.s("noticId")))) throw new Fail("公告不存在");
            return "删除成功";
        });
    }

    static Map<String, Object> noticeRow(Rec r) {
        return m("id", r.id, "notice_title", r.title, "notice_content", r.text, "create_time", time(r.time));
    }

    // ---------------------------------------------------------------- notification settings

    private void settings() {
        r("/api/news/getNewsSet", q -> {
            User u = me(q);
            Map<String, Object> r = m("id", Integer.parseInt(u.id), "uid", Integer.parseInt(u.id));
            r.putAll(u.sets);
            return r;
        });
        String[][] keys = {{"newsSet", "news_set"}, {"pushNewsCrowdSet", "push_news_set"}, {"pushNewsSet", "push_attention_set"},
                {"addFrenidNewsSet", "add_friend_set"}, {"strangeNewsSet", "stranger_news_set"}, {"groupNewsSet", "join_group_set"}};
        for (final String[] k : keys)
            r("/api/news/" + k[0], q -> {
                User u = me(q);
                String v = q.s("status");
                if (!v.matches(k[1].matches("(push_)?news_set") ? "[123]" : "-?1")) throw new Fail("参数错误");
                u.sets.put(k[1], Integer.parseInt(v));
                return "设置成功";
            });
    }
}
