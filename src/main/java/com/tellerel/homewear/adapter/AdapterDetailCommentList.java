/*
 * Binds each reply under a comment (nickname, text, time, thumb count and avatar) and uses the
 * same thumb-toggle flow as the top-level comment list. Tapping a row's reply view does not
 * navigate; it points the shared reply EditText at this reply by setting its hint and tag. When
 * the reply answers another reply, the text line is rewritten as the reply followed by the quoted
 * parent.
 */
package com.tellerel.homewear.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.DetailCommentSecondListBean;
import com.tellerel.homewear.bean.SuccessOrCancelBean;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.app.AppContext;
import com.dravilio.base.bean.NetResult;
import com.vondear.rxtools.view.RxToast;

import java.util.List;

/**
 * 评论的评论列表
 */
public class AdapterDetailCommentList extends BaseQuickAdapter<DetailCommentSecondListBean.DataBean> {
    Activity context;
    AppContext ac;
    /**
     * Owned by the hosting screen and shared by every row; each reply tap overwrites its hint and
     * tag.
     */
    EditText editText;
    String type;

    /**
     * The AppContext is passed in here, instead of being taken from the Activity's Application.
     */
    public AdapterDetailCommentList(List<DetailCommentSecondListBean.DataBean> data, Activity context, AppContext ac, EditText editText, String type) {
        super(R.layout.item_detail_commentlist, data);
        this.context = context;
        this.ac = ac;
        this.editText = editText;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final DetailCommentSecondListBean.DataBean dataBean) {
        // A null item skips all binding, so a recycled row keeps whatever it showed before.
        if (dataBean != null) {
            baseViewHolder.setText(R.id.tvName, dataBean.getNickname() == null ? "" : dataBean.getNickname())
                    .setText(R.id.tvContent, dataBean.getContent() == null ? "" : dataBean.getContent())
                    .setText(R.id.tvCreateTime, dataBean.getCreate_time() == null ? "" : dataBean.getCreate_time())
                    .setText(R.id.cbZanCount, dataBean.getThumb_num() + "");//点赞数
            ImageView ivHead = baseViewHolder.getView(R.id.ivHead);
            ac.setImage(ivHead, dataBean.getHeadimage() == null ? "" : dataBean.getHeadimage());
            final CheckBox cbZanCount = baseViewHolder.getView(R.id.cbZanCount);
            // A null isthumb skips both branches, so the checkbox keeps the check state and colour
            // of the item previously bound to this row.
            if (dataBean.getIsthumb() != null) {
                if (dataBean.getIsthumb().equals("0")) {
                    cbZanCount.setChecked(false);
                    cbZanCount.setTextColor(Color.parseColor("#445C64"));
                } else {
                    cbZanCount.setChecked(true);
                    cbZanCount.setTextColor(Color.parseColor("#FF6213"));
                }
            }

            // Enabled only for logged-in users; this is reset on each bind because rows are
            // reused.
            if (ac.isLogin()) {
                cbZanCount.setEnabled(true);
            } else {
                cbZanCount.setEnabled(false);
            }

            cbZanCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The if has no braces, so its body is the single commentThumb call and the
                    // else below pairs with it; logged-out taps open the login prompt.
                    if (ac.isLogin())
                        AppUtil.getApiClient(ac).commentThumb(dataBean.getId(), type, new ApiCallback() {
                            @Override
                            public void onApiStart(String tag) {

                            }

                            @Override
                            public void onApiLoading(long count, long current, String tag) {

                            }

                            @Override
                            public void onApiSuccess(NetResult res, String tag) {
                                if (res.isOK()) {
                                    SuccessOrCancelBean thumbResult = (SuccessOrCancelBean) res;
                                    if (thumbResult != null &&
                                            thumbResult.getData() != null
                                            && thumbResult.getData().size() > 0) {
                                        // Status "0" removes the thumb. Example: count 5 becomes 4
                                        // and turns grey; at count 0 only the check state changes.
                                        // Only the count text is refreshed here; the content is
                                        // not rewritten.
                                        if (thumbResult.getData().get(0).getStatus().equals("0")) {
                                            RxToast.success(context, "取消点赞").show();
                                            if (dataBean.getThumb_num() > 0) {
                                                dataBean.setThumb_num(dataBean.getThumb_num() - 1);
                                                cbZanCount.setTextColor(Color.parseColor("#445C64"));
                                                baseViewHolder
                                                        .setText(R.id.cbZanCount, dataBean.getThumb_num() + "");//点赞数
                                            }
                                            cbZanCount.setChecked(false);
                                        } else {
                                            // Any other status adds the thumb. Example: count 4
                                            // becomes 5, the text turns orange and the box is
                                            // checked.
                                            RxToast.success(context, "点赞成功").show();
                                            cbZanCount.setTextColor(Color.parseColor("#FF6213"));
                                            dataBean.setThumb_num(dataBean.getThumb_num() + 1);
                                            baseViewHolder
                                                    .setText(R.id.cbZanCount, dataBean.getThumb_num() + "");//点赞数
                                            cbZanCount.setChecked(true);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
                                RxToast.error(context, "网络异常").show();
                            }

                            @Override
                            public void onParseError(String tag) {
                                RxToast.error(context, "数据异常").show();
                            }
                        });
                    else {
                        ac.infoLogin();
                    }
                }
            });

            // A tap sets the hint to "@" plus the nickname, which reads as "@null" for a null
            // nickname, and stores this reply's id as the EditText's tag.
            baseViewHolder.setOnClickListener(R.id.tvCommentariesCount, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editText.setHint("@" + dataBean.getNickname());
                    editText.setTag(dataBean.getId());
                }
            });
            // This runs after the first setText, so for a reply to another reply it overwrites
            // tvContent. Example: content "ok", parent nickname "x" and parent content "y" give
            // "ok//@x:y"; any null part is joined as the text null.
            if (dataBean.getParent() != null) {
                baseViewHolder
                        .setText(R.id.tvContent, dataBean.getContent()
                                + "//@"
                                + dataBean.getParent().getNickname()
                                + ":"
                                + dataBean.getParent().getContent());
            }
        }
    }
}
