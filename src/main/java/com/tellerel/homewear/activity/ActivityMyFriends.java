/*
 * Lists the user's friends, filtered by the text in the search box. load sends inquireFriend with
 * the trimmed search text. It runs once in onCreate, again on the keyboard's search action, and
 * again after a delete. The shared callback tells the list reply from the delete reply by tag and
 * hands list data straight to the adapter. Each row opens a RongIM private chat on tap and asks
 * for confirmation on long press before sending delFriend for that friend's id.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.MyFriendsBean;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import io.rong.imkit.RongIM;

/**
 * 我的朋友：按昵称搜索；点一位好友发起私聊，长按删除好友。
 */
public class ActivityMyFriends extends BaseActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created in onCreate before the first load, so replies find it ready.
     */
    Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfriends);
        ButterKnife.bind(this);
        topbar.setTitle("我的朋友");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        adapter = new Adapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(_activity));
        recyclerView.setAdapter(adapter);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action reloads. Returning false leaves the editor event
                // unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    load();
                }
                return false;
            }
        });
        load();
    }

    private void load() {
        // An empty search box sends an empty search text.
        AppUtil.getApiClient(ac).inquireFriend(etSearch.getText().toString().trim(), callback);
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
                if (tag.equals("inquireFriend")) {
                    // setNewData replaces the whole list, so each search shows only its own
                    // results.
                    adapter.setNewData(((MyFriendsBean) res).getData());
                } else if (tag.equals("delFriend")) {
                    RxToast.success(_activity, "删除成功").show();
                    // After a delete, the list is fetched again with the current search text
                    // rather than the row being removed locally.
                    load();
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

    class Adapter extends BaseQuickAdapter<MyFriendsBean.DataBean> {

        Adapter() {
            // Starts with no data and reuses the group row layout; rows appear once setNewData is
            // called.
            super(R.layout.item_group_row, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MyFriendsBean.DataBean bean) {
            // A null head image or nickname is shown as empty.
            ac.setImage(helper.getView(R.id.ivHead), bean.getHeadimage() == null ? "" : bean.getHeadimage());
            helper.setText(R.id.tvName, bean.getNickname() == null ? "" : bean.getNickname());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chat opens only when RongIM returns an instance; otherwise the tap does
                    // nothing.
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().startPrivateChat(_activity, bean.getId(), bean.getNickname());
                    }
                }
            });
            helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // final so the sure listener inside can dismiss the same dialog.
                    final RxDialogSureCancel dialog = new RxDialogSureCancel(_activity);
                    dialog.getTvContent().setText("确定删除好友" + bean.getNickname() + "？");
                    dialog.setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            AppUtil.getApiClient(ac).delFriend(bean.getId(), callback);
                        }
                    });
                    dialog.show();
                    // Returning true consumes the long press, so the click listener does not also
                    // fire and open a chat.
                    return true;
                }
            });
        }
    }
}
