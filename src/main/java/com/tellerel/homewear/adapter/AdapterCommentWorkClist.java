/*
 * Binds a list of work comments, showing author, text, time, avatar and a thumbs-up checkbox whose
 * text is the like count. Tapping a comment's reply label points the shared EditText at that
 * comment through its hint and tag. Tapping the thumbs-up while logged in sends the new like state
 * through worksThumbComment. On an OK result it sets the checkbox color and state, then asks the
 * hosting ActivityWorkCommentClist to refresh; when logged out it calls infoLogin instead. The
 * status field is shared by all rows, so each request carries its own copy.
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
import com.tellerel.homewear.activity.ActivityWorkCommentClist;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.CommentWorksClistBean;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.app.AppContext;
import com.dravilio.base.bean.NetResult;
import com.vondear.rxtools.view.RxToast;

import java.util.List;

public class AdapterCommentWorkClist extends BaseQuickAdapter<CommentWorksClistBean.DataBean> {
    AppContext ac;
    EditText editText;
    Activity context;
    /**
     * Shared by every row; each tap overwrites it just before sending, so it only reflects the
     * latest tap.
     */
    String status = "0";

    public AdapterCommentWorkClist(List<CommentWorksClistBean.DataBean> data, Activity context, AppContext ac, EditText editText) {
        super(R.layout.item_detail_commentlist, data);
        this.context = context;
        this.ac = ac;
        this.editText = editText;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final CommentWorksClistBean.DataBean dataBean) {
        // Nothing is bound for a null record.
        if (dataBean != null) {
            // The like count is the checkbox's own text, shown as "0" when thumbs is null.
            baseViewHolder.setText(R.id.tvName, dataBean.getNickname() == null ? "" : dataBean.getNickname())
                    .setText(R.id.tvContent, dataBean.getContent()==null?"":dataBean.getContent())
                    .setText(R.id.tvCreateTime, dataBean.getCreate_time()==null?"":dataBean.getCreate_time())
                    .setText(R.id.cbZanCount, dataBean.getThumbs()==null?"0":dataBean.getThumbs())
                    .setText(R.id.tvContent, dataBean.getContent()==null?"":dataBean.getContent());
            ImageView ivHead = baseViewHolder.getView(R.id.ivHead);
            ac.setImage(ivHead, dataBean.getHeadimage()==null?"":dataBean.getHeadimage());

            final CheckBox cbZanCount = baseViewHolder.getView(R.id.cbZanCount);
            // With a null thumb_status, the checked state and text color are left as they are.
            if (dataBean.getThumb_status() != null) {
                //0未点赞，1已点赞
                if (dataBean.getThumb_status().equals("0")) {
                    cbZanCount.setChecked(false);
                    cbZanCount.setTextColor(Color.parseColor("#445C64"));
                } else {
                    cbZanCount.setChecked(true);
                    cbZanCount.setTextColor(Color.parseColor("#FF6213"));
                }
            }
            // The checkbox can be toggled only when logged in at bind time; the click listener
            // checks login again at tap time.
            if (ac.isLogin()) {
                cbZanCount.setEnabled(true);
            } else {
                cbZanCount.setEnabled(false);
            }
            // The EditText's tag holds the id of the comment being replied to, and its hint shows
            // "@" plus that comment's nickname.
            baseViewHolder.setOnClickListener(R.id.tvCommentariesCount, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setHint("@" + dataBean.getNickname());
                    editText.setTag(dataBean.getId());
                }
            });
            cbZanCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time onClick runs the checkbox has already toggled, so isChecked
                    // gives the requested state: checked sends "1", unchecked sends "0".
                    if (cbZanCount.isChecked()) {
                        status = "1";
                    } else {
                        status = "0";
                    }
                    // This row's request keeps its own copy, as another row's tap changes the field.
                    final String sent = status;
                    if (ac.isLogin()) {
                        // The request carries this row's comment id and the status just set by
                        // this tap.
                        AppUtil.getApiClient(ac).worksThumbComment(dataBean.getId(), status, new ApiCallback() {
                            @Override
                            public void onApiStart(String tag) {

                            }

                            @Override
                            public void onApiLoading(long count, long current, String tag) {

                            }

                            @Override
                            public void onApiSuccess(NetResult res, String tag) {
                                // Only an OK result changes the checkbox or refreshes the
                                // activity.
                                if (res.isOK()) {
                                    // The captured copy, not the shared field, picks the branch,
                                    // since another row may have overwritten status before this
                                    // response arrived; "0" means the like was cancelled.
                                    if (sent.equals("0")) {
                                        RxToast.success(context, "取消点赞").show();
                                        cbZanCount.setTextColor(Color.parseColor("#445C64"));
                                        cbZanCount.setChecked(false);
                                        status = "1";
                                    } else {
                                        RxToast.success(context, "点赞成功").show();
                                        cbZanCount.setTextColor(Color.parseColor("#FF6213"));
                                        cbZanCount.setChecked(true);
                                        status = "0";
                                    }
                                    // The context must be an ActivityWorkCommentClist for this
                                    // cast; refreshData runs after either outcome of the toggle.
                                    ActivityWorkCommentClist activity = (ActivityWorkCommentClist) context;
                                    if (activity != null) {
                                        activity.refreshData();
                                    }
                                }
                            }

                            @Override
                            public void onApiFailure(Throwable exception, int errorNo, String strMsg, String tag) {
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

        }
    }
}
