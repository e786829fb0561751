/*
 * Binds each top-level comment row with avatar, nickname, text, time, reply count and thumb-up
 * count, and wires two actions. Tapping the reply count opens ActivityDetailCommentList with the
 * comment bean and the type string in a bundle. Tapping the thumb checkbox while logged in calls
 * commentThumb, then sets the count, colour and check state from the server's answer. The count is
 * kept on the row's own bean, which the callback changes in place, so a later rebind of that row
 * shows the updated number.
 */
package com.tellerel.homewear.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityDetailCommentList;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.DetailCommentListBean;
import com.tellerel.homewear.bean.SuccessOrCancelBean;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.app.AppContext;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.vondear.rxtools.view.RxToast;

import java.util.List;

/**
 * 评论列表
 */
public class AdapterCommentariesList extends BaseQuickAdapter<DetailCommentListBean.DataBean.ListBean> {
    Activity context;
    AppContext ac;
    /**
     * Passed unchanged to commentThumb and into the reply-list bundle, so both see the same
     * comment kind.
     */
    String type;

    public AdapterCommentariesList(List<DetailCommentListBean.DataBean.ListBean> data, Activity context, String type) {
        super(R.layout.item_commentarieslist, data);
        this.context = context;
        // The Activity's Application must be an AppContext or this cast throws ClassCastException;
        // ac supplies login state, image loading and the API client.
        this.ac = (AppContext) context.getApplication();
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DetailCommentListBean.DataBean.ListBean bean) {
        // Built once per bind and captured by the click listener, so the opened screen receives
        // this row's bean and type.
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putString("type", type);

        baseViewHolder.setOnClickListener(R.id.tvCommentariesCount, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.jump(context, ActivityDetailCommentList.class);
            }
        }).setOnClickListener(R.id.tvCommentariesCount, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.jump(context, ActivityDetailCommentList.class, bundle);
            }
        });
        ImageView ivHead = baseViewHolder.getView(R.id.ivHead);
        ac.setImage(ivHead, bean.getHeadimage() == null ? "" : bean.getHeadimage());
        final CheckBox cbZanCount = baseViewHolder.getView(R.id.cbZanCount);

        final Drawable drawableLeftF = context.getResources().getDrawable(R.drawable.icon_thumbup_n);
        Drawable drawableLeftT = context.getResources().getDrawable(R.drawable.icon_thumbup_y);
        drawableLeftF.setBounds(0, 0, drawableLeftF.getMinimumWidth(), drawableLeftF.getMinimumHeight());
        drawableLeftT.setBounds(0, 0, drawableLeftT.getMinimumWidth(), drawableLeftT.getMinimumHeight());

        // An isthumb of "0" means not yet thumbed, shown unchecked with grey text; any other value
        // shows checked with orange text.
        if (bean.getIsthumb().equals("0")) {
            cbZanCount.setChecked(false);
            cbZanCount.setTextColor(Color.parseColor("#445C64"));
        } else {
            cbZanCount.setChecked(true);
            cbZanCount.setTextColor(Color.parseColor("#FF6213"));
        }

        // Logged-out users get a disabled checkbox; this is set on every bind because rows are
        // recycled.
        if (ac.isLogin()) {
            cbZanCount.setEnabled(true);
        } else {
            cbZanCount.setEnabled(false);
        }

        cbZanCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked again at tap time; without it the app's login prompt is shown
                // instead of a request.
                if (ac.isLogin()) {
                    AppUtil.getApiClient(ac).commentThumb(bean.getId(), type, new ApiCallback() {
                        @Override
                        public void onApiStart(String tag) {

                        }

                        @Override
                        public void onApiLoading(long count, long current, String tag) {

                        }

                        @Override
                        public void onApiSuccess(NetResult res, String tag) {
                            // The result is cast to SuccessOrCancelBean and only the status of its
                            // first data entry is read; a missing or empty list leaves the row
                            // unchanged.
                            if (res.isOK()) {
                                SuccessOrCancelBean thumbResult = (SuccessOrCancelBean) res;
                                if (thumbResult != null &&
                                        thumbResult.getData() != null
                                        && thumbResult.getData().size() > 0) {
                                    // Status "0" means the thumb was removed. Example: count 3
                                    // becomes 2, the text turns grey and the box unchecks. At
                                    // count 0 the number and colour stay, and only the check is
                                    // cleared.
                                    if (thumbResult.getData().get(0).getStatus().equals("0")) {
                                        RxToast.success(context, "取消点赞").show();
                                        if (bean.getThumb_num() > 0) {
                                            bean.setThumb_num(bean.getThumb_num() - 1);
                                            cbZanCount.setTextColor(Color.parseColor("#445C64"));
                                            baseViewHolder
                                                    .setText(R.id.tvContent, bean.getContent() == null ? "" : bean.getContent())
                                                    .setText(R.id.cbZanCount, bean.getThumb_num() + "");//点赞数
                                        }
                                        cbZanCount.setChecked(false);
                                    } else {
                                        // Any other status means the thumb was added. Example:
                                        // count 3 becomes 4, the text turns orange and the box is
                                        // checked, overriding whatever state the tap itself
                                        // toggled.
                                        RxToast.success(context, "点赞成功").show();
                                        bean.setThumb_num(bean.getThumb_num() + 1);
                                        cbZanCount.setTextColor(Color.parseColor("#FF6213"));
                                        baseViewHolder
                                                .setText(R.id.tvContent, bean.getContent() == null ? "" : bean.getContent())
                                                .setText(R.id.cbZanCount, bean.getThumb_num() + "");//点赞数
                                        cbZanCount.setChecked(true);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
                            // A failure only shows a toast, so the checkbox keeps the state the
                            // tap gave it.
                            RxToast.error(context, "网络异常").show();
                        }

                        @Override
                        public void onParseError(String tag) {
                            RxToast.error(context, "数据异常").show();
                        }
                    });
                } else {
                    ac.infoLogin();
                }
            }
        });

        // Null text fields show as empty and a null reply count shows as "0"; the thumb count is
        // an int and shows as its decimal text.
        baseViewHolder
                .setText(R.id.tvContent, bean.getContent() == null ? "" : bean.getContent())
                .setText(R.id.tvName, bean.getNickname() == null ? "" : bean.getNickname())
                .setText(R.id.tvCreateTime, bean.getCreate_time() == null ? "" : bean.getCreate_time())
                .setText(R.id.tvCommentariesCount, bean.getReply_num() == null ? "0" : bean.getReply_num())
                .setText(R.id.cbZanCount, bean.getThumb_num() + "");//点赞数

    }


}
