/*
 * Drives the home screens end to end under Robolectric, against the server that AppTestBase
 * exposes. A one-time seed publishes twelve articles, a question and three dynamics (one of them a
 * forward), then adds answers, comments, a follow and cities over the API. Most tests then log in,
 * act on the views, and check either the views or a fresh API reply. Because the seed runs once,
 * every test shares those accounts and posts and must not assume an empty server. The helpers
 * below wrap the main looper: tick advances it, row scrolls a list to a row by exact text, and
 * rowsAre and loadMore build the conditions that tests pass to waitUntil.
 */
package com.tellerel.homewear;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.tellerel.homewear.activity.ActivityArticlesDetail;
import com.tellerel.homewear.activity.ActivityDynamicDetails;
import com.tellerel.homewear.activity.ActivityGeneralPersonalCenter;
import com.tellerel.homewear.activity.ActivityPostDynamic;
import com.tellerel.homewear.activity.ActivityStartPage;
import com.tellerel.homewear.bean.HomeDataBean;
import com.tellerel.homewear.fragment.main.FragmentAverageUserMe;
import com.tellerel.homewear.fragment.main.FragmentDesignersMe;
import com.tellerel.homewear.fragment.main.FragmentHome;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J9–J14: main tabs, home feed, sort/filter/shield, and the dynamic, article and question details. */
public class HomeJobsTest extends AppTestBase {
    /**
     * V and U are only registered and log in through the UI. W also goes through account(), so it
     * has a token and can follow b.
     */
    static final String PW = "pw1010", V = "13910100004", W = "13910100005", U = "13910100007";
    /**
     * These hold {userId, access_token} for the author, the forwarder and the mentioned user. They
     * are static so they outlive JUnit's new instance for each test.
     */
    static String[] a, b, m;
    static boolean seeded;

    @Before
    public void seed() throws Exception {
        // JUnit makes a new instance per test, so only this static flag limits seeding to the
        // first test. It is set before the work, so a seed that throws is not tried again.
        if (seeded) return;
        seeded = true;
        a = account("13910100001", "十甲作者");
        // Only the author is approved here. U stays unapproved so mainTabsAndMeByUserType can
        // approve it later and see its Me page change.
        server.approve("13910100001");
        b = account("13910100002", "十甲转发");
        m = account("13910100003", "十甲被提");
        registerUser(V, PW, "十甲读者");
        String[] w = account(W, "十甲看客");
        registerUser(U, PW, "十甲新人");
        // Twelve type "0" articles fill one page of 10 plus 2. Only number 7 gets the topic "北欧风",
        // which homeSortFilterAndShield picks to narrow the feed to a single row.
        for (int i = 1; i <= 12; i++)
            publish(a, "0", "十甲文章" + i, "topic", i == 7 ? "北欧风" : "装修日记", "des", "正文" + i);
        publish(a, "2", "十甲问题：客厅怎么选灯", "des", "求推荐", "topic", "装修问答");
        publish(b, "1", "十甲无图动态");
        // The mention text uses m's nickname and passes m's id as uids, which the dynamic details
        // test expects back as the uid extra. The two images fill its picture grid with 2 items.
        publish(a, "1", "看看@十甲被提 的新家", "uids", m[0], "image", "http://server.example/uploads/p1.png", "image", "http://server.example/uploads/p2.png");
        // With this forward, a "十甲" search on the dynamics tab gives three rows: the forward, the
        // mention dynamic and the one without pictures.
        publish(b, "1", "十甲转发一下", "forward_id", idOf("1", "的新家"));
        // idOf takes the first search hit, so each keyword must single out one post.
        String q = idOf("2", "客厅怎么选灯"), hot = idOf("0", "十甲文章3");
        // Eleven answers, one more than a page, so the question details need a second page and the
        // feed row shows "11人回答".
        for (int i = 1; i <= 11; i++) post("/api/comment/comment", "access_token", b[1], "id", q, "content", "回答" + i);
        // Article 3 gets three comments, which puts it first when the feed is sorted by "热门".
        for (int i = 0; i < 3; i++) post("/api/comment/comment", "access_token", b[1], "id", hot, "content", "好文");
        // W follows only b, so W's followed filter keeps only b's dynamics.
        post("/api/circle/focus", "access_token", w[1], "id", b[0]);
        // The comparison u == b is on array identity. It gives b "上海" and a and W "杭州", so W's
        // same-city filter keeps a's dynamic.
        for (String[] u : new String[][]{a, w, b}) post("/api/center/modify", "access_token", u[1], "city", u == b ? "上海" : "杭州");
    }

    // J9 main tabs

    @Test
    public void mainTabsAndMeByUserType() throws Exception {
        // U is a plain user, so the fifth page starts as FragmentAverageUserMe.
        Activity main = login(U, PW);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(5, pages.getCount());
        assertTrue(pages.getItem(4) instanceof FragmentAverageUserMe);
        pager.setCurrentItem(3);
        // Choosing page 2 leaves page 3 current and shows a dialog instead; the dialog's first
        // item starts ActivityPostDynamic.
        pager.setCurrentItem(2);
        tick(100);
        assertEquals(3, pager.getCurrentItem());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(ActivityPostDynamic.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // certified meanwhile: the Me page's next refresh shows the designer's page
        server.approve(U);
        // The page swap comes only after the refresh reply, so the check is polled rather than
        // asserted at once.
        main.sendBroadcast(new Intent("android.intent.action.PersonalInfoRefreshBroadCast"));
        waitUntil(() -> pages.getItem(4) instanceof FragmentDesignersMe);
        pager.setCurrentItem(4);
        tick(100);
        assertTrue(fragment(main, FragmentDesignersMe.class).isAdded());
    }

    // J10 home feed

    @Test
    public void homeFeedTabsPagingRefreshTalentShowTopics() throws Exception {
        Activity main = login(V, PW);
        View home = homeView(main);
        RecyclerView rv = feed(home);
        // The search fills the first page of 10, newest first, so article 12 leads. loadMore then
        // reaches all 12, with article 1 last.
        search(home, "十甲", 10);
        assertEquals("十甲文章12", title(rv, 0));
        loadMore(rv, 12);
        assertEquals("十甲文章1", title(rv, 11));
        // refresh shows what was published meanwhile, and pages again
        publish(a, "0", "十甲文章13", "topic", "装修日记");
        // Calls the refresh listener directly. The tick lets the request go out before the row
        // count is awaited.
        fragment(main, FragmentHome.class).onRefresh();
        tick(1000);
        // After the refresh only the first 10 show again, now led by article 13, and paging
        // reaches 13.
        waitUntil(rowsAre(rv, 10));
        assertEquals("十甲文章13", title(rv, 0));
        loadMore(rv, 13);
        // radioButton2 holds the dynamics. The three seeded "十甲" dynamics show with the forward
        // first.
        tap(home, R.id.radioButton2);
        waitUntil(rowsAre(rv, 3));
        assertEquals("十甲转发一下", title(rv, 0));
        // radioButton3 holds the questions. The one question's row shows its 11 answers.
        tap(home, R.id.radioButton3);
        waitUntil(rowsAre(rv, 1));
        tick(100);
        assertNotNull(findText(rv, "11人回答"));
        tap(home, R.id.tvTalentShow);
        // The condition ticks on each poll, so the talent list keeps loading until the author's
        // nickname appears.
        waitUntil(() -> {
            tick(100);
            return findText(rv, "十甲作者") != null;
        });
        tap(home, R.id.tvAttention);
        tick(100);
        // tvAttention opens the filter popup, and its topics include the seeded "装修日记".
        assertNotNull(findText(popup().getContentView(), "装修日记"));
    }

    @Test
    public void homeDynamicsRowsBoundAgainKeepTheirOwnLikeAndForwardPictures() throws Exception {
        String[] c = account("13910100009", "丙号作者");
        publish(c, "1", "有图的家", "image", "http://server.example/uploads/p3.png");
        publish(c, "1", "无图的家");
        // Eleven dynamics carry "十丙" in the title: ten forwards of the post without pictures and,
        // newest, one forward of the pictured post. The search therefore fills a page of 10, and a
        // second page adds one.
        for (int i = 1; i <= 10; i++) publish(c, "1", "十丙转发" + i, "forward_id", idOf("1", "无图的家"));
        publish(c, "1", "十丙转发有图", "forward_id", idOf("1", "有图的家"));
        View home = homeView(login(V, PW));
        RecyclerView rv = feed(home);
        tap(home, R.id.radioButton2);
        // The dynamics tab must load its own first page before the search narrows it.
        waitUntil(rowsAre(rv, 10));
        search(home, "十丙", 10);
        assertEquals("十丙转发有图", title(rv, 0));
        tick(100);
        // The pictured forward is liked before paging. The final checks show its checked state
        // survives rebinding.
        row(rv, "十丙转发有图").findViewById(R.id.cbThumb).performClick();
        waitUntil(toastIs("点赞成功"));
        // the next page binds the rows again, and scrolling hands each row on to other items
        loadMore(rv, 11);
        // Scrolling back from the last position to the top makes row views move between items.
        // Every content row other than the pictured forward must show an absent or empty
        // forward-picture grid.
        for (int p = 10; p >= 0; p--) {
            rv.scrollToPosition(p);
            tick(50);
            for (int i = 0; i < rv.getChildCount(); i++) {
                View r = rv.getChildAt(i);
                // Children without tvContent are not checked.
                if (r.findViewById(R.id.tvContent) == null || findText(r, "十丙转发有图") != null) continue;
                GridView pictures = (GridView) r.findViewById(R.id.gvForwardPicture);
                assertTrue(pictures.getAdapter() == null || pictures.getAdapter().getCount() == 0);
            }
        }
        // row() scrolls the item back into view, so this reads whichever view is now bound to it.
        CheckBox like = (CheckBox) row(rv, "十丙转发有图").findViewById(R.id.cbThumb);
        assertTrue(like.isChecked());
        assertEquals("取消赞", like.getText().toString());
    }

    // J11 sort, filters, shielding

    @Test
    public void homeSortFilterAndShield() throws Exception {
        View home = homeView(login(W, PW));
        RecyclerView rv = feed(home);
        search(home, "十甲", 10);
        tap(home, R.id.tvSequencing);
        tick(100);
        // "热门" puts article 3 first, since only it has comments (three).
        findText(popup().getContentView(), "热门").performClick();
        tick(1000);
        waitUntil(rowsAre(rv, 10));
        assertEquals("十甲文章3", title(rv, 0));
        // a dynamic shielded from its row's menu leaves the feed on the refresh that follows
        tap(home, R.id.radioButton2);
        waitUntil(rowsAre(rv, 3));
        tick(100);
        // The row's menu popup is opened by ivSelectMore, and the shield item is found by its
        // text.
        tap(row(rv, "十甲无图动态"), R.id.ivSelectMore);
        tick(100);
        findText(popup().getContentView(), "屏蔽这条动态").performClick();
        waitUntil(toastIs("屏蔽动态成功"));
        tick(1000);
        // The shielded dynamic is gone after the refresh, leaving 2 of the 3.
        waitUntil(rowsAre(rv, 2));
        // 关注: only the followed author's dynamics (less the shielded one); a row without pictures shows no grid
        tap(home, R.id.tvAttention);
        tick(100);
        // rb3 keeps followed authors. W follows b, whose only remaining dynamic is the forward,
        // and the forward has no pictures of its own.
        tap(popup().getContentView(), R.id.rb3);
        tap(home, R.id.tvOK);
        tick(1000);
        waitUntil(rowsAre(rv, 1));
        tick(100);
        assertEquals(View.GONE, row(rv, "十甲转发一下").findViewById(R.id.gvPicture).getVisibility());
        // 同城: only the dynamics of authors in the user's own city (杭州, not 上海)
        tap(home, R.id.tvAttention);
        tick(100);
        // rb2 keeps authors in W's city. Only a shares "杭州", so a's mention dynamic is the one
        // row, matched by its title's ending.
        tap(popup().getContentView(), R.id.rb2);
        tap(home, R.id.tvOK);
        tick(1000);
        waitUntil(() -> rowsAre(rv, 1).call() && title(rv, 0).endsWith("的新家"));
        // a topic of another category tab narrows the articles
        tap(home, R.id.radioButton1);
        tap(home, R.id.tvAttention);
        tick(100);
        View pop = popup().getContentView();
        tap(pop, R.id.rb1);
        tap(pop, R.id.rBtn2);
        tick(100);
        findText(pop, "北欧风").performClick();
        tap(home, R.id.tvOK);
        tick(1000);
        waitUntil(rowsAre(rv, 1));
        assertEquals("十甲文章7", title(rv, 0));
    }

    @Test
    public void homeFilterChecksStayWithTheirTopics() throws Exception {
        View home = homeView(login(W, PW));
        // The popup may not exist or show at first, so the tap is repeated inside the condition
        // until it is showing.
        waitUntil(() -> {
            tap(home, R.id.tvAttention);
            tick(100);
            return popup() != null && popup().isShowing();
        });
        View pop = popup().getContentView();
        // A topic is checked, then the category tab is switched away and back. The same topic must
        // still be checked.
        findText(pop, "装修日记").performClick();
        tap(pop, R.id.rBtn2);
        tick(100);
        tap(pop, R.id.rBtn1);
        tick(100);
        assertTrue(((CheckBox) findText(pop, "装修日记")).isChecked());
    }

    @Test
    public void homeRefreshThenTurnTheScreenWithinTheSecond() throws Exception {
        Activity main = login(V, PW);
        homeView(main);
        // The activity is recreated while the refresh request is pending. The tick lets the reply
        // come in afterwards, and the test passes if nothing throws.
        fragment(main, FragmentHome.class).onRefresh();
        main.recreate();
        tick(1000);
    }

    // J12 dynamic details

    @Test
    public void dynamicDetailsPicturesMentionForwardTabsAndActions() throws Exception {
        View home = homeView(login(V, PW));
        RecyclerView rv = feed(home);
        search(home, "十甲", 10);
        tap(home, R.id.radioButton2);
        waitUntil(rowsAre(rv, 3));
        row(rv, "十甲转发一下").performClick();
        Activity forward = follow();
        // The forward's header shows the original as author, full-width colon, then title.
        // llFromForward opens that original.
        waitText(forward, R.id.tvForwardtitle, "十甲作者：看看@十甲被提 的新家");
        click(forward, R.id.llFromForward);
        Activity d = follow();
        waitText(d, R.id.tvName, "十甲作者");
        // The original carries the two seeded images.
        assertEquals(2, ((GridView) d.findViewById(R.id.gvPicture)).getAdapter().getCount());
        TextView content = (TextView) d.findViewById(R.id.tvContent);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        // The first clickable span in the content is the mention. Its click starts the personal
        // centre with m's id as uid.
        Intent centre = shadowOf(d).getNextStartedActivity();
        assertEquals(ActivityGeneralPersonalCenter.class.getName(), centre.getComponent().getClassName());
        assertEquals(m[0], centre.getStringExtra("uid"));
        // like, then unlike: the count follows; the likes tab lists the reader
        click(d, R.id.tvZan);
        waitText(d, R.id.tvZanCount, "赞1");
        assertEquals("取消赞", ((TextView) d.findViewById(R.id.tvZan)).getText().toString());
        // llZan, llCommentaries and llForwarding each switch the one shared recyclerView to their
        // tab.
        click(d, R.id.llZan);
        RecyclerView list = (RecyclerView) d.findViewById(R.id.recyclerView);
        waitShown(list, "十甲读者");
        click(d, R.id.tvZan);
        waitText(d, R.id.tvZanCount, "赞0");
        click(d, R.id.tvFocusOn);
        waitText(d, R.id.tvFocusOn, "取消关注");
        // The server's follow list for the current account confirms the follow, apart from the
        // button text.
        assertTrue(post("/api/center/follow", "access_token", ac().access_token).contains("十甲作者"));
        click(d, R.id.tvCommentaries);
        type(d, R.id.etComment, "十甲好看");
        click(d, R.id.tvSend);
        waitUntil(toastIs("评论成功"));
        click(d, R.id.llCommentaries);
        waitShown(list, "十甲好看");
        waitText(d, R.id.tvCommentariesCount, "评论1");
        click(d, R.id.llForwarding);
        // The forwards tab lists the seeded forward by its title.
        waitShown(list, "十甲转发一下");
    }

    // J13 article details

    @Test
    public void articleDetailsBodyTabsAndActions() throws Exception {
        // A separate author and reader keep this test's search to one article.
        String[] r = account("13910100006", "乙十三");
        publish(r, "0", "乙十三的文章", "des", "乙十三正文");
        registerUser("13910100008", PW, "乙读者");
        View home = homeView(login("13910100008", PW));
        RecyclerView rv = feed(home);
        search(home, "乙十三", 1);
        row(rv, "乙十三的文章").performClick();
        Activity d = follow();
        waitText(d, R.id.tvName, "乙十三");
        // The body comes into the WebView by URL. Reading that URL back checks the page contains
        // the des text.
        String body = shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadedUrl();
        try (Scanner in = new Scanner(new URL(body).openStream(), "UTF-8")) {
            // With "\\A" as the delimiter, the whole stream is read as one token.
            assertTrue(in.useDelimiter("\\A").next().contains("乙十三正文"));
        }
        click(d, R.id.cbCollection);
        waitUntil(toastIs("收藏成功"));
        // The server's collection list for this reader's memid must hold the article.
        assertTrue(post("/api/collect/collect", "uid", ac().memid).contains("乙十三的文章"));
        click(d, R.id.tvFocusOn);
        waitText(d, R.id.tvFocusOn, "取消关注");
        // liked while the likes tab shows: the tabs stay on it, and it lists the reader
        RecyclerView list = (RecyclerView) d.findViewById(R.id.recyclerView);
        click(d, R.id.llZan);
        click(d, R.id.tvZan);
        waitText(d, R.id.tvZanCount, "赞1");
        // Liking while the likes tab shows keeps that tab, and the header row updates to "赞1".
        // llZan is then tapped again to list the reader.
        waitShown(list, "赞1");
        click(d, R.id.llZan);
        waitShown(list, "乙读者");
        // a rated comment
        click(d, R.id.tvCommentaries);
        type(d, R.id.etCommentaries, "写得好");
        ((RatingBar) d.findViewById(R.id.ratingBar)).setRating(4);
        click(d, R.id.tvSend);
        waitUntil(toastIs("评论成功"));
        click(d, R.id.llCommentaries);
        waitShown(list, "写得好");
        // The rating of 4 is stored as the article's score, read back from the index search within
        // 0.01.
        assertEquals(4, data(post("/api/index/circle", "keyword", "乙十三的文章")).getAsJsonArray("list").get(0)
                .getAsJsonObject().getAsJsonObject("article").get("score").getAsFloat(), 0.01);
        // a forward made from here shows in the forwards tab on return
        click(d, R.id.llForwarding);
        waitText(d, R.id.tvForwardingCount, "转发0");
        click(d, R.id.tvForwarding);
        Activity fw = follow();
        type(fw, R.id.etContent, "乙十三转给大家");
        ((BaseLibTopbarView) fw.findViewById(R.id.topbar)).getRight_tv().performClick();
        waitUntil(toastIs("转发成功"));
        // The forward screen's result code and intent are handed to the details activity by hand.
        // After that the forwards list shows the new forward.
        shadowOf(d).receiveResult(fw.getIntent(), shadowOf(fw).getResultCode(), shadowOf(fw).getResultIntent());
        waitShown(list, "乙十三转给大家");
    }

    @Test
    public void articleCommentsScrolledWhileTheyReloadAfterACommentStayWhole() throws Exception {
        String[] r = account("13910100009", "乙十九");
        publish(r, "0", "乙十九的长评文章", "des", "正文");
        Bundle b = new Bundle();
        b.putString("id", idOf("0", "乙十九的长评文章"));
        // Twelve comments make the list long enough to scroll far.
        for (int i = 1; i <= 12; i++) post("/api/comment/comment", "access_token", r[1], "id", b.getString("id"), "content", "乙十九评" + i);
        login(V, PW);
        Activity d = launch(ActivityArticlesDetail.class, b);
        RecyclerView list = (RecyclerView) d.findViewById(R.id.recyclerView);
        waitShown(list, "乙十九评3");
        list.scrollToPosition(0);
        tick(50);
        click(d, R.id.tvCommentaries);
        type(d, R.id.etCommentaries, "乙十九又评");
        ((RatingBar) d.findViewById(R.id.ratingBar)).setRating(3);
        tick(100);
        // the reader scrolls while the comment list's reload is still on its way
        d.findViewById(R.id.tvSend).performClick();
        // The scroll follows the success toast directly, so it can meet the comment list while its
        // reload is still out. The new comment must still show afterwards.
        step(toastIs("评论成功"));
        // 20000 pixels is just a large offset, meant to push the list to its end.
        list.scrollBy(0, 20000);
        waitShown(list, "乙十九又评");
    }

    // J14 question details

    @Test
    public void questionDetailsAnswersPagedFollowAndLikeAnswer() throws Exception {
        View home = homeView(login(V, PW));
        RecyclerView rv = feed(home);
        search(home, "十甲", 10);
        tap(home, R.id.radioButton3);
        waitUntil(rowsAre(rv, 1));
        row(rv, "十甲问题：客厅怎么选灯").performClick();
        Activity d = follow();
        // The first page shows 10 of the 11 answers, and loadMore brings the 11th.
        waitText(d, R.id.tvAnswerCount, "11条回答");
        RecyclerView list = (RecyclerView) d.findViewById(R.id.recyclerView);
        assertEquals(10, rows(list).size());
        loadMore(list, 11);
        list.scrollToPosition(0);
        tick(100);
        click(d, R.id.btnAttention);
        waitText(d, R.id.btnAttention, "取消关注");
        // The server's followed-questions list for the current account must hold the question.
        assertTrue(post("/api/center/follow_que", "access_token", ac().access_token).contains("客厅怎么选灯"));
        // like an answer, then unlike it
        CheckBox like = (CheckBox) row(list, "回答11").findViewById(R.id.cbZanCount);
        like.performClick();
        waitUntil(toastIs("点赞成功"));
        assertEquals("1", like.getText().toString());
        assertTrue(like.isChecked());
        String q = idOf("2", "客厅怎么选灯");
        // The first entry of the server's comment list for the question must carry the one like.
        assertEquals(1, data(post("/api/comment/commentlist", "id", q)).getAsJsonArray("list").get(0).getAsJsonObject().get("thumb_num").getAsInt());
        like.performClick();
        waitUntil(toastIs("取消点赞"));
        assertEquals("0", like.getText().toString());
    }

    // rules

    @Test
    public void actionsAskLoggedOutUserToLogIn() throws Exception {
        // No login here, so the details open for a logged-out viewer.
        Bundle b = new Bundle();
        b.putString("id", idOf("1", "的新家"));
        Activity d = launch(ActivityDynamicDetails.class, b);
        waitText(d, R.id.tvName, "十甲作者");
        // The likes list is captured before and compared after, showing the tap sent nothing.
        String before = post("/api/circle/thumblist", "id", b.getString("id"));
        click(d, R.id.tvZan);
        assertEquals("请先登录", lastToast());
        // getNextStartedActivity takes the intent off the queue, so the next check sees the intent
        // from the focus tap.
        assertEquals(ActivityStartPage.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        click(d, R.id.tvFocusOn);
        assertEquals(ActivityStartPage.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        tick(100);
        assertEquals(before, post("/api/circle/thumblist", "id", b.getString("id")));
    }

    // helpers

    void waitText(Activity a, int id, String text) throws Exception {
        // Each poll ticks 50 ms so pending UI work runs. A missing view keeps the wait going
        // rather than failing.
        waitUntil(() -> {
            tick(50);
            View v = a.findViewById(id);
            return v != null && text.equals(((TextView) v).getText().toString());
        });
    }

    /** Waits until a row of the list (the header included) shows the text. */
    void waitShown(RecyclerView list, String text) throws Exception {
        // Because row() scrolls through positions, each poll moves the list.
        waitUntil(() -> row(list, text) != null);
    }

    Callable<Boolean> toastIs(String text) {
        // Compares with the text lastToast returns.
        return () -> text.equals(lastToast());
    }

    /** The row of the list that shows the text, scrolled into view. */
    View row(RecyclerView rv, String text) {
        // Visits each adapter position in order, scrolling it into view and ticking 50 ms so it is
        // bound, then searches the attached children by exact text. The list is left scrolled to
        // the match, or to the end when it returns null.
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            rv.scrollToPosition(p);
            tick(50);
            for (int i = 0; i < rv.getChildCount(); i++)
                if (findText(rv.getChildAt(i), text) != null) return rv.getChildAt(i);
        }
        return null;
    }

    static JsonObject data(String json) {
        // Returns the first element of the reply's "data" array. A reply without it, or with it
        // empty, throws.
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** A registered user's {id, access_token}. */
    static String[] account(String mobile, String nick) throws Exception {
        registerUser(mobile, PW, nick);
        // Logs in over the API right after registering, to read the userId and token.
        JsonObject d = data(post("/api/login/login", "mobile", mobile, "password", PW));
        return new String[]{d.getAsJsonObject("user").get("userId").getAsString(), d.get("access_token").getAsString()};
    }

    static void publish(String[] user, String type, String title, String... more) throws Exception {
        // The six fixed entries come first, then the caller's extras. The extras must be key/value
        // pairs, and repeated keys such as "image" are passed as they are.
        String[] kv = new String[6 + more.length];
        String[] head = {"access_token", user[1], "type", type, "title", title};
        System.arraycopy(head, 0, kv, 0, 6);
        System.arraycopy(more, 0, kv, 6, more.length);
        // A reply without "code":1 fails the calling test.
        assertTrue(post("/api/circle/publish", kv).contains("\"code\":1"));
    }

    static String idOf(String type, String keyword) throws Exception {
        // Takes the id of the first hit for this type and keyword; for example, "的新家" finds the
        // mention dynamic.
        return data(post("/api/index/circle", "type", type, "keyword", keyword)).getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
    }

    void tick(long ms) {
        // Advances the main looper's clock by ms and runs whatever falls due, so delayed posts in
        // the app run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static <T extends Fragment> T fragment(Activity main, Class<T> cls) {
        // Returns the first fragment that is an instance of cls, subclasses included, or null.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    /** The home tab once its first article page has arrived. */
    View homeView(Activity main) throws Exception {
        View home = fragment(main, FragmentHome.class).getView();
        // The first page loads after login, so the view is returned only once rows exist.
        waitUntil(() -> rows(feed(home)).size() > 0);
        return home;
    }

    void search(View home, String keyword, int rows) throws Exception {
        EditText et = (EditText) home.findViewById(R.id.etSearch);
        et.setText(keyword);
        // Fires the search editor action as the keyboard would. Then waits for exactly rows
        // entries, so a different count keeps waiting.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tick(1000);
        waitUntil(rowsAre(feed(home), rows));
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
    }

    static RecyclerView feed(View home) {
        return (RecyclerView) home.findViewById(R.id.rvHomeData);
    }

    static List<?> rows(RecyclerView rv) {
        // Counts the adapter's items, not the views, so items not laid out are included.
        return ((BaseQuickAdapter<?>) rv.getAdapter()).getData();
    }

    static String title(RecyclerView rv, int i) {
        // The cast holds only when item i is a home list bean.
        return ((HomeDataBean.DataBean.ListBean) rows(rv).get(i)).getTitle();
    }

    static Callable<Boolean> rowsAre(RecyclerView rv, int n) {
        // A list with no adapter yet counts as not ready.
        return () -> rv.getAdapter() != null && rows(rv).size() == n;
    }

    /** Scrolls to the end of the list, where the loading row asks for the next page, until n rows show and paging ends. */
    void loadMore(RecyclerView rv, int n) throws Exception {
        waitUntil(() -> {
            // Scrolling to the last position binds the loading row, and 500 ms lets the page reply
            // arrive. The wait ends at n items with no row showing "加载中...".
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            tick(500);
            return rows(rv).size() == n && findText(rv, "加载中...") == null;
        });
    }

    static PopupWindow popup() {
        // The popup shown most recently anywhere in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static View findText(View v, String text) {
        // Searches depth-first for a view whose whole text equals text. CheckBoxes and Buttons are
        // TextViews too, so they can match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
