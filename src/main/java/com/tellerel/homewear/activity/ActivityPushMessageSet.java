/*
 * Shows and edits push notification settings. onCreate reads a GetNewsSetBean from mBundle and
 * fills the UI from its first entry: the checkbox shows the attention setting and tv1 the news
 * setting. Toggling the checkbox sends pushNewsSet through callback and writes the new value back
 * into the bean on success. Tapping the row opens ActivityMessageSet with the bean and takes the
 * edited bean back in onActivityResult.
 */
package com.tellerel.homewear.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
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

public class ActivityPushMessageSet extends BaseActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.cbAttention)
    CheckBox cbAttention;
    @BindView(R.id.llContacts_1)
    LinearLayout llContacts1;
    @BindView(R.id.tv1)
    TextView tv1;
    /**
     * Local copy of the settings; only the first element of getData() is ever read or written.
     */
    GetNewsSetBean bean;
    /**
     * Last value sent for the attention setting: 1 when checked, -1 when unchecked, 0 before any
     * toggle.
     */
    int status = 0;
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
                RxToast.success(_activity, "设置成功").show();
                // Records the new value only after the server accepts it. On failure the checkbox
                // keeps its new state but the bean does not.
                if(bean!=null&&bean.getData()!=null&&bean.getData().size()>0){
                    bean.getData().get(0).setPush_attention_set(status);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushmessageset);
        ButterKnife.bind(this);
        topbar.setTitle("推送消息设置");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        if (mBundle != null && mBundle.getSerializable("bean") != null) {
            bean = (GetNewsSetBean) mBundle.getSerializable("bean");

            if (bean.getData() != null && bean.getData().size() > 0) {
                // Only the value 1 checks the box; any other value, including the -1 this screen
                // sends, leaves it unchecked.
                if (bean.getData().get(0).getPush_attention_set() == 1) {
                    cbAttention.setChecked(true);

                } else {
                    cbAttention.setChecked(false);
                }
                //1：所有人，2：我关注的人，3：好友
                if (bean.getData().get(0).getPush_news_set() == 1) {
                    // For any value other than 1, 2 or 3, tv1 keeps the text from the layout.
                    tv1.setText("所有人");
                } else if (bean.getData().get(0).getPush_news_set() == 2) {
                    tv1.setText("我关注的人");
                } else if (bean.getData().get(0).getPush_news_set() == 3) {
                    tv1.setText("好友");
                }
            }

        }
        // The listener is attached after the initial setChecked, so filling the UI does not send a
        // request. Only user toggles reach the server.
        cbAttention.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    status = 1;
                } else {
                    status = -1;
                }
                // Sends the value as a string, e.g. "1" or "-1".
                AppUtil.getApiClient(ac).pushNewsSet(status + "", callback);

            }
        });
    }

    @OnClick(R.id.llContacts_1)
    public void onViewClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "新粉丝设置");
        // Without a bean, neither the bean nor the "flag" extra is passed to the next screen.
        if (bean != null) {
            bundle.putSerializable("bean", bean);
            bundle.putString("flag", "push_news_set");
        }
        // Uses request code 1001, but onActivityResult does not check it. Any OK result with data
        // is treated as this screen's answer.
        UIHelper.jumpForResult(_activity, ActivityMessageSet.class, bundle, 1001);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK) {
            // Replaces the bean outright. If the result has no "bean" extra it becomes null, tv1
            // keeps its text, and later toggles no longer update a local copy.
            bean = (GetNewsSetBean) data.getSerializableExtra("bean");
            if (bean != null) {
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    if (bean.getData().get(0).getPush_news_set() == 1) {
                        tv1.setText("所有人");
                    } else if (bean.getData().get(0).getPush_news_set() == 2) {
                        tv1.setText("我关注的人");
                    } else if (bean.getData().get(0).getPush_news_set() == 3) {
                        tv1.setText("好友");
                    }
                }
            }
        }
    }
}
