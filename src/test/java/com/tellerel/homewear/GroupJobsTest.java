/*
 * Drives the app's group screens end to end under Robolectric. Setup and server-side checks go
 * through direct API calls made with post, and user actions go through taps on real activities.
 * Each test registers fresh users with user(), which numbers them from a static counter, and token
 * and uid log in again on every call. Screens are reached by logging in through hub and tapping a
 * contacts row, then searched with helpers that poll through waitUntil until the expected text
 * shows. Server replies stay raw JSON text, and field pulls out single string values; waitToast
 * consumes each toast it waits for.
 */
package com.tellerel.homewear;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.tellerel.homewear.bean.FindPopularityMoreBean;
import com.tellerel.homewear.activity.ActivityGroupManagement;
import com.dravilio.base.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Groups (J35-J39): created, found, applied to and reviewed, managed by the owner, left by a member. */
public class GroupJobsTest extends AppTestBase {

    /**
     * Every registered user gets this password, and token and uid log in with it.
     */
    private static final String PW = "pw123456";
    /**
     * Static, so it keeps counting across the tests run on this class and each call to user() gets
     * a new number; pickPicture also uses it to name its image file.
     */
    private static int seq;

    /**
     * Creates a private group through the UI, checks that the owner ends up on its management
     * screen with the owner's dismiss label, and checks that the server stored an uploaded
     * portrait.
     */
    @Test
    public void newGroupIsCreatedWithPortraitPlaceAndPrivacy() throws Exception {
        String owner = user("建群人");
        Activity a = contacts(owner, R.id.llContacts_2);
        type(a, R.id.etName, "私密群35");
        type(a, R.id.etAddress, "杭州西湖");
        ((CheckBox) a.findViewById(R.id.cbPublic)).setChecked(false);
        click(a, R.id.ivHead);
        // The head tap opens a dialog, and the album choice must start the picker for a result
        // before pickPicture reads it.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        pickPicture(a);
        rightButton(a);
        waitToast("创建成功");
        Activity m = follow();
        waitText(m, R.id.tvName, "私密群35");
        assertEquals("解散群组", ((TextView) m.findViewById(R.id.btnNO)).getText().toString());
        // The management screen's targetId extra holds the server's group id, which the portrait
        // and privacy checks below need.
        String id = m.getIntent().getExtras().getString("targetId");
        assertTrue(info(token(owner), id).contains("/uploads/"));
        // not public: another user doesn't find it
        String other = token(user("路人35"));
        assertFalse(post("/api/onlinechat/nearbyGroup", "access_token", other).contains("私密群35"));
    }

    @Test
    public void memberFindsGroupAndApplies() throws Exception {
        String t = token(user("群主36"));
        // Ten groups fill the first popular page exactly, and the waits below expect 10 rows first
        // and more after 查看更多.
        for (int i = 0; i < 10; i++) group(t, "热门群36-" + i);
        group(t, "公开群36");
        // These two are created without is_public but with coordinates, for the nearby list check
        // further down.
        post("/api/onlinechat/createGroup", "access_token", t, "groupName", "西湖群36", "lat", "30.26", "lng", "120.14");
        post("/api/onlinechat/createGroup", "access_token", t, "groupName", "外滩群36", "lat", "31.24", "lng", "121.49");
        // the device is in 杭州 and may tell where it is
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Activity hub = hub(user("申请人36"));
        final Activity find = open(hub, R.id.llContacts_1);
        final RecyclerView popular = (RecyclerView) find.findViewById(R.id.rvPopular);
        // The popular list must reach exactly 10 before the more button is tapped, so the growth
        // afterwards is caused by that tap.
        waitUntil(() -> popular.getAdapter().getItemCount() == 10);
        click(find, R.id.tvPopularMore);
        waitUntil(() -> popular.getAdapter().getItemCount() > 10);
        View found = findRow(find, "公开群36");
        // 附近的群: a group near the device, not one 160 km away
        List<String> near = new ArrayList<>();
        // The list is refilled on each poll because the adapter's data can change between polls,
        // and stale names would be kept otherwise.
        waitUntil(() -> {
            near.clear();
            for (Object g : ((BaseQuickAdapter) ((RecyclerView) find.findViewById(R.id.rvNearby)).getAdapter()).getData())
                near.add(((FindPopularityMoreBean.DataBean) g).getGroup_name());
            return near.contains("西湖群36");
        });
        assertFalse(near.contains("外滩群36"));
        found.performClick();
        Activity apply = follow();
        // The apply screen is expected to prefill the remark with 我是 followed by the applicant's
        // nickname.
        assertEquals("我是申请人36", ((EditText) apply.findViewById(R.id.etRemark)).getText().toString());
        type(apply, R.id.etRemark, "我是邻居");
        rightButton(apply);
        waitToast("申请已发送");
        // found again, the group shows as applied for, and a tap doesn't apply again
        View row = findRow(open(hub, R.id.llContacts_1), "公开群36");
        assertTrue(hasText(row, "1人，已申请"));
        row.performClick();
        assertEquals("已申请，请等待群主审核", lastToast());
        // No started activity means the tap on an applied-for group did not open the apply screen
        // again.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The member applies through the API, and the owner approves on the audit screen. A second tap
     * on the same, now stale, row view must be refused by the server.
     */
    @Test
    public void ownerAcceptsJoinRequestOnce() throws Exception {
        String owner = user("群主R1");
        String member = user("申请人R1");
        String id = group(token(owner), "审核群R1");
        post("/api/onlinechat/applyForGroup", "access_token", token(member), "group_id", id, "desc", "请通过");
        Activity m = manage(owner, "审核群R1", true);
        // The pending count must show 1 before the audit screen is opened.
        waitText(m, R.id.tvCheckPending, "1");
        click(m, R.id.llCheckPending);
        Activity audit = follow();
        View row = listRow(audit, "请通过");
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnNO).getVisibility());
        row.findViewById(R.id.btnOK).performClick();
        waitToast("操作成功");
        // listRow builds a fresh view from the adapter on each poll, so the result label is read
        // from a new row and not from the stale one tapped above.
        waitUntil(() -> "已通过".contentEquals(((TextView) listRow(audit, "请通过").findViewById(R.id.tvResult)).getText()));
        // the stale row's button again: the server refuses, the member is counted once
        row.findViewById(R.id.btnOK).performClick();
        waitToast("申请不存在或已处理");
        // Two users means the owner plus the member, counted once despite the second approval
        // attempt.
        assertTrue(info(token(owner), id).contains("\"groupUserNum\":\"2\""));
        // the member now finds the group joined, and a tap opens its management
        findRow(contacts(member, R.id.llContacts_1), "审核群R1").performClick();
        assertEquals(id, follow().getIntent().getStringExtra("targetId"));
    }

    /**
     * The two users become friends through an invite and an acceptance with status 1. Then the
     * owner invites the friend from the selection screen, and both users' lists are checked.
     */
    @Test
    public void myGroupsAndInvitationsListInvitedGroup() throws Exception {
        String owner = user("群主37");
        String friend = user("好友37");
        post("/api/friend/inviteFriendNotice", "access_token", token(owner), "uid", uid(friend), "desc", "hi");
        post("/api/friend/editFriend", "access_token", token(friend), "uid", uid(owner), "status", "1");
        group(token(owner), "邀请群37");
        Activity m = manage(owner, "邀请群37", true);
        own(m, R.id.llAddMembers).performClick();
        Activity select = follow();
        ((CheckBox) listRow(select, "好友37").findViewById(R.id.cb)).setChecked(true);
        rightButton(select);
        // The selection screen's result is handed back to the management screen by hand, with its
        // own result intent, since that screen reacts in onActivityResult.
        shadowOf(m).receiveResult(select.getIntent(), Activity.RESULT_OK, shadowOf(select).getResultIntent());
        waitToast("发送成功");
        // A member count of 2 right after inviting means the invited friend is expected to be
        // added without a separate approval.
        waitText(m, R.id.tvMemberCount, "2名成员");

        Activity invitations = contacts(friend, R.id.llContacts_3);
        // The invitation list is expected to mark the invitation as already joined.
        listRow(invitations, "群主37邀请你入群，已加入");
        Activity mine = contacts(friend, R.id.llContacts_4);
        groupRow(mine, R.id.rvJoined, "邀请群37");
        Activity ownerMine = contacts(owner, R.id.llContacts_4);
        groupRow(ownerMine, R.id.rvCreated, "邀请群37");
    }

    /**
     * Covers the owner's rename, portrait change, a cancelled crop, and posting and deleting a
     * notice.
     */
    @Test
    public void ownerRenamesChangesPortraitAndManagesNotices() throws Exception {
        String owner = user("群主38");
        String id = group(token(owner), "旧名38");
        Activity m = manage(owner, "旧名38", true);
        click(m, R.id.tvName);
        Activity rename = follow();
        type(rename, R.id.etName, "新名38");
        rightButton(rename);
        waitToast("修改成功");
        // The rename screen's result is passed back with no data, and the management screen is
        // expected to reload the new name.
        shadowOf(m).receiveResult(rename.getIntent(), Activity.RESULT_OK, null);
        waitText(m, R.id.tvName, "新名38");

        own(m, R.id.ivHead).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        pickPicture(m);
        waitToast("修改成功");
        String portrait = field(info(token(owner), id), "group_portrait");
        assertTrue(portrait.contains("/uploads/"));
        // a cancelled crop leaves the portrait as it is
        shadowOf(m).callOnActivityResult(5003, Activity.RESULT_CANCELED, null);
        // There is nothing on screen to poll for here, so a fixed 800 ms wait gives any upload
        // time to happen before the portrait is compared.
        final long until = System.currentTimeMillis() + 800;
        waitUntil(() -> System.currentTimeMillis() > until);
        assertEquals(portrait, field(info(token(owner), id), "group_portrait"));

        click(m, R.id.tvNotice);
        Activity notices = follow();
        // No follow() comes after the topbar button: the title and content fields are typed on the
        // same notices activity.
        rightButton(notices);
        type(notices, R.id.etTitle, "停水通知");
        type(notices, R.id.etContent, "周六停水");
        click(notices, R.id.btnSend);
        waitToast("发布成功");
        // The long press goes to the row's first child, where the screen listens for it, and
        // tvAlreadyDo in the dialog confirms the deletion.
        listRow(notices, "停水通知").getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlreadyDo).performClick();
        waitToast("删除成功");
        assertFalse(post("/api/onlinechat/groupNotic", "access_token", token(owner), "groupId", id).contains("停水通知"));
    }

    /**
     * The owner pins and mutes a conversation, clears its messages and finally dismisses the
     * group.
     */
    @Test
    public void ownerPinsMutesClearsAndDismisses() throws Exception {
        String owner = user("群主38b");
        String id = group(token(owner), "设置群38");
        Activity m = manage(owner, "设置群38", true);
        // Sending one message creates the group conversation, and getConversationList().get(0)
        // below needs at least one entry.
        RongIM.getInstance().sendMessage(Message.obtain(id, Conversation.ConversationType.GROUP, TextMessage.obtain("你好")), null, null, null);
        click(m, R.id.cbTopper);
        click(m, R.id.cbDisturb);
        assertTrue(RongIM.getInstance().getConversationList().get(0).isTop());
        // opened again, the screen shows both switches on
        Activity again = reopen(m.getIntent());
        assertTrue(((CheckBox) again.findViewById(R.id.cbTopper)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cbDisturb)).isChecked());
        click(m, R.id.llClearData);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(RongIM.getInstance().getMessages(Conversation.ConversationType.GROUP, id).isEmpty());

        click(m, R.id.btnNO);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Dismissing finishes the screen, and the owner's created-group query must then no longer
        // list the group.
        waitUntil(m::isFinishing);
        assertFalse(post("/api/onlinechat/createGroupQuery", "access_token", token(owner)).contains("设置群38"));
    }

    /**
     * A member sees the notices but not the pending-request row or the compose button. The
     * member's rename attempt is refused by the server, and quitting drops the member count back
     * to 1.
     */
    @Test
    public void memberCanReadButNotManageAndQuits() throws Exception {
        String owner = user("群主R2");
        String member = user("成员R2");
        String id = group(token(owner), "成员群R2");
        // The member joins through the API alone, so only the member's screen is driven here.
        join(owner, member, id);
        post("/api/onlinechat/addgroupNotic", "access_token", token(owner), "groupId", id, "notice_title", "欢迎", "notice_content", "大家好");
        Activity m = manage(member, "成员群R2", false);
        waitText(m, R.id.btnNO, "退出群组");
        assertEquals(View.GONE, m.findViewById(R.id.llCheckPending).getVisibility());
        click(m, R.id.tvNotice);
        Activity notices = follow();
        View row = listRow(notices, "欢迎");
        // An empty right text on the topbar means members get no compose action.
        assertEquals("", ((BaseLibTopbarView) notices.findViewById(R.id.topbar)).getRight_tv().getText().toString());
        Dialog before = ShadowDialog.getLatestDialog();
        ((ViewGroup) row).getChildAt(0).performLongClick();
        // Comparing references shows the long press opened no new dialog, such as the delete
        // confirmation the owner gets.
        assertTrue(before == ShadowDialog.getLatestDialog());
        ((ViewGroup) row).getChildAt(0).performClick();
        // A plain click must open a new showing dialog that contains the notice title.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "欢迎"));
        // renaming is the owner's: the server's refusal shows
        click(m, R.id.tvName);
        Activity rename = follow();
        type(rename, R.id.etName, "抢名");
        rightButton(rename);
        waitToast("只有群主可以操作");

        click(m, R.id.btnNO);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitUntil(m::isFinishing);
        assertFalse(post("/api/onlinechat/myJoinGroup", "access_token", token(member)).contains("成员群R2"));
        assertTrue(info(token(owner), id).contains("\"groupUserNum\":\"1\""));
    }

    /**
     * The member screen first counts both users, and a search by name narrows it to one.
     */
    @Test
    public void membersAreListedAndSearched() throws Exception {
        String owner = user("群主39");
        String member = user("小明39");
        String id = group(token(owner), "成员群39");
        join(owner, member, id);
        Activity m = manage(owner, "成员群39", true);
        own(m, R.id.llMembers).performClick();
        Activity members = follow();
        waitText(members, R.id.tvCount, "群成员（2）");
        type(members, R.id.etSearch, "小明");
        ((EditText) members.findViewById(R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitText(members, R.id.tvCount, "群成员（1）");
        AdapterView<?> grid = (AdapterView<?>) members.findViewById(R.id.gvMembers);
        // The grid's first cell is built straight from its adapter, with no convert view.
        assertTrue(hasText(grid.getAdapter().getView(0, null, grid), "小明39"));
    }

    // ---------------------------------------------------------------- helpers

    private String user(String nick) throws Exception {
        // The number is 1391212 followed by seq padded to four digits; for example seq 12 gives
        // 13912120012.
        String mobile = String.format("1391212%04d", ++seq);
        registerUser(mobile, PW, nick);
        return mobile;
    }

    private static String token(String mobile) throws Exception {
        // Logs in again on every call and returns the access_token string of that reply.
        return field(post("/api/login/login", "mobile", mobile, "password", PW), "access_token");
    }

    private static String uid(String mobile) throws Exception {
        return field(post("/api/login/login", "mobile", mobile, "password", PW), "userId");
    }

    private static String field(String json, String key) {
        // Matches only quoted string values and returns the first one, or null if absent; a
        // numeric value or one holding an escaped quote gives null. The key is placed in the regex
        // unescaped, which fits the plain keys used here.
        Matcher m = Pattern.compile("\"" + key + "\":\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static String group(String token, String name) throws Exception {
        // is_public 1 makes the group public, and the new group's id is read from the groupId
        // field of the reply.
        return field(post("/api/onlinechat/createGroup", "access_token", token, "groupName", name, "is_public", "1"), "groupId");
    }

    private static String info(String token, String id) throws Exception {
        return post("/api/onlinechat/groupInfo", "access_token", token, "groupId", id);
    }

    private static void join(String owner, String member, String id) throws Exception {
        post("/api/onlinechat/applyForGroup", "access_token", token(member), "group_id", id, "desc", "hi");
        // Status 1 is the owner's approval, given for the member's uid, with no screen involved.
        post("/api/onlinechat/editGroupUserNotie", "access_token", token(owner), "group_id", id, "status", "1", "uid", uid(member));
    }

    /** Logs in and opens the chat tab's contacts hub. */
    private Activity hub(String mobile) throws Exception {
        // The stored user info is cleared and the IM session logged out first, so the previous
        // test user's session can't carry over into this login.
        ac().clearUserInfo();
        RongIM.getInstance().logout();
        Activity main = login(mobile, PW);
        click(main, R.id.llContacts);
        return follow();
    }

    private Activity open(Activity hub, int row) throws Exception {
        click(hub, row);
        return follow();
    }

    private Activity contacts(String mobile, int row) throws Exception {
        return open(hub(mobile), row);
    }

    private Activity reopen(Intent intent) {
        // setup() takes the new instance through create, start and resume, so it reads its state
        // fresh.
        return Robolectric.buildActivity(ActivityGroupManagement.class, intent).setup().get();
    }

    /** A group's row on the find screen, after 查看更多 when the first page doesn't show it. */
    private View findRow(Activity find, String name) throws Exception {
        final View more = find.findViewById(R.id.tvNearbyMore);
        // Waits for the nearby list to have rows first, because the more button's visibility is
        // only checked once, after that.
        waitUntil(() -> ((RecyclerView) find.findViewById(R.id.rvNearby)).getAdapter().getItemCount() > 0);
        // The more button is tapped at most once, so a group beyond the second page would not be
        // found and the wait would not succeed.
        if (more.getVisibility() == View.VISIBLE) click(find, R.id.tvNearbyMore);
        return groupRow(find, R.id.rvNearby, name);
    }

    /** The management screen of one of the user's groups, opened from 我的群聊. */
    private Activity manage(String mobile, String name, boolean created) throws Exception {
        Activity mine = contacts(mobile, R.id.llContacts_4);
        // The created flag picks the created-groups list or the joined-groups list.
        groupRow(mine, created ? R.id.rvCreated : R.id.rvJoined, name).performClick();
        Activity m = follow();
        // Waiting for the name confirms that the screen has loaded that group's data.
        waitText(m, R.id.tvName, name);
        return m;
    }

    /** A view of the management screen itself, not of a cell of its member grid (the cells reuse some ids). */
    private static View own(Activity m, int id) {
        // Searches breadth-first and never enters an AdapterView, so a grid cell sharing the id is
        // skipped. Returns the first match near the top of the tree, or null.
        java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>();
        queue.add(m.getWindow().getDecorView());
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v.getId() == id) return v;
            if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView))
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) queue.add(((ViewGroup) v).getChildAt(i));
        }
        return null;
    }

    private void rightButton(Activity a) {
        ((BaseLibTopbarView) a.findViewById(R.id.topbar)).getRight_tv().performClick();
    }

    /** Waits for the toast and takes it, so that the same text later is a new toast. */
    private void waitToast(final String text) throws Exception {
        waitUntil(() -> text.equals(lastToast()));
        ShadowToast.reset();
    }

    private void waitText(final Activity a, final int id, final String text) throws Exception {
        // contentEquals compares the CharSequence directly, and the wait ends only on an exact
        // match.
        waitUntil(() -> text.contentEquals(((TextView) a.findViewById(id)).getText()));
    }

    /** Answers the picker that the screen opened with a picture file. */
    private void pickPicture(Activity a) throws Exception {
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // The file name includes seq, so each test's picture gets its own file; the 400 by 300
        // bitmap is written as PNG at quality 100.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + seq + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picture comes back as the data URI of an OK result, given to the exact intent that
        // the screen started.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The row of a group list showing this name, laid out as the screen shows it. */
    private View groupRow(Activity a, int listId, final String name) throws Exception {
        final RecyclerView rv = (RecyclerView) a.findViewById(listId);
        final View[] found = new View[1];
        waitUntil(() -> {
            // The height is allowed up to 100000 with the width fixed at 1080, so the RecyclerView
            // lays out all its rows as children and not only the ones a real screen would show.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
            for (int i = 0; i < rv.getChildCount(); i++)
                if (hasText(rv.getChildAt(i), name)) found[0] = rv.getChildAt(i);
            return found[0] != null;
        });
        return found[0];
    }

    /** The row of a list screen that shows this text, as its adapter makes it. */
    private ViewGroup listRow(Activity a, final String text) throws Exception {
        // The pull-to-refresh widget wraps a ListView whose adapter comes wrapped for headers, so
        // the data rows are read from the wrapped adapter.
        final ListView list = ((PullToRefreshListView) a.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        final ViewGroup[] found = new ViewGroup[1];
        waitUntil(() -> {
            Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                // Each row is built anew with no convert view, so a row returned here is a new
                // view taken from the adapter's current data.
                View row = rows.getView(i, null, list);
                if (hasText(row, text)) found[0] = (ViewGroup) row;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static boolean hasText(View v, String text) {
        // Matches a substring of a TextView's text, then searches the children depth-first.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static boolean clickText(View v, String text) {
        // Needs an exact text match and a click that performClick reports as handled; the main
        // looper is then idled so the work the click posted runs before returning.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.performClick()) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return true;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
