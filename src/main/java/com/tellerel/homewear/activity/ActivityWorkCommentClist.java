/*
 * Shows one comment on a work, passed as the serializable "bean" extra, above a list of its
 * replies, and lets the user reply. onCreate fills the header and loads the replies through
 * worksClist. The send button posts through Worksreply, aimed at whatever reply id the rows or the
 * reply-count view left in etContent's tag. One callback serves both requests and tells them apart
 * by tag: a list result replaces the rows, while a reply result resets the input and reloads.
 * Without a bean nothing loads and every click is ignored.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellerel.homewear.R;
import com.tellerel.homewear.adapter.AdapterCommentWorkClist;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.CommentWorksClistBean;
import com.tellerel.homewear.bean.WorksCommentListBean;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品评论的回复：一条评论（"bean"）和它的回复（worksClist），回复评论或某条回复（Worksreply）
 */
public class ActivityWorkCommentClist extends BaseActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvCreateTime)
    TextView tvCreateTime;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.etContent)
    EditText etContent;

    /**
     * Its id is the comment id for both requests: worksClist loads by it, and Worksreply always
     * sends it as the first argument.
     */
    WorksCommentListBean.DataBean.ListBean bean;
    /**
     * Shared with the adapter, which was given this same list. The callback only clears and
     * refills it in place and then notifies the adapter, so it must not be replaced by a new list.
     */
    List<CommentWorksClistBean.DataBean> list = new ArrayList<>();
    AdapterCommentWorkClist adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workcommentclist);
        ButterKnife.bind(this);
        topbar.setTitle("评论详情");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        recyclerView.setLayoutManager(new LinearLayoutManager(_activity));
        // The rows aim a reply at themselves through etContent's hint and tag.
        adapter = new AdapterCommentWorkClist(list, _activity, ac, etContent);
        recyclerView.setAdapter(adapter);
        if (mBundle != null) {
            bean = (WorksCommentListBean.DataBean.ListBean) mBundle.getSerializable("bean");
        }
        if (bean != null) {
            // Each null field is shown as empty text rather than being passed to the view.
            ac.setImage(ivHead, bean.getHeadimage() == null ? "" : bean.getHeadimage());
            tvName.setText(bean.getNickname() == null ? "" : bean.getNickname());
            tvCreateTime.setText(bean.getCreate_time() == null ? "" : bean.getCreate_time());
            tvContent.setText(bean.getContent() == null ? "" : bean.getContent());
            refreshData();
        }
    }

    /**
     * Reloads the replies. The rows call it after a like.
     */
    public void refreshData() {
        AppUtil.getApiClient(ac).worksClist(bean.getId(), callback);
    }

    @OnClick({R.id.tvSend, R.id.tvCommentariesCount})
    public void onViewClicked(View view) {
        if (bean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvSend:
                if (!ac.isLogin()) {
                    ac.infoLogin();
                } else if (etContent.getText().toString().trim().equals("")) {
                    RxToast.error(_activity, "请输入回复内容").show();
                } else {
                    // The reply goes to the reply named in the tag, or else to the comment itself.
                    String did = etContent.getTag() == null || etContent.getTag().toString().equals("")
                            ? bean.getId() : etContent.getTag().toString();
                    // Example: after a row puts reply id "42" in the tag, did is "42"; once a send
                    // resets the tag to "", did falls back to the comment's own id. The text goes
                    // out untrimmed, spaces included.
                    AppUtil.getApiClient(ac).Worksreply(bean.getId(), did, etContent.getText().toString(), callback);
                }
                break;
            case R.id.tvCommentariesCount:
                // Tapping the reply count aims the next reply at the comment itself, undoing any
                // reply a row had chosen.
                etContent.setHint("@" + bean.getNickname());
                etContent.setTag(bean.getId());
                break;
        }
    }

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
            if (res.isOK()) {
                if (tag.equals("worksClist")) {
                    CommentWorksClistBean clistBean = (CommentWorksClistBean) res;
                    // Cleared before filling, so a reload replaces rows rather than appending
                    // them; a null data list leaves the list empty.
                    list.clear();
                    if (clistBean.getData() != null) {
                        list.addAll(clistBean.getData());
                    }
                    adapter.notifyDataSetChanged();
                } else if (tag.equals("Worksreply")) {
                    RxToast.success(_activity, "回复成功").show();
                    etContent.setText("");
                    // Resetting the tag and hint stops the next reply from going to the same reply
                    // again.
                    etContent.setTag("");
                    etContent.setHint("写回复...");
                    refreshData();
                }
            } else {
                RxToast.error(_activity, res.getMessage()).show();
            }
        }

        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
            hideLoadingDlg();
            RxToast.error(_activity, "网络异常").show();
        }

        @Override
        public void onParseError(String tag) {
            hideLoadingDlg();
            RxToast.error(_activity, "数据异常").show();
        }
    };
}
