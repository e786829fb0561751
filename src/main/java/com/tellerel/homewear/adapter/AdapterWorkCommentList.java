/*
 * Binds comments in a works comment list: avatar, content, nickname, time, reply count and like
 * count. Tapping the reply count opens ActivityWorkCommentClist with the whole bean. The like
 * checkbox reflects the bean's status and is enabled only when logged in. A tap turns the box's
 * new checked state into a status, sends worksThumbComment, and on success sets the box from the
 * status it sent, then asks the hosting ActivityWorksCommentList to refresh its data.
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
import com.tellerel.homewear.activity.ActivityWorkCommentClist;
import com.tellerel.homewear.activity.ActivityWorksCommentList;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.WorksCommentListBean;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.app.AppContext;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.vondear.rxtools.view.RxToast;

import java.util.List;

public class AdapterWorkCommentList extends BaseQuickAdapter<WorksCommentListBean.DataBean.ListBean> {
    Activity context;
    AppContext ac;
    /**
     * One field shared by every row of this adapter; each tap overwrites it before sending.
     */
    String status = "0";
    public AdapterWorkCommentList(List<WorksCommentListBean.DataBean.ListBean> data,Activity context) {
        super(R.layout.item_commentarieslist, data);
        this.context = context;
        ac=(AppContext)context.getApplication();
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, final WorksCommentListBean.DataBean.ListBean bean) {
        final Bundle bundle=new Bundle();
        // The bean travels as a Serializable extra, so the bean class must be Serializable.
        bundle.putSerializable("bean",bean);
        baseViewHolder.setOnClickListener(R.id.tvCommentariesCount, new View.OnClickListener() {
            @Override
            public void onClick(View view) {//全部评论 点击留言数进入
                UIHelper.jump(context, ActivityWorkCommentClist.class,bundle);
            }
        });
        //头像
        ImageView ivHead=baseViewHolder.getView(R.id.ivHead);
        ac.setImage(ivHead,bean.getHeadimage()==null?"":bean.getHeadimage());
        final CheckBox cbZanCount = baseViewHolder.getView(R.id.cbZanCount);
        final Drawable drawableLeftF = context.getResources().getDrawable(R.drawable.icon_thumbup_n);
        final Drawable drawableLeftT = context.getResources().getDrawable(R.drawable.icon_thumbup_y);
        drawableLeftF.setBounds(0, 0, drawableLeftF.getMinimumWidth(), drawableLeftF.getMinimumHeight());
        drawableLeftT.setBounds(0, 0, drawableLeftT.getMinimumWidth(), drawableLeftT.getMinimumHeight());
        // A null status leaves the box as the recycled view had it.
        if(bean.getStatus()!=null) {
            if (bean.getStatus().equals("0")) {
                cbZanCount.setChecked(false);
                cbZanCount.setTextColor(Color.parseColor("#445C64"));
            } else {
                cbZanCount.setChecked(true);
                cbZanCount.setTextColor(Color.parseColor("#FF6213"));
            }
        }
        // Set from login state at bind time; a disabled box receives no clicks, so the logged-out
        // branch below runs only if the user logged out after this bind.
        if(ac.isLogin()){
            cbZanCount.setEnabled(true);
        }else {
            cbZanCount.setEnabled(false);
        }
        cbZanCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//评论点赞
                // The box toggles before onClick, so checked means the user is liking ("1") and
                // unchecked means removing ("0"). Example: tapping an unliked box sends "1".
                if(cbZanCount.isChecked()){
                    status ="1";
                }else {
                    status ="0";
                }
                // Login is checked again at click time. When logged out, ac.infoLogin is called
                // and no request is sent.
                // This row's request keeps its own copy, as another row's tap changes the field.
                final String sent = status;
                if(ac.isLogin()){
                    // At this point the field still equals sent, so the request carries this tap's
                    // value.
                    AppUtil.getApiClient(ac).worksThumbComment(bean.getId(), status, new ApiCallback() {
                        @Override
                        public void onApiStart(String tag) {}
                        @Override
                        public void onApiLoading(long count, long current, String tag) {}
                        @Override
                        public void onApiSuccess(NetResult res, String tag) {
                            if(res.isOK()){
                                // Reads the status this request sent. "0" means the request was a
                                // removal.
                                if(sent.equals("0")){
                                    RxToast.success(context,"取消点赞").show();
                                    // Set explicitly so the box matches the request even if it was
                                    // toggled again meanwhile.
                                    cbZanCount.setChecked(false);
                                    cbZanCount.setTextColor(Color.parseColor("#445C64"));
                                    // Writes the opposite value into the shared field; the next
                                    // tap replaces it before it is used.
                                    status="1";
                                }else {
                                    RxToast.success(context,"点赞成功").show();
                                    cbZanCount.setChecked(true);
                                    cbZanCount.setTextColor(Color.parseColor("#FF6213"));
                                    status="0";
                                }
                                // The hosting Activity must be an ActivityWorksCommentList; the
                                // null check does not test its type.
                                ActivityWorksCommentList activity=(ActivityWorksCommentList) context;
                                if(activity!=null){
                                    // The like count text is not changed in this adapter after a
                                    // like, so only this refresh can update it.
                                    activity.refreshData();
                                }
                            }

                        }
                        @Override
                        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
                            // On failure or a parse error the box keeps the tap's toggle.
                            RxToast.error(context,"网络异常").show();
                        }
                        @Override
                        public void onParseError(String tag) {
                            RxToast.error(context,"数据异常").show();
                        }
                    });
                }else {
                    ac.infoLogin();
                }
            }
        });
        //评论内容
        baseViewHolder
                .setText(R.id.tvContent, bean.getContent() == null ? "" : bean.getContent())
                .setText(R.id.tvName, bean.getNickname() == null ? "" : bean.getNickname())//昵称
                .setText(R.id.tvCreateTime,bean.getCreate_time()==null?"":bean.getCreate_time())//时间
                .setText(R.id.tvCommentariesCount,bean.getComment())//点评数
                .setText(R.id.cbZanCount,bean.getThumbs());//点赞
    }
}
