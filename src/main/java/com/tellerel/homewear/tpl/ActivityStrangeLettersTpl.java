/*
 * Renders one row of a letter list: avatar, nickname, content, an unread dot, and a checkbox whose
 * checked state mirrors the bean's check flag. While the checkbox is visible, tapping the row
 * toggles it, and the checkbox listener updates the bean and sets the static select-all box in
 * ActivityStrangeLetters to whether every adapter item is checked. While it is hidden, tapping the
 * row calls editLetterStatus with "1" for the bean's id. On an OK result it registers the sender's
 * user info with SealAppContext and RongIM and opens a private chat. The host BaseListActivity's
 * loading dialog is shown during the request and hidden on success, failure or parse error.
 */
package com.tellerel.homewear.tpl;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apkfuns.logutils.LogUtils;
import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityStrangeLetters;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.app.SealAppContext;
import com.tellerel.homewear.bean.LetterListBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseListActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.view.BaseTpl;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class ActivityStrangeLettersTpl extends BaseTpl<LetterListBean.DataBean> {
    public ActivityStrangeLettersTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityStrangeLettersTpl(Context context) {
        super(context);

    }

    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvFrom)
    TextView tvFrom;
    @BindView(R.id.cb)
    CheckBox cb;

    @BindView(R.id.ivRed)
    ImageView ivRed;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_strangeletters;
    }

    @Override
    public void setBean(final LetterListBean.DataBean bean, int position) {
        if (bean != null) {
            // The tag is set before setChecked below, while the previous binding's listener is
            // still attached. That old listener then sees this new id in the tag and ignores the
            // change instead of writing it into the wrong bean.
            cb.setTag(bean.getId());

            // Restored from the bean on every bind, so a reused row never keeps the previous
            // letter's checked state.
            if (!bean.isCheck()) {

                cb.setChecked(false);
            } else {

                cb.setChecked(true);
            }

            // Visibility also picks what a row tap does further down: toggle the checkbox, or open
            // the chat.
            if (!bean.isCheckShow()) {
                cb.setVisibility(View.GONE);
            } else {
                cb.setVisibility(View.VISIBLE);
            }
            // Null fields become empty strings, so a reused row is cleared instead of showing the
            // last letter's values.
            ac.setImage(ivHead, bean.getHeadimage() == null ? "" : bean.getHeadimage());
            tvName.setText(bean.getNickname() == null ? "" : bean.getNickname());
            tvContent.setText(bean.getContent() == null ? "" : bean.getContent());


            // The dot shows only for "0". A null is_view hides it, so a reused view keeps no
            // earlier letter's dot.
            if (bean.getIs_view() != null) {
                if (bean.getIs_view().equals("0")) {
                    ivRed.setVisibility(VISIBLE);
                } else {
                    ivRed.setVisibility(GONE);
                }
            } else {
                ivRed.setVisibility(GONE);
            }

            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Only reacts when the checkbox is still bound to this bean; see the tag set
                    // at the top of this method.
                    if (bean.getId().equals(cb.getTag().toString())) {

                        if (isChecked) {
                            bean.setCheck(true);

                            // Scans every adapter item and skips nulls; one unchecked item makes
                            // isAll false. For example, with three rows of which two are checked,
                            // checking the third leaves all three checked and turns select-all on.
                            boolean isAll = true;
                            for (int i = 0; i < listViewHelper.getAdapter().getCount(); i++) {

                                LetterListBean.DataBean item = (LetterListBean.DataBean) listViewHelper.getAdapter().getItem(i);
                                if (item != null) {
                                    LogUtils.e(bean.isCheck());
                                    if (!item.isCheck()) {
                                        isAll = false;
                                    }
                                }
                            }
                            ActivityStrangeLetters.cbAll.setChecked(isAll);

                        } else {
                            bean.setCheck(false);
                            // Unchecking any single row always clears select-all, with no scan
                            // needed.
                            ActivityStrangeLetters.cbAll.setChecked(false);
                        }

                    }
                }
            });

            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A visible checkbox means selection mode, so the tap only toggles it and the
                    // listener above does the bookkeeping.
                    if (cb.getVisibility() == VISIBLE) {

                        if (cb.isChecked()) {
                            cb.setChecked(false);
                        } else {
                            cb.setChecked(true);
                        }

                    } else {
                        /**
                         * 先把该信息去读
                         */
                        final BaseListActivity activity = (BaseListActivity) _activity;
                        // The cast needs a BaseListActivity host; any other activity type throws
                        // ClassCastException here.
                        AppUtil.getApiClient(ac).editLetterStatus("1", bean.getId(), new ApiCallback() {
                            @Override
                            public void onApiStart(String tag) {

                                activity.showLoadingDlg();
                            }

                            @Override
                            public void onApiLoading(long max, long progress, String tag) {

                                activity.showLoadingDlg();
                            }

                            @Override
                            public void onApiSuccess(NetResult res, String tag) {

                                // Hidden before the result is checked, so the dialog also closes
                                // when the server answers but not OK.
                                activity.hideLoadingDlg();
                                if (res.isOK()) {

                                    // The same user info is written to SealAppContext and to a new
                                    // RongIM provider. The provider answers only for this bean's
                                    // id and returns null for any other user.
                                    SealAppContext.getInstance().setUserInfo(bean.getId(), new UserInfo(bean.getId(), bean.getNickname(), Uri.parse(bean.getHeadimage() == null ? "" : bean.getHeadimage())));
                                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                                        @Override
                                        public UserInfo getUserInfo(String userId) {
                                            if (bean.getId().equals(userId)) {
                                                return new UserInfo(bean.getId(), bean.getNickname(), Uri.parse(bean.getHeadimage() == null ? "" : bean.getHeadimage()));
                                            } else {

                                                return null;
                                            }
                                        }
                                    }, true);
                                    // The chat opens only when RongIM has an instance; otherwise a
                                    // successful call leaves the user on this screen.
                                    if (RongIM.getInstance() != null) {
                                        RongIM.getInstance().startPrivateChat(_activity, bean.getId(), bean.getNickname());
                                    }
                                }
                            }

                            @Override
                            public void onApiFailure(Throwable error, int errorNo, String strMsg, String tag) {
                                // Failure and parse errors only close the dialog; nothing is shown
                                // to the user and the letter stays as it was.
                                activity.hideLoadingDlg();

                            }

                            @Override
                            public void onParseError(String tag) {
                                activity.hideLoadingDlg();

                            }
                        });

                    }
                }
            });
        }
    }


}
