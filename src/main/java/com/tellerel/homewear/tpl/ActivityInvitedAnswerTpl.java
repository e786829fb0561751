/*
 * Binds one row of an invite-to-answer list to an InviteListBean.DataBean and wires the row's two
 * actions. setBean switches between an invite button and an invited label using the isinvite flag,
 * and fills the name and head image. It lets the head image open a personal-centre screen chosen
 * by user type. It lets the invite button send an invite built from the host activity's id and the
 * row's user id. The host must be an ActivityInvitedAnswer, because setBean casts to it and uses
 * its id and loading dialog.
 */
package com.tellerel.homewear.tpl;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityDesignerPersonalCenter;
import com.tellerel.homewear.activity.ActivityGeneralPersonalCenter;
import com.tellerel.homewear.activity.ActivityInvitedAnswer;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.InviteListBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.view.BaseTpl;
import com.vondear.rxtools.view.RxToast;

/**
 * 邀请回答的适配器
 */

public class ActivityInvitedAnswerTpl extends BaseTpl<InviteListBean.DataBean> {


    /**
     * Filled by the generated binding class when initView calls ButterKnife.bind; each id must
     * exist in item_invitation_answer or binding throws.
     */
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;

    @BindView(R.id.tvName)

    TextView tvName;
    @BindView(R.id.tvRemark)
    TextView tvRemark;

    public ActivityInvitedAnswerTpl(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public ActivityInvitedAnswerTpl(Context ctx) {
        super(ctx);
    }

    @Override
    protected void initView() {
        // Passing this makes the row itself the lookup root, which matches the single-argument
        // binding constructor that uses the target as its own source view.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_invitation_answer;
    }

   @BindView(R.id.btnNO)
    Button btnNO;
    @BindView(R.id.btnOK)
    Button btnOK;
  @BindView(R.id.tvInvite)
    TextView tvInvite;
    @Override
    public void setBean(final InviteListBean.DataBean bean, int position) {
        if (bean != null) {
            // The cast throws ClassCastException if any other activity hosts the row; the final
            // local lets the click callbacks below reach its id and dialog methods.
            final ActivityInvitedAnswer activity = (ActivityInvitedAnswer) _activity;
            // "0" shows the invite button and hides the invited label, and "1" does the reverse;
            // any other value leaves both views as they already were.
            if (bean.getIsinvite().equals("0")){
                btnOK.setVisibility(View.VISIBLE);
                tvInvite.setVisibility(View.GONE);
            } else  if (bean.getIsinvite().equals("1")) {
                btnOK.setVisibility(View.GONE);
                tvInvite.setVisibility(View.VISIBLE);

            }
            // A null nickname is shown as empty text.
            tvName.setText(bean.getNickname() == null ? "" : bean.getNickname());

            tvRemark.setText(bean.getNickname() == null ? "" : bean.getNickname());


            ac.setImage(ivHead, bean.getHeadimage() == null ? "" : bean.getHeadimage());

// A new listener is set on every bind and captures this row's bean, so a click acts on the data
// bound last.
ivHead.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("uid",bean.getId());
        // Type "1" opens the general personal centre and "2" the designer one, both receiving the
        // row id under "uid"; any other type does nothing.
        if (bean.getType().equals("1")){
         UIHelper.jump(_activity, ActivityGeneralPersonalCenter.class, bundle);
        }
        else if (bean.getType().equals("2")){
            UIHelper.jump(_activity, ActivityDesignerPersonalCenter.class, bundle);
        }

    }
});
            //邀请
            btnOK.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                                     // The request pairs the host activity's id with this
                                                     // row's user id; the callback below drives the
                                                     // loading dialog and the result toast.
                                                     AppUtil.getApiClient(ac).invite(activity.id, bean.getId(),  new ApiCallback() {
                                                         @Override
                                                         public void onApiStart(String tag) {
                                                             // Start and progress both show the dialog; each of
                                                             // the three ending callbacks hides it again, so it
                                                             // closes however the call ends.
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
                                                             RxToast.success(_activity,"邀请成功").show();
                                                                 // Only an OK result refreshes the list; a non-OK
                                                                 // result leaves the list as it is and shows the
                                                                 // server's message instead.
                                                                 listViewHelper.refresh();
                                                             } else {
                                                                 RxToast.error(_activity,   res.getMessage()).show();

                                                             }
                                                         }

                                                         @Override
                                                         public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
                                                             activity.hideLoadingDlg();
                                                             RxToast.error(_activity,   "网络异常").show();

                                                         }

                                                         @Override
                                                         public void onParseError(String tag) {
                                                             activity.hideLoadingDlg();
                                                             RxToast.error(_activity,   "数据异常").show();

                                                         }
                                                     });

                                             }
            });

        }
    }
}
