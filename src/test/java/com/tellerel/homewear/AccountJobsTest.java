/*
 * Runs the account screens under Robolectric against the backend replacement. Each test makes
 * fresh accounts, whose mobile numbers come from a static counter, and drives screens by typing
 * and clicking, opening each started activity by hand. The helpers compose waits: open clicks,
 * follows and waits for a loading dialog to close; next waits until a given class is requested;
 * pick lets a setting screen finish and hands its result to the opener. Checks read toasts, the
 * session kept in AppContext, the IM singleton and replies posted straight to the backend.
 */
package com.tellerel.homewear;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellerel.homewear.activity.ActivityLogin;
import com.tellerel.homewear.activity.ActivitySetting;
import com.tellerel.homewear.activity.ActivityStartPage;
import com.tellerel.homewear.activity.MainActivity;
import com.vondear.rxtools.RxFileUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1–J8: start page, phone and third-party login, register, forgotten password, chat login, settings. */
public class AccountJobsTest extends AppTestBase {

    private static final String PW = "pw123456";
    /**
     * Shared by every test in the class; each mobile() call raises it first, so numbers never
     * repeat within a run. The first call gives "13590" + "000001" = 13590000001.
     */
    private static int seq;

    private static String mobile() {
        return "13590" + String.format("%06d", ++seq);
    }

    /** A new account (nickname 用户+mobile) logged in on the login screen: the main screen. */
    private Activity main(String mobile) throws Exception {
        registerUser(mobile, PW, "用户" + mobile);
        return login(mobile, PW);
    }

    /** Lets time pass in frames, so that a paused choreographer draws an animation step by step. */
    private void idle(long ms) {
        // Loops from 0 to ms inclusive in 20 ms steps. idle(0) still runs one 20 ms frame, and
        // idle(100) runs six frames, 120 ms in all.
        for (long t = 0; t <= ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

    /** Clicks the view, opens the screen it starts and waits until that screen's loading dialog closes. */
    private Activity open(Activity from, int id) throws Exception {
        click(from, id);
        Activity next = follow();
        // One frame lets the opened screen start its work and show its dialog before the latest
        // dialog is read. When no dialog has ever been shown, the wait passes at once.
        idle(0);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        waitUntil(() -> dialog == null || !dialog.isShowing());
        return next;
    }

    /** Waits until the app asks for the screen, and opens it. */
    private Activity next(Class<?> cls) throws Exception {
        waitUntil(() -> {
            // peek leaves the intent queued, so follow() afterwards still takes and opens it.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return intent != null && intent.getComponent().getClassName().equals(cls.getName());
        });
        return follow();
    }

    /** Picks an option on a setting screen; it closes and its result goes back to the opener (if for a result). */
    private void pick(Activity opener, Activity screen, int id) throws Exception {
        click(screen, id);
        // The screen finishes after its click. receiveResult delivers the screen's result code and
        // intent to the opener's result callback; with a null opener the result is dropped.
        waitUntil(screen::isFinishing);
        if (opener != null) {
            shadowOf(opener).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Login -> main -> Me tab -> settings. */
    private Activity settings() throws Exception {
        Activity main = main(mobile());
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(4);
        // One frame after switching the pager to page 4, before the settings icon on that page is
        // clicked.
        idle(0);
        return open(main, R.id.ivSetting);
    }

    @Test
    public void j1StartPageOpensLoginAndSavedSessionSkipsToMain() throws Exception {
        launch(ActivityStartPage.class, null);
        // With no saved session, three seconds on the start page lead to the login screen.
        idle(3000);
        assertNotNull(follow().findViewById(R.id.btn_login));
        // main() leaves a saved session, so the second start page opens the login screen, and that
        // screen then asks for the main screen.
        main(mobile());
        launch(ActivityStartPage.class, null);
        settle(); // the session's renewal answers within the start page's 3 s
        idle(3000);
        assertTrue(follow() instanceof ActivityLogin);
        assertTrue(next(MainActivity.class) instanceof MainActivity);
    }

    @Test
    public void startRenewsSavedSessionWhoseTokenTheServerRefuses() throws Exception {
        main(mobile());
        final String stale = ac().access_token;
        // Renewing with the app's tokens gives a new pair and leaves the app's access token
        // refused ("请先登录").
        String renewed = post("/api/oauth2/refreshToken", "access_token", stale, "refresh_token", ac().getProperty("refresh_token"));
        assertTrue(post("/api/news/getNewsSet", "access_token", stale).contains("请先登录"));
        // the access token has lapsed, the app's refresh token still holds
        ac().setProperty("refresh_token", data(renewed).get("refresh_token").getAsString());
        launch(ActivityStartPage.class, null);
        // The start page must replace the stale token on its own; "code":1 shows the backend
        // accepts the new one.
        waitUntil(() -> !stale.equals(ac().access_token));
        assertTrue(post("/api/news/getNewsSet", "access_token", ac().access_token).contains("\"code\":1"));
        idle(3000);
        follow();
        assertTrue(next(MainActivity.class) instanceof MainActivity);
    }

    @Test
    public void j2PhoneLoginSavesSessionAndOpensMain() throws Exception {
        String mobile = mobile();
        assertTrue(main(mobile) instanceof MainActivity);
        assertTrue(ac().isLogin());
        assertEquals(mobile, ac().phone);
        // The password is not kept in the app's properties after a phone login.
        assertNull(ac().getProperty("loginPass"));
        assertEquals("登录成功", lastToast());
    }

    @Test
    public void loginRefusesEmptyFieldsWithoutRequestAndShowsServersMessage() throws Exception {
        String mobile = mobile();
        registerUser(mobile, PW, "错");
        Activity login = launch(ActivityLogin.class, null);
        // Pausing the choreographer holds animations to the frames that idle() runs. After 100 ms,
        // a non-zero translationX shows that the empty field is being moved by an animation.
        ShadowChoreographer.setPaused(true);
        click(login, R.id.btn_login);
        assertEquals("请输入手机号", lastToast());
        idle(100);
        assertNotEquals(0f, login.findViewById(R.id.et_mobile).getTranslationX(), 0f);
        type(login, R.id.et_mobile, mobile);
        click(login, R.id.btn_login);
        assertEquals("请输入密码", lastToast());
        idle(100);
        assertNotEquals(0f, login.findViewById(R.id.et_password).getTranslationX(), 0f);
        // No dialog has been shown, so the two refusals sent no request.
        assertNull(ShadowDialog.getLatestDialog());
        type(login, R.id.et_password, "wrong123");
        click(login, R.id.btn_login);
        // frames go on, or the loading dialog's layout holds the reply back
        waitUntil(() -> {
            idle(20);
            return "密码错误".equals(lastToast());
        });
        assertFalse(ac().isLogin());
        // A wrong password starts no screen and saves no session.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void j3WeChatQqWeiboLogInThroughLoginOther() throws Exception {
        Set<String> users = new HashSet<>();
        for (int icon : new int[]{R.id.ivWXLogin, R.id.ivQQLogin, R.id.ivWBLogin}) {
            // Clearing the session before each icon makes every login start logged out; three
            // distinct memids show that each provider gave its own account.
            ac().clearUserInfo();
            click(launch(ActivityLogin.class, null), icon);
            next(MainActivity.class);
            assertTrue(ac().isLogin());
            users.add(ac().memid);
        }
        assertEquals(3, users.size());
    }

    @Test
    public void j4RegisterWithIssuedCodeThenLogIn() throws Exception {
        final String mobile = mobile();
        Activity register = open(launch(ActivityLogin.class, null), R.id.register);
        type(register, R.id.etMobile, mobile);
        click(register, R.id.tvGetCode);
        waitUntil(() -> "验证码已发送".equals(lastToast()));
        // The backend keeps the code it issued for each mobile, so the test types the same code
        // the screen requested.
        type(register, R.id.etCode, server.lastCode(mobile));
        type(register, R.id.etNickname, "新人" + mobile);
        type(register, R.id.etPassword, PW);
        click(register, R.id.btnRegister);
        waitUntil(register::isFinishing);
        assertEquals("注册成功", lastToast());
        login(mobile, PW);
        // The nickname typed at registration is the username stored after login.
        assertEquals("新人" + mobile, ac().username);
    }

    @Test
    public void j5ForgottenPasswordResetOnlyNewOneLogsIn() throws Exception {
        String mobile = mobile();
        registerUser(mobile, "old12345", "忘");
        Activity login = launch(ActivityLogin.class, null);
        Activity forget = open(login, R.id.forget_password);
        type(forget, R.id.etMobile, mobile);
        click(forget, R.id.tvGetCode);
        waitUntil(() -> "验证码已发送".equals(lastToast()));
        type(forget, R.id.etCode, server.lastCode(mobile));
        type(forget, R.id.etPassword, "new12345");
        click(forget, R.id.btnOK);
        waitUntil(forget::isFinishing);
        // The login screen stays open beneath the reset screen; the old password is refused there,
        // and only the new one reaches the main screen.
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_password, "old12345");
        click(login, R.id.btn_login);
        waitUntil(() -> "密码错误".equals(lastToast()));
        assertTrue(login(mobile, "new12345") instanceof MainActivity);
    }

    @Test
    public void j6LoginConnectsImAsTheUser() throws Exception {
        String mobile = mobile();
        main(mobile);
        // Login connects IM as the account: its id is the app's memid, and its display name is the
        // registered nickname.
        assertEquals(ac().memid, RongIM.getInstance().getCurrentUserId());
        assertEquals("用户" + mobile, RongIM.getInstance().getCurrentUserInfo().getName());
        // A restart with the saved session: the new process has no IM connection until the app connects again.
        RongIM.getInstance().logout();
        launch(ActivityStartPage.class, null);
        settle();
        idle(3000);
        follow();
        next(MainActivity.class);
        assertEquals(ac().memid, RongIM.getInstance().getCurrentUserId());
        assertEquals("用户" + mobile, RongIM.getInstance().getCurrentUserInfo().getName());
    }

    @Test
    public void j7SettingsClearCacheAndLogOut() throws Exception {
        Activity setting = settings();
        // A file in the app's disk cache directory; clearing the cache must delete it.
        File junk = new File(RxFileUtils.getDiskCacheDir(setting), "junk");
        assertTrue(junk.createNewFile());
        click(setting, R.id.tvClearCache);
        assertEquals("清除缓存成功!", lastToast());
        assertFalse(junk.exists());
        click(setting, R.id.btnLoginOut);
        assertFalse(ac().isLogin());
        // Logging out also leaves IM with no current user and starts the login screen.
        assertNull(RongIM.getInstance().getCurrentUserId());
        assertNotNull(follow().findViewById(R.id.btn_login));
    }

    @Test
    public void j8NotificationSettingsShowSavedValuesAndKeepChanges() throws Exception {
        Activity setting = settings();
        Activity news = open(setting, R.id.tvNews);
        // The option currently saved shows disabled; later, after tv2 is picked and the screen
        // reopens, tv2 is the disabled one.
        assertFalse(news.findViewById(R.id.tv1).isEnabled());
        // The news screen gets no opener, so its result is not passed back.
        pick(null, news, R.id.tv2);
        Activity push = open(setting, R.id.tvPushMessage);
        assertTrue(((CheckBox) push.findViewById(R.id.cbAttention)).isChecked());
        click(push, R.id.cbAttention);
        // Toggling the checkbox shows a dialog that must close before the next screen opens.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        waitUntil(() -> !dialog.isShowing());
        // Picking tv3 on the sub-screen returns its choice to the push screen, whose tv1 then
        // reads 好友.
        pick(push, open(push, R.id.llContacts_1), R.id.tv3);
        assertEquals("好友", text(push, R.id.tv1));
        Activity contact = open(setting, R.id.tvContact);
        assertEquals("所有人", text(contact, R.id.tv2));
        // Two picks on the contact screen's sub-screens change tv2 and tv1 through the results
        // handed back.
        pick(contact, open(contact, R.id.llContacts_2), R.id.tv2);
        pick(contact, open(contact, R.id.llContacts_1), R.id.tv1);
        assertEquals("不允许任何人", text(contact, R.id.tv2));
        assertEquals("需要验证消息", text(contact, R.id.tv3));

        // A fresh settings screen loads the saved values behind a loading dialog, so each reopened
        // screen shows what the backend kept.
        Activity again = launch(ActivitySetting.class, null);
        idle(0);
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        assertFalse(open(again, R.id.tvNews).findViewById(R.id.tv2).isEnabled());
        push = open(again, R.id.tvPushMessage);
        assertFalse(((CheckBox) push.findViewById(R.id.cbAttention)).isChecked());
        assertEquals("好友", text(push, R.id.tv1));
        contact = open(again, R.id.tvContact);
        assertEquals("允许任何人", text(contact, R.id.tv1));
        assertEquals("不允许任何人", text(contact, R.id.tv2));

        // 新消息通知 (我关注的人), not 新粉丝 (好友), decides whose likes reach 消息: a followed user's, not a stranger's
        String me = ac().access_token;
        post("/api/circle/publish", "access_token", me, "type", "1", "des", "八号动态");
        // The post's id is found by searching for its unique text.
        String id = data(post("/api/index/circle", "keyword", "八号动态")).getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        for (String name : new String[]{"关注的人", "陌生人"}) {
            String mobile = mobile();
            registerUser(mobile, PW, name);
            JsonObject login = data(post("/api/login/login", "mobile", mobile, "password", PW));
            // Only the first new user is followed by the logged-in account; both users then like
            // the post.
            if (name.equals("关注的人")) post("/api/circle/focus", "access_token", me, "id", login.getAsJsonObject("user").get("userId").getAsString());
            post("/api/circle/thumb", "access_token", login.get("access_token").getAsString(), "id", id);
        }
        String list = post("/api/center/news", "uid", ac().memid);
        // The failure message is the whole reply, so a failed check shows which names reached the
        // list.
        assertTrue(list, list.contains("关注的人") && !list.contains("陌生人"));
    }

    private static JsonObject data(String reply) {
        // Replies wrap their payload as the first element of a "data" array.
        return new JsonParser().parse(reply).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
    }
}
