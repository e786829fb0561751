/*
 * Shows a fixed agreement screen from its layout; onCreate only sets the topbar title and back
 * button.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;

/**
 * 协议页：标题来自 "title"，正文是布局里的协议文字
 */
public class ActivityIndexContract extends BaseActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indexcontract);
        ButterKnife.bind(this);
        // Falls back to 协议 when there is no bundle or no title key, so a missing title still gives
        // a heading.
        topbar.setTitle(mBundle != null && mBundle.getString("title") != null ? mBundle.getString("title") : "协议");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
    }
}
