package com.tellerel.homewear;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.dravilio.base.widget.pulltorefresh.PullToRefreshListView;
import com.tellerel.homewear.activity.*;
import com.tellerel.homewear.fragment.main.FragmentAverageUserMe;
import com.tellerel.homewear.fragment.main.FragmentDesignersMe;
import com.tellerel.homewear.widght.piechart.PieChartView;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J40–J50: the Me pages, personal data, other users' centres, the lists, favourites, history, certification, album. */
public class MeJobsTest extends AppTestBase {

    private static final String PW = "pw1234";

    /** A unique mobile per test (t) and user (i). */
    private static String mobile(int t, int i) {
        return String.format("1391%03d%04d", t, i);
    }

    /** Registers a user and logs in directly: {user id, access token}. */
    private static String[] account(String mobile, String nick) throws Exception {
        registerUser(mobile, PW, nick);
        JsonObject d = json(post("/api/login/login", "mobile", mobile, "password", PW)).getAsJsonArray("data").get(0).getAsJsonObject();
        return new String[]{d.getAsJsonObject("user").get("userId").getAsString(), d.get("access_token").getAsString()};
    }

    private static JsonObject json(String s) {
        return new JsonParser().parse(s).getAsJsonObject();
    }

    /** Publishes as the user (type "0" article, "1" dynamic, "2" question) and returns the post's id. */
    private static String publish(String[] u, String type, String title) throws Exception {
        post("/api/circle/publish", "access_token", u[1], "type", type, "title", title, "des", title);
        return json(post("/api/index/circle", "keyword", title)).getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
    }

    private Fragment me(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if ((f instanceof FragmentAverageUserMe || f instanceof FragmentDesignersMe) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and returns the screen the app asked to open (the last one), or null. */
    private Intent tap(View root, int id) {
        idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        root.findViewById(id).performClick();
        idle();
        Intent last = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    /** Opens the screen the app asked for, as the system would. */
    private Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The screen's list once it holds n rows. */
    private ListView rows(Activity screen, final int n) throws Exception {
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount() == n;
            }
        });
        return list;
    }

    /** The screen's RecyclerView once its adapter holds n items. */
    private RecyclerView recycler(Activity screen, final int n) throws Exception {
        final RecyclerView rv = (RecyclerView) screen.findViewById(R.id.recyclerView);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((BaseQuickAdapter) rv.getAdapter()).getData().size() == n;
            }
        });
        return rv;
    }

    /** The list row showing this name (rows are laid out by the list). */
    private View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView tv = (TextView) child.findViewById(R.id.tvName);
            if (tv != null && tv.getText().toString().equals(name)) {
                return child;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private void waitText(final View root, final int id, final String want) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(root, id).equals(want);
            }
        });
    }

    /** A picture on the device, as the system picker hands it back. */
    private static Uri picture() throws Exception {
        File file = File.createTempFile("pic", ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    /** Chooses 相册 in the open picture dialog and answers the picker with a device picture. */
    private void pickFromAlbum(Activity host) throws Exception {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvAlbum).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picture()));
        idle();
    }

    @Test
    public void j40OrdinaryMeShowsCountsEntriesAndChangesBackground() throws Exception {
        String[] a = account(mobile(40, 1), "普通四十"), b = account(mobile(40, 2), "粉丝四十");
        String dy = publish(a, "1", "动态四十");
        publish(a, "0", "文章四十");
        post("/api/circle/thumb", "access_token", b[1], "id", dy);
        post("/api/circle/focus", "access_token", b[1], "id", a[0]);
        post("/api/circle/collect", "access_token", a[1], "id", dy);
        final Activity main = login(mobile(40, 1), PW);
        final View v = me(main).getView();
        waitText(v, R.id.tvDyCount, "1条");
        assertEquals("1篇", text(v, R.id.tvArCount));
        assertEquals("1个", text(v, R.id.tvZanCount));
        assertEquals("1", text(v, R.id.tvFansCount));
        assertEquals("(1)", text(v, R.id.tvCollectCount));
        assertEquals("普通四十", text(v, R.id.tvName));

        int[] ids = {R.id.ivHead, R.id.llFavorites, R.id.llDynamics, R.id.llQuestion, R.id.llArticles, R.id.llCommentaries,
                R.id.llZan, R.id.ivSetting, R.id.llFansCount, R.id.llAttentionCount, R.id.btnCertification,
                R.id.llAttentionQuestion, R.id.llMessage, R.id.llRecentBrowse};
        Class<?>[] screens = {ActivityPersonalData.class, ActivityFavorites.class, ActivityPostedDynamicsList.class,
                ActivityAnswerQuestionsList.class, ActivityPostedArticlesList.class, ActivityCommentariesList.class,
                ActivityThumbUpList.class, ActivitySetting.class, ActivityFans.class, ActivityPayAttentionTo.class,
                ActivityApplyCertification.class, ActivityConcernedProblem.class, ActivityMessageList.class,
                ActivityBrowsingHistory.class};
        for (int i = 0; i < ids.length; i++) {
            Intent opened = tap(v, ids[i]);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            if (i >= 2 && i <= 6) {
                assertEquals(a[0], opened.getStringExtra("uid"));
            }
        }

        tap(v, R.id.ivBackground);
        pickFromAlbum(main);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "修改成功".equals(lastToast());
            }
        });
        String page = post("/api/personal/myOrdinaryPage", "access_token", a[1]);
        assertTrue(page, json(page).getAsJsonArray("data").get(0).getAsJsonObject().get("background").getAsString().contains("/uploads/"));
    }

    @Test
    public void j49CertificationSendsFivePicturesThenPageRefreshes() throws Exception {
        final String m = mobile(49, 1);
        account(m, "申请四九");
        final Activity main = login(m, PW);
        final View v = me(main).getView();
        waitText(v, R.id.tvName, "申请四九");
        final Activity form = open(tap(v, R.id.btnCertification));
        int[] fields = {R.id.etName, R.id.etIDCard, R.id.etPhone, R.id.etAddress, R.id.etServiceArea, R.id.etYear, R.id.etCompany};
        String[] values = {"王设计", "110101199001011234", "13800138000", "北京", "朝阳区", "5", "某装饰公司"};
        for (int i = 0; i < fields.length; i++) {
            type(form, fields[i], values[i]);
        }
        for (int id : new int[]{R.id.ivWorkPermit, R.id.ivIDCardA, R.id.ivIDCardB, R.id.ivZiZhi, R.id.ivXueLi}) {
            ImageView iv = (ImageView) form.findViewById(id);
            Drawable before = iv.getDrawable();
            iv.performClick();
            pickFromAlbum(form);
            assertNotSame(before, iv.getDrawable());
        }
        TextView protocol = (TextView) form.findViewById(R.id.tvProtocol);
        ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class)[0].onClick(protocol);
        Activity contract = follow();
        assertTrue(contract instanceof ActivityIndexContract);
        click(form, R.id.btnOK);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.isFinishing();
            }
        });
        assertEquals("认证已提交", lastToast());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                v.findViewById(R.id.btnCertification).performClick();
                return "认证正在审核中...".equals(lastToast());
            }
        });
        server.approve(m);
        open(tap(v, R.id.llAttentionQuestion));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return me(main) instanceof FragmentDesignersMe;
            }
        });
    }

    @Test
    public void j41DesignerMeShowsPortfolioReadMoreAndRelease() throws Exception {
        String m = mobile(41, 1);
        String[] d = account(m, "设计四一");
        post("/api/personal/apply", "access_token", d[1], "name", "设计四一", "number", "1", "tel", m);
        server.approve(m);
        for (int i = 0; i < 2; i++) {
            post("/api/design/addworks", "access_token", d[1], "title", "作品" + i, "images", "http://server.example/uploads/none.jpg");
        }
        Activity main = login(m, PW);
        final View v = me(main).getView();
        waitText(v, R.id.tvName, "设计四一");
        final GridView grid = (GridView) v.findViewById(R.id.innerGridView);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
            }
        });
        Intent more = tap(v, R.id.tvReadMore);
        assertEquals(ActivityAllWorksList.class.getName(), more.getComponent().getClassName());
        assertEquals(d[0], more.getStringExtra("uid"));
        assertEquals(ActivityReleaseNew.class.getName(), tap(v, R.id.btnReleaseNew).getComponent().getClassName());
    }

    @Test
    public void j42PersonalDataShowsAndSaves() throws Exception {
        String m = mobile(42, 1);
        account(m, "资料四二");
        Activity main = login(m, PW);
        final View v = me(main).getView();
        waitText(v, R.id.tvName, "资料四二");
        final Activity data = open(tap(v, R.id.ivHead));
        waitText(data.getWindow().getDecorView(), R.id.tvMobile, m);
        assertEquals("资料四二", text(data.getWindow().getDecorView(), R.id.etName));
        type(data, R.id.etName, "新名四二");
        type(data, R.id.etDes, "喜欢原木风");
        type(data, R.id.etCity, "杭州");
        ((BaseLibTopbarView) data.findViewById(R.id.topbar)).getRight_tv().performClick();
        waitText(v, R.id.tvName, "新名四二");
        assertEquals("简介：喜欢原木风", text(v, R.id.tvDes));
        assertEquals("修改成功", lastToast());
        assertEquals("杭州", text(data.getWindow().getDecorView(), R.id.etCity));
    }

    @Test
    public void j43OtherCentresFollowAddFriendAndMessage() throws Exception {
        String[] a = account(mobile(43, 1), "主人四三"), b = account(mobile(43, 2), "普通四三"), c = account(mobile(43, 3), "设计四三");
        post("/api/personal/apply", "access_token", c[1], "name", "设计四三", "number", "1", "tel", mobile(43, 3));
        server.approve(mobile(43, 3));
        post("/api/design/addworks", "access_token", c[1], "title", "作品四三", "images", "http://server.example/uploads/none.jpg");
        post("/api/circle/focus", "access_token", b[1], "id", a[0]);
        post("/api/circle/focus", "access_token", c[1], "id", a[0]);
        post("/api/friend/inviteFriendNotice", "access_token", c[1], "uid", a[0]);
        post("/api/friend/editFriend", "access_token", a[1], "uid", c[0], "status", "1");
        publish(b, "1", "普通四三的动态");
        Activity main = login(mobile(43, 1), PW);
        View v = me(main).getView();
        waitText(v, R.id.tvFansCount, "2");
        Activity fans = open(tap(v, R.id.llFansCount));
        ListView list = rows(fans, 2);
        View designerRow = row(list, "设计四三"), ordinaryRow = row(list, "普通四三");

        Activity general = open(tap(ordinaryRow, R.id.root));
        View g = general.getWindow().getDecorView();
        assertTrue(general instanceof ActivityGeneralPersonalCenter);
        waitText(g, R.id.tvDyCount, "1条");
        assertEquals("普通四三", text(g, R.id.tvName));
        assertEquals("关注", text(g, R.id.cbAttention));
        tap(g, R.id.cbAttention);
        waitText(g, R.id.cbAttention, "取消关注");
        assertEquals("1", json(post("/api/center/follow", "access_token", a[1])).getAsJsonArray("data").get(0).getAsJsonObject().get("count").getAsString());
        Intent add = tap(g, R.id.btnAddFriend);
        assertEquals(ActivityApplyAddFriend.class.getName(), add.getComponent().getClassName());
        assertEquals("普通四三", add.getStringExtra("nickName"));
        Intent letter = tap(g, R.id.sendMessage);
        assertEquals(ActivityStrangeNews.class.getName(), letter.getComponent().getClassName());
        assertEquals(b[0], letter.getStringExtra("uid"));
        assertEquals(b[0], tap(g, R.id.llDynamics).getStringExtra("uid"));

        Activity designer = open(tap(designerRow, R.id.root));
        View d = designer.getWindow().getDecorView();
        assertTrue(designer instanceof ActivityDesignerPersonalCenter);
        waitText(d, R.id.tvName, "设计四三");
        assertEquals(1, ((GridView) d.findViewById(R.id.innerGridView)).getAdapter().getCount());
        assertEquals(View.GONE, d.findViewById(R.id.btnAddFriend).getVisibility());
        tap(d, R.id.sendMessage);
        assertEquals(c[0], RongIM.getInstance().getLastOpenedConversation().getTargetId());
        assertEquals(ActivityPostedArticlesList.class.getName(), tap(d, R.id.llArticles).getComponent().getClassName());
    }

    @Test
    public void j44UserListsShowTheirItems() throws Exception {
        String[] a = account(mobile(44, 1), "列表四四"), b = account(mobile(44, 2), "路人四四");
        String dy = publish(a, "1", "动态四四");
        publish(a, "0", "文章四四");
        String qu = publish(b, "2", "问题四四");
        String other = publish(b, "1", "路人动态四四");
        post("/api/comment/comment", "access_token", a[1], "id", qu, "content", "回答四四");
        post("/api/comment/comment", "access_token", a[1], "id", other, "content", "评论四四");
        post("/api/circle/thumb", "access_token", b[1], "id", dy);
        Activity main = login(mobile(44, 1), PW);
        View v = me(main).getView();
        waitText(v, R.id.tvDyCount, "1条");
        int[] entries = {R.id.llDynamics, R.id.llArticles, R.id.llQuestion, R.id.llCommentaries, R.id.llZan};
        int[] fields = {R.id.tvContent, R.id.tvTitle, R.id.tvContent, R.id.tvContent, R.id.tvName};
        String[] shown = {"动态四四", "文章四四", "回答四四", "评论四四", "路人四四"};
        String[] counts = {"1条动态", "1篇文章", "1个回答", "1条评论", null};
        for (int i = 0; i < entries.length; i++) {
            Activity screen = open(tap(v, entries[i]));
            ListView list = rows(screen, 1);
            assertEquals(shown[i], text(list.getChildAt(0), fields[i]));
            if (counts[i] != null) {
                assertEquals(counts[i], text(screen.getWindow().getDecorView(), R.id.tvCount));
            }
        }
    }

    @Test
    public void j45FansAndFollowingWithToggle() throws Exception {
        String[] a = account(mobile(45, 1), "主人四五"), b = account(mobile(45, 2), "粉丝四五"), c = account(mobile(45, 3), "偶像四五");
        post("/api/circle/focus", "access_token", b[1], "id", a[0]);
        post("/api/circle/focus", "access_token", a[1], "id", c[0]);
        Activity main = login(mobile(45, 1), PW);
        View v = me(main).getView();
        waitText(v, R.id.tvAttentionCount, "1");
        Activity fans = open(tap(v, R.id.llFansCount));
        assertEquals("粉丝四五", text(rows(fans, 1).getChildAt(0), R.id.tvName));
        assertEquals("1位粉丝", text(fans.getWindow().getDecorView(), R.id.tvCount));
        Activity following = open(tap(v, R.id.llAttentionCount));
        View row = rows(following, 1).getChildAt(0);
        assertEquals("偶像四五", text(row, R.id.tvName));
        tap(row, R.id.tv_cancel);
        rows(following, 0);
        assertEquals("取消关注", lastToast());
        waitText(v, R.id.tvAttentionCount, "0");
    }

    @Test
    public void j46FavouritesArticlesAndPicturesDelete() throws Exception {
        String[] a = account(mobile(46, 1), "收藏四六"), b = account(mobile(46, 2), "作者四六"), d = account(mobile(46, 3), "设计四六");
        post("/api/personal/apply", "access_token", d[1], "name", "设计四六", "number", "1", "tel", mobile(46, 3));
        server.approve(mobile(46, 3));
        post("/api/design/addworks", "access_token", d[1], "title", "作品四六", "images", "http://server.example/uploads/none.jpg");
        String work = json(post("/api/design/myDesignPage", "access_token", d[1])).getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("works").get(0).getAsJsonObject().get("id").getAsString();
        post("/api/find/collectWorks", "uid", a[0], "id", work);
        for (int i = 0; i < 11; i++) {
            post("/api/circle/collect", "access_token", a[1], "id", publish(b, "0", "藏文四六-" + i));
        }
        Activity main = login(mobile(46, 1), PW);
        final View v = me(main).getView();
        waitText(v, R.id.tvCollectCount, "(12)");
        final Activity favorites = open(tap(v, R.id.llFavorites));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView articles = (ListView) favorites.findViewById(R.id.lvArticles);
                return articles.getAdapter() != null && articles.getAdapter().getCount() == 11;
            }
        });
        assertEquals(1, ((GridView) favorites.findViewById(R.id.gvPicture)).getAdapter().getCount());

        Activity articles = open(tap(favorites.getWindow().getDecorView(), R.id.tvMoreArticles));
        RecyclerView rv = recycler(articles, 10);
        rv.scrollToPosition(10);
        recycler(articles, 11);
        rv.scrollToPosition(0);
        idle();
        ((BaseLibTopbarView) articles.findViewById(R.id.topbar)).getRight_tv().performClick();
        idle();
        tap(rv.getChildAt(0), R.id.root);
        click(articles, R.id.btnDelete);
        recycler(articles, 10);
        assertEquals("删除成功", lastToast());

        Activity pictures = open(tap(favorites.getWindow().getDecorView(), R.id.tvMorePicture));
        recycler(pictures, 1);
        ((BaseLibTopbarView) pictures.findViewById(R.id.topbar)).getRight_tv().performClick();
        click(pictures, R.id.cbAll);
        click(pictures, R.id.btnDelete);
        recycler(pictures, 0);
        waitText(v, R.id.tvCollectCount, "(10)");
    }

    @Test
    public void j47BrowsingHistoryRecordsEditDelete() throws Exception {
        String[] a = account(mobile(47, 1), "浏览四七"), b = account(mobile(47, 2), "作者四七");
        String[] kinds = {"0", "2", "1"};
        for (int i = 0; i < 11; i++) {
            post("/api/circle/detail", "uid", a[0], "id", publish(b, kinds[Math.min(i, 2)], "看过四七-" + i));
        }
        Activity main = login(mobile(47, 1), PW);
        Activity history = open(tap(me(main).getView(), R.id.llRecentBrowse));
        View group = rows(history, 1).getChildAt(0);
        RecyclerView records = (RecyclerView) group.findViewById(R.id.recyclerView);
        assertEquals(11, records.getAdapter().getItemCount());
        assertEquals("看过四七-10", text(records.getChildAt(0), R.id.tvContent));
        ((BaseLibTopbarView) history.findViewById(R.id.topbar)).getRight_tv().performClick();
        idle();
        records = (RecyclerView) rows(history, 1).getChildAt(0).findViewById(R.id.recyclerView);
        tap(records.getChildAt(0), R.id.root);
        click(history, R.id.btnDelete);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "删除成功".equals(lastToast());
            }
        });
        final ListView list = rows(history, 1);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView rv = (RecyclerView) list.getChildAt(0).findViewById(R.id.recyclerView);
                return rv.getAdapter().getItemCount() == 10 && text(rv.getChildAt(0), R.id.tvContent).equals("看过四七-9");
            }
        });
    }
}
