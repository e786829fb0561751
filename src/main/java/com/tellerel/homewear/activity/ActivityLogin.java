/*
 * Signs the user in, either by phone and password or through WeChat, QQ or Weibo authorization via
 * UMeng, saves the session the server returns, then fetches a RongIM token and connects before
 * opening MainActivity. All server replies on the login path arrive at one ApiCallback,
 * `callback`, which branches on the request tag: the "login", "loginOther" and "refreshToken"
 * branches save session data and chain into a "getToken" request, and the "getToken" branch
 * connects RongIM and leaves the screen. After the RongIM connection succeeds, initInfoProvider
 * sends three more requests to a second callback, `apiCallback`, which caches groups and friends
 * in SealAppContext and registers RongIM info providers over them. The getOtherInfo flag makes
 * umAuthListener act twice per social login: first after authorization, then after the profile
 * fetch.
 */
package com.tellerel.homewear.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.app.SealAppContext;
import com.tellerel.homewear.bean.CreateGroupQueryBean;
import com.tellerel.homewear.bean.GetTokenBean;
import com.tellerel.homewear.bean.LoginOtherBean;
import com.tellerel.homewear.bean.LoginUserBean;
import com.tellerel.homewear.bean.MyFriendsBean;
import com.tellerel.homewear.bean.MyJoinGroupBean;
import com.tellerel.homewear.bean.RefreshTokenBean;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.AnimatorUtils;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;
import com.vondear.rxtools.RxActivityUtils;
import com.vondear.rxtools.RxKeyboardUtils;
import com.vondear.rxtools.view.RxToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.Map;

//登录界面
public class ActivityLogin extends BaseActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.iv_clean_phone)
    ImageView ivCleanPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.clean_password)
    ImageView cleanPassword;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.forget_password)
    TextView forgetPassword;
    @BindView(R.id.ivWXLogin)
    ImageView ivWXLogin;
    @BindView(R.id.ivQQLogin)
    ImageView ivQQLogin;
    @BindView(R.id.ivWBLogin)
    ImageView ivWBLogin;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.content)
    LinearLayout content;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        topbar.setTitle("登录");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        // The dialog is only closed, through SocializeUtils.safeCloseDialog, in each outcome of
        // umAuthListener.
        dialog = new ProgressDialog(_activity);
        // With a session already saved, the form is skipped: the token request goes out at once,
        // and its "getToken" reply opens MainActivity and finishes this screen.
        if (ac.isLogin()) {
            //已经登录无需再次登录：连接融云后进入主页
            AppUtil.getApiClient(ac).getToken(ac.access_token, callback);
        }


    }


    /**
     * One handler for every clickable view, dispatched on the view id.
     */
    @OnClick({R.id.forget_password, R.id.btn_login, R.id.ivWXLogin, R.id.ivQQLogin, R.id.ivWBLogin, R.id.register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register:
                //注册
                UIHelper.jump(_activity, ActivityRegisterOne.class);
                break;
            case R.id.btn_login:
                //登录
                RxKeyboardUtils.hideSoftInput(_activity);
                String mobile = etMobile.getText().toString();
                String pass = etPassword.getText().toString();
                // Only an empty string is rejected here; a field holding just spaces is still sent
                // to the server.
                if (mobile.equals("")) {
                    //手机号和密码不能为空
                    AnimatorUtils.onVibrationView(etMobile);
                    RxToast.error(_activity, "请输入手机号").show();
                    break;
                }
                if (pass.equals("")) {
                    AnimatorUtils.onVibrationView(etPassword);
                    RxToast.error(_activity, "请输入密码").show();
                    break;
                }

                // The reply comes back to callback, whose "login" branch saves the session and
                // then requests the RongIM token.
                AppUtil.getApiClient(ac).login(mobile, pass, callback);

                break;
            case R.id.forget_password:
                //忘记密码
                UIHelper.jump(_activity, ActivityForgetPwd.class);
                break;
            case R.id.ivWXLogin:
                // Resetting the flag makes the next onComplete of umAuthListener count as the
                // authorization step rather than the profile step, even if an earlier attempt
                // stopped halfway.
                getOtherInfo = false;
                UMShareAPI.get(_activity).doOauthVerify(_activity, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case R.id.ivQQLogin:
                getOtherInfo = false;
                UMShareAPI.get(_activity).doOauthVerify(_activity, SHARE_MEDIA.QQ, umAuthListener);
                break;
            case R.id.ivWBLogin:
                getOtherInfo = false;
                UMShareAPI.get(_activity).doOauthVerify(_activity, SHARE_MEDIA.SINA, umAuthListener);
                break;
        }
    }

    /**
     * False until authorization completes; true while umAuthListener waits for the profile data of
     * the same platform.
     */
    boolean getOtherInfo = false;
    /**
     * Shared by every request on the login path; each branch of onApiSuccess is chosen by the tag
     * the request was sent with, and several of them end by issuing another request to this same
     * callback.
     */
    ApiCallback callback = new ApiCallback() {
        @Override
        public void onApiStart(String tag) {
            showLoadingDlg();
        }

        @Override
        public void onApiLoading(long count, long current, String tag) {
            showLoadingDlg();
        }

        @Override
        public void onApiSuccess(NetResult res, String tag) {
            hideLoadingDlg();
            // A null result only hides the dialog and does nothing else.
            if (res != null) {
                if (res.isOK()) {
                    if (tag.equals("refreshToken")) {
                        //登录成功
                        RefreshTokenBean bean = (RefreshTokenBean) res;
                        // Only the first element of data is read. The timestamp gets three zeros
                        // appended as text, so a value of 1234 is saved as "1234000", a thousand
                        // times larger.
                        if (bean != null && bean.getData() != null &&
                                bean.getData().size() > 0 &&
                                bean.getData().get(0).getUser() != null) {
                            //保存登录信息
                            ac.saveUserInfo(bean.getData().get(0).getUser().getUserId(),
                                    bean.getData().get(0).getUser().getUsername(),
                                    bean.getData().get(0).getAccess_token(),
                                    bean.getData().get(0).getRefresh_token(),
                                    bean.getData().get(0).getTimestamp() + "000");
                            ac.saveAvatar(bean.getData().get(0).getUser().getAvatar());
                        }
                        //初始化融云
                        AppUtil.getApiClient(ac).getToken(ac.access_token, callback);
                    }
                    // Same saving as the refreshToken branch, but the display name comes from the
                    // nickname, and the mobile, avatar, user type and typed phone number are also
                    // stored.
                    if (tag.equals("login")) {
                        //登录成功
                        LoginUserBean bean = (LoginUserBean) res;
                        if (bean != null && bean.getData() != null &&
                                bean.getData().size() > 0 &&
                                bean.getData().get(0).getUser() != null) {
                            //保存登录信息
                            ac.saveUserInfo(bean.getData().get(0).getUser().getUserId(),
                                    bean.getData().get(0).getUser().getNickname(),
                                    bean.getData().get(0).getAccess_token(),
                                    bean.getData().get(0).getRefresh_token(),
                                    bean.getData().get(0).getTimestamp() + "000");
                            ac.saveCommonInfo(bean.getData().get(0).getUser().getUserId(),
                                    bean.getData().get(0).getUser().getNickname(),
                                    bean.getData().get(0).getUser().getMobile(),
                                    bean.getData().get(0).getUser().getAvatar());
                            ac.setUserType(bean.getData().get(0).getUser().getType());
                            // The phone number is taken from the input field, not from the reply,
                            // so it is what the user typed.
                            ac.setProperty("loginPhone", etMobile.getText().toString());
                            // The password is not kept (and one kept before is dropped): the start
                            // page renews the session with the saved refresh token.
                            ac.setProperty("loginPass", null);
                        }
                        // Runs whether or not the reply held user data; in the latter case it uses
                        // whatever access token ac already holds.
                        AppUtil.getApiClient(ac).getToken(ac.access_token, callback);

                    }
                    // The success message and the move to MainActivity happen even when the reply
                    // has no token, in which case RongIM is not connected.
                    if (tag.equals("getToken")) {
                        GetTokenBean bean = (GetTokenBean) res;
                        if (bean != null && bean.getData() != null &&
                                bean.getData().size() > 0) {
                            //初始化融云
                            initRongIM(bean.getData().get(0).getToken());
                        }
                        RxToast.success(_activity, "登录成功").show();
                        // Does not wait for the RongIM connection started just above; that
                        // connection reports to its own callback.
                        RxActivityUtils.skipActivityAndFinish(_activity, MainActivity.class);
                    }
                    // Reply to a social-platform login sent from umAuthListener; it stores the
                    // same fields as "login" except the phone number, which is not typed on this
                    // path.
                    if (tag.equals("loginOther")) {
                        LoginOtherBean bean = (LoginOtherBean) res;
                        if (bean != null && bean.getData() != null &&
                                bean.getData().size() > 0 &&
                                bean.getData().get(0).getUser() != null) {
                            //保存登录信息
                            ac.saveUserInfo(bean.getData().get(0).getUser().getUserId(),
                                    bean.getData().get(0).getUser().getNickname(),
                                    bean.getData().get(0).getAccess_token(),
                                    bean.getData().get(0).getRefresh_token(),
                                    bean.getData().get(0).getTimestamp() + "000");
                            ac.saveCommonInfo(bean.getData().get(0).getUser().getUserId(),
                                    bean.getData().get(0).getUser().getNickname(),
                                    bean.getData().get(0).getUser().getMobile(),
                                    bean.getData().get(0).getUser().getAvatar());
                            ac.setUserType(bean.getData().get(0).getUser().getType());
                        }
                        AppUtil.getApiClient(ac).getToken(ac.access_token, callback);
                    }

                } else {
                    // The server's own message is shown for any non-OK reply, whatever its tag.
                    RxToast.error(_activity, res.getMessage()).show();
                }
            }
        }

        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
            hideLoadingDlg();
            LogUtils.e(tag);
            // A failed token request still counts as a successful login, because the session was
            // saved before it; only the chat connection is skipped.
            if (tag.equals("getToken")) {
                RxToast.success(_activity, "登录成功").show();
                RxActivityUtils.skipActivityAndFinish(_activity, MainActivity.class);
            } else {
                // Any other failed request leaves the user on this screen with a generic network
                // error.
                RxToast.error(_activity, "网络异常").show();
            }
        }

        @Override
        public void onParseError(String tag) {
            hideLoadingDlg();
            // Same rule as onApiFailure: an unreadable token reply still lets the user in, any
            // other unreadable reply shows a data error.
            if (tag.equals("getToken")) {
                RxToast.success(_activity, "登录成功").show();
                RxActivityUtils.skipActivityAndFinish(_activity, MainActivity.class);
            } else {
                RxToast.error(_activity, "数据异常").show();
            }
        }
    };

    /**
     * Connects RongIM with the token from the "getToken" reply. On success it sets the current
     * chat user from the name and avatar saved in ac, then loads group and friend data; a wrong
     * token or other error is only logged.
     */
    private void initRongIM(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("TAG", "--onTokenIncorrect token错误");
            }

            @Override
            public void onSuccess(String userId) {
                Log.e("TAG", "--onSuccess" + userId);

                if (RongIM.getInstance() != null) {
                    // The user id comes from RongIM, while name and avatar come from what the
                    // login reply saved.
                    RongIM.getInstance().setCurrentUserInfo(new UserInfo(userId, ac.username, Uri.parse(ac.avatar)));
                }
                // Sent only after the connection succeeds, so the providers are registered for a
                // connected client.
                initInfoProvider();


                // Makes RongIM attach the current user's info to messages it sends.
                RongIM.getInstance().setMessageAttachedUserInfo(true);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("TAG", "errorCode = " + errorCode.toString());
            }
        });
    }

    /**
     * Receives the three requests sent by initInfoProvider. Only successful replies are handled;
     * start, progress, failure and parse errors are ignored, so no dialog or message is shown for
     * them.
     */
    ApiCallback apiCallback = new ApiCallback() {
        @Override
        public void onApiStart(String tag) {

        }

        @Override
        public void onApiLoading(long count, long current, String tag) {

        }

        @Override
        public void onApiSuccess(NetResult res, String tag) {
            if (res.isOK()) {
                if (tag.equals("createGroupQuery")) {
                    //获取我创建的群(此列表中不包含我管理和加入的群)
                    final CreateGroupQueryBean bean = (CreateGroupQueryBean) res;
                    // Each group is cached in SealAppContext under its id, with a null portrait
                    // giving a null Uri, then a provider over this same reply's list is
                    // registered.
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                        for (int i = 0; i < bean.getData().size(); i++) {
                            SealAppContext.getInstance().setGroupInfo(bean.getData().get(i).getGroup_id(), new Group(bean.getData().get(i).getGroup_id(), bean.getData().get(i).getGroup_name(), bean.getData().get(i).getGroup_portrait() == null ? null : Uri.parse(bean.getData().get(i).getGroup_portrait())));
                        }
                        // The true argument asks RongIM to cache what the provider returns.
                        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
                            @Override
                            public Group getGroupInfo(String groupId) {

                                LogUtils.e(groupId);
                                // Linear search over the captured reply; an id not in the list
                                // returns null.
                                for (int i = 0; i < bean.getData().size(); i++) {
                                    if (bean.getData().get(i).getGroup_id().equals(groupId)) {
                                        return new Group(bean.getData().get(i).getGroup_id(), bean.getData().get(i).getGroup_name(), bean.getData().get(i).getGroup_portrait() == null ? null : Uri.parse(bean.getData().get(i).getGroup_portrait()));
                                    }
                                }

                                return null;
                            }
                        }, true);
                    }
                }
                if (tag.equals("myJoinGroup")) {
                    //我加入的群
                    final MyJoinGroupBean bean = (MyJoinGroupBean) res;
                    // Handled like createGroupQuery, but over the groups the user has joined; both
                    // branches call setGroupInfoProvider with a provider over their own list.
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                        for (int i = 0; i < bean.getData().size(); i++) {
                            SealAppContext.getInstance().setGroupInfo(bean.getData().get(i).getGroup_id(), new Group(bean.getData().get(i).getGroup_id(), bean.getData().get(i).getGroup_name(), bean.getData().get(i).getGroup_portrait() == null ? null : Uri.parse(bean.getData().get(i).getGroup_portrait())));
                        }
                        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
                            @Override
                            public Group getGroupInfo(String s) {

                                LogUtils.e(s);
                                for (int i = 0; i < bean.getData().size(); i++) {
                                    if (bean.getData().get(i).getGroup_id().equals(s)) {
                                        return new Group(bean.getData().get(i).getGroup_id(), bean.getData().get(i).getGroup_name(), bean.getData().get(i).getGroup_portrait() == null ? null : Uri.parse(bean.getData().get(i).getGroup_portrait()));
                                    }
                                }

                                return null;
                            }
                        }, true);
                    }
                }
                if (tag.equals("inquireFriend")) {
                    final MyFriendsBean bean = (MyFriendsBean) res;
                    // Unlike the group branches there is no size check, so an empty list still
                    // registers a provider, one that answers null for every id.
                    if (bean != null && bean.getData() != null) {
                        for (int i = 0; i < bean.getData().size(); i++) {
                            SealAppContext.getInstance().setUserInfo(bean.getData().get(i).getId(), new UserInfo(bean.getData().get(i).getId(), bean.getData().get(i).getNickname(), Uri.parse(bean.getData().get(i).getHeadimage())));
                        }
                        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                            @Override
                            public UserInfo getUserInfo(String userId) {

                                // Looks the id up in the friend list captured from this reply;
                                // unknown ids return null.
                                for (int i = 0; i < bean.getData().size(); i++) {
                                    if (bean.getData().get(i).getId().equals(userId)) {
                                        return new UserInfo(bean.getData().get(i).getId(), bean.getData().get(i).getNickname(), Uri.parse(bean.getData().get(i).getHeadimage()));
                                    }
                                }

                                return null;
                            }
                        }, true);
                    }
                }

            }


        }

        // Failures are dropped without notice; the caches and providers simply stay unset.
        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {

        }

        @Override
        public void onParseError(String tag) {

        }
    };

    private void initInfoProvider() {

        // The three requests are independent and their replies may arrive in any order. The friend
        // request is sent with an empty string, while the two group requests send the access
        // token.
        if (ac.isLogin()) {//更新个人信息提供者
            AppUtil.getApiClient(ac).createGroupQuery(ac.access_token, apiCallback);
            AppUtil.getApiClient(ac).myJoinGroup(ac.access_token, apiCallback);
            //*********获取自己好友列表*************
            AppUtil.getApiClient(ac).inquireFriend("", apiCallback);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The social platform's authorization returns through this result; passing it to
        // UMShareAPI is what lets it report to umAuthListener.
        super.onActivityResult(requestCode, resultCode, data);
        /** attention to this below ,must add this**/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called twice per social login: the first onComplete follows doOauthVerify, the second
     * follows getPlatformInfo and carries the profile map.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            SocializeUtils.safeCloseDialog(dialog);
            // The first completion flips the flag and asks for the profile with this same
            // listener, so the next onComplete takes the else branch.
            if (!getOtherInfo) {
                getOtherInfo = true;
                UMShareAPI.get(_activity).getPlatformInfo(_activity, share_media, umAuthListener);
            } else {
                // Fields stay empty when a platform does not fill them; Weibo, for instance, never
                // sets province or city here.
                String openid = "";
                String nickname = "";
                String type = "";
                String sex = "";
                String iconurl = "";
                String province = "";
                String city = "";
                // Each platform is sent with its own type code: QQ "1", WeChat "0", Weibo "2".
                // Weibo's id is read from "uid" instead of "openid".
                if (share_media.equals(SHARE_MEDIA.QQ)) {
                    type = "1";
                    openid = map.get("openid");
                    nickname = map.get("screen_name");
                    sex = map.get("gender");
                    iconurl = map.get("profile_image_url");
                    province = map.get("province");
                    city = map.get("city");
                } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                    type = "0";
                    openid = map.get("openid");
                    nickname = map.get("screen_name");
                    sex = map.get("gender");
                    iconurl = map.get("profile_image_url");
                    province = map.get("province");
                    city = map.get("city");
                } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                    type = "2";
                    openid = map.get("uid");
                    nickname = map.get("screen_name");
                    sex = map.get("gender");
                    iconurl = map.get("profile_image_url");
                }
                // The reply arrives at callback under the "loginOther" branch.
                AppUtil.getApiClient(ac).loginOther(openid, nickname, type, province, city, sex, iconurl, callback);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            SocializeUtils.safeCloseDialog(dialog);
            // The error text comes from the throwable; the flag is not reset here, but every login
            // click resets it.
            Toast.makeText(_activity, "失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
            LogUtils.e(throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            SocializeUtils.safeCloseDialog(dialog);
            // Cancelling leaves the user on the login screen; nothing is saved.
            Toast.makeText(_activity, "取消了", Toast.LENGTH_LONG).show();
        }
    };
}
