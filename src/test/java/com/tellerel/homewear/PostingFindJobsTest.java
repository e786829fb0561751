/*
 * Drives the app's posting and Find screens end to end under Robolectric, then checks both what
 * the screens show and what the server's API returns. Each test first seeds users, designers,
 * friendships and works through direct API posts and logs in. It then taps through activities with
 * helpers: open clicks a view and picks up the started activity, back hands a finished child's
 * result to its parent, and right taps the top bar's confirm text. Asynchronous loads are awaited
 * with until, which steps the main looper's clock 100 ms at a time until a condition holds or ten
 * real seconds pass. Two tests point the https.proxyPort property at a local server that answers
 * 503, then restore it in a finally block.
 */
package com.tellerel.homewear;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.sun.net.httpserver.HttpServer;
import com.tellerel.homewear.activity.ActivityPictureOn;
import com.tellerel.homewear.activity.MainActivity;
import com.tellerel.homewear.bean.FindworksListBean;
import com.tellerel.homewear.fragment.FragmentFindDesigners;
import com.tellerel.homewear.fragment.FragmentFindPicture;
import com.tellerel.homewear.fragment.FragmentFindSystem;
import com.tellerel.homewear.fragment.main.FragmentDesignersMe;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21–J27: posting a dynamic, a question, a work; Find; a work; a designer's works. */
@Config(qualifiers = "w400dp-h1600dp")
public class PostingFindJobsTest extends AppTestBase {

    /** The device's pictures, where the album's MediaStore query finds them. */
    public static class Pictures extends ContentProvider {
        static final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the requested columns, and only DATA is filled. A projection
            // without DATA makes indexOf give -1 and the assignment throw, and a null projection
            // throws too. Selection, arguments and order are ignored, so every query returns all
            // ten paths in list order, pic0 first.
            MatrixCursor c = new MatrixCursor(projection);
            for (String path : paths) {
                Object[] row = new Object[projection.length];
                row[Arrays.asList(projection).indexOf(MediaStore.Images.ImageColumns.DATA)] = path;
                c.addRow(row);
            }
            return c;
        }

        /**
         * Only query matters here; the write methods change nothing and report nothing done.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void pictures() throws Exception {
        Pictures.paths.clear();
        // Ten pictures, so the album grid has ten cells. tick waits for exactly that, and
        // albumNinePictures needs a tenth one (index 9) beyond the nine-picture limit.
        for (int i = 0; i < 10; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pic" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // A 4×4 bitmap compressed to PNG gives each path a real, decodable image.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Pictures.paths.add(f.getPath());
        }
        // MediaStore's URIs use the authority "media", so the album's image queries reach this
        // provider.
        Robolectric.setupContentProvider(Pictures.class, "media");
    }

    @Test
    public void j21_postDynamic() throws Exception {
        String[] me = user("13911000001", "贴主");
        befriend(me, user("13911000002", "好友甲"));
        befriend(me, user("13911000003", "好友乙"));
        Activity main = login("13911000001", "pw");
        Activity post = centre(main, 0);
        // The trailing space matters: the mention is appended after it, giving the content
        // asserted below.
        type(post, R.id.etContent, "晒晒新家 21 ");
        pickTopic(post);
        assertTrue(text(post, R.id.tvTopic).startsWith("分类：装修日记"));
        Activity album = open(post, R.id.ivImage);
        // Positions 0 and 1 are pic0 and pic1, in the provider's order.
        tick(album, 0, 1);
        right(album);
        back(post, album);
        Activity contacts = open(post, R.id.ivAit);
        // find searches depth-first, so this is the first ListView on the screen.
        ListView rows = (ListView) find(contacts.getWindow().getDecorView(), ListView.class::isInstance);
        // rows leaves out header and footer rows, so 2 means just the two friends.
        until(() -> rows(rows) == 2);
        EditText search = (EditText) contacts.findViewById(R.id.etSearch);
        search.setText("好友乙");
        // The search runs on the keyboard's search action, so setText alone is not enough.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> rows(rows) == 1);
        find(rows, CheckBox.class::isInstance).performClick();
        right(contacts);
        back(post, contacts);
        assertEquals("晒晒新家 21 @好友乙 ", text(post, R.id.etContent));
        right(post);
        until(post::isFinishing);
        assertEquals("发布成功", lastToast());
        // The server side must hold the mention and an uploaded image path, not only the screen.
        String feed = post("/api/index/circle", "type", "1", "keyword", "晒晒新家 21");
        assertTrue(feed, feed.contains("好友乙") && feed.contains("/uploads/"));
        click(main.findViewById(R.id.radioButton2));
        RecyclerView home = (RecyclerView) main.findViewById(R.id.rvHomeData);
        // contains compares whole titles, so the feed's title must equal the content without its
        // trailing space.
        until(() -> titles(home).contains("晒晒新家 21 @好友乙"));
        tab(main, 4);
        View mine = open(main, R.id.llDynamics).getWindow().getDecorView();
        until(() -> find(mine, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("晒晒新家 21")) != null);
    }

    @Test
    public void j22_askQuestion() throws Exception {
        user("13911000011", "提问人");
        Activity ask = centre(login("13911000011", "pw"), 1);
        pickTopic(ask);
        type(ask, R.id.etTitle, "客厅选什么地板 22");
        type(ask, R.id.etContent, "预算有限");
        right(ask);
        until(ask::isFinishing);
        assertEquals("发布成功", lastToast());
        // Type 2 is used for questions, as type 1 was for dynamics in j21.
        assertTrue(post("/api/index/circle", "type", "2", "keyword", "客厅选什么地板 22").contains("预算有限"));
    }

    /** Category tabs tapped while no topics have come (the server is down) leave the grid empty. */
    @Test
    public void topicTabsBeforeTopicsLoad() throws Exception {
        user("13911000012", "分类");
        Activity ask = centre(login("13911000012", "pw"), 1);
        // Port 0 lets the system pick a free port; every path answers 503 with no body.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", ex -> { ex.sendResponseHeaders(503, -1); ex.close(); });
        down.start();
        // Pointing the HTTPS proxy at this server makes every HTTPS request from now on fail.
        System.setProperty("https.proxyPort", String.valueOf(down.getAddress().getPort()));
        try {
            RecyclerView rv = (RecyclerView) open(ask, R.id.addTopic).findViewById(R.id.recyclerView);
            click(rv.findViewById(R.id.rBtn2));
            click(rv.findViewById(R.id.rBtn3));
            // Tapping the tabs with no topics loaded must neither crash nor put rows in the grid.
            assertTrue(((BaseQuickAdapter<?>) rv.getAdapter()).getData().isEmpty());
        } finally {
            // Restored in finally, so later tests reach the test server even if an assertion above
            // fails.
            System.setProperty("https.proxyPort", String.valueOf(server.tlsPort()));
            down.stop(0);
        }
    }

    @Test
    public void j23_releaseWork() throws Exception {
        String[] d = designer("13911000021", "设计师甲");
        Activity main = login("13911000021", "pw");
        tab(main, 4);
        Activity release = open(main, R.id.btnReleaseNew);
        type(release, R.id.etTitle, "北欧小屋 23");
        ViewGroup pics = (ViewGroup) release.findViewById(R.id.innerGridView);
        // The picture grid starts with a single cell, the add button.
        until(() -> pics.getChildCount() == 1);
        click(pics.getChildAt(0).findViewById(R.id.ivAdd));
        // The add button sits in a grid cell rather than under an id on the screen, so it is
        // clicked directly and the started album is taken with follow.
        Activity album = follow();
        tick(album, 2);
        right(album);
        back(release, album);
        pick(release.getWindow().getDecorView(), R.id.llStyle, "北欧");
        pick(release.getWindow().getDecorView(), R.id.llSpace, "卧室");
        right(release);
        until(release::isFinishing);
        assertEquals("发布成功", lastToast());
        // Designer Me's portfolio shows the new work.
        GridView works = (GridView) ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentDesignersMe).findFirst().get().getView().findViewById(R.id.innerGridView);
        // The adapter is null until the portfolio loads; a new designer has exactly this one work.
        until(() -> works.getAdapter() != null && works.getAdapter().getCount() == 1);
        tab(main, 3);
        ((SwipeRefreshLayout.OnRefreshListener) page(main, FragmentFindSystem.class)).onRefresh();
        until(() -> titles(grid(main, FragmentFindSystem.class)).contains("北欧小屋 23"));
        String mine = post("/api/center/worksList", "uid", d[0]);
        assertTrue(mine, mine.contains("北欧小屋 23"));
    }

    /** Style, space and sort filters; load more brings the whole filtered list. */
    @Test
    public void j24_findWorks() throws Exception {
        String[] d = designer("13911000031", "设计师乙");
        // Style and space are both option 7 for all 23 works.
        for (int i = 0; i < 23; i++) work(d, "阳台作品" + i, "7");
        Activity main = login("13911000031", "pw");
        tab(main, 3);
        RecyclerView grid = grid(main, FragmentFindSystem.class);
        // The API's "count" field is the total across all pages.
        int works = count(post("/api/find/worksList"));
        // Each poll scrolls to the current end so the loading row binds and asks for the next
        // page. Loading thus goes on page by page until every counted work is shown.
        until(() -> titles(end(grid)).size() == works);
        View system = page(main, FragmentFindSystem.class).getView();
        int all = count(post("/api/find/worksList", "style", "7", "space", "7"));
        // At least the 23 made here; other works on the server may match as well.
        assertTrue(all >= 23);
        pick(system, R.id.llStyle, "工业风");
        // The test expects the style filter alone to give as many works as the style-and-space
        // count.
        until(() -> titles(end(grid)).size() == all);
        pick(system, R.id.llArea, "阳台");
        // Checking both the distinct count and the list size shows that paging after the filter
        // change loaded no row twice.
        until(() -> new HashSet<>(titles(end(grid))).size() == all && titles(grid).size() == all);
        for (String t : titles(grid)) assertTrue(t, t.startsWith("阳台作品"));
        // The list runs newest first, so index all - 1 holds the first work created, number 0.
        FindworksListBean.DataBean.ListBean oldest = (FindworksListBean.DataBean.ListBean) ((BaseQuickAdapter<?>) grid.getAdapter()).getData().get(all - 1);
        assertEquals("阳台作品0", oldest.getTitle());
        post("/api/find/collectWorks", "uid", d[0], "id", oldest.getId(), "status", "1");
        pick(system, R.id.llSequencing, "收藏最多");
        // With one collection, the oldest work must now lead the most-collected order.
        until(() -> titles(grid).get(0).equals("阳台作品0"));
    }

    /** Find's third page: the pictures of all works. */
    @Test
    public void j25_findPictures() throws Exception {
        String[] d = designer("13911000091", "设计师戊");
        work(d, "旧作25", "1");
        // the older work is the most collected, yet with no sort chosen the page opens newest first
        Matcher old = Pattern.compile("\"id\":\"?(\\w+)").matcher(post("/api/center/worksList", "uid", d[0]));
        assertTrue(old.find());
        for (String[] fan : new String[][]{user("13911000092", "粉丝甲"), user("13911000093", "粉丝乙")})
            post("/api/find/collectWorks", "uid", fan[0], "id", old.group(1), "status", "1");
        work(d, "图片作品25", "1");
        Activity main = login("13911000091", "pw");
        tab(main, 3);
        ((ViewPager) page(main, FragmentFindSystem.class).getParentFragment().getView().findViewById(R.id.viewPager)).setCurrentItem(2);
        until(() -> find(page(main, FragmentFindPicture.class).getView(), text("图片作品25")) != null);
        GridView grid = (GridView) page(main, FragmentFindPicture.class).getView().findViewById(R.id.gridView);
        // The first cell shows the newer work even though the older one has two collections, so
        // the page opens newest first.
        assertTrue(find(grid.getChildAt(0), text("图片作品25")) != null);
        View cell = grid.getChildAt(grid.getPositionForView(find(grid, text("图片作品25"))));
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        assertTrue(follow() instanceof ActivityPictureOn);
    }

    @Test
    public void j26_work() throws Exception {
        String[] viewer = user("13911000042", "看客");
        work(designer("13911000041", "设计师丙"), "作品26", "1");
        Activity main = login("13911000042", "pw");
        tab(main, 3);
        RecyclerView grid = grid(main, FragmentFindDesigners.class);
        ((ViewPager) page(main, FragmentFindDesigners.class).getParentFragment().getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        until(() -> find(grid, text("作品26")) != null);
        // row climbs to the row's root so the click goes to the row's own handler, not the title
        // text.
        click(row(find(grid, text("作品26"))));
        Activity work = follow();
        assertTrue(work instanceof ActivityPictureOn);
        // "简介" is the content that work() gives every work, so its appearance means the detail has
        // loaded.
        until(() -> "简介".equals(text(work, R.id.tvContent)));
        click(work.findViewById(R.id.checkbox));
        until(() -> ((CheckBox) work.findViewById(R.id.checkbox)).isChecked());
        click(work.findViewById(R.id.cbZanCount));
        // The like count must read 1 and the box must be ticked, both after the server replies.
        until(() -> "1".equals(text(work, R.id.cbZanCount)) && ((CheckBox) work.findViewById(R.id.cbZanCount)).isChecked());
        Activity comments = open(work, R.id.tvCommentaries);
        type(comments, R.id.etContent, "真好看");
        click(comments.findViewById(R.id.tvSend));
        RecyclerView rv = (RecyclerView) comments.findViewById(R.id.recyclerView);
        until(() -> rv.getChildCount() == 1);
        click(rv.getChildAt(0).findViewById(R.id.cbZanCount));
        // The comment's own like count, shown as text inside its row.
        until(() -> find(rv.getChildAt(0), text("1")) != null);
        click(rv.getChildAt(0).findViewById(R.id.tvCommentariesCount));
        Activity thread = follow();
        type(thread, R.id.etContent, "谢谢");
        click(thread.findViewById(R.id.tvSend));
        RecyclerView replies = (RecyclerView) thread.findViewById(R.id.recyclerView);
        until(() -> replies.getChildCount() == 1 && find(replies, text("谢谢")) != null);
        click(replies.getChildAt(0).findViewById(R.id.cbZanCount));
        until(() -> find(replies.getChildAt(0), text("1")) != null);
        // The work's id is read from the intent that opened the detail screen. The viewer's uid
        // makes the reply carry that user's collect state.
        String w = post("/api/find/designWorks", "id", work.getIntent().getStringExtra("id"), "uid", viewer[0]);
        // The server must count the one comment, the viewer's collection and the one like.
        assertTrue(w, w.contains("\"comment_num\":\"1\"") && w.contains("\"collect\":\"1\"") && w.contains("\"thumbs_num\":\"1\""));
    }

    @Test
    public void j27_allWorksOfDesigner() throws Exception {
        String[] d = designer("13911000051", "设计师丁");
        // Twelve works, all expected in the list before any row is tapped.
        for (int i = 0; i < 12; i++) work(d, "全部作品" + i, "1");
        Activity main = login("13911000051", "pw");
        tab(main, 4);
        Activity all = open(main, R.id.tvReadMore);
        ListView rows = (ListView) find(all.getWindow().getDecorView(), ListView.class::isInstance);
        until(() -> rows(rows) == 12);
        click(row(find(rows, text("全部作品11"))));
        assertTrue(follow() instanceof ActivityPictureOn);
    }

    /** The topic, content and title checks, in the order they run. */
    @Test
    public void postingChecks() throws Exception {
        user("13911000061", "检查");
        Activity main = login("13911000061", "pw");
        Activity dy = centre(main, 0);
        // Content without a topic: the topic check comes first.
        type(dy, R.id.etContent, "无话题");
        right(dy);
        assertEquals("请添加话题", lastToast());
        pickTopic(dy);
        // Empty content gets the same message as too long a text, so both bounds of the
        // description share it.
        type(dy, R.id.etContent, "");
        right(dy);
        assertEquals("描述150字以内", lastToast());
        // 151 is one over the limit.
        type(dy, R.id.etContent, repeat(151));
        right(dy);
        assertEquals("描述150字以内", lastToast());
        // After every rejection the screen stays open.
        assertFalse(dy.isFinishing());

        Activity ask = centre(main, 1);
        type(ask, R.id.etTitle, "标题");
        right(ask);
        assertEquals("请添加话题", lastToast());
        pickTopic(ask);
        // A title of only spaces counts as missing.
        type(ask, R.id.etTitle, "  ");
        right(ask);
        assertEquals("请输入标题", lastToast());
        // 41 is one over the title limit; 40 passes on the next try.
        type(ask, R.id.etTitle, repeat(41));
        right(ask);
        assertEquals("标题40字以内", lastToast());
        type(ask, R.id.etTitle, repeat(40));
        type(ask, R.id.etContent, repeat(151));
        right(ask);
        assertEquals("描述150字以内", lastToast());
        // An empty description is accepted for a question, unlike for a dynamic above.
        type(ask, R.id.etContent, "");
        right(ask);
        until(ask::isFinishing);
        assertEquals("发布成功", lastToast());
    }

    /** Nine pictures at most; pictures picked before can be unticked and count once. */
    @Test
    public void albumNinePictures() throws Exception {
        user("13911000071", "相册");
        Activity post = centre(login("13911000071", "pw"), 0);
        Activity album = open(post, R.id.ivImage);
        // Eight pictures on the first visit.
        tick(album, 0, 1, 2, 3, 4, 5, 6, 7);
        right(album);
        back(post, album);
        album = open(post, R.id.ivImage);
        // Position 0 is unticked and ticked again, so it counts once; with 8 that makes nine.
        tick(album, 0, 0, 8);
        assertTrue(checked(album, 0) && checked(album, 8));
        // A tenth picture is refused with a toast and stays unticked.
        tick(album, 9);
        assertEquals("最多选择9张图片", lastToast());
        assertFalse(checked(album, 9));
        right(album);
        back(post, album);
        ViewGroup grid = (ViewGroup) post.findViewById(R.id.innerGridView);
        // Nine cells for nine pictures; the last cell's add icon is hidden, so no more can be
        // added.
        until(() -> grid.getChildCount() == 9);
        assertEquals(View.GONE, grid.getChildAt(8).findViewById(R.id.ivAdd).getVisibility());
    }

    /** Options that arrive after the Find page's first load failed reach its filter popups. */
    @Test
    public void findFiltersAfterFailedLoad() throws Exception {
        user("13911000081", "断网");
        // Logs in while the server is up; the main screen below is launched only once it is down.
        login("13911000081", "pw");
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", ex -> { ex.sendResponseHeaders(503, -1); ex.close(); });
        down.start();
        System.setProperty("https.proxyPort", String.valueOf(down.getAddress().getPort()));
        Activity main;
        try {
            main = launch(MainActivity.class, null);
            tab(main, 3);
            // Lets the Find page's first loads run and fail while requests still get 503.
            pause(1000);
        } finally {
            System.setProperty("https.proxyPort", String.valueOf(server.tlsPort()));
            down.stop(0);
        }
        View system = page(main, FragmentFindSystem.class).getView();
        click(system.findViewById(R.id.llStyle));
        // The style popup opens with no options, since none loaded.
        PopupWindow empty = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup stays open while options requested after the restore can arrive. pick then
        // reopens it and expects the option to be there.
        pause(1000);
        empty.dismiss();
        pick(system, R.id.llStyle, "工业风");
    }

    private static String repeat(int n) {
        // The new char array holds only '\0', and each is replaced, so repeat(3) gives "字字字".
        return new String(new char[n]).replace('\0', '字');
    }

    /** Registers a user and returns {id, access_token}. */
    private static String[] user(String mobile, String nick) throws Exception {
        registerUser(mobile, "pw", nick);
        // userId must come before access_token in the login reply. The greedy .* matches up to the
        // last access_token, and the optional quote accepts a string or a numeric id.
        Matcher m = Pattern.compile("\"userId\":\"?(\\w+).*\"access_token\":\"(\\w+)\"").matcher(post("/api/login/login", "mobile", mobile, "password", "pw"));
        assertTrue(m.find());
        return new String[]{m.group(1), m.group(2)};
    }

    /** A user who applied for certification and whom the reviewer approved. */
    private static String[] designer(String mobile, String nick) throws Exception {
        String[] u = user(mobile, nick);
        // A certification application, which the test server's approve then accepts for this
        // mobile.
        post("/api/personal/apply", "access_token", u[1], "name", nick, "number", "110101199001011234", "tel", mobile);
        server.approve(mobile);
        return u;
    }

    private static void work(String[] d, String title, String option) throws Exception {
        // One option value sets both style and space. The content "简介" is what j26 waits for.
        post("/api/design/addworks", "access_token", d[1], "title", title, "content", "简介", "style", option, "space", option,
                "images", "http://server.example/uploads/x.png");
    }

    private static void befriend(String[] a, String[] b) throws Exception {
        // a invites b, and b accepts with status 1, so each appears in the other's friend list.
        post("/api/friend/inviteFriendNotice", "access_token", a[1], "uid", b[0]);
        post("/api/friend/editFriend", "access_token", b[1], "uid", a[0], "status", "1");
    }

    private static int count(String json) {
        // Takes the first "count" in the reply; a reply without one fails the test with the JSON
        // as message.
        Matcher m = Pattern.compile("\"count\":(\\d+)").matcher(json);
        assertTrue(json, m.find());
        return Integer.parseInt(m.group(1));
    }

    /** Runs the main looper, its clock going forward, until the condition holds. */
    private void until(Callable<Boolean> condition) throws Exception {
        // The deadline is real time, while idleFor moves Robolectric's clock; delayed posts fire
        // even when little real time passes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The condition is checked after each step, so it runs at least once even past the
            // deadline. A condition that throws, for example get(0) on an empty list, ends the
            // wait at once.
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Gives background threads, such as network calls, real time to deliver.
            Thread.sleep(20);
        }
    }

    /**
     * Each pass idles the clock 100 ms and returns at once without sleeping. Over ms of real time
     * the simulated clock can therefore move much further than ms.
     */
    private void pause(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) until(() -> true);
    }

    private static void click(View v) {
        v.performClick();
        // Runs tasks the click posted without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity open(Activity from, int id) throws Exception {
        click(from, id);
        return follow();
    }

    /** Hands the child screen's result back to the screen that started it. */
    private void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // Delivers the child's result to the parent's onActivityResult; the child must already
        // have finished, or the assert fails.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void right(Activity a) {
        click(((BaseLibTopbarView) a.findViewById(R.id.topbar)).getRight_tv());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The main screen's centre button, then 发动态 (0) or 提问题 (1). */
    private Activity centre(Activity main, int which) throws Exception {
        click(main, R.id.tvPost);
        // tvPost opens a list dialog; item 0 starts the dynamic screen and item 1 the question
        // screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        return follow();
    }

    private void tab(Activity main, int index) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the topic screen, ticks its first topic and confirms. */
    private void pickTopic(Activity from) throws Exception {
        Activity topic = open(from, R.id.addTopic);
        View rv = topic.findViewById(R.id.recyclerView);
        // The topic list loads from the server, so the screen waits for the topic to appear before
        // ticking it.
        until(() -> find(rv, text("装修日记")) != null);
        click(find(rv, text("装修日记")));
        right(topic);
        back(from, topic);
    }

    private void tick(Activity album, int... positions) throws Exception {
        ViewGroup grid = (ViewGroup) album.findViewById(R.id.gridView);
        // All ten pictures must be bound before positions are clicked. A position given twice
        // toggles it back.
        until(() -> grid.getChildCount() == 10);
        for (int p : positions) grid.getChildAt(p).performClick();
    }

    private static boolean checked(Activity album, int position) {
        return ((CheckBox) ((ViewGroup) album.findViewById(R.id.gridView)).getChildAt(position).findViewById(R.id.cb)).isChecked();
    }

    /** Opens a filter popup, once the options asked for have come, and taps the option with this name. */
    private void pick(View root, int id, String name) throws Exception {
        // settle comes from the test base class and runs before the filter is tapped.
        settle();
        click(root.findViewById(id));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The options can arrive after the popup opens, so it waits for the exact name.
        until(() -> find(pop.getContentView(), text(name)) != null);
        click(find(pop.getContentView(), text(name)));
    }

    private static Predicate<View> text(String s) {
        return v -> v instanceof TextView && s.equals(((TextView) v).getText().toString());
    }

    private static View find(View v, Predicate<View> p) {
        // Pre-order search that also tests the root; returns null when nothing matches.
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), p);
            if (found != null) return found;
        }
        return null;
    }

    /** The row (id root) holding this view. */
    private static View row(View v) {
        while (v.getId() != R.id.root) v = (View) v.getParent();
        return v;
    }

    private static int rows(ListView l) {
        // For example, an adapter count of 3 with one footer gives 2 data rows.
        return l.getAdapter().getCount() - l.getFooterViewsCount() - l.getHeaderViewsCount();
    }

    /** The grid scrolled to its end, as a user scrolls for more. */
    private static RecyclerView end(RecyclerView rv) {
        // When more pages exist the last position is the loading row; binding it asks the
        // adapter's listener for the next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        return rv;
    }

    /** The titles of the rows of a Find grid or the home feed. */
    private static List<String> titles(RecyclerView rv) throws Exception {
        List<String> l = new ArrayList<>();
        // Read by reflection, so each data item needs a public getTitle returning a String.
        // Header, footer and loading rows are not in getData.
        for (Object o : ((BaseQuickAdapter<?>) rv.getAdapter()).getData()) l.add((String) o.getClass().getMethod("getTitle").invoke(o));
        return l;
    }

    /** A page of the Find tab. */
    private static Fragment page(Activity main, Class<? extends Fragment> cls) {
        // Find's pages are child fragments of a top-level fragment, so each fragment's children
        // are searched, not the top level.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(c)) return c;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static RecyclerView grid(Activity main, Class<? extends Fragment> cls) {
        return (RecyclerView) page(main, cls).getView().findViewById(R.id.recyclerView);
    }
}
