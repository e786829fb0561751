/*
 * Drives the chat tab, contacts, friend requests, letters and notifications with two to four
 * accounts. The accounts are made through direct backend posts, then one of them logs in on the
 * screens. Requests, friendships and letters are posted to the backend with an account's token
 * before any screen opens. Screens are navigated by clicking ids, finding shown text views by
 * their text and following started activities. Results are checked in visible text, toasts, the IM
 * singleton's messages and opened conversation, and the backend's replies.
 */
package com.tellerel.homewear;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dravilio.base.widget.BaseLibTopbarView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28–J34: chat tab, contacts, friends, letters and notifications, with two or three accounts. */
public class ChatFriendsJobsTest extends AppTestBase {

    private static final String PW = "pw123456";
    /**
     * Raised before each account, giving both the mobile and the nickname suffix: the first
     * user("甲") is mobile 13712000001 with nickname 甲1.
     */
    private static int seq;

    /** A new account: {mobile, id, token, nickname}. */
    private static String[] user(String name) throws Exception {
        String mobile = "13712" + String.format("%06d", ++seq), nick = name + seq;
        registerUser(mobile, PW, nick);
        String json = post("/api/login/login", "mobile", mobile, "password", PW);
        // The array's order, {mobile, id, token, nickname}, is what the helpers below index: [1]
        // id, [2] token, [3] nickname.
        return new String[]{mobile, field(json, "userId"), field(json, "access_token"), nick};
    }

    private static String field(String json, String key) {
        // Matches "key": with an optional quote, then takes characters up to a quote, comma or
        // brace. Both "userId":"42" and "userId":42 give 42. The first match in the reply wins,
        // and a missing key gives null.
        Matcher m = Pattern.compile("\"" + key + "\":\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    /** from asks to, through the backend (a precondition). */
    private static void request(String[] from, String[] to) throws Exception {
        // The remark "我是" + nickname is what the receiving screens show and what the apply screen
        // prefills.
        post("/api/friend/inviteFriendNotice", "access_token", from[2], "uid", to[1], "desc", "我是" + from[3]);
    }

    private static void befriend(String[] a, String[] b) throws Exception {
        request(a, b);
        // b accepts a's request with status 1, which makes them friends.
        post("/api/friend/editFriend", "access_token", b[2], "uid", a[1], "status", "1");
    }

    private static boolean isFriend(String[] u, String[] other) throws Exception {
        // An empty search name lists all of u's friends; other is a friend when its id appears as
        // "id":"<id>".
        return post("/api/friend/inquireFriend", "access_token", u[2], "search_friend_name", "").contains("\"id\":\"" + other[1] + "\"");
    }

    private static View find(View root, String text) {
        // Skips edit texts, so typed search text never matches. isShown needs the view and all its
        // ancestors visible. The search is depth-first, and the first match in child order wins.
        if (root instanceof TextView && !(root instanceof EditText) && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private View waitFor(final Activity a, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return find(a.getWindow().getDecorView(), text) != null;
            }
        });
        // Searched again after the wait, because the condition only reports that a match exists.
        return find(a.getWindow().getDecorView(), text);
    }

    private void waitToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(lastToast());
            }
        });
    }

    /** Taps the clickable view that holds v (a list row, a button). */
    private void tap(View v) {
        View start = v;
        // Climbs parents until one has a click listener. Reaching a parent that is not a View
        // means none was found.
        while (!v.hasOnClickListeners()) {
            if (!(v.getParent() instanceof View)) {
                throw new AssertionError("not clickable: " + start);
            }
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void right(Activity a) {
        tap(((BaseLibTopbarView) a.findViewById(R.id.topbar)).getRight_tv());
    }

    private Activity open(Activity a, int id) throws Exception {
        click(a, id);
        // Returns null when the click started no activity, as when a chat opens through IM
        // instead.
        return follow();
    }

    /** Logs out through the Me tab's settings, as a user switches accounts, and logs in as u. */
    private Activity switchTo(Activity main, String[] u) throws Exception {
        // The settings button sits on the main screen passed in. After logout, follow() takes the
        // login screen the app started, so login() opens a fresh one.
        click(open(main, R.id.ivSetting), R.id.btnLoginOut);
        follow();
        return login(u[0], PW);
    }

    /** From the chat tab's search, as a user finds another: the found user's centre. */
    private Activity centreOf(Activity main, String nick) throws Exception {
        // From the main screen, the search view opens the add screen first; a caller that is
        // already on the add screen (it has no tvSearch) is used as it is.
        Activity add = main.findViewById(R.id.tvSearch) != null ? open(main, R.id.tvSearch) : main;
        Activity search = open(add, R.id.etSearch);
        type(search, R.id.etSearch, nick);
        ((EditText) search.findViewById(R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tap(waitFor(search, nick));
        Activity centre = follow();
        waitFor(centre, nick);
        return centre;
    }

    private String text(Activity a, int id) {
        TextView v = (TextView) a.findViewById(id);
        // A hidden badge reads as "", so a badge with no count compares equal to the empty string.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    private int greetings(String[] to) {
        // Counts IM private messages in the conversation with the user's id; accepting a request
        // is checked to add one there.
        return RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, to[1]).size();
    }

    @Test
    public void j28ChatTabShowsConversationsAndUnreadLetters() throws Exception {
        final String[] a = user("甲"), b = user("乙"), c = user("丙"), d = user("丁");
        // Before a logs in, b sends one letter and one request, and c and d become friends who
        // each send an IM text.
        post("/api/letter/sendLetter", "access_token", b[2], "sid", a[1], "desc", "你好甲");
        request(b, a);
        for (String[] f : new String[][]{c, d}) {
            befriend(f, a);
            RongIM.getInstance().sendMessage(io.rong.imlib.model.Message.obtain(f[1], Conversation.ConversationType.PRIVATE,
                    TextMessage.obtain("老朋友")), null, null, null);
        }
        final Activity main = login(a[0], PW);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.ivRed1).getVisibility() == View.VISIBLE;
            }
        });
        // The single letter from b gives a letter count of "1"; the second red dot must show as
        // well.
        assertEquals("1", text(main, R.id.tvLetterNum));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivRed2).getVisibility());
        // Each friend's conversation row shows "nickname: last message".
        waitFor(main, c[3] + ": 老朋友");
        waitFor(main, d[3] + ": 老朋友");
        assertEquals("ActivityAddFriends", open(main, R.id.tvSearch).getClass().getSimpleName());
        assertEquals("ActivityContacts", open(main, R.id.llContacts).getClass().getSimpleName());
        assertEquals("ActivityStrangeLetters", open(main, R.id.llLetters).getClass().getSimpleName());
    }

    @Test
    public void j29ContactsShowInvitationBadges() throws Exception {
        String[] a = user("甲"), b = user("乙"), c = user("丙");
        request(b, a);
        request(c, a);
        final Activity hub = open(login(a[0], PW), R.id.llContacts);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !text(hub, R.id.tvFriendNum).isEmpty();
            }
        });
        // Two pending requests give "2"; the group badge is hidden, so it reads "".
        assertEquals("2", text(hub, R.id.tvFriendNum));
        assertEquals("", text(hub, R.id.tvGroupNum));
        assertEquals("ActivityNewFriendsInvitation", open(hub, R.id.llContacts_5).getClass().getSimpleName());
        assertEquals("ActivityMyFriends", open(hub, R.id.llContacts_6).getClass().getSimpleName());
    }

    @Test
    public void j30AddFriendFromSearch() throws Exception {
        String[] a = user("甲"), b = user("乙");
        Activity add = open(login(a[0], PW), R.id.tvSearch);
        click(add, R.id.llFriendsWX);
        waitToast("WEIXIN 分享成功");
        click(add, R.id.llFriendsPhone);
        // The phone invite starts an intent whose SMS body carries a link.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("sms_body").contains("http://"));
        Activity centre = centreOf(add, b[3]);
        Activity apply = open(centre, R.id.btnAddFriend);
        // The request screen prefills the remark from the sender's nickname.
        assertEquals("我是" + a[3], ((EditText) apply.findViewById(R.id.etRemark)).getText().toString());
        right(apply);
        waitToast("发送成功");
        assertTrue(apply.isFinishing());
        String waiting = post("/api/friend/checkInviteFriend", "access_token", b[2]);
        // b's pending list must hold a's id and the remark; the full reply is the failure message.
        assertTrue(waiting, waiting.contains("\"u_id\":\"" + a[1] + "\"") && waiting.contains("我是" + a[3]));
    }

    @Test
    public void j31AcceptRequestMakesFriendsAndGreets() throws Exception {
        String[] a = user("甲"), b = user("乙");
        request(b, a);
        Activity main = login(a[0], PW);
        Activity list = open(open(main, R.id.llContacts), R.id.llContacts_5);
        waitFor(list, "我是" + b[3]);
        tap(list.findViewById(R.id.btnOK));
        waitToast("操作成功");
        waitFor(list, "已同意");
        // Accepting sends one IM greeting to b and registers b's nickname with IM.
        assertEquals(1, greetings(b));
        assertEquals(b[3], RongIM.getInstance().getUserInfo(b[1]).getName());
        // After switching accounts, b's friend list shows a.
        waitFor(open(open(switchTo(main, b), R.id.llContacts), R.id.llContacts_6), a[3]);
    }

    @Test
    public void friendRequestIsAnsweredOnceAndRefusalMakesNoFriend() throws Exception {
        String[] a = user("甲"), b = user("乙"), c = user("丙");
        request(b, a);
        request(c, a);
        Activity main = login(a[0], PW);
        Activity list = open(open(main, R.id.llContacts), R.id.llContacts_5);
        waitFor(list, "我是" + c[3]);
        View ok = list.findViewById(R.id.btnOK);
        tap(ok);
        waitToast("操作成功");
        // A second tap on the same button is refused by the backend, and c still has one greeting
        // only.
        tap(ok);
        waitToast("好友申请不存在或已处理");
        assertEquals(1, greetings(c));
        waitFor(list, "我是" + b[3]);
        // the second row is b's: refuse it
        ViewGroup rows = (ViewGroup) ((View) find(list.getWindow().getDecorView(), "我是" + b[3]).getParent()).getParent();
        assertEquals(View.VISIBLE, rows.findViewById(R.id.btnNO).getVisibility());
        tap(rows.findViewById(R.id.btnNO));
        waitFor(list, "已拒绝");
        assertEquals(0, greetings(b));
        // Refusing sends no greeting and makes no friendship.
        assertFalse(isFriend(a, b));
        // friends: no request button, and a chat instead of a letter
        Activity centre = centreOf(switchTo(main, c), a[3]);
        assertEquals(View.GONE, centre.findViewById(R.id.btnAddFriend).getVisibility());
        // For a friend the message button starts no activity: it opens an IM conversation with a.
        assertNull(open(centre, R.id.sendMessage));
        assertEquals(a[1], RongIM.getInstance().getLastOpenedConversation().getTargetId());
    }

    @Test
    public void j32MyFriendsChatAndDelete() throws Exception {
        final String[] a = user("甲"), b = user("乙");
        befriend(b, a);
        final Activity friends = open(open(login(a[0], PW), R.id.llContacts), R.id.llContacts_6);
        tap(waitFor(friends, b[3]));
        assertEquals(b[1], RongIM.getInstance().getLastOpenedConversation().getTargetId());
        View row = waitFor(friends, b[3]);
        // Climbs to the long-clickable row, whose long click shows the delete dialog.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(find(dialog.getWindow().getDecorView(), "确定"));
        waitToast("删除成功");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return find(friends.getWindow().getDecorView(), b[3]) == null;
            }
        });
        // Deleting removes the friendship on b's side as well.
        assertFalse(isFriend(b, a));
    }

    @Test
    public void j33LetterFromStrangerIsReadAndDeleted() throws Exception {
        final String[] a = user("甲"), b = user("乙");
        Activity first = login(a[0], PW);
        Activity write = open(centreOf(first, b[3]), R.id.sendMessage);
        type(write, R.id.etContent, "请教装修");
        right(write);
        waitToast("发送成功");
        final Activity main = switchTo(first, b);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(text(main, R.id.tvLetterNum));
            }
        });
        Activity letters = open(main, R.id.llLetters);
        View row = waitFor(letters, "请教装修");
        // The unread dot is a sibling of the text in the row.
        assertEquals(View.VISIBLE, ((View) row.getParent()).findViewById(R.id.ivRed).getVisibility());
        tap(row);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return RongIM.getInstance().getLastOpenedConversation() != null
                        && a[1].equals(RongIM.getInstance().getLastOpenedConversation().getTargetId());
            }
        });
        // Opening the letter marks it read on the backend (is_view 1).
        assertTrue(post("/api/letter/letterList", "access_token", b[2], "page", "1").contains("\"is_view\":\"1\""));
        right(letters);
        tap(letters.findViewById(R.id.btnDelete));
        // With no letter selected, deleting only shows a toast.
        assertEquals("请选择要删除的私信", lastToast());
        tap(waitFor(letters, "请教装修"));
        tap(letters.findViewById(R.id.btnDelete));
        waitToast("删除成功");
        // After the only letter is deleted, the list shows its empty text.
        waitFor(letters, "暂无数据");
    }

    @Test
    public void letterNeedsTextAndIsRefusedWhenStrangersAreBarred() throws Exception {
        String[] a = user("甲"), b = user("乙");
        // Status -1 makes b refuse letters from strangers.
        post("/api/news/strangeNewsSet", "access_token", b[2], "status", "-1");
        Activity write = open(centreOf(login(a[0], PW), b[3]), R.id.sendMessage);
        right(write);
        assertEquals("请输入私信内容", lastToast());
        type(write, R.id.etContent, "你好");
        right(write);
        waitToast("对方不接收陌生人私信");
        // The refused letter keeps the write screen open.
        assertFalse(write.isFinishing());
    }

    @Test
    public void j34NotificationsList() throws Exception {
        String[] a = user("甲"), b = user("乙");
        // Naming a's id in uids makes the post mention a, which reaches a's notifications.
        post("/api/circle/publish", "access_token", b[2], "type", "1", "des", "新家客厅" + b[3], "uids", a[1]);
        final Activity main = login(a[0], PW);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.ivMesIn).getVisibility() == View.VISIBLE;
            }
        });
        Activity news = open(main, R.id.llMessage);
        View row = waitFor(news, "在动态中提到了你 \"新家客厅" + b[3] + "\"");
        assertTrue(find(news.getWindow().getDecorView(), b[3]) != null);
        tap(row);
        // Tapping the notification asks for the post's detail screen with a non-empty id extra.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("ActivityDynamicDetails"));
        assertFalse(next.getStringExtra("id").isEmpty());
    }
}
