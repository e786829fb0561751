/*
 * Tests the interaction screens: inviting and answering on a question, comment threads, forwards,
 * reports, sharing and picture zoom. Each test makes its own users through user(), whose static
 * counter gives every user a new mobile and nickname suffix, so tests do not meet each other's
 * posts. Posts are made over the API, then opened either from the feed after a UI login or by
 * launching a details activity with an "id" extra. Screens started for a result go through
 * forResult, which reads the request before follow() takes the new activity and then hands the
 * result back to the opener. Server state is checked by pulling fields out of raw JSON with
 * field(), or with server.reports.
 */
package com.tellerel.homewear;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravilio.base.widget.BaseLibTopbarView;
import com.dravilio.base.widget.pulltorefresh.PullToRefreshListView;
import com.tellerel.homewear.activity.ActivityArticlesDetail;
import com.tellerel.homewear.activity.ActivityDynamicDetails;
import com.tellerel.homewear.activity.ActivityQuestionDetail;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15–J20: invite and answer, comment thread, forward, report, share, zoom pictures. */
public class InteractionJobsTest extends AppTestBase {

    /**
     * Static so the count keeps rising across test instances. Tests also append its current value
     * to titles.
     */
    private static int seq;

    /** A registered user: {id, token, mobile, nickname}. */
    private String[] user(String nick) throws Exception {
        // The counter is zero-padded to four digits, so the third user made in a run gets mobile
        // 13610100003 and a nickname ending in 3.
        String mobile = "1361010" + String.format("%04d", ++seq);
        registerUser(mobile, "pw123456", nick + seq);
        // Logs in over the API to read the id and token out of the raw reply.
        String json = post("/api/login/login", "mobile", mobile, "password", "pw123456");
        return new String[]{field(json, "userId"), field(json, "access_token"), mobile, nick + seq};
    }

    private static String field(String json, String key) {
        // Takes the value at the key's first occurrence, with or without quotes, up to a quote,
        // comma or closing brace. So "thumb_num":3 and "userId":"12" both give digits, and an
        // absent key gives null.
        Matcher m = Pattern.compile("\"" + key + "\":\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    /** Publishes a post of this type ("0" article, "1" dynamic, "2" question) and returns its id. */
    private String publish(String[] u, String type, String title, String... images) throws Exception {
        String[] kv = {"access_token", u[1], "type", type, "title", title};
        for (String image : images) {
            // Each image adds one "image" pair, growing the array by two.
            kv = Arrays.copyOf(kv, kv.length + 2);
            kv[kv.length - 2] = "image";
            kv[kv.length - 1] = image;
        }
        post("/api/circle/publish", kv);
        // Returns the first "id" in the search reply. The seq suffix in titles keeps the search to
        // one post.
        return field(post("/api/index/circle", "type", type, "keyword", title), "id");
    }

    private Activity open(Class<? extends Activity> cls, String id) {
        Bundle b = new Bundle();
        b.putString("id", id);
        return launch(cls, b);
    }

    /** The first view under v whose text contains text, or null. */
    private static View find(View v, String text) {
        // Matches on contains, so a short text can hit a longer one; for example, "转发1" is found
        // inside "转发12".
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    /** The list row (a child of list) that shows text, once it shows. */
    private View row(final ViewGroup list, final String text) throws Exception {
        final View[] row = new View[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scans the children from last to first, overwriting each time, so the
                // lowest-index match wins. Only children already laid out are seen, because the
                // list is not scrolled.
                for (int i = list.getChildCount() - 1; i >= 0; i--)
                    if (find(list.getChildAt(i), text) != null) row[0] = list.getChildAt(i);
                return row[0] != null;
            }
        });
        return row[0];
    }

    private void shows(final View root, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, text) != null;
            }
        });
    }

    private void toast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(lastToast());
            }
        });
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(View v) {
        v.performClick();
        // idle() runs what is already due on the main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void topbarRight(Activity a) {
        tap(((BaseLibTopbarView) a.findViewById(R.id.topbar)).getRight_tv());
    }

    /** Opens what the screen asked for with startActivityForResult and hands its result back. */
    private interface Screen { void use(Activity a) throws Exception; }

    private void forResult(Activity from, Screen screen) throws Exception {
        // peek leaves the intent for follow() to take. The same request is later passed to
        // receiveResult.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity a = follow();
        screen.use(a);
        // The result code and intent are read only once the screen is finishing.
        waitUntil(a::isFinishing);
        shadowOf(from).receiveResult(request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    /** The feed's dynamics tab on the main screen, once the row showing title is there. */
    private View feedDynamic(String[] me, String title) throws Exception {
        // Logs in through the UI and switches to the dynamics tab. Then waits for the row among
        // the children currently laid out.
        Activity main = login(me[2], "pw123456");
        click(main, R.id.radioButton2);
        return row((ViewGroup) main.findViewById(R.id.rvHomeData), title);
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void j15InviteToAnswerThenWriteAnswer() throws Exception {
        String[] asker = user("提问"), master = user("大师"), me = user("邀请人");
        // The master is approved before the invite list opens, and that user's row must offer
        // btnOK.
        server.approve(master[2]);
        String q = publish(asker, "2", "客厅怎么铺地板" + seq);
        login(me[2], "pw123456");
        Activity detail = open(ActivityQuestionDetail.class, q);
        shows(detail.getWindow().getDecorView(), "客厅怎么铺地板");

        click(detail, R.id.tvInvite);
        Activity invite = follow();
        View r = row(((PullToRefreshListView) invite.findViewById(R.id.pullToRefreshListView)).getRefreshableView(), master[3]);
        assertEquals(View.VISIBLE, r.findViewById(R.id.btnOK).getVisibility());
        tap(r.findViewById(R.id.btnOK));
        toast("邀请成功");
        final ListView list = ((PullToRefreshListView) invite.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                View x = row(list, master[3]);
                // After inviting, the row shows tvInvite and hides btnOK. The row is fetched again
                // on each poll, since the list may rebind.
                return x.findViewById(R.id.tvInvite).getVisibility() == View.VISIBLE && x.findViewById(R.id.btnOK).getVisibility() == View.GONE;
            }
        });
        // The master list for this question, seen as me, must mark the master with isinvite "1".
        // The regex stops at a closing brace, so the match stays within one object.
        assertTrue(Pattern.compile("\"id\":\"" + master[0] + "\"[^}]*\"isinvite\":\"1\"").matcher(post("/api/circle/master", "id", q, "uid", me[0])).find());

        click(detail, R.id.tvWriting);
        forResult(detail, new Screen() {
            @Override
            public void use(Activity write) throws Exception {
                // An empty answer is refused with a toast first, then the typed one goes through.
                topbarRight(write);
                assertEquals("请输入回答内容", lastToast());
                type(write, R.id.etContent, "先铺防潮膜");
                topbarRight(write);
                toast("回答成功");
            }
        });
        shows(detail.findViewById(R.id.recyclerView), "先铺防潮膜");
        shows(detail.findViewById(R.id.recyclerView), "1条回答");
    }
    /** A comment by a on post, liked by b; returns the comment's id. */
    private String comment(String[] a, String[] b, String post, String content) throws Exception {
        post("/api/comment/comment", "access_token", a[1], "id", post, "content", content);
        // Uses the first "id" in the comment list, which is this comment while the post has no
        // other comment. b's like then makes its count 1.
        String id = field(post("/api/comment/commentlist", "id", post), "id");
        post("/api/comment/thumb", "access_token", b[1], "id", id);
        return id;
    }

    @Test
    public void j16CommentThreadTakesReplyAndLike() throws Exception {
        String[] author = user("作者"), fan = user("粉丝"), me = user("回复人");
        String d = publish(author, "1", "新家的阳台" + seq);
        String c = comment(author, fan, d, "阳台朝南");
        login(me[2], "pw123456");
        Activity detail = open(ActivityDynamicDetails.class, d);
        // A comment row's tvCommentariesCount opens that comment's thread.
        tap(row((ViewGroup) detail.findViewById(R.id.recyclerView), "阳台朝南").findViewById(R.id.tvCommentariesCount));
        Activity thread = follow();
        assertEquals("阳台朝南", text(thread, R.id.tvContent));
        assertEquals("1", text(thread, R.id.tvZanCount));

        click(thread, R.id.tvSend);
        assertEquals("请输入评论内容", lastToast());
        type(thread, R.id.etContent, "采光好");
        click(thread, R.id.tvSend);
        ViewGroup replies = (ViewGroup) thread.findViewById(R.id.recyclerView);
        // The reply's row is awaited before its toast is checked.
        View r = row(replies, "采光好");
        toast("评论成功");
        tap(r.findViewById(R.id.tvCommentariesCount));
        // Tapping a reply's tvCommentariesCount sets the input hint to "@" plus its author. The
        // sent reply then shows as "同意//@nick:采光好".
        assertEquals("@" + me[3], ((EditText) thread.findViewById(R.id.etContent)).getHint().toString());
        type(thread, R.id.etContent, "同意");
        click(thread, R.id.tvSend);
        row(replies, "同意//@" + me[3] + ":采光好");

        // Both the first reply and the quoting reply contain "采光好". row() keeps the lowest-index
        // one.
        final CheckBox like = (CheckBox) row(replies, "采光好").findViewById(R.id.cbZanCount);
        tap(like);
        toast("点赞成功");
        assertEquals("1", like.getText().toString());
        assertTrue(like.isChecked());
        tap(like);
        toast("取消点赞");
        assertEquals("0", like.getText().toString());
        assertFalse(like.isChecked());
        // The server's clist for comment c, read as me, must report zero likes again.
        assertEquals("0", field(post("/api/comment/clist", "id", c, "uid", me[0]), "thumb_num"));
    }
    @Test
    public void j17ForwardFromFeedRowDetailsAndArticle() throws Exception {
        String[] author = user("原作者"), me = user("转发人");
        String title = "北欧风客厅" + seq;
        String d = publish(author, "1", title), a = publish(author, "0", "文章" + title);
        // The feed row's forward button opens the forward screen with the original's author and
        // title, and sending without text succeeds.
        tap(feedDynamic(me, title).findViewById(R.id.llForwarding));
        Activity fw = follow();
        assertEquals(author[3], text(fw, R.id.tvName));
        assertEquals(title, text(fw, R.id.tvTitle));
        topbarRight(fw);
        toast("转发成功");

        final Activity detail = open(ActivityDynamicDetails.class, d);
        // The feed forward counts as "转发1" on the details. The second forward, made through
        // forResult, raises it to 2.
        shows(detail.findViewById(R.id.recyclerView), "转发1");
        click(detail, R.id.tvForwarding);
        forResult(detail, new Screen() {
            @Override
            public void use(Activity w) throws Exception {
                type(w, R.id.etContent, "配色好看");
                topbarRight(w);
                toast("转发成功");
            }
        });
        shows(detail.findViewById(R.id.recyclerView), "转发2");
        click(detail, R.id.llForwarding);
        // The forwards tab lists the typed text and the forwarder's nickname.
        row((ViewGroup) detail.findViewById(R.id.recyclerView), "配色好看");
        row((ViewGroup) detail.findViewById(R.id.recyclerView), me[3]);

        Activity article = open(ActivityArticlesDetail.class, a);
        shows(article.findViewById(R.id.recyclerView), "转发0");
        click(article, R.id.tvForwarding);
        forResult(article, new Screen() {
            @Override
            public void use(Activity w) throws Exception {
                topbarRight(w);
                toast("转发成功");
            }
        });
        shows(article.findViewById(R.id.recyclerView), "转发1");
        click(article, R.id.llForwarding);
        final RecyclerView list = (RecyclerView) article.findViewById(R.id.recyclerView);
        // Each poll scrolls to the last item, because find() sees only laid-out children.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return find(list, me[3]) != null;
            }
        });
    }

    @Test
    public void j18ReportFromFeedRowDetailsAndSharePopup() throws Exception {
        String[] author = user("被举报"), me = user("举报人");
        String title = "卧室配色" + seq;
        String d = publish(author, "1", title);
        tap(feedDynamic(me, title).findViewById(R.id.ivSelectMore));
        ListView items = (ListView) popup().getContentView().findViewById(R.id.listView);
        // The item at position 2 is built with getView and clicked directly, and it must open the
        // report screen.
        tap(items.getAdapter().getView(2, null, items));
        Activity tip = follow();
        assertEquals("举报 @" + author[3], text(tip, R.id.tvName));
        assertEquals(title, text(tip, R.id.tvTitle));
        click(tip, R.id.btnSubmit);
        // Submitting with no reason chosen is refused.
        assertEquals("请选择举报原因", lastToast());
        ViewGroup reasons = (ViewGroup) tip.findViewById(R.id.llReasons);
        tap(reasons.getChildAt(0));
        // Reasons 0 and 2 are chosen, and the server stores them comma-joined in that order.
        tap(reasons.getChildAt(2));
        click(tip, R.id.btnSubmit);
        toast("举报成功");
        assertTrue(tip.isFinishing());
        assertEquals(Arrays.asList("垃圾广告,人身攻击"), server.reports(d));

        Activity detail = open(ActivityDynamicDetails.class, d);
        shows(detail.findViewById(R.id.recyclerView), title);
        click(detail, R.id.tvTipoff);
        tip = follow();
        assertEquals("举报 @" + author[3], text(tip, R.id.tvName));
        // Each later report carries a single reason, and server.reports lists reports in submit
        // order.
        tap(((ViewGroup) tip.findViewById(R.id.llReasons)).getChildAt(5));
        click(tip, R.id.btnSubmit);
        toast("举报成功");

        topbarRight(detail);
        tap(popup().getContentView().findViewById(R.id.tvTipoff));
        tip = follow();
        assertEquals("举报 @" + author[3], text(tip, R.id.tvName));
        tap(((ViewGroup) tip.findViewById(R.id.llReasons)).getChildAt(4));
        click(tip, R.id.btnSubmit);
        // This submit's toast is not checked, so the count of reports is what is awaited.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.reports(d).size() == 3;
            }
        });
        assertEquals(Arrays.asList("垃圾广告,人身攻击", "其他", "虚假信息"), server.reports(d));
    }

    @Test
    public void j19ShareToEachPlatformThroughTheStandIn() throws Exception {
        String[] author = user("分享");
        String title = "厨房收纳" + seq;
        Activity detail = open(ActivityDynamicDetails.class, publish(author, "1", title));
        shows(detail.findViewById(R.id.recyclerView), title);
        // ids and names are parallel arrays: each share button's toast must start with the name at
        // the same index. The popup must close after every share.
        int[] ids = {R.id.tvQQ, R.id.iv_WeChat, R.id.iv_WeChatFriendCircle, R.id.tvSina};
        String[] names = {"QQ", "WEIXIN", "WEIXIN_CIRCLE", "SINA"};
        for (int i = 0; i < ids.length; i++) {
            topbarRight(detail);
            PopupWindow share = popup();
            assertTrue(share.isShowing());
            tap(share.getContentView().findViewById(ids[i]));
            toast(names[i] + " 分享成功");
            assertFalse(share.isShowing());
        }
    }

    @Test
    public void j20ZoomPicturesFromAFeedRow() throws Exception {
        String[] author = user("晒图"), me = user("看图");
        // The picture URLs need not load; only the three grid items and the index text matter.
        String title = "玄关设计" + seq, pic = "http://server.example/uploads/none";
        publish(author, "1", title, pic + "1.jpg", pic + "2.jpg", pic + "3.jpg");
        ViewGroup grid = (ViewGroup) feedDynamic(me, title).findViewById(R.id.gvPicture);
        tap(grid.getChildAt(0).findViewById(R.id.iv));
        Activity zoom = follow();
        // The index is 1-based: item 0 shows "1/3", and page 2 shows "3/3".
        assertEquals("1/3", text(zoom, R.id.tvIndex));
        ((ViewPager) zoom.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals("3/3", text(zoom, R.id.tvIndex));
        click(zoom, R.id.tvClose);
        assertTrue(zoom.isFinishing());
    }

    @Test
    public void commentLikeCountsOncePerUserAndToggles() throws Exception {
        String[] author = user("点赞作者"), fan = user("点赞粉丝"), me = user("点赞人");
        String d = publish(author, "1", "餐厅吊灯" + seq);
        // The fan's like makes the count start at 1 before me likes.
        comment(author, fan, d, "灯很亮");
        login(me[2], "pw123456");
        Activity detail = open(ActivityDynamicDetails.class, d);
        CheckBox like = (CheckBox) row((ViewGroup) detail.findViewById(R.id.recyclerView), "灯很亮").findViewById(R.id.cbZanCount);
        assertEquals("1", like.getText().toString());
        tap(like);
        toast("点赞成功");
        assertEquals("2", like.getText().toString());
        // The server's comment list, read as me, must show isthumb 1 and a count of 2.
        String list = post("/api/comment/commentlist", "id", d, "uid", me[0]);
        assertEquals("1", field(list, "isthumb"));
        assertEquals("2", field(list, "thumb_num"));
        tap(like);
        toast("取消点赞");
        assertEquals("1", like.getText().toString());
        assertEquals("1", field(post("/api/comment/commentlist", "id", d, "uid", me[0]), "thumb_num"));
    }

    @Test
    public void loggedOutReplyAndReportAskForLoginAndSendNothing() throws Exception {
        String[] author = user("未登录作者"), fan = user("未登录粉丝");
        String title = "书房灯光" + seq;
        String d = publish(author, "1", title), c = comment(author, fan, d, "护眼");
        // The fan's reply gives the comment one reply, and reply_num must stay 1 after the
        // logged-out send.
        post("/api/comment/reply", "access_token", fan[1], "id", c, "content", "赞同");
        // No login() call here.
        Activity detail = open(ActivityDynamicDetails.class, d);
        tap(row((ViewGroup) detail.findViewById(R.id.recyclerView), "护眼").findViewById(R.id.tvCommentariesCount));
        Activity thread = follow();
        // The reply's like box is disabled for this viewer.
        assertFalse(row((ViewGroup) thread.findViewById(R.id.recyclerView), "赞同").findViewById(R.id.cbZanCount).isEnabled());
        type(thread, R.id.etContent, "路过");
        click(thread, R.id.tvSend);
        assertEquals("请先登录", lastToast());
        assertEquals("1", field(post("/api/comment/commentlist", "id", d), "reply_num"));

        topbarRight(detail);
        tap(popup().getContentView().findViewById(R.id.tvTipoff));
        Activity tip = follow();
        tap(((ViewGroup) tip.findViewById(R.id.llReasons)).getChildAt(0));
        click(tip, R.id.btnSubmit);
        assertEquals("请先登录", lastToast());
        // The report list for the post must stay empty.
        assertTrue(server.reports(d).isEmpty());
    }
}
