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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.tellerel.homewear.activity.ActivityAllWorksList;
import com.tellerel.homewear.activity.MainActivity;
import com.tellerel.homewear.activity.ActivityPhotoAlbum;
import com.tellerel.homewear.activity.ActivityPictureOn;
import com.tellerel.homewear.activity.ActivityPostDynamic;
import com.tellerel.homewear.activity.ActivityPostQuestions;
import com.tellerel.homewear.activity.ActivityReleaseNew;
import com.tellerel.homewear.activity.ActivitySelectContacts;
import com.tellerel.homewear.activity.ActivityWorkCommentClist;
import com.tellerel.homewear.activity.ActivityWorksCommentList;
import com.tellerel.homewear.fragment.FragmentFindDesigners;
import com.tellerel.homewear.fragment.FragmentFindSystem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21–J27: posting a dynamic, a question and a work; Find; a work and its comments; a designer's works. */
@Config(qualifiers = "w400dp-h1600dp")
public class PostingFindJobsTest extends AppTestBase {

    /** The device's pictures, as the album's MediaStore query finds them. */
    public static class Pictures extends ContentProvider {
        static final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String path : paths) {
                Object[] row = new Object[projection.length];
                row[Arrays.asList(projection).indexOf(MediaStore.Images.ImageColumns.DATA)] = path;
                c.addRow(row);
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void pictures() throws Exception {
        Pictures.paths.clear();
        for (int i = 0; i < 10; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pic" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Pictures.paths.add(f.getPath());
        }
        Robolectric.setupContentProvider(Pictures.class, "media");
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void j21_postDynamicWithTopicPicturesAndFriends() throws Exception {
        String[] me = user("13911000001", "贴主"), f1 = user("13911000002", "好友甲"), f2 = user("13911000003", "好友乙");
        befriend(me, f1);
        befriend(me, f2);
        Activity main = login("13911000001", "pw");
        Activity post = centre(main, 0);
        assertTrue(post instanceof ActivityPostDynamic);
        type(post, R.id.etContent, "晒晒新家 21 ");
        pickTopic(post);
        assertTrue(text(post, R.id.tvTopic).startsWith("分类：装修日记"));
        Activity album = open(post, R.id.ivImage);
        tick(album, 0, 1);
        right(album);
        back(post, album);
        Activity contacts = open(post, R.id.ivAit);
        assertTrue(contacts instanceof ActivitySelectContacts);
        ListView rows = firstOf(contacts.getWindow().getDecorView(), ListView.class);
        until(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
        EditText search = (EditText) contacts.findViewById(R.id.etSearch);
        search.setText("好友乙");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1);
        firstOf(rows, CheckBox.class).performClick();
        right(contacts);
        back(post, contacts);
        assertEquals("晒晒新家 21 @好友乙 ", text(post, R.id.etContent));
        right(post);
        until(() -> post.isFinishing());
        assertEquals("发布成功", lastToast());
        String feed = post("/api/index/circle", "type", "1", "keyword", "晒晒新家 21");
        assertTrue(feed, feed.contains("好友乙") && feed.contains("/uploads/") && feed.contains("装修日记"));
        // the home feed's dynamics tab shows it
        click(main, R.id.radioButton2);
        RecyclerView home = (RecyclerView) main.findViewById(R.id.rvHomeData);
        until(() -> home.getAdapter().getItemCount() > 0);
        assertTrue(titles(home).toString(), titles(home).contains("晒晒新家 21 @好友乙"));
    }

    @Test
    public void j22_askQuestion() throws Exception {
        user("13911000011", "提问人");
        Activity main = login("13911000011", "pw");
        Activity ask = centre(main, 1);
        assertTrue(ask instanceof ActivityPostQuestions);
        pickTopic(ask);
        type(ask, R.id.etTitle, "客厅选什么地板 22");
        type(ask, R.id.etContent, "预算有限");
        right(ask);
        until(() -> ask.isFinishing());
        assertEquals("发布成功", lastToast());
        assertTrue(post("/api/index/circle", "type", "2", "keyword", "客厅选什么地板 22").contains("预算有限"));
    }

    @Test
    public void j23_releaseWorkAsDesigner() throws Exception {
        String[] d = designer("13911000021", "设计师甲");
        Activity main = login("13911000021", "pw");
        tab(main, 4);
        Activity release = open(main, R.id.btnReleaseNew);
        assertTrue(release instanceof ActivityReleaseNew);
        type(release, R.id.etTitle, "北欧小屋 23");
        ViewGroup pics = (ViewGroup) release.findViewById(R.id.innerGridView);
        until(() -> pics.getChildCount() == 1);
        pics.getChildAt(0).findViewById(R.id.ivAdd).performClick();
        Activity album = follow();
        tick(album, 2);
        right(album);
        back(release, album);
        pickOption(release, R.id.llStyle, "北欧");
        pickOption(release, R.id.llSpace, "卧室");
        right(release);
        until(() -> release.isFinishing());
        assertEquals("发布成功", lastToast());
        // in Find's system page and in the portfolio
        tab(main, 3);
        RecyclerView grid = findGrid(main, FragmentFindSystem.class);
        ((SwipeRefreshLayout.OnRefreshListener) page(main, FragmentFindSystem.class)).onRefresh();
        until(() -> titles(grid).contains("北欧小屋 23"));
        String mine = post("/api/center/worksList", "uid", d[0]);
        assertTrue(mine, mine.contains("北欧小屋 23"));
    }

    @Test
    public void j24_findWorksFiltersAndLoadMore() throws Exception {
        String[] d = designer("13911000031", "设计师乙");
        for (int i = 0; i < 23; i++) {
            post("/api/design/addworks", "access_token", d[1], "title", "阳台作品" + i, "style", "7", "space", "7", "images", "http://server.example/uploads/x.png");
        }
        Activity main = login("13911000031", "pw");
        tab(main, 3);
        RecyclerView grid = findGrid(main, FragmentFindSystem.class);
        until(() -> titles(grid).size() > 0);
        View system = page(main, FragmentFindSystem.class).getView();
        pick(system, R.id.llStyle, "工业风");
        pick(system, R.id.llArea, "阳台");
        until(() -> titles(grid).contains("阳台作品22"));
        int all = count(post("/api/find/worksList", "style", "7", "space", "7"));
        until(() -> new HashSet<>(titles(grid)).size() == all && titles(grid).size() == all);
        assertTrue(all >= 23);
        for (String t : titles(grid)) assertTrue(t, t.startsWith("阳台作品"));
        pick(system, R.id.llSequencing, "收藏最多");
        until(() -> titles(grid).size() == 10 && titles(grid).get(0).startsWith("阳台作品"));
    }

    @Test
    public void j26_workCollectLikeAndComments() throws Exception {
        String[] d = designer("13911000041", "设计师丙");
        post("/api/design/addworks", "access_token", d[1], "title", "作品26", "content", "简介26", "style", "1", "space", "1", "images", "http://server.example/uploads/x.png");
        String[] viewer = user("13911000042", "看客");
        Activity main = login("13911000042", "pw");
        tab(main, 3);
        RecyclerView grid = findGrid(main, FragmentFindDesigners.class);
        ((ViewPager) grid.getParent().getParent()).setCurrentItem(1, false);
        until(() -> withText(grid, "作品26") != null);
        click(row(withText(grid, "作品26")));
        Activity work = follow();
        assertTrue(work instanceof ActivityPictureOn);
        until(() -> "简介26".equals(text(work, R.id.tvContent)));
        click(work, R.id.checkbox);
        until(() -> ((CheckBox) work.findViewById(R.id.checkbox)).isChecked());
        click(work, R.id.cbZanCount);
        until(() -> "1".equals(text(work, R.id.cbZanCount)) && ((CheckBox) work.findViewById(R.id.cbZanCount)).isChecked());
        Activity comments = open(work, R.id.tvCommentaries);
        assertTrue(comments instanceof ActivityWorksCommentList);
        type(comments, R.id.etContent, "真好看");
        click(comments, R.id.tvSend);
        RecyclerView rv = (RecyclerView) comments.findViewById(R.id.recyclerView);
        until(() -> rv.getChildCount() == 1);
        rv.getChildAt(0).findViewById(R.id.cbZanCount).performClick();
        until(() -> "1".equals(((TextView) rv.getChildAt(0).findViewById(R.id.cbZanCount)).getText().toString()));
        rv.getChildAt(0).findViewById(R.id.tvCommentariesCount).performClick();
        Activity thread = follow();
        assertTrue(thread instanceof ActivityWorkCommentClist);
        type(thread, R.id.etContent, "谢谢");
        click(thread, R.id.tvSend);
        RecyclerView replies = (RecyclerView) thread.findViewById(R.id.recyclerView);
        until(() -> replies.getChildCount() == 1);
        assertEquals("谢谢", ((TextView) replies.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        replies.getChildAt(0).findViewById(R.id.cbZanCount).performClick();
        until(() -> "1".equals(((TextView) replies.getChildAt(0).findViewById(R.id.cbZanCount)).getText().toString()));
        String w = post("/api/find/designWorks", "id", work.getIntent().getStringExtra("id"), "uid", viewer[0]);
        assertTrue(w, w.contains("\"comment_num\":\"1\"") && w.contains("\"collect\":\"1\"") && w.contains("\"thumbs_num\":\"1\""));
    }

    @Test
    public void j27_allWorksOfDesigner() throws Exception {
        String[] d = designer("13911000051", "设计师丁");
        for (int i = 0; i < 12; i++) {
            post("/api/design/addworks", "access_token", d[1], "title", "全部作品" + i, "style", "1", "space", "1", "images", "http://server.example/uploads/x.png");
        }
        Activity main = login("13911000051", "pw");
        tab(main, 4);
        Activity all = open(main, R.id.tvReadMore);
        assertTrue(all instanceof ActivityAllWorksList);
        ListView rows = firstOf(all.getWindow().getDecorView(), ListView.class);
        until(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 12);
        click(row(withText(rows, "全部作品11")));
        assertTrue(follow() instanceof ActivityPictureOn);
    }

    // ------------------------------------------------------------------ rules

    /** Topic, content and title checks, in the order they run. */
    @Test
    public void postingChecks() throws Exception {
        user("13911000061", "检查");
        Activity main = login("13911000061", "pw");
        Activity dy = centre(main, 0);
        type(dy, R.id.etContent, "无话题");
        right(dy);
        assertEquals("请添加话题", lastToast());
        pickTopic(dy);
        type(dy, R.id.etContent, "");
        right(dy);
        assertEquals("描述150字以内", lastToast());
        type(dy, R.id.etContent, repeat(151));
        right(dy);
        assertEquals("描述150字以内", lastToast());
        assertFalse(dy.isFinishing());

        Activity ask = centre(main, 1);
        type(ask, R.id.etTitle, "标题");
        right(ask);
        assertEquals("请添加话题", lastToast());
        pickTopic(ask);
        type(ask, R.id.etTitle, "  ");
        right(ask);
        assertEquals("请输入标题", lastToast());
        type(ask, R.id.etTitle, repeat(41));
        right(ask);
        assertEquals("标题40字以内", lastToast());
        type(ask, R.id.etTitle, repeat(40));
        type(ask, R.id.etContent, repeat(151));
        right(ask);
        assertEquals("描述150字以内", lastToast());
        type(ask, R.id.etContent, "");
        right(ask);
        until(() -> ask.isFinishing());
        assertEquals("发布成功", lastToast());
    }

    /** Nine pictures at most; pictures picked before can be unticked and count once. */
    @Test
    public void albumNinePictures() throws Exception {
        user("13911000071", "相册");
        Activity main = login("13911000071", "pw");
        Activity post = centre(main, 0);
        Activity album = open(post, R.id.ivImage);
        tick(album, 0, 1, 2, 3, 4, 5, 6, 7);
        right(album);
        back(post, album);
        album = open(post, R.id.ivImage);
        assertTrue(album instanceof ActivityPhotoAlbum);
        tick(album, 0, 0, 8);
        assertTrue(checked(album, 0) && checked(album, 8));
        tick(album, 9);
        assertEquals("最多选择9张图片", lastToast());
        assertFalse(checked(album, 9));
        right(album);
        back(post, album);
        ViewGroup grid = (ViewGroup) post.findViewById(R.id.innerGridView);
        until(() -> grid.getChildCount() == 9);
        assertEquals(View.GONE, grid.getChildAt(8).findViewById(R.id.ivAdd).getVisibility());
    }

    /** Options that arrive after the Find page's first load failed reach the filter popups. */
    @Test
    public void findFilterOptionsAfterFailedLoad() throws Exception {
        user("13911000081", "断网");
        login("13911000081", "pw");
        // the network is down (every request answers 503) while the main screen opens
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", ex -> { ex.sendResponseHeaders(503, -1); ex.close(); });
        down.start();
        System.setProperty("http.proxyPort", String.valueOf(down.getAddress().getPort()));
        Activity main;
        try {
            main = launch(MainActivity.class, null);
            tab(main, 3);
            pause(1000);
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            down.stop(0);
        }
        View system = page(main, FragmentFindSystem.class).getView();
        click(system.findViewById(R.id.llStyle));
        PopupWindow empty = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pause(1000);
        empty.dismiss();
        pick(system, R.id.llStyle, "工业风");
    }

    // ------------------------------------------------------------------ helpers

    private static String repeat(int n) {
        StringBuilder s = new StringBuilder();
        while (s.length() < n) s.append('字');
        return s.toString();
    }

    /** Registers a user and returns {id, access_token}. */
    private static String[] user(String mobile, String nick) throws Exception {
        registerUser(mobile, "pw", nick);
        Matcher m = Pattern.compile("\"userId\":\"?(\\w+).*\"access_token\":\"(\\w+)\"").matcher(post("/api/login/login", "mobile", mobile, "password", "pw"));
        assertTrue(m.find());
        return new String[]{m.group(1), m.group(2)};
    }

    /** A user who applied for certification and whom the reviewer approved. */
    private static String[] designer(String mobile, String nick) throws Exception {
        String[] u = user(mobile, nick);
        post("/api/personal/apply", "access_token", u[1], "name", nick, "number", "110101199001011234", "tel", mobile);
        server.approve(mobile);
        return u;
    }

    private static void befriend(String[] a, String[] b) throws Exception {
        post("/api/friend/inviteFriendNotice", "access_token", a[1], "uid", b[0]);
        post("/api/friend/editFriend", "access_token", b[1], "uid", a[0], "status", "1");
    }

    private static int count(String json) {
        Matcher m = Pattern.compile("\"count\":(\\d+)").matcher(json);
        assertTrue(json, m.find());
        return Integer.parseInt(m.group(1));
    }

    /** Runs the main looper, its clock going forward, until the condition holds. */
    private void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    private void pause(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) until(() -> true);
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity open(Activity from, int id) throws Exception {
        click(from, id);
        Activity next = follow();
        assertNotNull(next);
        return next;
    }

    /** Hands the child screen's result back to the screen that started it. */
    private void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void right(Activity a) {
        ((BaseLibTopbarView) a.findViewById(R.id.topbar)).getRight_tv().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The main screen's centre button, then 发动态 (0) or 提问题 (1). */
    private Activity centre(Activity main, int which) throws Exception {
        click(main, R.id.tvPost);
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
        RecyclerView rv = (RecyclerView) topic.findViewById(R.id.recyclerView);
        until(() -> firstOf(rv, CheckBox.class) != null && "装修日记".equals(firstOf(rv, CheckBox.class).getText().toString()));
        firstOf(rv, CheckBox.class).performClick();
        right(topic);
        back(from, topic);
    }

    /** Taps the album's pictures at these positions. */
    private void tick(Activity album, int... positions) throws Exception {
        AdapterView<?> grid = (AdapterView<?>) album.findViewById(R.id.gridView);
        until(() -> grid.getChildCount() == 10);
        for (int p : positions) grid.getChildAt(p).performClick();
    }

    private static boolean checked(Activity album, int position) {
        return ((CheckBox) ((ViewGroup) album.findViewById(R.id.gridView)).getChildAt(position).findViewById(R.id.cb)).isChecked();
    }

    /** Opens a filter popup of a screen and taps the option with this name. */
    private void pickOption(Activity a, int id, String name) throws Exception {
        pick(a.getWindow().getDecorView(), id, name);
    }

    private void pick(View root, int id, String name) throws Exception {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        until(() -> withText(pop.getContentView(), name) != null);
        withText(pop.getContentView(), name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row (id root) holding this view. */
    private static View row(View v) {
        while (v.getId() != R.id.root) v = (View) v.getParent();
        return v;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T firstOf(View v, Class<T> cls) {
        if (cls.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The titles of the rows a Find grid or the home feed holds. */
    private static List<String> titles(RecyclerView rv) throws Exception {
        List<String> l = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?>) rv.getAdapter()).getData()) {
            l.add((String) o.getClass().getMethod("getTitle").invoke(o));
        }
        return l;
    }

    /** A page of the Find tab. */
    private static Fragment page(Activity main, Class<? extends Fragment> cls) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(c)) return c;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static RecyclerView findGrid(Activity main, Class<? extends Fragment> cls) {
        return (RecyclerView) page(main, cls).getView().findViewById(R.id.recyclerView);
    }
}
