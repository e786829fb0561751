/*
 * Binds answers on a question detail screen: avatar, nickname, content, time and the like count
 * drawn as the text of the cbZanCount checkbox, coloured and checked from isthumb. A tap sends
 * commentThumb for the answer. While it runs the hosting BaseActivity shows its loading dialog. On
 * success the status in the first returned data item decides the box state, and thumb_num on the
 * bean and the shown count are adjusted to match. Failure and parse errors revert the tap's toggle
 * and show a toast.
 */
package com.tellerel.homewear.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.DetailCommentListBean;
import com.tellerel.homewear.bean.SuccessOrCancelBean;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.app.AppContext;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.vondear.rxtools.view.RxToast;

import java.util.List;

/**
 * 问题详情-回答
 */
public class AdapterQuestionAnswerRv extends BaseQuickAdapter<DetailCommentListBean.DataBean.ListBean> {
    /**
     * Used for toasts and cast to BaseActivity for the loading dialog, so it must be a
     * BaseActivity.
     */
    private Context context;
    private AppContext ac;

    public AdapterQuestionAnswerRv(List<DetailCommentListBean.DataBean.ListBean> data, Context context, AppContext ac) {
        super(R.layout.item_question_answer, data);
        this.context = context;
        this.ac = ac;

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DetailCommentListBean.DataBean.ListBean bean) {
        if (bean != null) {

            ImageView ivHead = baseViewHolder.getView(R.id.ivHead);
            ac.setImage(ivHead, bean.getHeadimage() == null ? "" : bean.getHeadimage());
            baseViewHolder
                    .setText(R.id.tvName, bean.getNickname() == null ? "" : bean.getNickname())
                    .setText(R.id.tvContent, bean.getContent() == null ? "" : bean.getContent())
                    .setText(R.id.tvCreateTime, bean.getCreate_time() == null ? "" : bean.getCreate_time())
                    .setText(R.id.cbZanCount, bean.getThumb_num()+"");
            final CheckBox cbZanCount = baseViewHolder.getView(R.id.cbZanCount);
            // Only "0" counts as not liked (grey); every other value shows liked (orange).
            if(bean.getIsthumb().equals("0")){
                cbZanCount.setChecked(false);
                cbZanCount.setTextColor(Color.parseColor("#445C64"));
            }else {
                cbZanCount.setChecked(true);
                cbZanCount.setTextColor(Color.parseColor("#FF6213"));
            }
            // The cast runs at bind time, so a non-BaseActivity context fails when the row is
            // bound, not when it is tapped.
            final  BaseActivity activity=(BaseActivity)context;
            cbZanCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checkbox has already toggled itself when this runs; the server's reply,
                    // not the tap, decides the final state.
                    AppUtil.getApiClient(ac).commentThumb(bean.getId(), "2", new ApiCallback() {
                        @Override
                        public void onApiStart(String tag) {
                            activity.showLoadingDlg();
                        }

                        @Override
                        public void onApiLoading(long count, long current, String tag) {
                            // Progress callbacks keep the same dialog showing.
                            activity.showLoadingDlg();
                        }

                        @Override
                        public void onApiSuccess(NetResult res, String tag) {
                            activity.hideLoadingDlg();
                            // A reply that is not OK hides the dialog but leaves the tap's toggle
                            // and the count as they are.
                            if (res.isOK()) {
                                // Assumes the client returns a SuccessOrCancelBean for this call;
                                // a missing or empty data list changes nothing.
                                SuccessOrCancelBean thumbResult = (SuccessOrCancelBean) res;
                                if (thumbResult != null && thumbResult.getData() != null && thumbResult.getData().size() > 0) {
                                    // "0" means the like was removed. The count never drops below
                                    // zero: 3 becomes 2, but 0 stays 0.
                                    if (thumbResult.getData().get(0).getStatus().equals("0")) {
                                        RxToast.success(context, "取消点赞").show();
                                        cbZanCount.setTextColor(Color.parseColor("#445C64"));
                                        if (bean.getThumb_num() > 0) {
                                            bean.setThumb_num(bean.getThumb_num() - 1);
                                            baseViewHolder.setText(R.id.cbZanCount, bean.getThumb_num() + "");
                                        }
                                        cbZanCount.setChecked(false);

                                    } else if (thumbResult.getData().get(0).getStatus().equals("1")) {
                                        RxToast.success(context, "点赞成功").show();
                                        cbZanCount.setTextColor(Color.parseColor("#FF6213"));
                                        bean.setThumb_num(bean.getThumb_num() + 1);
                                        baseViewHolder.setText(R.id.cbZanCount, bean.getThumb_num() + "");
                                        cbZanCount.setChecked(true);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
                            activity.hideLoadingDlg();
                            // The like was not recorded: undo the tap's toggle.
                            cbZanCount.setChecked(!cbZanCount.isChecked());
                            RxToast.error(context, "网络异常").show();
                        }

                        @Override
                        public void onParseError(String tag) {
                            activity.hideLoadingDlg();
                            // Same as a network failure: the toggle is undone so the box matches
                            // the unchanged server state.
                            cbZanCount.setChecked(!cbZanCount.isChecked());
                            RxToast.error(context, "数据异常").show();
                        }
                    });
                }
            });
        }


    }
}
