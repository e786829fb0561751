/*
 * Shows one comment, passed in the launching bundle, above a list of its replies, and lets a
 * logged-in user post a new reply. onCreate reads "bean" and "type" from mBundle, fills the header
 * and requests the reply list. The shared callback then puts the result into the RecyclerView. A
 * send goes out as a discuss or reply request depending on type. The callback matches the tag that
 * comes back: a discuss or reply success triggers a fresh list request, so the list is reloaded
 * after each post. The target id for a send comes from etContent's tag when one is set, otherwise
 * from the shown comment.
 */
package com.tellerel.homewear.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellerel.homewear.R;
import com.tellerel.homewear.adapter.AdapterDetailCommentList;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.DetailCommentListBean;
import com.tellerel.homewear.bean.DetailCommentSecondListBean;
import com.tellerel.homewear.utils.recyclerview.FullyLinearLayoutManager;
import com.tellerel.homewear.utils.recyclerview.SpaceItemDecoration;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.vondear.rxtools.view.RxToast;

public class ActivityDetailCommentList extends BaseActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvCreateTime)
    TextView tvCreateTime;
    @BindView(R.id.tvZanCount)
    TextView tvZanCount;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvCommentariesCount)
    TextView tvCommentariesCount;
    @BindView(R.id.llGoCommentaries)
    LinearLayout llGoCommentaries;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.tvSend)
    TextView tvSend;

    /**
     * The comment shown in the header. It is set only in onCreate from the bundle, and the send
     * and count clicks read its id.
     */
    DetailCommentListBean.DataBean.ListBean bean;
    /**
     * Bundle value passed to the list request and the adapter. At send time "1" selects discuss
     * and "0" selects reply.
     */
    String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailcommentlist);
        ButterKnife.bind(this);
        this.topbar.setTitle("评论");
        this.topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(this._activity));


        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this._activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(this._activity);
        // Puts an 8-unit light grey gap between reply rows.
        spaceItemDecoration.setHeight(8);
        spaceItemDecoration.setColor(Color.parseColor("#F5F5F5"));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(spaceItemDecoration);

        // Without a bundle or a "bean" entry, the header stays blank and no list request is made.
        if (this.mBundle != null) {
            this.bean = (DetailCommentListBean.DataBean.ListBean) this.mBundle.getSerializable("bean");
            this.type = this.mBundle.getString("type");
            if (this.bean != null) {
                // Null fields from the bean are shown as empty text rather than passed to the
                // views.
                this.ac.setImage(this.ivHead, this.bean.getHeadimage() == null ? "" : this.bean.getHeadimage());
                this.tvName.setText(this.bean.getNickname() == null ? "" : this.bean.getNickname());
                this.tvContent.setText(this.bean.getContent() == null ? "" : this.bean.getContent());
                this.tvCreateTime.setText(this.bean.getCreate_time() == null ? "" : this.bean.getCreate_time());
                // Concatenating "" hands setText a String. A bare int would be read as a string
                // resource id.
                this.tvZanCount.setText(this.bean.getThumb_num() + "");
                // The result comes back through callback under the tag "clist".
                AppUtil.getApiClient(this.ac).clist(this.bean.getId(), this.type, this.callback);
            }
        }
    }

    @OnClick({R.id.tvSend, R.id.tvCommentariesCount, R.id.llGoCommentaries})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSend:
                // When not logged in, nothing is sent and the typed text is kept.
                if (this.ac.isLogin()) {
                    // Only a completely empty field is rejected. Any other text, including spaces,
                    // goes on to be sent.
                    if (this.etContent.getText().toString().equals("")) {
                        RxToast.error(this._activity, "请输入评论内容").show();
                    } else {
                        String id;
                        // A non-empty tag on etContent names the comment to answer. Otherwise the
                        // shown comment's own id is used.
                        if (this.etContent.getTag() == null || this.etContent.getTag().toString().equals("")) {
                            id = this.bean.getId();
                        } else {
                            id = this.etContent.getTag().toString();
                        }
                        // A null type or any value other than "1" or "0" sends nothing, but the
                        // field is still cleared below.
                        if (this.type != null) {
                            if (this.type.equals("1")) {
                                AppUtil.getApiClient(this.ac).discuss(id, this.etContent.getText().toString(), callback);
                            } else if (this.type.equals("0")) {
                                AppUtil.getApiClient(this.ac).reply(id, this.etContent.getText().toString(), callback);
                            }

                        }
                        // Resetting the tag to "" makes the next send fall back to the shown
                        // comment's id unless something sets the tag again.
                        this.etContent.setText("");
                        this.etContent.setTag("");
                        this.etContent.setHint("");
                    }
                } else {
                    this.ac.infoLogin();
                }
                break;
            case R.id.tvCommentariesCount:
                // Tapping the count makes the next send target the shown comment itself.
                this.etContent.setHint("");
                this.etContent.setTag(this.bean.getId());
                break;
            case R.id.llGoCommentaries:
                // No action is bound to this view.
                break;
        }
    }


    /**
     * 数据监听器
     */
    ApiCallback callback = new ApiCallback() {
        // Both start and progress events show the loading dialog. Every outcome below hides it
        // again.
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
            // A result that is not OK shows the server's message whatever the request was.
            if (res.isOK()) {
                if (tag.equals("clist")) {
                    DetailCommentSecondListBean detailCommentSecondListBean = (DetailCommentSecondListBean) res;
                    // An empty or missing list leaves the current adapter as it is, so rows
                    // already shown stay on screen.
                    if (detailCommentSecondListBean != null && detailCommentSecondListBean.getData() != null && detailCommentSecondListBean.getData().size() > 0) {
                        // The adapter receives etContent and type, so a row can work with the same
                        // input field used by tvSend.
                        recyclerView.setAdapter(new AdapterDetailCommentList(detailCommentSecondListBean.getData(), ActivityDetailCommentList.this._activity, ac, etContent, type));
                    }
                } else if (tag.equals("discuss")) {
                    // The list is reloaded with the shown comment's id, not the id just posted to,
                    // so the whole thread refreshes.
                    AppUtil.getApiClient(ActivityDetailCommentList.this.ac).clist(bean.getId(), type, callback);
                    RxToast.success(_activity, "评论成功").show();
                } else if (tag.equals("reply")) {
                    AppUtil.getApiClient(ActivityDetailCommentList.this.ac).clist(bean.getId(), type, callback);
                    RxToast.success(_activity, "评论成功").show();
                }
            } else {
                RxToast.error(_activity, res.getMessage()).show();
            }
        }

        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
            // A network failure and a parse error each show a fixed message and do not retry.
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
