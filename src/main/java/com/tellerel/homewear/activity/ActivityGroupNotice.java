/*
 * Lists one group's notices, loaded by BaseListActivity through ActivityGroupNoticeData for
 * group_id. showNotice and manageNotice are public entry points into the three requests: notice
 * detail, add and delete. All three share one callback that tells them apart by tag. The detail
 * reply opens a dialog, while add and delete reloads go through listViewHelper.refresh. Adding and
 * deleting are offered only when the launch bundle's flag is true.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.GroupNoticInfoBean;
import com.tellerel.homewear.data.ActivityGroupNoticeData;
import com.tellerel.homewear.tpl.ActivityGroupNoticeTpl;
import com.tellerel.homewear.widght.DialogGroupNoticeManage;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseListActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataSource;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.util.ArrayList;

/**
 * 群公告 of "group_id": everyone reads them; the owner ("flag" true) also publishes and deletes.
 */
public class ActivityGroupNotice extends BaseListActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.llAdd)
    LinearLayout llAdd;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.etContent)
    EditText etContent;
    /**
     * Set in getDataSource, so it is filled before any add or delete request uses it; it stays
     * empty when the bundle lacks the key.
     */
    String group_id = "";
    /**
     * Read once in onCreate and false when no bundle arrives, which hides the publish button and
     * makes manageNotice return at once.
     */
    boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        topbar.setTitle("群公告");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        flag = mBundle != null && mBundle.getBoolean("flag", false);
        // Only the owner gets the 发布 button, and it sends nothing: it just toggles the add form
        // (llAdd) open and shut.
        if (flag) {
            topbar.setRightText("发布", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llAdd.setVisibility(llAdd.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_groupnotice;
    }

    /**
     * Called from super.onCreate, after mBundle is set.
     */
    @Override
    protected IDataSource<ArrayList> getDataSource() {
        // The null check keeps the empty default when the key is missing, rather than storing null
        // in group_id.
        if (mBundle != null && mBundle.getString("group_id") != null) {
            group_id = mBundle.getString("group_id");
        }
        return new ActivityGroupNoticeData(_activity, group_id);
    }

    @Override
    protected Class getTemplateClass() {
        return ActivityGroupNoticeTpl.class;
    }

    @OnClick(R.id.btnSend)
    public void onViewClicked(View view) {
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        // Both title and content are required after trimming, so whitespace alone is refused
        // before any request is made.
        if (title.equals("") || content.equals("")) {
            RxToast.error(_activity, "请输入公告标题和内容").show();
        } else {
            AppUtil.getApiClient(ac).addgroupNotic(group_id, title, content, callback);
        }
    }

    /**
     * A row's tap: the notice in full.
     */
    public void showNotice(String id) {
        AppUtil.getApiClient(ac).groupNoticInfo(id, callback);
    }

    /**
     * A row's long press: the owner may delete it.
     */
    public void manageNotice(final String id) {
        // Long presses from non-owners are ignored, so they never see the delete dialog.
        if (!flag) {
            return;
        }
        DialogGroupNoticeManage dialog = new DialogGroupNoticeManage(_activity, "公告管理");
        dialog.setOnSelectOperation(new DialogGroupNoticeManage.onManageOperation() {
            @Override
            public void onDelClick() {
                // The delete request carries both the notice id and the group id.
                AppUtil.getApiClient(ac).delgroupNotic(id, group_id, callback);
            }
        });
        dialog.show();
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
                // The tags here equal the names of the request methods called, which lets one
                // callback serve the detail, add and delete requests.
                if (tag.equals("groupNoticInfo")) {
                    // The cast relies on the groupNoticInfo request answering with a
                    // GroupNoticInfoBean.
                    GroupNoticInfoBean bean = (GroupNoticInfoBean) res;
                    // An empty or null data list shows nothing; otherwise only the first entry is
                    // used.
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        GroupNoticInfoBean.DataBean notice = bean.getData().get(0);
                        RxDialogSureCancel dialog = new RxDialogSureCancel(_activity);
                        dialog.getTvTitle().setText(notice.getNotice_title() == null ? "" : notice.getNotice_title());
                        // Content and creation time are joined with a blank line between them, and
                        // null fields become empty strings.
                        dialog.getTvContent().setText((notice.getNotice_content() == null ? "" : notice.getNotice_content())
                                + "\n\n" + (notice.getCreate_time() == null ? "" : notice.getCreate_time()));
                        dialog.show();
                    }
                } else if (tag.equals("addgroupNotic")) {
                    RxToast.success(_activity, "发布成功").show();
                    etTitle.setText("");
                    etContent.setText("");
                    // After a publish, the form is cleared and closed, and the list reloads so the
                    // new notice appears.
                    llAdd.setVisibility(View.GONE);
                    listViewHelper.refresh();
                } else if (tag.equals("delgroupNotic")) {
                    RxToast.success(_activity, "删除成功").show();
                    // The list is reloaded so the deleted row disappears, instead of removing it
                    // locally.
                    listViewHelper.refresh();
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
