/*
 * Shows three contact privacy settings from a GetNewsSetBean passed in under the key "bean", and
 * opens a settings screen for each of them. Tapping a row passes the current bean, a title and,
 * for two rows, a flag to the sub-screen, and waits for a result. The bean that comes back
 * replaces the stored one, and the three labels are redrawn from its first data element.
 */
package com.tellerel.homewear.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.tellerel.homewear.R;
import com.tellerel.homewear.bean.GetNewsSetBean;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;

public class ActivityContactSet extends BaseActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;

    @BindView(R.id.llContacts_1)
    LinearLayout llContacts1;

    @BindView(R.id.llContacts_2)
    LinearLayout llContacts2;

    @BindView(R.id.llContacts_3)
    LinearLayout llContacts3;

    @BindView(R.id.tv1)
    TextView tv1;

    @BindView(R.id.tv2)
    TextView tv2;

    @BindView(R.id.tv3)
    TextView tv3;

    /**
     * Current settings; null if none was passed in, in which case the labels keep their layout
     * text and sub-screens get no bean.
     */
    GetNewsSetBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactset);
        ButterKnife.bind(this);
        topbar.setTitle("联系人设置");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        if (mBundle != null) {
            if (mBundle.getSerializable("bean") != null) {
                bean = (GetNewsSetBean) mBundle.getSerializable("bean");
            }
        }
        if (bean != null) {
            if (bean.getData() != null) {
                if (bean.getData().size() > 0) {
                    // Each setting is read from the first data element; a value other than -1 or 1
                    // leaves its label unchanged.
                    if (bean.getData().get(0).getAdd_friend_set() == -1) {
                        tv1.setText("允许任何人");
                    } else if (bean.getData().get(0).getAdd_friend_set() == 1) {
                        tv1.setText("需要验证消息");
                    }

                    // Stranger messages use the opposite sign: 1 means everyone may send messages
                    // and -1 means nobody may, whereas for friends and groups -1 means anyone is
                    // allowed and 1 means a verification message is needed.
                    if (bean.getData().get(0).getStranger_news_set() == 1) {
                        tv2.setText("所有人");
                    } else if (bean.getData().get(0).getStranger_news_set() == -1) {
                        tv2.setText("不允许任何人");
                    }

                    if (bean.getData().get(0).getJoin_group_set() == -1) {
                        tv3.setText("允许任何人");
                    } else if (bean.getData().get(0).getJoin_group_set() == 1) {
                        tv3.setText("需要验证消息");
                    }

                }
            }
        }


    }

    @OnClick({R.id.llContacts_1, R.id.llContacts_2, R.id.llContacts_3})
    public void onViewClicked(View view) {
        // The current bean goes along, so the sub-screen receives the present values.
        Bundle bundle = new Bundle();
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        switch (view.getId()) {
            // The friend and group rows open the same screen and differ only in title, flag and
            // request code; the stranger row opens its own screen without a flag.
            case R.id.llContacts_1:
                bundle.putString("title", "加好友设置");
                bundle.putString("flag", "add_friend_set");
                UIHelper.jumpForResult(_activity, ActivityAddFriendSet.class,
                        bundle, 1001);
                break;
            case R.id.llContacts_2:
                bundle.putString("title", "陌生人消息设置");
                UIHelper.jumpForResult(_activity, ActivityStrangerMessageSet.class,
                        bundle, 1002);
                break;
            case R.id.llContacts_3:
                bundle.putString("title", "群设置");
                bundle.putString("flag", "join_group_set");
                UIHelper.jumpForResult(_activity, ActivityAddFriendSet.class,
                        bundle, 1003);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so an OK result from any of the three rows replaces
        // bean and redraws all three labels.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                // A result that carries no bean clears the stored one, and the labels keep what
                // they showed.
                bean = (GetNewsSetBean) data.getSerializableExtra("bean");
                // Logs the returned settings at error level.
                LogUtils.e(bean);
                if (bean != null) {
                    if (bean != null) {
                        if (bean.getData() != null) {
                            if (bean.getData().size() > 0) {
                                if (bean.getData().get(0).getAdd_friend_set() == -1) {
                                    tv1.setText("允许任何人");
                                } else if (bean.getData().get(0).getAdd_friend_set() == 1) {
                                    tv1.setText("需要验证消息");
                                }

                                if (bean.getData().get(0).getStranger_news_set() == 1) {
                                    tv2.setText("所有人");
                                } else if (bean.getData().get(0).getStranger_news_set() == -1) {
                                    tv2.setText("不允许任何人");
                                }

                                if (bean.getData().get(0).getJoin_group_set() == -1) {
                                    tv3.setText("允许任何人");
                                } else if (bean.getData().get(0).getJoin_group_set() == 1) {
                                    tv3.setText("需要验证消息");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
