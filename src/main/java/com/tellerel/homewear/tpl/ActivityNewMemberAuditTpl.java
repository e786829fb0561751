/*
 * Binds one pending-membership row from a NewMemberAuditBean.DataBean: avatar, name and remark,
 * then either the two decision buttons or a result label, chosen by the status string. Both
 * buttons call editGroupUserNotie with the bean's group id and uid, sending "1" to approve and
 * "-1" to refuse. Each request's callbacks drive the host BaseListActivity's loading dialog, toast
 * the outcome, and refresh the list through listViewHelper only when the server accepts the
 * decision. setBean writes to the ButterKnife fields, so it depends on initView having bound them
 * first.
 */
package com.tellerel.homewear.tpl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.NewMemberAuditBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseListActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.view.BaseTpl;
import com.vondear.rxtools.view.RxToast;

/**
 * Row for one pending member request. The status string decides whether the approve and refuse
 * buttons or the result label are shown, and both buttons send a decision for this bean's group
 * and user.
 */
public class ActivityNewMemberAuditTpl extends BaseTpl<NewMemberAuditBean.DataBean> {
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

    public ActivityNewMemberAuditTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityNewMemberAuditTpl(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Fills every @BindView field from this row's own view hierarchy, so the layout returned
        // by getLayoutId must contain each bound id or binding fails.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_newmember_audit;
    }

    @Override
    public void setBean(NewMemberAuditBean.DataBean bean, int position) {
        if (bean != null) {
            // Null image, nickname and description are replaced by empty strings, so the views
            // never receive null and a reused row's old text is cleared.
            ac.setImage(ivHead, (bean.getHeadimage() == null ? "" : bean.getHeadimage()));
            tvName.setText(bean.getNickname() == null ? "" : bean.getNickname());
            tvRemark.setText(bean.getDesc() == null ? "" : bean.getDesc());
            // Only the three listed status strings change visibility; a null or any other status
            // leaves the buttons and label as the layout or the previous bind left them.
            if (bean.getStatus() != null) {
                if (bean.getStatus().equals("0")) {
                    //待处理;
                    btnOK.setVisibility(View.VISIBLE);
                    btnNO.setVisibility(View.VISIBLE);
                    tvResult.setVisibility(View.GONE);
                } else if (bean.getStatus().equals("1")) {
                    //已处理+通过;
                    btnOK.setVisibility(View.GONE);
                    btnNO.setVisibility(View.GONE);
                    tvResult.setVisibility(View.VISIBLE);
                    tvResult.setText("已通过");
                } else if (bean.getStatus().equals("-1")) {
                    //已处理+不通过;
                    btnOK.setVisibility(View.GONE);
                    btnNO.setVisibility(View.GONE);
                    tvResult.setVisibility(View.VISIBLE);
                    tvResult.setText("已拒绝");
                }
            }
            // The cast is done once per bind and captured by both listeners, so a host that is not
            // a BaseListActivity fails here rather than on click.
            final BaseListActivity activity = (BaseListActivity) _activity;
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each bind replaces this listener, so a click always acts on the group id and
                    // uid of the bean from the latest bind; "1" is the same value that later shows
                    // the approved label.
                    AppUtil.getApiClient(ac).editGroupUserNotie(bean.getGroup_id(), "1", bean.getUid(), new ApiCallback() {
                        @Override
                        public void onApiStart(String tag) {
                            activity.showLoadingDlg();
                        }

                        @Override
                        public void onApiLoading(long count, long current, String tag) {
                            // The dialog is shown again on every progress callback as well as at
                            // start.
                            activity.showLoadingDlg();
                        }

                        @Override
                        public void onApiSuccess(NetResult result, String tag) {
                            // Every terminal callback (success, failure, parse error) hides the
                            // dialog first, so it does not stay up after the request ends.
                            activity.hideLoadingDlg();
                            if (result.isOK()) {
                                RxToast.success(_activity, "操作成功").show();
                                // Only a server-confirmed decision reloads the list; a refused
                                // request shows the server's own message and leaves the list as it
                                // is.
                                listViewHelper.refresh();
                            } else {
                                RxToast.error(_activity, result.getMessage()).show();
                            }
                        }

                        @Override
                        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
                            // Network failure and parse error each show a fixed message and
                            // trigger no refresh.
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
            });
            btnNO.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refuse mirrors approve, sending "-1", the status value that shows the
                    // refused label.
                    AppUtil.getApiClient(ac).editGroupUserNotie(bean.getGroup_id(), "-1", bean.getUid(), new ApiCallback() {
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
                                RxToast.success(_activity, "操作成功").show();
                                listViewHelper.refresh();
                            } else {
                                RxToast.error(_activity, result.getMessage()).show();
                            }
                        }

                        @Override
                        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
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
            });
        }
    }
}
