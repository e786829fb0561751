package com.tellerel.homewear.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.data.ActivityAnswerQuestionsListData;
import com.tellerel.homewear.tpl.ActivityAnswerQuestionsListTpl;
import com.dravilio.base.base.BaseListActivity;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.dravilio.base.widget.pulltorefresh.listviewhelper.IDataSource;

import java.util.ArrayList;

/**
 * @Description 回答问题
 */
public class ActivityAnswerQuestionsList extends BaseListActivity {


    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    /**
     * Static and not bound by ButterKnife, which cannot bind static fields. It is reassigned in
     * every onCreate, so it refers to the latest instance's view, and cleared when that instance
     * is destroyed.
     */
    public static TextView tvCount;
    private String uid="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answerquestionslist;
    }

    @Override
    protected IDataSource<ArrayList> getDataSource() {
        // uid is read here because the data source is built from it. A missing extra leaves "".
        if (getIntent().getStringExtra("uid")!=null){
            uid=getIntent().getStringExtra("uid");
        }
        return new ActivityAnswerQuestionsListData(_activity,uid);
    }

    @Override
    protected Class getTemplateClass() {
        return ActivityAnswerQuestionsListTpl.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        topbar.setTitle("回答问题");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        // Looked up by hand because the static field is outside the ButterKnife binding.
        tvCount = (TextView) findViewById(R.id.tvCount);
    }

    @Override
    protected void onDestroy() {
        // Lets go of this screen's count view unless a newer screen has taken the field over.
        if (tvCount == findViewById(R.id.tvCount)) {
            tvCount = null;
        }
        super.onDestroy();
    }

}
