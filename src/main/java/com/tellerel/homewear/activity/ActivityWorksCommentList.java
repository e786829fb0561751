/*
 * Lists the comments on the work whose id comes in the "id" extra and lets the user add one.
 * onCreate loads the comments through worksCommentlist at once, and the send button posts through
 * worksComment. One callback tells the two requests apart by tag. A list result replaces the rows,
 * while a posted comment clears the input and triggers a reload, so the new comment appears from
 * the server's own list.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellerel.homewear.R;
import com.tellerel.homewear.adapter.AdapterWorkCommentList;
import com.tellerel.homewear.app.AppUtil;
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
 * 作品评论列表："id" 作品的评论（worksCommentlist），发表评论（worksComment）
 */
public class ActivityWorksCommentList extends BaseActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.etContent)
    EditText etContent;

    /**
     * Stays "" without extras, and the load in onCreate still runs with that empty id.
     */
    String id = "";
    /**
     * Shared with the adapter; it is only cleared and refilled in place, so the adapter keeps
     * seeing the same list.
     */
    List<WorksCommentListBean.DataBean.ListBean> list = new ArrayList<>();
    AdapterWorkCommentList adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workscommentlist);
        ButterKnife.bind(this);
        topbar.setTitle("评论");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        recyclerView.setLayoutManager(new LinearLayoutManager(_activity));
        adapter = new AdapterWorkCommentList(list, _activity);
        recyclerView.setAdapter(adapter);
        if (mBundle != null) {
            id = mBundle.getString("id", "");
        }
        refreshData();
    }

    /**
     * Reloads the comments. The rows call it after a like.
     */
    public void refreshData() {
        AppUtil.getApiClient(ac).worksCommentlist(id, callback);
    }

    @OnClick(R.id.tvSend)
    public void onViewClicked() {
        // Login is checked before the text, so a logged-out user goes to login even when the box
        // is empty.
        if (!ac.isLogin()) {
            ac.infoLogin();
        } else if (etContent.getText().toString().trim().equals("")) {
            RxToast.error(_activity, "请输入评论内容").show();
        } else {
            // The check trims the text, but the untrimmed text is what is sent.
            AppUtil.getApiClient(ac).worksComment(id, etContent.getText().toString(), callback);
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
                if (tag.equals("worksCommentlist")) {
                    WorksCommentListBean bean = (WorksCommentListBean) res;
                    list.clear();
                    // The comments sit in the list of the first data entry, and any further
                    // entries are ignored. A missing list leaves the screen empty after the clear.
                    if (bean.getData() != null && bean.getData().size() > 0 && bean.getData().get(0).getList() != null) {
                        list.addAll(bean.getData().get(0).getList());
                    }
                    adapter.notifyDataSetChanged();
                } else if (tag.equals("worksComment")) {
                    RxToast.success(_activity, "评论成功").show();
                    etContent.setText("");
                    // Reloading after a post is what makes the new comment appear; nothing is
                    // added to the list locally.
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
