/*
 * Tests the Me tab and the screens it opens under Robolectric, against a backend reached through
 * the post helper of AppTestBase. Each test first builds its data over the API with account,
 * designer and publish. It then logs in through the UI, finds the Me fragment and taps views,
 * checking texts, the intents of the screens asked for, toasts and the backend's replies. tap
 * drains any pending started activities before clicking, so the intent it returns belongs to that
 * click. open then builds the requested screen, and the wait helpers poll until a text, a row
 * count or a toast matches. Phone numbers come from the job number, so every test works with its
 * own users.
 */
package com.tellerel.homewear;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.*;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.dravilio.base.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellerel.homewear.activity.ActivityIndexContract;
import com.tellerel.homewear.fragment.main.FragmentAverageUserMe;
import com.tellerel.homewear.fragment.main.FragmentDesignersMe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import io.rong.imkit.RongIM;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J40–J50: Me pages, personal data, other users' centres, the lists, favourites, history, certification, album. */
public class MeJobsTest extends AppTestBase {

    /**
     * Password shared by every account the tests register and log in with.
     */
    private static final String PW = "pw1234";

    /**
     * Three digits of job and four of index follow the fixed prefix, so mobile(40, 1) gives
     * "13910400001" and users of different tests never collide. A job above 999 or an index above
     * 9999 would widen the number.
     */
    private static String mobile(int job, int i) {
        return String.format("1391%03d%04d", job, i);
    }

    /** The first data item of a backend reply. */
    private static JsonObject data(String reply) {
        // Takes element 0 of the reply's "data" array. A reply without that array, or with an
        // empty one, makes this throw instead of returning null.
        return new JsonParser().parse(reply).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** A registered user, logged in directly: {id, access token}. */
    private static String[] account(String mobile, String nick) throws Exception {
        // Registers and logs in over the API only, so no activity is started and the caller can
        // still log in through the UI afterwards.
        registerUser(mobile, PW, nick);
        JsonObject d = data(post("/api/login/login", "mobile", mobile, "password", PW));
        // Index 0 is the user id and index 1 the access token, which is why callers pass u[0] as
        // an id and u[1] as "access_token".
        return new String[]{d.getAsJsonObject("user").get("userId").getAsString(), d.get("access_token").getAsString()};
    }

    /** A user who applied, was approved by the reviewer and released one work. */
    private static String[] designer(String mobile, String nick) throws Exception {
        String[] d = account(mobile, nick);
        // Applies with the user's own nick and mobile, and the reviewer approves by mobile. The
        // added work means every designer starts with exactly one work in the portfolio grid.
        post("/api/personal/apply", "access_token", d[1], "name", nick, "number", "1", "tel", mobile);
        server.approve(mobile);
        post("/api/design/addworks", "access_token", d[1], "title", "作品", "images", "http://server.example/uploads/x.jpg");
        return d;
    }

    /** Publishes (type "0" article, "1" dynamic, "2" question) and returns the post's id. */
    private static String publish(String[] u, String type, String title) throws Exception {
        post("/api/circle/publish", "access_token", u[1], "type", type, "title", title, "des", title);
        // Finds the new post by searching for its title and takes the first hit. This only picks
        // the right post because each test uses titles no other post shares.
        return data(post("/api/index/circle", "keyword", title)).getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** The Me tab's fragment. */
    private Fragment meFragment(Activity main) {
        // Either Me variant counts, and fragments without a view are skipped. Returns null when
        // none is attached, and me would then throw.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if ((f instanceof FragmentAverageUserMe || f instanceof FragmentDesignersMe) && f.getView() != null) return f;
        }
        return null;
    }

    private View me(Activity main) {
        return meFragment(main).getView();
    }

    private static String screen(Intent intent) {
        // The short class name is relative to the app package, so ".activity.ActivityFavorites"
        // becomes "ActivityFavorites", the form the assertions compare against.
        return intent.getComponent().getShortClassName().replace(".activity.", "");
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * The cast also accepts EditText and CheckBox, since both are TextViews; any other view throws
     * ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void idle() {
        // Runs every task already queued on the main looper, so posted UI work and started
        // activities are settled before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view; the last screen the app asked to open, or null. */
    private Intent tap(View root, int id) {
        // Idling first lets earlier posted work start its screens, and the empty loop then
        // discards them, so an intent from before the click is never returned.
        idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        root.findViewById(id).performClick();
        idle();
        Intent last = null;
        // Keeps only the last intent the click produced; any earlier ones from the same click are
        // dropped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    private void edit(Activity a) {
        ((BaseLibTopbarView) a.findViewById(R.id.topbar)).getRight_tv().performClick();
        idle();
    }

    /** Opens the screen the app asked for, as the system would. */
    private Activity open(Intent intent) throws Exception {
        // Passing the intent hands its extras, such as "uid", to the new activity, and setup runs
        // it through create, start, resume and visible.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private void waitText(View root, int id, String want) throws Exception {
        waitUntil(() -> text(root, id).equals(want));
    }

    private void waitToast(String want) throws Exception {
        waitUntil(() -> want.equals(lastToast()));
    }

    /** The screen's list once it holds n rows. */
    private ListView rows(Activity screen, int n) throws Exception {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // The pull-to-refresh list adds header and footer views to the adapter count, so they are
        // subtracted. Waiting for an exact n also lets tests wait for a list to become empty.
        waitUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount() == n);
        return list;
    }

    private RecyclerView recycler(Activity screen, int n) throws Exception {
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // Counts the adapter's data list rather than getItemCount, which for this adapter may also
        // include header, footer or load-more rows.
        waitUntil(() -> ((BaseQuickAdapter) rv.getAdapter()).getData().size() == n);
        return rv;
    }

    private static View row(ListView list, String name) {
        // Only searches attached children, so the row must be laid out on screen. A missing name
        // fails the test with that name as the message.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tvName).equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError(name);
    }

    /** A picture file on the device. */
    private static File picture() throws Exception {
        // A 64 by 48 black PNG in the temp directory, small enough to decode fast and real enough
        // for image loading and upload.
        File file = File.createTempFile("pic", ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Chooses 相册 in the open picture dialog and answers the system picker with a device picture. */
    private void pickFromAlbum(Activity host) throws Exception {
        idle();
        // Relies on the caller's last tap having opened the picture dialog, since only the latest
        // dialog is looked at.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlbum).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        // Answers the exact request the host recorded, so its result handler receives the file URI
        // as if the system picker had returned it.
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        idle();
    }

    /** The legend lines the pie chart draws. */
    private static List<String> legend(View chart) {
        // Sizes of at least 1 let a chart that was never measured still draw. The legacy canvas
        // shadow then records each drawText call, and every text drawn is returned in draw order.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, chart.getWidth()), Math.max(1, chart.getHeight()), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) lines.add(drawn.getDrawnTextEvent(i).text);
        return lines;
    }

    @Test
    public void j40OrdinaryMeCountsPieEntriesAndBackground() throws Exception {
        // a publishes two dynamics and one article, b likes one dynamic and follows a, and a
        // collects a dynamic. This gives the counts checked below.
        String[] a = account(mobile(40, 1), "普通四十"), b = account(mobile(40, 2), "粉丝四十");
        String dy = publish(a, "1", "动态四十");
        publish(a, "1", "动态四十二");
        publish(a, "0", "文章四十");
        post("/api/circle/thumb", "access_token", b[1], "id", dy);
        post("/api/circle/focus", "access_token", b[1], "id", a[0]);
        post("/api/circle/collect", "access_token", a[1], "id", dy);
        Activity main = login(mobile(40, 1), PW);
        View v = me(main);
        waitText(v, R.id.tvDyCount, "2条");
        // Slice shares come from articles 1, likes 1, comments 0 and dynamics 2, a total of 4.
        // That gives 1/4 = 25%, 1/4 = 25% and 2/4 = 50%, with no slice for comments.
        assertEquals(Arrays.asList("1篇", "1个", "0条", "1", "(1)", "普通四十"), Arrays.asList(text(v, R.id.tvArCount),
                text(v, R.id.tvZanCount), text(v, R.id.tvComCount), text(v, R.id.tvFansCount), text(v, R.id.tvCollectCount), text(v, R.id.tvName)));
        // zero shares get no slice; the others in the order articles, likes, comments, dynamics, answers
        assertEquals(Arrays.asList("发布文章 25%", "点赞 25%", "发布动态 50%"), legend(v.findViewById(R.id.pieChart)));

        // ids and screens are parallel arrays: tapping ids[i] must ask for the screen named
        // screens[i].
        int[] ids = {R.id.ivHead, R.id.llFavorites, R.id.llDynamics, R.id.llQuestion, R.id.llArticles, R.id.llCommentaries,
                R.id.llZan, R.id.ivSetting, R.id.llFansCount, R.id.llAttentionCount, R.id.btnCertification,
                R.id.llAttentionQuestion, R.id.llMessage, R.id.llRecentBrowse};
        String[] screens = {"PersonalData", "Favorites", "PostedDynamicsList", "AnswerQuestionsList", "PostedArticlesList",
                "CommentariesList", "ThumbUpList", "Setting", "Fans", "PayAttentionTo", "ApplyCertification", "ConcernedProblem",
                "MessageList", "BrowsingHistory"};
        for (int i = 0; i < ids.length; i++) {
            Intent opened = tap(v, ids[i]);
            // Only indices 2 to 6, the dynamics, questions, articles, commentaries and likes
            // lists, carry a "uid" extra. Elsewhere null concatenates as "null", so
            // "ActivitySettingnull" is expected on both sides.
            assertEquals("Activity" + screens[i] + (i >= 2 && i <= 6 ? a[0] : null), screen(opened) + opened.getStringExtra("uid"));
        }

        // Tapping the background opens the picture dialog; the album pick then uploads the picture
        // and the backend's page must show an uploaded path.
        tap(v, R.id.ivBackground);
        pickFromAlbum(main);
        waitToast("修改成功");
        assertTrue(data(post("/api/personal/myOrdinaryPage", "access_token", a[1])).get("background").getAsString().contains("/uploads/"));
    }

    @Test
    public void j40OrdinaryMeReloadsWhileTheScreenTurns() throws Exception {
        account(mobile(40, 3), "普通四三");
        Activity main = login(mobile(40, 3), PW);
        waitText(me(main), R.id.tvName, "普通四三");
        // The refresh broadcast is sent just before recreate, so the page reloads while its
        // activity is being replaced. About a second of wall time is then allowed for queued work,
        // and the test passes if nothing throws.
        main.sendBroadcast(new Intent("android.intent.action.PersonalInfoRefreshBroadCast"));
        main.recreate();
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void j41DesignerMeReloadsWhileTheScreenTurns() throws Exception {
        // Same sequence as the ordinary page, but for a designer, whose Me tab shows the designer
        // fragment.
        designer(mobile(41, 2), "设计四二");
        Activity main = login(mobile(41, 2), PW);
        waitText(me(main), R.id.tvName, "设计四二");
        Intent refresh = new Intent("android.intent.action.PersonalInfoRefreshBroadCast");
        main.sendBroadcast(refresh);
        main.recreate();
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        // only the new screen's page listens for refreshes
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).size());
    }

    @Test
    public void j41DesignerMePortfolioReadMoreRelease() throws Exception {
        String[] d = designer(mobile(41, 1), "设计四一");
        // A second work is added, so the portfolio grid must reach a count of 2.
        post("/api/design/addworks", "access_token", d[1], "title", "作品二", "images", "http://server.example/uploads/y.jpg");
        View v = me(login(mobile(41, 1), PW));
        waitText(v, R.id.tvName, "设计四一");
        GridView grid = (GridView) v.findViewById(R.id.innerGridView);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        Intent more = tap(v, R.id.tvReadMore);
        assertEquals("ActivityAllWorksList" + d[0], screen(more) + more.getStringExtra("uid"));
        assertEquals("ActivityReleaseNew", screen(tap(v, R.id.btnReleaseNew)));
    }

    @Test
    public void j42PersonalDataShowsAndSaves() throws Exception {
        String m = mobile(42, 1);
        account(m, "资料四二");
        View v = me(login(m, PW));
        waitText(v, R.id.tvName, "资料四二");
        Activity data = open(tap(v, R.id.ivHead));
        // The mobile is shown once the data has loaded, and only then is the name field read and
        // edited.
        waitText(root(data), R.id.tvMobile, m);
        assertEquals("资料四二", text(root(data), R.id.etName));
        type(data, R.id.etName, "新名四二");
        type(data, R.id.etDes, "喜欢原木风");
        type(data, R.id.etCity, "杭州");
        edit(data);
        // Saving through the top bar must update the Me tab, which adds a prefix before the
        // description.
        waitText(v, R.id.tvName, "新名四二");
        assertEquals("简介：喜欢原木风", text(v, R.id.tvDes));
        assertEquals("杭州", text(root(data), R.id.etCity));
    }

    @Test
    public void j43OtherCentresFollowAddFriendMessage() throws Exception {
        // b and c follow a, and c's friend invite is accepted by a with status "1". b posts one
        // dynamic, which b's centre must count.
        String[] a = account(mobile(43, 1), "主人四三"), b = account(mobile(43, 2), "普通四三"), c = designer(mobile(43, 3), "设计四三");
        post("/api/circle/focus", "access_token", b[1], "id", a[0]);
        post("/api/circle/focus", "access_token", c[1], "id", a[0]);
        post("/api/friend/inviteFriendNotice", "access_token", c[1], "uid", a[0]);
        post("/api/friend/editFriend", "access_token", a[1], "uid", c[0], "status", "1");
        publish(b, "1", "普通四三的动态");
        View v = me(login(mobile(43, 1), PW));
        waitText(v, R.id.tvFansCount, "2");
        ListView fans = rows(open(tap(v, R.id.llFansCount)), 2);
        // The designer's row is found while the fans list is still the current screen, before the
        // first tap opens another one.
        View designerRow = row(fans, "设计四三");
        Intent opened;

        opened = tap(row(fans, "普通四三"), R.id.root);
        View g = root(open(opened));
        assertEquals("ActivityGeneralPersonalCenter", screen(opened));
        waitText(g, R.id.tvDyCount, "1条");
        tap(g, R.id.cbAttention);
        waitText(g, R.id.cbAttention, "取消关注");
        // Following b from b's centre must raise a's follow count on the backend to 1.
        assertEquals(1, data(post("/api/center/follow", "access_token", a[1])).get("count").getAsInt());
        Intent add = tap(g, R.id.btnAddFriend), letter = tap(g, R.id.sendMessage);
        // b is not a friend, so add-friend opens the request screen with b's nick, and a message
        // goes to the stranger chat screen with b's id.
        assertEquals("ActivityApplyAddFriend普通四三", screen(add) + add.getStringExtra("nickName"));
        assertEquals("ActivityStrangeNews" + b[0], screen(letter) + letter.getStringExtra("uid"));

        opened = tap(designerRow, R.id.root);
        View d = root(open(opened));
        assertEquals("ActivityDesignerPersonalCenter", screen(opened));
        waitText(d, R.id.tvName, "设计四三");
        assertEquals(1, ((GridView) d.findViewById(R.id.innerGridView)).getAdapter().getCount());
        // c accepted a's friendship above, so add-friend is hidden and sending a message opens a
        // chat conversation with c instead.
        assertEquals(View.GONE, d.findViewById(R.id.btnAddFriend).getVisibility());
        tap(d, R.id.sendMessage);
        assertEquals(c[0], RongIM.getInstance().getLastOpenedConversation().getTargetId());
        assertEquals(c[0], tap(d, R.id.llArticles).getStringExtra("uid"));
    }

    @Test
    public void j44UserListsShowTheirItems() throws Exception {
        String[] a = account(mobile(44, 1), "列表四四"), b = account(mobile(44, 2), "路人四四");
        String dy = publish(a, "1", "动态四四");
        publish(a, "0", "文章四四");
        // a answers b's question and comments on b's dynamic, and b likes a's dynamic, so each of
        // a's five lists holds one item.
        post("/api/comment/comment", "access_token", a[1], "id", publish(b, "2", "问题四四"), "content", "回答四四");
        post("/api/comment/comment", "access_token", a[1], "id", publish(b, "1", "路人动态"), "content", "评论四四");
        post("/api/circle/thumb", "access_token", b[1], "id", dy);
        View v = me(login(mobile(44, 1), PW));
        waitText(v, R.id.tvDyCount, "1条");
        int[] entries = {R.id.llDynamics, R.id.llArticles, R.id.llQuestion, R.id.llCommentaries, R.id.llZan};
        // Parallel arrays per list: the row field to read, its expected text, and the header
        // count. The likes list shows who liked and has no count to check, hence null.
        int[] fields = {R.id.tvContent, R.id.tvTitle, R.id.tvContent, R.id.tvContent, R.id.tvName};
        String[] shown = {"动态四四", "文章四四", "回答四四", "评论四四", "路人四四"};
        String[] counts = {"1条动态", "1篇文章", "1个回答", "1条评论", null};
        for (int i = 0; i < entries.length; i++) {
            Activity screen = open(tap(v, entries[i]));
            assertEquals(shown[i], text(rows(screen, 1).getChildAt(0), fields[i]));
            if (counts[i] != null) assertEquals(counts[i], text(root(screen), R.id.tvCount));
        }
    }

    @Test
    public void j45FansAndFollowingToggle() throws Exception {
        String[] a = account(mobile(45, 1), "主人四五"), b = account(mobile(45, 2), "粉丝四五"), c = account(mobile(45, 3), "偶像四五");
        // b follows a and a follows c, so a has one fan and follows one user.
        post("/api/circle/focus", "access_token", b[1], "id", a[0]);
        post("/api/circle/focus", "access_token", a[1], "id", c[0]);
        View v = me(login(mobile(45, 1), PW));
        waitText(v, R.id.tvAttentionCount, "1");
        Activity fans = open(tap(v, R.id.llFansCount));
        assertEquals("粉丝四五", text(rows(fans, 1).getChildAt(0), R.id.tvName));
        assertEquals("1位粉丝", text(root(fans), R.id.tvCount));
        Activity following = open(tap(v, R.id.llAttentionCount));
        View row = rows(following, 1).getChildAt(0);
        assertEquals("偶像四五", text(row, R.id.tvName));
        // Cancelling from the following list must empty it, toast, and bring the Me tab's
        // following count back to 0.
        tap(row, R.id.tv_cancel);
        rows(following, 0);
        assertEquals("取消关注", lastToast());
        waitText(v, R.id.tvAttentionCount, "0");
    }

    @Test
    public void j46FavouritesArticlesAndPicturesDelete() throws Exception {
        String[] a = account(mobile(46, 1), "收藏四六"), b = account(mobile(46, 2), "作者四六"), d = designer(mobile(46, 3), "设计四六");
        // The work id is read from the designer's page. It is then collected by uid, not by access
        // token.
        String work = data(post("/api/design/myDesignPage", "access_token", d[1])).getAsJsonArray("works").get(0).getAsJsonObject().get("id").getAsString();
        post("/api/find/collectWorks", "uid", a[0], "id", work);
        // Eleven collected articles plus one work make the total of 12 shown on the Me tab.
        for (int i = 0; i < 11; i++) post("/api/circle/collect", "access_token", a[1], "id", publish(b, "0", "藏文四六-" + i));
        View v = me(login(mobile(46, 1), PW));
        waitText(v, R.id.tvCollectCount, "(12)");
        Activity favorites = open(tap(v, R.id.llFavorites));
        ListView listed = (ListView) favorites.findViewById(R.id.lvArticles);
        waitUntil(() -> listed.getAdapter() != null && listed.getAdapter().getCount() == 11);
        assertEquals(1, ((GridView) favorites.findViewById(R.id.gvPicture)).getAdapter().getCount());

        Activity articles = open(tap(root(favorites), R.id.tvMoreArticles));
        // The full list loads 10 at first; scrolling to the end loads the eleventh.
        RecyclerView rv = recycler(articles, 10);
        rv.scrollToPosition(10);
        recycler(articles, 11);
        rv.scrollToPosition(0);
        edit(articles);
        // Checks the first article after entering edit mode.
        tap(rv.getChildAt(0), R.id.root);
        // rows scrolled away are bound to other articles: the checked one stays checked
        for (int i = 0; i < 60; i++) {
            // Thirty steps down by 60 pixels and thirty back up return to the top, so rows are
            // rebound many times before the delete.
            rv.scrollBy(0, i < 30 ? 60 : -60);
            idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // scrolled while the list reloads after the delete
        articles.findViewById(R.id.btnDelete).performClick();
        // Steps until the delete's toast appears, and the list is then scrolled hard while it
        // reloads.
        step(() -> "删除成功".equals(lastToast()));
        assertEquals("删除成功", lastToast());
        rv.scrollBy(0, 20000);
        // One of eleven deleted leaves 10 in the first page.
        recycler(articles, 10);

        Activity pictures = open(tap(root(favorites), R.id.tvMorePicture));
        recycler(pictures, 1);
        edit(pictures);
        click(pictures, R.id.cbAll);
        click(pictures, R.id.btnDelete);
        // Selecting all and deleting empties the pictures list. The Me count then falls from 12 to
        // 10, one article and one work fewer.
        recycler(pictures, 0);
        waitText(v, R.id.tvCollectCount, "(10)");
    }

    @Test
    public void j46CheckedPictureStaysCheckedWhileScrolling() throws Exception {
        String[] a = account(mobile(46, 4), "收图四六"), d = designer(mobile(46, 5), "设计四六乙");
        // Twenty-nine added works plus the one from designer make 30, and each is collected by a.
        for (int i = 0; i < 29; i++) post("/api/design/addworks", "access_token", d[1], "title", "作品" + i, "images", "http://server.example/uploads/x.jpg");
        for (JsonElement w : data(post("/api/design/myDesignPage", "access_token", d[1])).getAsJsonArray("works"))
            post("/api/find/collectWorks", "uid", a[0], "id", w.getAsJsonObject().get("id").getAsString());
        View v = me(login(mobile(46, 4), PW));
        waitText(v, R.id.tvCollectCount, "(30)");
        Activity pictures = open(tap(root(open(tap(v, R.id.llFavorites))), R.id.tvMorePicture));
        RecyclerView rv = recycler(pictures, 10);
        // Each poll scrolls to the last item to trigger the next page of 10, until all 30 are
        // loaded.
        waitUntil(() -> {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            return ((BaseQuickAdapter) rv.getAdapter()).getData().size() == 30;
        });
        rv.scrollToPosition(0);
        edit(pictures);
        // Checks the first cell in edit mode, and the same down-and-up scroll follows before the
        // delete must succeed.
        tap(rv.getChildAt(0), R.id.iv);
        // cells scrolled away are bound to other pictures: the checked one stays checked
        for (int i = 0; i < 60; i++) {
            rv.scrollBy(0, i < 30 ? 60 : -60);
            idle();
        }
        click(pictures, R.id.btnDelete);
        waitToast("删除成功");
    }

    @Test
    public void j47BrowsingHistoryRecordsEditDelete() throws Exception {
        String[] a = account(mobile(47, 1), "浏览四七"), b = account(mobile(47, 2), "作者四七");
        // Math.min keeps i = 0 an article, i = 1 a question and every later post a dynamic.
        String[] kinds = {"0", "2", "1"};
        // Fetching a post's detail with a's uid records a browse for a.
        for (int i = 0; i < 11; i++) post("/api/circle/detail", "uid", a[0], "id", publish(b, kinds[Math.min(i, 2)], "看过四七-" + i));
        Activity history = open(tap(me(login(mobile(47, 1), PW)), R.id.llRecentBrowse));
        // one date group holding all eleven records, newest first
        RecyclerView records = (RecyclerView) rows(history, 1).getChildAt(0).findViewById(R.id.recyclerView);
        assertEquals(11, records.getAdapter().getItemCount());
        // Newest first, so the top record is the last one viewed, "看过四七-10".
        assertEquals("看过四七-10", text(records.getChildAt(0), R.id.tvContent));
        edit(history);
        ListView list = rows(history, 1);
        // Checks the first record in edit mode and deletes it, so ten remain, topped by "看过四七-9".
        tap(list.getChildAt(0).findViewById(R.id.recyclerView), R.id.root);
        click(history, R.id.btnDelete);
        waitToast("删除成功");
        waitUntil(() -> {
            RecyclerView rv = (RecyclerView) list.getChildAt(0).findViewById(R.id.recyclerView);
            return rv.getAdapter().getItemCount() == 10 && text(rv.getChildAt(0), R.id.tvContent).equals("看过四七-9");
        });
    }

    @Test
    public void j48FollowedQuestionsSelectAllAndDelete() throws Exception {
        String[] a = account(mobile(48, 1), "关注四八"), b = account(mobile(48, 2), "提问四八");
        String first = null;
        for (int i = 0; i < 3; i++) {
            String q = publish(b, "2", "问题四八-" + i);
            post("/api/circle/question", "access_token", a[1], "id", q);
            // first keeps the id of the i = 0 question, which b then answers, so the Me tab shows
            // the new-answer dot.
            first = first == null ? q : first;
        }
        post("/api/comment/comment", "access_token", b[1], "id", first, "content", "新回答");
        View v = me(login(mobile(48, 1), PW));
        waitText(v, R.id.tvName, "关注四八");
        assertEquals(View.VISIBLE, v.findViewById(R.id.ivAttIn).getVisibility());
        Activity problems = open(tap(v, R.id.llAttentionQuestion));
        ListView list = rows(problems, 3);
        // Newest first: rows are -2, -1, -0.
        assertEquals("问题四八-2", text(list.getChildAt(0), R.id.tvTitle));

        edit(problems);
        // Deleting with nothing selected only toasts and leaves the list as it is.
        click(problems, R.id.btnDelete);
        assertEquals("请选择要删除的问题", lastToast());
        click(problems, R.id.cbAll);
        for (int i = 0; i < 3; i++) assertTrue(((CheckBox) list.getChildAt(i).findViewById(R.id.cb)).isChecked());
        // Unchecking one row must also clear select-all. That row, index 2, is "问题四八-0", so
        // deleting the other two leaves it alone.
        tap(list.getChildAt(2), R.id.root);
        assertFalse(((CheckBox) problems.findViewById(R.id.cbAll)).isChecked());
        click(problems, R.id.btnDelete);
        list = rows(problems, 1);
        assertEquals("问题四八-0", text(list.getChildAt(0), R.id.tvTitle));
        // After the delete the checkboxes are hidden again on the remaining row.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.cb).getVisibility());
        // once seen, the new answer's dot goes (the reload that the screen asks for may pass the first listing)
        problems.finish();
        // Reopening the list marks the answer as seen, and the dot must then disappear from the Me
        // tab.
        rows(open(tap(v, R.id.llAttentionQuestion)), 1);
        waitUntil(() -> v.findViewById(R.id.ivAttIn).getVisibility() == View.GONE);
    }

    @Test
    public void j49CertificationFivePicturesThenMeRefreshes() throws Exception {
        String m = mobile(49, 1);
        account(m, "申请四九");
        Activity main = login(m, PW);
        View v = me(main);
        waitText(v, R.id.tvName, "申请四九");
        Activity form = open(tap(v, R.id.btnCertification));
        // Parallel arrays of form fields and the values typed into them.
        int[] fields = {R.id.etName, R.id.etIDCard, R.id.etPhone, R.id.etAddress, R.id.etServiceArea, R.id.etYear, R.id.etCompany};
        String[] values = {"王设计", "110101199001011234", "13800138000", "北京", "朝阳区", "5", "某装饰公司"};
        for (int i = 0; i < fields.length; i++) type(form, fields[i], values[i]);
        // Each of the five picture slots is picked from the album and must show a drawable other
        // than its placeholder.
        for (int id : new int[]{R.id.ivWorkPermit, R.id.ivIDCardA, R.id.ivIDCardB, R.id.ivZiZhi, R.id.ivXueLi}) {
            ImageView iv = (ImageView) form.findViewById(id);
            Drawable before = iv.getDrawable();
            iv.performClick();
            pickFromAlbum(form);
            assertNotSame(before, iv.getDrawable());
        }
        TextView protocol = (TextView) form.findViewById(R.id.tvProtocol);
        ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class)[0].onClick(protocol);
        assertTrue(follow() instanceof ActivityIndexContract);
        click(form, R.id.btnOK);
        waitUntil(form::isFinishing);
        assertEquals("认证已提交", lastToast());
        // Taps the certification button until the pending review toast appears, since the
        // submission may not have reached the Me tab yet.
        waitUntil(() -> {
            v.findViewById(R.id.btnCertification).performClick();
            return "认证正在审核中...".equals(lastToast());
        });
        // approved: the next refresh (a screen that broadcasts it) turns the Me tab into the designer's page
        server.approve(m);
        // Opening the followed-questions screen is what triggers the refresh here.
        open(tap(v, R.id.llAttentionQuestion));
        waitUntil(() -> meFragment(main) instanceof FragmentDesignersMe);
    }

    /** The device's pictures, as the media store lists them. */
    public static class Pictures extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself; tests fill it before
         * registering and must clear it first.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row per path, with the path under the DATA column and every other requested
            // column null. A projection without DATA makes indexOf return -1 and the row write
            // throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                Object[] row = new Object[projection.length];
                row[Arrays.asList(projection).indexOf(MediaStore.Images.ImageColumns.DATA)] = path;
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The remaining operations do nothing; only query is needed to list pictures.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void j50AlbumPicksUpToNineAndHandsThemBack() throws Exception {
        account(mobile(50, 1), "相册五十");
        // Cleared because the static list persists between tests.
        Pictures.paths.clear();
        for (int i = 0; i < 10; i++) Pictures.paths.add(picture().getPath());
        // Registered under the media store's authority, so the album's queries are answered from
        // paths.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        Activity main = login(mobile(50, 1), PW);
        click(main, R.id.tvPost);
        // Item 0 of the post-type dialog leads to the compose screen with an image slot.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Activity compose = follow();
        click(compose, R.id.ivImage);
        ShadowActivity.IntentForResult request = shadowOf(compose).getNextStartedActivityForResult();
        Activity album = open(request.intent);
        GridView grid = (GridView) album.findViewById(R.id.gridView);
        assertEquals(10, grid.getAdapter().getCount());
        // Tapping all ten: nine are accepted and the tenth is refused with the limit toast.
        for (int i = 0; i < 10; i++) grid.getChildAt(i).performClick();
        assertEquals("最多选择9张图片", lastToast());
        // Deselecting item 0 frees a place, so item 9 can be selected, leaving items 1 to 9.
        grid.getChildAt(0).performClick();
        grid.getChildAt(9).performClick();
        edit(album);
        assertTrue(album.isFinishing());
        Intent result = shadowOf(album).getResultIntent();
        // nine picked; at the limit a tenth is refused, and one can still be taken out and another put in
        assertEquals(Pictures.paths.subList(1, 10), result.getStringArrayListExtra("dataList"));
        shadowOf(compose).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle();
        // Handing the result back must fill the compose grid with the nine pictures.
        assertEquals(9, ((GridView) compose.findViewById(R.id.innerGridView)).getAdapter().getCount());
    }
}
