/*
 * Binds one friend-request row to a CheckInviteFriendBean.DataBean and handles accepting or
 * rejecting it. setBean fills the head image, nickname and description, then picks either the
 * buttons or a result label from the status. Accepting sends editFriend with "1"; on an OK result
 * it stores the user's info in SealAppContext, registers a RongIM user-info provider for this
 * user, sends a private greeting message and refreshes the list. Rejecting sends editFriend with
 * "-1" and only refreshes on an OK result. The host activity must be a BaseListActivity, which
 * supplies the loading dialog both requests use.
 */
package com.tellerel.homewear.tpl;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.app.SealAppContext;
import com.tellerel.homewear.bean.CheckInviteFriendBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseListActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.view.BaseTpl;
import com.vondear.rxtools.view.RxToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * 好友邀请的适配器
 */

public class ActivityNewFriendsInvitationTpl extends BaseTpl<CheckInviteFriendBean.DataBean> {


    /**
     * Filled by the generated binding when initView calls ButterKnife.bind; every id must exist in
     * item_newfriends_invitation or binding throws.
     */
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvRemark)
    TextView tvRemark;
    @BindView(R.id.btnNO)
    Button btnNO;
    @BindView(R.id.btnOK)
    Button btnOK;
    @BindView(R.id.tvResult)
    TextView tvResult;

    public ActivityNewFriendsInvitationTpl(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public ActivityNewFriendsInvitationTpl(Context ctx) {
        super(ctx);
    }

    @Override
    protected void initView() {
        // The row itself is the lookup root, which matches the binding constructor that uses the
        // target as its source.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_newfriends_invitation;
    }


    @Override
    public void setBean(final CheckInviteFriendBean.DataBean bean, int position) {
        if (bean != null) {
            ac.setImage(ivHead, bean.getHeadimage() == null ? "" : bean.getHeadimage());
            tvName.setText(bean.getNickname() == null ? "" : bean.getNickname());
            // A null description is shown as empty text.
            tvRemark.setText(bean.getDesc() == null ? "" : bean.getDesc());
            // Status "0" is pending: the accept and reject buttons show. "1" shows the agreed label
            // and "2" the refused label. A null or other status leaves the views untouched.
            if (bean.getStatus() != null) {
                if (bean.getStatus().equals("0")){
                    btnOK.setVisibility(View.VISIBLE);
                    btnNO.setVisibility(View.VISIBLE);
                    tvResult.setVisibility(View.GONE);
                } else  if (bean.getStatus().equals("1")) {
                    btnOK.setVisibility(View.GONE);
                    btnNO.setVisibility(View.GONE);
                    tvResult.setVisibility(View.VISIBLE);
                    tvResult.setText("已同意");
                } else  if (bean.getStatus().equals("2")) {
                    btnOK.setVisibility(View.GONE);
                    btnNO.setVisibility(View.GONE);
                    tvResult.setVisibility(View.VISIBLE);
                    tvResult.setText("已拒绝");
                }

            }
        }
        // This cast and both listeners sit outside the null check, so they run on every bind; the
        // cast throws ClassCastException if the host is not a BaseListActivity.
        final BaseListActivity activity = (BaseListActivity) _activity;
        //同意
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                    // The row's u_id names the other user and "1" is the accept value; the reject
                    // button sends "-1" for the same user.
                    AppUtil.getApiClient(ac).editFriend(bean.getU_id(), "1", new ApiCallback() {
                        @Override
                        public void onApiStart(String tag) {
                            // Start and progress show the dialog; success, failure and parse error
                            // each hide it first.
                            activity.showLoadingDlg();
                        }

                        @Override
                        public void onApiLoading(long count, long current, String tag) {
                            activity.showLoadingDlg();
                        }

                        @Override
                        public void onApiSuccess(NetResult res, String tag) {
                            activity.hideLoadingDlg();
                            if (res.isOK()) {
                                RxToast.success(_activity,"操作成功").show();
                                // A null head image becomes "" before Uri.parse, so the stored
                                // UserInfo gets a Uri object even when no image is known.
                                SealAppContext.getInstance().setUserInfo(bean.getU_id(), new UserInfo(bean.getU_id(),bean.getNickname(), Uri.parse(bean.getHeadimage() == null ?"":bean.getHeadimage())));
                                //由 IMKit 缓存用户信息
                                RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                                    @Override
                                    public UserInfo getUserInfo(String userId) {
                                        if(userId.equals(bean.getU_id())){
                                            return new UserInfo(bean.getU_id(),bean.getNickname(),   Uri.parse( bean.getHeadimage() == null ?"":bean.getHeadimage()));

                                        }else{
                                            return null;
                                        }
                                    }
                                }, true);
                                TextMessage myTextMessage = TextMessage.obtain("我们已经成为好友了，可以开始聊天了");
                                // The greeting goes to a private conversation whose target is the
                                // accepted user's u_id.
                                Message myMessage = Message.obtain(bean.getU_id(), Conversation.ConversationType.PRIVATE, myTextMessage);

                                // The send callbacks take no action, so the refresh below runs
                                // without waiting for the greeting to be delivered.
                                RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {

                                    @Override
                                    public void onAttached(io.rong.imlib.model.Message message) {

                                    }

                                    @Override
                                    public void onSuccess(io.rong.imlib.model.Message message) {

                                    }

                                    @Override
                                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                                    }
                                });
                                // The list refreshes only on an OK result; a non-OK result shows
                                // the server's message and leaves the row unchanged.
                                listViewHelper.refresh();
                            } else {
                                RxToast.error(_activity,   res.getMessage()).show();

                            }
                        }

                        @Override
                        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
                            activity.hideLoadingDlg();
                            // Network failure and parse error show fixed messages instead of text
                            // from the server.
                            RxToast.error(_activity,"网络异常").show();

                        }

                        @Override
                        public void onParseError(String tag) {
                            activity.hideLoadingDlg();
                            RxToast.error(_activity, "数据异常").show();

                        }
                    });
        }
        }
        );
        //拒绝
    btnNO.

    setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick (View v){
                // Reject mirrors accept with "-1" but skips the chat setup, so no user info is
                // stored and no greeting is sent.
                AppUtil.getApiClient(ac).

                        editFriend(bean.getU_id(), "-1", new ApiCallback() {
                            @Override
                            public void onApiStart(String tag) {
                                activity.showLoadingDlg();
                            }

                            @Override
                            public void onApiLoading(long count, long current, String tag) {
                                activity.showLoadingDlg();
                            }

                            @Override
                            public void onApiSuccess(NetResult res, String tag) {
                                activity.hideLoadingDlg();
                                if (res.isOK()) {
                                    RxToast.success(_activity, "操作成功").show();
                                    // Only an OK result refreshes the list; otherwise the server's
                                    // message is shown.
                                    listViewHelper.refresh();
                                } else {
                                    RxToast.error(_activity, res.getMessage()).show();

                                }
                            }

                            @Override
                            public void onApiFailure(Throwable t, int errorNo, String strMsg, String
                                    tag) {
                                activity.hideLoadingDlg();
                                RxToast.error(_activity, "网络异常").show();

                            }

                            @Override
                            public void onParseError(String tag) {
                                activity.hideLoadingDlg();
                                RxToast.error(_activity, "数据异常").show();

                            }
                        });
    }
}

    );
}}
