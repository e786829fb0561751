/*
 * Shows two lists, the groups the user created and the groups the user joined, each in its own
 * RecyclerView using ActivityFindGroup.GroupAdapter. onResume sends both queries with the access
 * token, and one callback fills whichever list matches the reply's tag. Rows from both queries are
 * converted to FindPopularityMoreBean.DataBean through ActivityFindGroup.row, so the adapter
 * shared with the find-group screen can draw them.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.CreateGroupQueryBean;
import com.tellerel.homewear.bean.FindPopularityMoreBean;
import com.tellerel.homewear.bean.MyJoinGroupBean;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群聊：我创建的群和我加入的群，点一个群进入群管理。
 */
public class ActivityMyGroup extends BaseActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.rvCreated)
    RecyclerView rvCreated;
    @BindView(R.id.rvJoined)
    RecyclerView rvJoined;
    /**
     * Both adapters exist before onResume sends any request, since onCreate runs first.
     */
    ActivityFindGroup.GroupAdapter createdAdapter;
    ActivityFindGroup.GroupAdapter joinedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygroup);
        ButterKnife.bind(this);
        topbar.setTitle("我的群聊");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        createdAdapter = new ActivityFindGroup.GroupAdapter(_activity);
        rvCreated.setLayoutManager(new LinearLayoutManager(_activity));
        rvCreated.setAdapter(createdAdapter);
        joinedAdapter = new ActivityFindGroup.GroupAdapter(_activity);
        rvJoined.setLayoutManager(new LinearLayoutManager(_activity));
        rvJoined.setAdapter(joinedAdapter);
    }

    /**
     * Reloaded on every return, so a group quit or dismissed in its management screen goes away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The two requests go out together and may answer in either order; each reply updates only
        // its own list.
        AppUtil.getApiClient(ac).createGroupQuery(ac.access_token, callback);
        AppUtil.getApiClient(ac).myJoinGroup(ac.access_token, callback);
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
                // A fresh list is built for every reply, so a null data list still clears the
                // matching adapter by giving it an empty list.
                List<FindPopularityMoreBean.DataBean> rows = new ArrayList<>();
                if (tag.equals("createGroupQuery")) {
                    CreateGroupQueryBean bean = (CreateGroupQueryBean) res;
                    if (bean.getData() != null) {
                        for (CreateGroupQueryBean.DataBean g : bean.getData()) {
                            // Only the id, name and portrait come from the reply. The fourth and
                            // sixth arguments are null, and the fifth is "1" for both lists.
                            rows.add(ActivityFindGroup.row(g.getGroup_id(), g.getGroup_name(), g.getGroup_portrait(), null, "1", null));
                        }
                    }
                    createdAdapter.setNewData(rows);
                } else if (tag.equals("myJoinGroup")) {
                    MyJoinGroupBean bean = (MyJoinGroupBean) res;
                    if (bean.getData() != null) {
                        for (MyJoinGroupBean.DataBean g : bean.getData()) {
                            rows.add(ActivityFindGroup.row(g.getGroup_id(), g.getGroup_name(), g.getGroup_portrait(), null, "1", null));
                        }
                    }
                    joinedAdapter.setNewData(rows);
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
