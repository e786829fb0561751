/*
 * Lists the members of one group, given by "group_id" in the launch bundle, and lets the user
 * filter them by a search keyword. Each successful reply fills the grid and also registers its
 * members with SealAppContext and with a RongIM user-info provider, so the names and portraits of
 * these users can be looked up by id.
 */
package com.tellerel.homewear.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.adapter.AdapterGvGroupMember;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.app.SealAppContext;
import com.tellerel.homewear.bean.GroupQueryUserBean;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.vondear.rxtools.view.RxToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class ActivityGroupMembers extends BaseActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.gvMembers)
    GridView gvMembers;
    @BindView(R.id.etSearch)
    EditText etSearch;


    /**
     * Starts empty, so a missing bundle still sends a request, with an empty group id.
     */
    private String targetId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupmembers);
        ButterKnife.bind(this);
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        topbar.setTitle("群成员");
        if (mBundle != null) {
            targetId = mBundle.getString("group_id");
        }
        // An empty keyword asks for the full member list.
        AppUtil.getApiClient(ac).groupQueryUser(targetId, "", ac.access_token, apiCallback);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtil.getApiClient(ac).groupQueryUser(targetId, etSearch.getText().toString(), ac.access_token, apiCallback);
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
    }

    ApiCallback apiCallback = new ApiCallback() {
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
                final GroupQueryUserBean bean = (GroupQueryUserBean) res;
                if (bean != null && bean.getData() != null) {
                    // The count covers this reply only, so after a search it shows the number of
                    // matches.
                    tvCount.setText("群成员（" + bean.getData().size() + "）");
                    gvMembers.setAdapter(new AdapterGvGroupMember(bean.getData(), _activity, ac));

                    for (int i = 0; i < bean.getData().size(); i++) {
                        // Each member's id, nickname and parsed head image go into SealAppContext
                        // before the provider below is set.
                        SealAppContext.getInstance().setUserInfo(bean.getData().get(i).getId(), new UserInfo(bean.getData().get(i).getId(), bean.getData().get(i).getNickname(), Uri.parse(bean.getData().get(i).getHeadimage())));
                    }

                    // Replaces any provider set earlier with one that scans this reply by id and
                    // returns null when no member matches. It holds only the latest reply, so
                    // after a search only the matched members can be found.
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                        @Override
                        public UserInfo getUserInfo(String userId) {
                            for (int i = 0; i < bean.getData().size(); i++) {
                                if (bean.getData().get(i).getId().equals(userId)) {
                                    return new UserInfo(bean.getData().get(i).getId(), bean.getData().get(i).getNickname(), Uri.parse(bean.getData().get(i).getHeadimage()));
                                }
                            }
                            return null;
                        }
                    }, true);
                }
            } else {
                RxToast.error(_activity, res.getMessage()).show();
            }
        }

        // Failures only hide the loader. Unlike a reply that is not OK, no message is shown.
        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
            hideLoadingDlg();
        }

        @Override
        public void onParseError(String tag) {
            hideLoadingDlg();
        }
    };


}
