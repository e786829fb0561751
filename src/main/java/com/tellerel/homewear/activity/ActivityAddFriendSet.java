/*
 * Lets the user pick one of two options, tv1 or tv2, for either the friend-request or the
 * group-join new-message setting, depending on the "flag" extra. onCreate reads the title, the
 * flag and a serialized GetNewsSetBean from mBundle, then marks the option that matches the bean's
 * current value with a check icon and disables it. A click stores -1 or 1 in status and calls the
 * API method that matches the flag. On success, callback writes status into the bean's first data
 * entry, chosen by request tag, and hands the bean back through setResult before finishing.
 */
package com.tellerel.homewear.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.GetNewsSetBean;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.vondear.rxtools.view.RxToast;

/**
 * @Description 添加朋友互动新消息设置
 */
public class ActivityAddFriendSet extends BaseActivity {


    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;

    Drawable drawableIconRight;
    GetNewsSetBean bean;
    /**
     * Stays "" when the bundle has no flag; then neither flag branch matches, so no option is
     * pre-marked and clicks send no request.
     */
    String flag = "";
    int status = 0; //tv1 对应 -1，tv2 对应 1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfriendset);
        ButterKnife.bind(this);

        // The "设置" title is used both when there is no bundle and when the bundle has no title.
        if (mBundle != null) {
            if (mBundle.getString("title") != null)
                topbar.setTitle(mBundle.getString("title"));
            else
                topbar.setTitle("设置");
            if (mBundle.getString("flag") != null)
                flag = mBundle.getString("flag");
        } else {
            topbar.setTitle("设置");
        }
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));

        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // here to its minimum size.
        drawableIconRight = getResources().getDrawable(R.drawable.icon_gou);
        drawableIconRight.setBounds(0, 0, drawableIconRight.getMinimumWidth(), drawableIconRight.getMinimumHeight());

        if (mBundle != null && mBundle.getSerializable("bean") != null) {
            bean = (GetNewsSetBean) mBundle.getSerializable("bean");
            // Only the first entry of getData() is read, and only the values -1 and 1 mark an
            // option; any other value leaves both options enabled and unmarked.
            if (flag.equals("add_friend_set")) {    //add_friend_set 好友申请设置、join_group_set 加群设置
                if (bean.getData() != null && bean.getData().size() > 0) {
                    if (bean.getData().get(0).getAdd_friend_set() == -1) {
                        tv1.setCompoundDrawables(null, null, drawableIconRight, null);
                        // Disabling the option that is already selected keeps a click from
                        // resending the value the server already holds.
                        tv1.setEnabled(false);
                    } else if (bean.getData().get(0).getAdd_friend_set() == 1) {
                        tv2.setCompoundDrawables(null, null, drawableIconRight, null);
                        tv2.setEnabled(false);
                    }
                }
            } else if (flag.equals("join_group_set")) {
                if (bean.getData() != null && bean.getData().size() > 0) {
                    if (bean.getData().get(0).getJoin_group_set() == -1) {
                        tv1.setCompoundDrawables(null, null, drawableIconRight, null);
                        tv1.setEnabled(false);
                    } else if (bean.getData().get(0).getJoin_group_set() == 1) {
                        tv2.setCompoundDrawables(null, null, drawableIconRight, null);
                        tv2.setEnabled(false);
                    }
                }
            }

        }
    }

    @OnClick({R.id.tv1, R.id.tv2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv1:
                // The value is sent as a string, so -1 goes out as "-1".
                status = -1;
                if (flag.equals("add_friend_set"))
                    AppUtil.getApiClient(ac).addFrenidNewsSet(status + "", callback);
                else if (flag.equals("join_group_set"))
                    AppUtil.getApiClient(ac).groupNewsSet(status + "", callback);
                break;
            case R.id.tv2:
                status = 1;
                if (flag.equals("add_friend_set"))
                    AppUtil.getApiClient(ac).addFrenidNewsSet(status + "", callback);
                else if (flag.equals("join_group_set"))
                    AppUtil.getApiClient(ac).groupNewsSet(status + "", callback);
                break;
        }
    }

    /**
     * 网络请求
     */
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
        public void onApiSuccess(NetResult netResult, String tag) {
            hideLoadingDlg();
            if (netResult.isOK()) {
                RxToast.success(_activity, "设置成功").show();

                // Without a bean or data entries no result is set, yet finish still runs, so the
                // caller gets the default canceled result.
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    // The tag strings must match these names exactly; otherwise the bean is
                    // returned unchanged.
                    if (tag.equals("addFrenidNewsSet")) {
                        bean.getData().get(0).setAdd_friend_set(status);
                    } else if (tag.equals("groupNewsSet")) {
                        bean.getData().get(0).setJoin_group_set(status);
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                }
                finish();
            } else {
                // On a rejected request the screen stays open with the server's message, so the
                // user can choose again.
                RxToast.error(_activity, netResult.getMessage()).show();
            }
        }

        @Override
        public void onApiFailure(Throwable throwable, int errorNo, String strMsg, String tag) {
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
