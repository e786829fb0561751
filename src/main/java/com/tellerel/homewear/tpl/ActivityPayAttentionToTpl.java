/*
 * Binds one row of a followed-users list from a FollowBean.DataBean.ListBean: avatar, nickname, an
 * avatar tap that opens a personal-center screen by user type, and a cancel label that calls focus
 * with the row's id and the current member id. On a successful reply it picks a toast from the
 * reply's status, refreshes the list through listViewHelper and sends a personal-info refresh
 * broadcast. The host must be a BaseActivity, whose loading dialog spans each request.
 */
package com.tellerel.homewear.tpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityDesignerPersonalCenter;
import com.tellerel.homewear.activity.ActivityGeneralPersonalCenter;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.FollowBean;
import com.tellerel.homewear.bean.SuccessOrCancelBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.view.BaseTpl;
import com.vondear.rxtools.view.RxToast;

/**
 * 关注列表
 */
public class ActivityPayAttentionToTpl extends BaseTpl<FollowBean.DataBean.ListBean> {
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    public ActivityPayAttentionToTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityPayAttentionToTpl(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_payattentionto;
    }

    @Override
    public void setBean(final FollowBean.DataBean.ListBean bean, int position) {
        if (bean != null) {
            ac.setImage(ivHead, (bean.getHeadimage() == null ? "" : bean.getHeadimage()));
            tvName.setText(bean.getNickname() == null ? "" : bean.getNickname());
            // Cast once per bind, so hosting the row in a non-BaseActivity fails here rather than
            // on a tap.
            final BaseActivity activity = (BaseActivity) _activity;
            ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type "1" opens the general personal center and "2" the designer one, both
                    // with the user id under "uid"; a null or other type makes the tap do nothing.
                    if (bean.getType() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", bean.getId());
                        if (bean.getType().equals("1")) {
                            UIHelper.jump(_activity, ActivityGeneralPersonalCenter.class, bundle);
                        } else if (bean.getType().equals("2")) {
                            UIHelper.jump(_activity, ActivityDesignerPersonalCenter.class, bundle);
                        }
                    }
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toast is chosen from the reply's status rather than assumed, so the
                    // server's answer decides which message the user sees.
                    AppUtil.getApiClient(ac).focus(bean.getId(), ac.memid, new ApiCallback() {
                        @Override
                        public void onApiStart(String tag) {
                            activity.showLoadingDlg();
                        }

                        @Override
                        public void onApiLoading(long count, long current, String tag) {
                            activity.showLoadingDlg();
                        }

                        @Override
                        public void onApiSuccess(NetResult result, String tag) {
                            activity.hideLoadingDlg();
                            if (result.isOK()) {
                                // On success the result is cast to SuccessOrCancelBean; a null or
                                // empty data list skips the toast but the list still refreshes.
                                SuccessOrCancelBean successOrCancelBean = (SuccessOrCancelBean) result;
                                if (successOrCancelBean != null) {
                                    if (successOrCancelBean.getData() != null && successOrCancelBean.getData().size() > 0) {
                                        // Only the first data entry is read: status "0" picks the
                                        // cancel toast, any other value the follow-success toast.
                                        if (successOrCancelBean.getData().get(0).getStatus().equals("0")) {
                                            RxToast.success(_activity, "取消关注").show();
                                        } else {
                                            RxToast.success(_activity, "关注成功").show();
                                        }
                                    }
                                }
                                listViewHelper.refresh();

                                //刷新数据;
                                Intent in = new Intent("android.intent.action.PersonalInfoRefreshBroadCast");
                                // The broadcast is sent after every successful call, whatever
                                // status the reply carried.
                                activity.sendBroadcast(in);
                            } else {
                                RxToast.error(_activity, result.getMessage()).show();
                            }
                        }

                        @Override
                        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
                            // Failure and parse error only close the dialog; no message is shown
                            // and nothing is refreshed.
                            activity.hideLoadingDlg();
                        }

                        @Override
                        public void onParseError(String tag) {
                            activity.hideLoadingDlg();
                        }
                    });
                }
            });
        }
    }

}
