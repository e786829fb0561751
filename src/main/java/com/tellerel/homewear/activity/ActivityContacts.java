/*
 * Shows the contacts hub: six rows that each open a group or friend screen, and two badges for
 * pending group and friend invitations. Each time the screen resumes it requests the invitation
 * counts tagged "inviteNum", and the shared callback fills the badges from the first data entry. A
 * badge is shown only when its count is non-zero. Views are bound in onCreate, which runs before
 * onResume, so the badges exist by the time any reply arrives.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.InviteNumBean;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;

public class ActivityContacts extends BaseActivity {


    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;

    @BindView(R.id.tvGroupNum)
    TextView tvGroupNum;
    @BindView(R.id.tvFriendNum)
    TextView tvFriendNum;

    /**
     * Shared callback for this screen's requests. Only an OK reply tagged "inviteNum" changes
     * views; start, progress, failure and parse-error events do nothing, so after a failed request
     * the badges keep whatever they last showed.
     */
    ApiCallback callback = new ApiCallback() {
        @Override
        public void onApiStart(String tag) {

        }

        @Override
        public void onApiLoading(long count, long current, String tag) {

        }

        @Override
        public void onApiSuccess(NetResult res, String tag) {
            if (res.isOK()) {
                // The tag tells which request the reply belongs to, and the result is cast to
                // InviteNumBean only under this tag.
                if (tag.equals("inviteNum")) {
                    InviteNumBean bean = (InviteNumBean) res;
                    // A null or empty data list leaves both badges as they were.
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0) {

                        // A zero count removes the badge from the layout; a count of 3 shows it
                        // with the text "3". The "" + concatenation passes the count to setText as
                        // text.
                        if (bean.getData().get(0).getGroup_invitation_count() == 0) {
                            tvGroupNum.setVisibility(View.GONE);
                        } else {
                            tvGroupNum.setVisibility(View.VISIBLE);
                            tvGroupNum.setText("" + bean.getData().get(0).getGroup_invitation_count());

                        }
                        if (bean.getData().get(0).getFriend_invitation() == 0) {
                            tvFriendNum.setVisibility(View.GONE);
                        } else {
                            tvFriendNum.setVisibility(View.VISIBLE);
                            tvFriendNum.setText("" + bean.getData().get(0).getFriend_invitation());
                        }
                    }
                }

            }
        }

        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {

        }

        @Override
        public void onParseError(String tag) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_constacts);
        // Binding must come before the topbar calls below and before any callback touches the
        // badges.
        ButterKnife.bind(this);

        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));  // 设置左边按钮
        topbar.setTitle("通信录");
    }


    @OnClick({R.id.llContacts_1, R.id.llContacts_2, R.id.llContacts_3, R.id.llContacts_4, R.id.llContacts_5, R.id.llContacts_6})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llContacts_1://查找群聊
                UIHelper.jump(_activity, ActivityFindGroup.class);
                break;
            case R.id.llContacts_2://新建群聊
                UIHelper.jump(_activity, ActivityNewGroup.class);

                break;
            case R.id.llContacts_3://群聊邀请
                UIHelper.jump(_activity, ActivityGroupInvitation.class);
                break;
            case R.id.llContacts_4://我的群聊
                UIHelper.jump(_activity, ActivityMyGroup.class);
                break;
            case R.id.llContacts_5://新朋友邀请
                UIHelper.jump(_activity, ActivityNewFriendsInvitation.class);
                break;
            case R.id.llContacts_6://我的朋友
                UIHelper.jump(_activity, ActivityMyFriends.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Requesting here rather than in onCreate refreshes the counts every time the screen comes
        // back to the foreground.
        AppUtil.getApiClient(ac).inviteNum(callback);
    }
}
