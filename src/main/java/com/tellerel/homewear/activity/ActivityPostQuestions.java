/*
 * Lets the user write a question with a title, optional content and topics, then publish it.
 * Tapping the topic row opens ActivitySelectTopic with request code 1001. onActivityResult stores
 * the returned groups in dataBeanList and shows the checked items in tvTopic. The top bar's right
 * button runs listener, which validates the fields, joins the checked item titles and calls
 * publish with callback. callback drives the loading dialog and closes the screen once the server
 * accepts the post.
 */
package com.tellerel.homewear.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.TopicBean;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;

public class ActivityPostQuestions extends BaseActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.ivAit)
    ImageView ivAit;
    @BindView(R.id.ivFace)
    ImageView ivFace;
    @BindView(R.id.tvTopic)
    TextView tvTopic;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.addTopic)
    ImageView addTopic;
    /**
     * Topic groups from the last selection result. It stays null until one arrives, and the
     * publish listener rebuilds the topic list from it rather than from tvTopic's text.
     */
    ArrayList<TopicBean.DataBean> dataBeanList;
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Checks run in this order and only the first failure is shown: topics chosen, title
            // not blank, title length, content length. The length check counts untrimmed
            // characters, so a title of 38 letters plus 3 spaces (41) fails.
            if (dataBeanList == null || tvTopic.getText().toString().trim().equals("")) {
                RxToast.error(_activity, "请添加话题").show();
            }else if (etTitle.getText().toString().trim().equals("")) {
                RxToast.error(_activity, "请输入标题").show();
            }else if(etTitle.getText().toString().length()>40){
                RxToast.error(_activity,"标题40字以内").show();
            }else if (!etContent.getText().toString().equals("")&&etContent.getText().toString().length()>150) {
                RxToast.error(_activity,"描述150字以内").show();
            }else {
                // Every checked item's title is appended with a trailing comma, giving "a,b," for
                // two items. The substring in the publish call drops the last comma to send "a,b".
                StringBuilder stringBuilder=new StringBuilder();
                if (dataBeanList != null) {
                    for (TopicBean.DataBean dataBean : dataBeanList) {
                        if (dataBean.getList() == null) continue;
                        for (TopicBean.DataBean.ListBean listBean : dataBean.getList()) {
                            if (listBean.isCheck()) {
                                stringBuilder.append(listBean.getTitle() + ",");
                            }
                        }
                    }
                    // If the selection returned groups but nothing was checked, tvTopic can still
                    // show an older topic text and pass the first check. The builder then stays
                    // empty and this branch shows the topic error instead.
                    if (!stringBuilder.toString().equals("")) {
                        // Sends the title and content untrimmed, even though the checks above
                        // trimmed them.
                        AppUtil.getApiClient(ac).publish(ac.memid, "2", etTitle.getText().toString(), stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1), etContent.getText().toString(),
                                null, "", "", "", callback);
                    }else {
                        RxToast.error(_activity,"请添加话题").show();
                    }
                }

            }
        }
    };
    ApiCallback callback = new ApiCallback() {
        @Override
        public void onApiStart(String tag) {
            showLoadingDlg();
        }

        @Override
        public void onApiLoading(long count, long current, String tag) {
            // Called on progress updates during the request, so the loading dialog stays up until
            // a final callback hides it.
            showLoadingDlg();
        }

        @Override
        public void onApiSuccess(NetResult res, String tag) {
            hideLoadingDlg();
            if (res.isOK()) {
                RxToast.success(_activity, "发布成功").show();
                // Closes the screen only when the server reports success; an error message from
                // the server leaves the form open for another try.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postquestions);
        ButterKnife.bind(this);
        topbar.setTitle("编辑问题");
        topbar.setLeftText("取消", UIHelper.finish(_activity));
        // Publishing starts only from this top-bar button; "cancel" just finishes the activity.
        topbar.setRightText("发布", listener);

    }

    @OnClick({R.id.addTopic,R.id.llTopic,R.id.ivImage,R.id.ivAit,R.id.ivFace})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.addTopic:
            case R.id.llTopic:
                // The request code must match the 1001 checked in onActivityResult, or the picked
                // topics are ignored.
                UIHelper.jumpForResult(_activity, ActivitySelectTopic.class, 1001);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without data keeps the previous selection and label.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                if (data.getExtras().getSerializable("data") != null) {
                    // Replaces the whole previous selection, not merging with it.
                    dataBeanList = (ArrayList<TopicBean.DataBean>) data.getExtras().getSerializable("data");
                    if (dataBeanList != null) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (TopicBean.DataBean dataBean : dataBeanList) {
                            if (dataBean.getList() == null) continue;
                            // Builds one segment per group, such as "Colors：red,blue", from the
                            // group title and its checked items. Groups with no checked item are
                            // dropped.
                            StringBuilder segment = new StringBuilder();
                            boolean anyChecked = false;
                            segment.append(dataBean.getTitle() + "：");
                            for (TopicBean.DataBean.ListBean listBean : dataBean.getList()) {
                                if (listBean.isCheck()) {
                                    anyChecked = true;
                                    segment.append(listBean.getTitle() + ",");
                                }
                            }
                            if (anyChecked && !segment.toString().equals("")) {
                                // Cuts the trailing comma and ends the segment with a full-width
                                // semicolon, giving "Colors：red,blue；".
                                stringBuilder.append(segment.toString().substring(0, segment.toString().length() - 1) + "；");
                            }
                        }
                        // When no item is checked, the label keeps its old text even though
                        // dataBeanList was just replaced.
                        if (!stringBuilder.toString().equals("")) {
                            tvTopic.setText(stringBuilder.toString());
                        }
                    }
                }
            }
        }
    }
}
