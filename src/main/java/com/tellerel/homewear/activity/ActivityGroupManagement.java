/*
 * Shows and edits the settings of one group chat identified by targetId. onCreate sets the top and
 * do-not-disturb checkboxes from local RongIM state through initGroup, then asks the server for
 * groupInfo. Every server request here shares the one callback, which branches on the reply's tag
 * and redraws the screen. The groupInfo reply sets is_group_lord, and that value then decides
 * btnNO's label and action, the flag passed to the notice screen and the extra grid entry. Edits
 * made on child screens or through the photo picker come back through onActivityResult, and their
 * success handlers fetch groupInfo again so the view stays current.
 */
package com.tellerel.homewear.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellerel.homewear.R;
import com.tellerel.homewear.adapter.AdapterGroupInfoMember;
import com.tellerel.homewear.adapter.AdapterGvGroupMember;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.GroupInfoBean;
import com.tellerel.homewear.bean.GroupQueryUserBean;
import com.tellerel.homewear.utils.OperationRong;
import com.tellerel.homewear.widght.InnerGridView;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.vondear.rxtools.RxFileUtils;
import com.vondear.rxtools.RxPhotoUtils;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogChooseImage;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utilities.PromptPopupDialog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityGroupManagement extends BaseActivity {

    /**
     * These views are filled by ButterKnife.bind in onCreate, so none of them may be touched
     * before setContentView and bind have run.
     */
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.gvMembers)
    InnerGridView gvMembers;

    @BindView(R.id.cbTopper)
    CheckBox cbTopper;
    @BindView(R.id.cbDisturb)
    CheckBox cbDisturb;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvNotice)
    TextView tvNotice;
    @BindView(R.id.llAddMembers)
    LinearLayout llAddMembers;
    @BindView(R.id.llClearData)
    LinearLayout llClearData;
    @BindView(R.id.btnNO)
    Button btnNO;
    /**
     * "0" leads to quit and "1" to dismiss plus the pending-join row. Any other value leaves the
     * button as laid out. It starts as "" so the equals calls before groupInfo returns do not
     * meet null.
     */
    String is_group_lord = "";
    @BindView(R.id.llMembers)
    LinearLayout llMembers;
    @BindView(R.id.tvMemberCount)
    TextView tvMemberCount;
    @BindView(R.id.tvCheckPending)
    TextView tvCheckPending;
    @BindView(R.id.llCheckPending)
    LinearLayout llCheckPending;
    /**
     * Read from the launch bundle under the key "targetId". Every request and RongIM call here
     * uses it, and child screens receive it under "group_id".
     */
    String targetId;
    @BindView(R.id.llCheckPendingLine)
    View llCheckPendingLine;
    /**
     * Confirmation text for btnNO's dialog. It is set only in the groupInfo handler, so it stays
     * empty when is_group_lord is neither "0" nor "1".
     */
    String dialogTitle = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupmanagement);
        // bind must follow setContentView, because it looks up views in the layout that was just
        // set.
        ButterKnife.bind(this);
        targetId = mBundle.getString("targetId");
        // initGroup only reads local RongIM state, so it runs at once, in parallel with the
        // groupInfo request to the server.
        initGroup();
        AppUtil.getApiClient(ac).groupInfo(targetId, callback);
    }

    /**
     * A fresh bundle is built per click, but only the branches that open another screen pass it
     * on. The ivHead branch only shows the image dialog. The photo flow comes back through
     * onActivityResult with RxPhotoUtils' camera, gallery and crop request codes.
     */
    @OnClick({R.id.ivHead, R.id.tvName, R.id.llAddMembers, R.id.llMembers, R.id.tvNotice, R.id.llCheckPending, R.id.cbTopper, R.id.cbDisturb, R.id.llClearData, R.id.btnNO, R.id.ivBack})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ivHead:
                bundle.putString("group_id", targetId);
                new RxDialogChooseImage(this, RxDialogChooseImage.LayoutType.TITLE).show();
                break;
            case R.id.tvName:
                bundle.putString("group_id", targetId);
                // Request code 1002 is handled in onActivityResult by fetching groupInfo again, so
                // a changed name shows on return.
                UIHelper.jumpForResult(this._activity, ActivityUpdateGroupName.class, bundle, 1002);
                break;
            case R.id.cbTopper:
                // By the time onClick runs, the CheckBox has already toggled, so isChecked gives
                // the new state to send to OperationRong.
                if (cbTopper.isChecked()) {
                    OperationRong.setConversationTop(_activity, Conversation.ConversationType.GROUP, targetId, true);
                } else {
                    OperationRong.setConversationTop(_activity, Conversation.ConversationType.GROUP, targetId, false);
                }
                break;
            case R.id.cbDisturb:
                if (cbDisturb.isChecked()) {
                    OperationRong.setConverstionNotif(_activity, Conversation.ConversationType.GROUP, targetId, true);
                } else {
                    OperationRong.setConverstionNotif(_activity, Conversation.ConversationType.GROUP, targetId, false);
                }
                break;
            case R.id.llClearData:
                // Messages are cleared only after the user confirms. The guard skips the call when
                // RongIM has no instance or targetId is null, and either outcome is shown as a
                // toast.
                PromptPopupDialog.newInstance(_activity, "确定清空聊天记录吗？")
                        .setLayoutRes(R.layout.rc_dialog_popup_prompt_warning)
                        .setPromptButtonClickedListener(new PromptPopupDialog.OnPromptButtonClickedListener() {
                            @Override
                            public void onPositiveButtonClicked() {
                                if (RongIM.getInstance() != null && targetId != null) {
                                    RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {
                                            RxToast.success("清除成功");
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                            RxToast.error("清除失败");
                                        }
                                    });
                                }

                            }
                        })
                        .show();
                break;
            case R.id.btnNO:
                // ButterKnife binds this click. Once a groupInfo reply carries a non-null
                // is_group_lord, setOnClickListener on btnNO replaces that binding, so this direct
                // dismiss only runs before then.
                AppUtil.getApiClient(ac).groupDismiss(targetId, ac.access_token, callback);
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvNotice:
                bundle.putString("group_id", targetId);
                // flag is true for "1" and false for "0". For any other value, including the empty
                // start value before groupInfo returns, no flag is put at all.
                if (is_group_lord != null) {
                    if (is_group_lord.equals("0")) {
                        bundle.putBoolean("flag", false);
                    } else if (is_group_lord.equals("1")) {
                        bundle.putBoolean("flag", true);
                    }
                }

                UIHelper.jump(this._activity, ActivityGroupNotice.class, bundle);
                break;
            case R.id.llMembers:
                bundle.putString("group_id", targetId);
                UIHelper.jump(this._activity, ActivityGroupMembers.class, bundle);
                break;
            case R.id.llAddMembers:
                bundle.putString("group_id", targetId);
                // Code 1003 returns the chosen contacts, which onActivityResult sends on as a
                // groupLordinvite.
                UIHelper.jumpForResult(this._activity, ActivitySelectContacts.class, bundle, 1003);
                break;
            case R.id.llCheckPending:
                bundle.putString("group_id", targetId);
                UIHelper.jump(this._activity, ActivityNewMemberAudit.class, bundle);
                break;
        }
    }

    /**
     * Handles replies tagged groupDismiss, groupQuit, groupQueryUser, groupInfo, modifyGroup and
     * groupLordinvite. onApiSuccess tells them apart by tag, and a reply with any other tag only
     * hides the loader.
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
            // A reply that is not OK shows the server's message and leaves the view as it is.
            if (res.isOK()) {
                if (tag.equals("groupDismiss")) {
                    RxToast.success(_activity, "操作成功").show();
                    // Dismiss and quit both remove the local group conversation, hand RESULT_OK
                    // back to the starting screen and close this one.
                    RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, targetId, null);
                    setResult(RESULT_OK);
                    finish();
                } else if (tag.equals("groupQuit")) {
                    RxToast.success(_activity, "操作成功").show();
                    setResult(RESULT_OK);
                    RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, targetId, null);
                    finish();
                } else if (tag.equals("groupQueryUser")) {
                    GroupQueryUserBean bean = (GroupQueryUserBean) res;
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                        // Only the first four members are shown. With seven members, indexes 0 to
                        // 3 are copied and the rest are dropped, while four or fewer go in
                        // unchanged. An empty or missing list leaves the grid as it was.
                        if (bean.getData().size() > 4) {
                            List<GroupQueryUserBean.DataBean> list = new ArrayList<>();
                            for (int i = 0; i < 4; i++) {
                                list.add(bean.getData().get(i));
                            }
                            gvMembers.setAdapter(new AdapterGvGroupMember(list, _activity, ac));
                        } else {
                            gvMembers.setAdapter(new AdapterGvGroupMember(bean.getData(), _activity, ac));
                        }
                    }
                } else if (tag.equals("groupInfo")) {
                    final GroupInfoBean infoBean = (GroupInfoBean) res;
                    // Only the first entry of data is used. An empty or missing list leaves the
                    // whole screen untouched.
                    if (infoBean != null && infoBean.getData() != null && infoBean.getData().size() > 0) {
                        GroupInfoBean.DataBean bean = infoBean.getData().get(0);
                        if (bean != null) {
                            // Pushes the group's name and portrait into RongUserInfoManager. A
                            // null portrait gives a null Uri instead of being parsed.
                            RongUserInfoManager.getInstance().setGroupInfo(new Group(targetId, bean.getGroup_name(), bean.getGroup_portrait() == null ? null : Uri.parse(bean.getGroup_portrait())));
                            is_group_lord = bean.getIs_group_lord();
                            ac.setImage(ivHead, bean.getGroup_portrait() == null ? "" : bean.getGroup_portrait());
                            // A null count shows as zero: a null getGroupUserNum gives "0名成员".
                            tvMemberCount.setText((bean.getGroupUserNum() == null ? "0" : bean.getGroupUserNum()) + "名成员");
                            tvName.setText(bean.getGroup_name() == null ? "" : bean.getGroup_name());
                            tvNotice.setText(bean.getNotice() == null ? "" : bean.getNotice());
                            tvCheckPending.setText(bean.getNewJoinGroupNum() == null ? "0" : bean.getNewJoinGroupNum());
                            // The badge is hidden only for the exact string "0". A null count
                            // shows the text "0" yet stays visible, and "3" shows 3.
                            if (bean.getNewJoinGroupNum() != null && bean.getNewJoinGroupNum().equals("0")) {
                                tvCheckPending.setVisibility(View.INVISIBLE);
                            } else {
                                tvCheckPending.setVisibility(View.VISIBLE);
                            }

                            if (bean.getMemberResult() != null) {
                                List<GroupInfoBean.DataBean.MemberResultBean> members = bean.getMemberResult();
                                // The nested test comes down to is_group_lord equal to "1". Only
                                // then is a single null entry appended after the members, so an
                                // owner's group of five gives a six-entry list. The bean's own
                                // list is changed in place.
                                if (is_group_lord != null && !is_group_lord.equals("0"))
                                    if (is_group_lord.equals("1"))
                                        members.add(null);
                                gvMembers.setAdapter(new AdapterGroupInfoMember(members, _activity, ac, targetId));
                            } else {
                                // With no member list an empty one is used, so for "1" the grid
                                // holds only the null entry.
                                List<GroupInfoBean.DataBean.MemberResultBean> members = new ArrayList<>();
                                if (is_group_lord != null && !is_group_lord.equals("0"))
                                    if (is_group_lord.equals("1"))
                                        members.add(null);
                                gvMembers.setAdapter(new AdapterGroupInfoMember(members, _activity, ac, targetId));
                            }

                            // This block runs for any non-null value. "0" and "1" also set the
                            // label, the dialog text and the pending-join row. Other values keep
                            // those as laid out but still get the listener below.
                            if (is_group_lord != null) {
                                if (is_group_lord.equals("0")) {
                                    btnNO.setVisibility(View.VISIBLE);
                                    btnNO.setText("退出群组");
                                    dialogTitle = "确定要退出群组？";
                                    llCheckPending.setVisibility(View.GONE);
                                } else if (is_group_lord.equals("1")) {
                                    btnNO.setVisibility(View.VISIBLE);
                                    btnNO.setText("解散群组");
                                    dialogTitle = "确定要解散群组？";
                                    llCheckPending.setVisibility(View.VISIBLE);
                                }

                                // This replaces the listener ButterKnife set on btnNO, so from
                                // here on a click asks for confirmation first.
                                btnNO.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        final RxDialogSureCancel dialogSureCancel = new RxDialogSureCancel(_activity);
                                        dialogSureCancel.getTvTitle().setVisibility(View.GONE);
                                        dialogSureCancel.getTvContent().setText(dialogTitle);
                                        dialogSureCancel.setSureListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // is_group_lord is read when the user confirms, not
                                                // when the dialog opened, so a groupInfo reply that
                                                // arrives in between decides which request is sent.
                                                if (is_group_lord.equals("0")) {
                                                    AppUtil.getApiClient(ac).groupQuit(targetId, ac.access_token, callback);
                                                } else if (is_group_lord.equals("1")) {
                                                    AppUtil.getApiClient(ac).groupDismiss(targetId, ac.access_token, callback);
                                                }
                                            }
                                        });
                                        dialogSureCancel.setCancelListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialogSureCancel.dismiss();
                                            }
                                        });
                                        dialogSureCancel.show();
                                    }
                                });
                            }
                        }
                    }
                } else if (tag.equals("modifyGroup")) {
                    RxToast.success(_activity, "修改成功").show();
                    // Fetches groupInfo again so that the new portrait or name is drawn.
                    AppUtil.getApiClient(ac).groupInfo(targetId, callback);
                } else if (tag.equals("groupLordinvite")) {
                    RxToast.success(_activity, "发送成功").show();
                    // A successful invite also fetches groupInfo again, which refreshes the member
                    // grid and the member count.
                    AppUtil.getApiClient(ac).groupInfo(targetId, callback);
                }
            } else {
                RxToast.error(_activity, res.getMessage()).show();
            }
        }

        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
            // Transport failures and unreadable replies both hide the loader and show a generic
            // toast, whatever the tag.
            hideLoadingDlg();
            RxToast.error(_activity, "网络异常").show();
        }

        @Override
        public void onParseError(String tag) {
            hideLoadingDlg();
            RxToast.error(_activity, "数据异常").show();
        }
    };

    /**
     * Sets the checkboxes from local RongIM state, not from the server. Both lookups are
     * asynchronous and their errors are ignored. A null conversation leaves cbTopper as laid out,
     * and nothing happens when RongIM has no instance.
     */
    private void initGroup() {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    if (conversation != null) {
                        if (conversation.isTop()) {
                            cbTopper.setChecked(true);
                        } else {
                            cbTopper.setChecked(false);
                        }
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });

            RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    // Only DO_NOT_DISTURB checks the box; any other status clears it.
                    if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                        cbDisturb.setChecked(true);
                    } else {
                        cbDisturb.setChecked(false);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }

    }

    /**
     * Keeps the camera or gallery source so that the crop case can upload it when no crop output
     * URI is set.
     */
    Uri uri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three RxPhotoUtils cases form a chain. A camera or gallery result is passed to
        // cropImage, and the crop's result comes back as CROP_IMAGE and is uploaded.
        switch (requestCode) {
            // photo taken with the camera
            case RxPhotoUtils.GET_IMAGE_BY_CAMERA:
                if (resultCode == RESULT_OK) {
                    uri = RxPhotoUtils.imageUriFromCamera;
                    RxPhotoUtils.cropImage(this._activity, uri);
                }
                break;
            // photo picked from the gallery
            case RxPhotoUtils.GET_IMAGE_FROM_PHONE:
                if (resultCode == RESULT_OK) {
                    uri = data.getData();
                    RxPhotoUtils.cropImage(this._activity, uri);
                }
                break;
            // cropped image, uploaded as the new group portrait
            case RxPhotoUtils.CROP_IMAGE:
                if (resultCode != RESULT_OK) {
                    break;
                }
                File img;
                // The crop output Uri is used when it is set. Otherwise the uncropped source kept
                // in uri is uploaded.
                if (RxPhotoUtils.cropImageUri != null) {
                    img = RxFileUtils.getFileFromUri(_activity, RxPhotoUtils.cropImageUri);
                } else {
                    img = RxFileUtils.getFileFromUri(_activity, uri);
                }
                // Only the image is sent here, with the other arguments passed as empty strings
                // and null. Success shows a toast and fetches groupInfo again.
                AppUtil.getApiClient(ac).modifyGroup(targetId, "", "", null, img, callback);
                break;
            default:
                break;
        }
        // Runs after the switch for every request code. 1001 is excluded explicitly, and any code
        // other than 1002 or 1003 does nothing here.
        if (resultCode == RESULT_OK && requestCode != 1001) {
            if (requestCode == 1002) {
                AppUtil.getApiClient(ac).groupInfo(targetId, callback);
            } else if (requestCode == 1003) {
                // The selected ids arrive as one string under "data" and are passed on as they
                // are. A null extra sends nothing.
                String userids = data.getStringExtra("data");
                if (userids != null) {
                    AppUtil.getApiClient(ac).groupLordinvite(targetId, userids, callback);
                }
            }
        }
    }

}
