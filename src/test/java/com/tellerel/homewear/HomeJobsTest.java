package com.tellerel.homewear;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellerel.homewear.activity.ActivityPostDynamic;
import com.tellerel.homewear.bean.HomeDataBean;
import com.tellerel.homewear.fragment.main.FragmentAverageUserMe;
import com.tellerel.homewear.fragment.main.FragmentDesignersMe;
import com.tellerel.homewear.fragment.main.FragmentHome;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J9–J14: main tabs, home feed, sort/filter/shield, and the dynamic, article and question details. */
public class HomeJobsTest extends AppTestBase {
    static final String PW = "pw1010", V = "13910100004", W = "13910100005", U = "13910100007";
    static String[] a, b, m;
    static boolean seeded;

    @Before
    public void seed() throws Exception {
        if (seeded) return;
        seeded = true;
        a = account("13910100001", "十甲作者");
        server.approve("13910100001");
        b = account("13910100002", "十甲转发");
        m = account("13910100003", "十甲被提");
        registerUser(V, PW, "十甲读者");
        String[] w = account(W, "十甲看客");
        registerUser(U, PW, "十甲新人");
        for (int i = 1; i <= 12; i++)
            publish(a, "0", "十甲文章" + i, "topic", i == 7 ? "北欧风" : "装修日记", "des", "正文" + i);
        publish(a, "2", "十甲问题：客厅怎么选灯", "des", "求推荐", "topic", "装修问答");
        publish(b, "1", "十甲无图动态");
        publish(a, "1", "看看@十甲被提 的新家", "uids", m[0], "image", "http://server.example/uploads/p1.png", "image", "http://server.example/uploads/p2.png");
        publish(b, "1", "十甲转发一下", "forward_id", idOf("1", "的新家"));
        String q = idOf("2", "客厅怎么选灯"), hot = idOf("0", "十甲文章3");
        for (int i = 1; i <= 11; i++) post("/api/comment/comment", "access_token", b[1], "id", q, "content", "回答" + i);
        for (int i = 0; i < 3; i++) post("/api/comment/comment", "access_token", b[1], "id", hot, "content", "好文");
        post("/api/circle/focus", "access_token", w[1], "id", b[0]);
    }

    // ---------------------------------------------------------------- J9 main tabs

    @Test
    public void mainTabsAndMeByUserType() throws Exception {
        Activity main = login(U, PW);
        final ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(4) instanceof FragmentAverageUserMe);
        pager.setCurrentItem(3);
        pager.setCurrentItem(2);
        tick(100);
        assertEquals(3, pager.getCurrentItem());
        AlertDialog post = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(post).clickOnItem(0);
        assertEquals(ActivityPostDynamic.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // certified meanwhile: the Me page's next refresh shows the designer's page
        server.approve(U);
        main.sendBroadcast(new Intent("android.intent.action.PersonalInfoRefreshBroadCast"));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(4) instanceof FragmentDesignersMe;
            }
        });
        pager.setCurrentItem(4);
        tick(100);
        assertTrue(fragment(main, FragmentDesignersMe.class).isAdded());
    }

    // ---------------------------------------------------------------- J10 home feed

    @Test
    public void homeFeedTabsPagingRefreshTalentShowTopics() throws Exception {
        Activity main = login(V, PW);
        final View home = homeView(main);
        final RecyclerView rv = (RecyclerView) home.findViewById(R.id.rvHomeData);
        search(home, "十甲", 10);
        assertEquals("十甲文章12", title(rv, 0));
        loadMore(rv, 12);
        assertEquals("十甲文章1", title(rv, 11));
        // refresh shows what was published meanwhile, and pages again
        publish(a, "0", "十甲文章13", "topic", "装修日记");
        fragment(main, FragmentHome.class).onRefresh();
        tick(1000);
        waitUntil(rowsAre(rv, 10));
        assertEquals("十甲文章13", title(rv, 0));
        loadMore(rv, 13);
        home.findViewById(R.id.radioButton2).performClick();
        waitUntil(rowsAre(rv, 3));
        assertEquals("十甲转发一下", title(rv, 0));
        home.findViewById(R.id.radioButton3).performClick();
        waitUntil(rowsAre(rv, 1));
        tick(100);
        assertNotNull(findText(rv, "11人回答"));
        home.findViewById(R.id.tvTalentShow).performClick();
        final RecyclerView talents = (RecyclerView) home.findViewById(R.id.rvTalentShow);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return talents.getAdapter() != null && talents.getAdapter().getItemCount() > 0;
            }
        });
        tick(100);
        assertNotNull(findText(talents, "十甲作者"));
        home.findViewById(R.id.tvAttention).performClick();
        tick(100);
        assertNotNull(findText(popup().getContentView(), "装修日记"));
    }

    // ---------------------------------------------------------------- J11 sort, filters, shielding

    @Test
    public void homeSortFilterAndShield() throws Exception {
        final View home = homeView(login(W, PW));
        final RecyclerView rv = (RecyclerView) home.findViewById(R.id.rvHomeData);
        search(home, "十甲", 10);
        home.findViewById(R.id.tvSequencing).performClick();
        tick(100);
        findText(popup().getContentView(), "热门").performClick();
        tick(1000);
        waitUntil(rowsAre(rv, 10));
        assertEquals("十甲文章3", title(rv, 0));
        // a dynamic shielded from its row's menu stays listed, its menu now offering to lift the shield
        home.findViewById(R.id.radioButton2).performClick();
        waitUntil(rowsAre(rv, 3));
        tick(100);
        row(rv, "十甲无图动态").findViewById(R.id.ivSelectMore).performClick();
        findText(popup().getContentView(), "屏蔽这条动态").performClick();
        waitUntil(toastIs("屏蔽动态成功"));
        tick(1000);
        waitUntil(rowsAre(rv, 3));
        tick(100);
        row(rv, "十甲无图动态").findViewById(R.id.ivSelectMore).performClick();
        assertNotNull(findText(popup().getContentView(), "取消屏蔽该动态"));
        // 关注: only the followed author's dynamics; a row without pictures shows no grid
        home.findViewById(R.id.tvAttention).performClick();
        tick(100);
        popup().getContentView().findViewById(R.id.rb3).performClick();
        home.findViewById(R.id.tvOK).performClick();
        tick(1000);
        waitUntil(rowsAre(rv, 2));
        tick(100);
        assertNotNull(row(rv, "十甲转发一下"));
        assertEquals(View.GONE, row(rv, "十甲无图动态").findViewById(R.id.gvPicture).getVisibility());
        // a topic of another category tab narrows the articles
        home.findViewById(R.id.radioButton1).performClick();
        home.findViewById(R.id.tvAttention).performClick();
        tick(100);
        View pop = popup().getContentView();
        pop.findViewById(R.id.rb1).performClick();
        pop.findViewById(R.id.rBtn2).performClick();
        tick(100);
        findText(pop, "北欧风").performClick();
        home.findViewById(R.id.tvOK).performClick();
        tick(1000);
        waitUntil(rowsAre(rv, 1));
        assertEquals("十甲文章7", title(rv, 0));
    }

    // ---------------------------------------------------------------- helpers

    Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(lastToast());
            }
        };
    }

    /** The shown row of the feed item with this title, scrolled into view. */
    View row(RecyclerView rv, String text) {
        for (int i = 0; i < rows(rv).size(); i++)
            if (text.equals(title(rv, i))) rv.scrollToPosition(i);
        tick(100);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (findText(rv.getChildAt(i), text) != null) return rv.getChildAt(i);
        return null;
    }

    static JsonObject data(String json) {
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** A registered user's {id, access_token}. */
    static String[] account(String mobile, String nick) throws Exception {
        registerUser(mobile, PW, nick);
        JsonObject d = data(post("/api/login/login", "mobile", mobile, "password", PW));
        return new String[]{d.getAsJsonObject("user").get("userId").getAsString(), d.get("access_token").getAsString()};
    }

    static void publish(String[] user, String type, String title, String... more) throws Exception {
        String[] kv = new String[6 + more.length];
        String[] head = {"access_token", user[1], "type", type, "title", title};
        System.arraycopy(head, 0, kv, 0, 6);
        System.arraycopy(more, 0, kv, 6, more.length);
        assertTrue(post("/api/circle/publish", kv).contains("\"code\":1"));
    }

    static String idOf(String type, String keyword) throws Exception {
        return data(post("/api/index/circle", "type", type, "keyword", keyword)).getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
    }

    void tick(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static <T extends Fragment> T fragment(Activity main, Class<T> cls) {
        for (Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    /** The home tab once its first article page has arrived. */
    View homeView(Activity main) throws Exception {
        final View home = fragment(main, FragmentHome.class).getView();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows((RecyclerView) home.findViewById(R.id.rvHomeData)).size() > 0;
            }
        });
        return home;
    }

    void search(View home, String keyword, int rows) throws Exception {
        EditText et = (EditText) home.findViewById(R.id.etSearch);
        et.setText(keyword);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tick(1000);
        waitUntil(rowsAre((RecyclerView) home.findViewById(R.id.rvHomeData), rows));
    }

    static List<?> rows(RecyclerView rv) {
        return ((BaseQuickAdapter<?>) rv.getAdapter()).getData();
    }

    static String title(RecyclerView rv, int i) {
        return ((HomeDataBean.DataBean.ListBean) rows(rv).get(i)).getTitle();
    }

    static Callable<Boolean> rowsAre(final RecyclerView rv, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter() != null && rows(rv).size() == n;
            }
        };
    }

    /** Scrolls to the end of the list, where the loading row asks for the next page, until n rows show. */
    void loadMore(RecyclerView rv, final int n) throws Exception {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        tick(100);
        tick(1000);
        waitUntil(rowsAre(rv, n));
        final RecyclerView.Adapter<?> adapter = rv.getAdapter();
        rv.scrollToPosition(adapter.getItemCount() - 1);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                tick(500);
                return adapter.getItemCount() == n;
            }
        });
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
