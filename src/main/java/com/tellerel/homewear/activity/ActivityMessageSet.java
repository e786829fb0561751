/*
 * Edits one of two message preferences, chosen by the bundle's flag, by picking one of three
 * options. The current GetNewsSetBean arrives in the bundle, and onCreate ticks and disables the
 * option matching its value. A tap stores the option's number in status and sends it to newsSet or
 * pushNewsCrowdSet. On an OK reply, the callback writes status back into the bean, returns the
 * bean as the activity result and closes.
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
 * @Description 消息设置：news_set（newsSet）或 push_news_set（pushNewsCrowdSet），1 所有人、2 我关注的人、3 好友
 */
public class ActivityMessageSet extends BaseActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;

    /**
     * Holds the settings passed in. It may be null, in which case no option is ticked and no
     * result intent is set.
     */
    GetNewsSetBean bean;
    /**
     * "news_set" or "push_news_set". Without a flag no option sends a request.
     */
    String flag = "";
    /**
     * The option last tapped, from 1 to 3. The callback reads it after the reply, so it must be
     * set before the request is sent.
     */
    int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messageset);
        ButterKnife.bind(this);
        topbar.setTitle("消息设置");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        if (mBundle != null) {
            if (mBundle.getString("title") != null)
                topbar.setTitle(mBundle.getString("title"));
            if (mBundle.getString("flag") != null)
                flag = mBundle.getString("flag");
            bean = (GetNewsSetBean) mBundle.getSerializable("bean");
        }
        // The current value is marked and disabled, so it cannot be sent again.
        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
            // Any flag other than news_set reads push_news_set. For example, flag "" with
            // push_news_set 2 selects tv2.
            int value = flag.equals("news_set") ? bean.getData().get(0).getNews_set() : bean.getData().get(0).getPush_news_set();
            // A value outside 1 to 3 ticks no option, and all three stay tappable.
            TextView current = value == 1 ? tv1 : value == 2 ? tv2 : value == 3 ? tv3 : null;
            if (current != null) {
                // setCompoundDrawables needs the drawable's bounds already set, so they are set to
                // its minimum size first.
                Drawable drawableIconRight = getResources().getDrawable(R.drawable.icon_gou);
                drawableIconRight.setBounds(0, 0, drawableIconRight.getMinimumWidth(), drawableIconRight.getMinimumHeight());
                current.setCompoundDrawables(null, null, drawableIconRight, null);
                current.setEnabled(false);
            }
        }
    }

    @OnClick({R.id.tv1, R.id.tv2, R.id.tv3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv1:
                status = 1;
                break;
            case R.id.tv2:
                status = 2;
                break;
            case R.id.tv3:
                status = 3;
                break;
        }
        // For example, tapping tv2 with flag push_news_set sends "2" to pushNewsCrowdSet; with
        // neither flag, nothing is sent.
        if (flag.equals("news_set"))
            AppUtil.getApiClient(ac).newsSet(status + "", callback);
        else if (flag.equals("push_news_set"))
            AppUtil.getApiClient(ac).pushNewsCrowdSet(status + "", callback);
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
                RxToast.success(_activity, "设置成功").show();
                // The confirmed value goes back in the bean, as the callers read it.
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    // The tag picks which field to update, matching the request method that was
                    // called.
                    if (tag.equals("newsSet")) {
                        bean.getData().get(0).setNews_set(status);
                    } else if (tag.equals("pushNewsCrowdSet")) {
                        bean.getData().get(0).setPush_news_set(status);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("bean", bean);
                    setResult(RESULT_OK, intent);
                }
                finish();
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
