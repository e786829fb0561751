package com.tellerel.homewear.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.CenterDataBean;
import com.tellerel.homewear.fragment.main.FragmentAverageUserMe;
import com.tellerel.homewear.fragment.main.FragmentChat;
import com.tellerel.homewear.fragment.main.FragmentDesignersMe;
import com.tellerel.homewear.fragment.main.FragmentFind;
import com.tellerel.homewear.fragment.main.FragmentHome;
import com.tellerel.homewear.widght.grandienttab.GradientTabStrip;
import com.tellerel.homewear.widght.grandienttab.GradientTabStripAdapter;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseFragmentActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：首页、通信、发布、发现、我的。The centre tab has no page: it offers posting a dynamic or
 * asking a question. The Me page follows ac.userType: "2" a designer's, any other an ordinary one.
 */
public class MainActivity extends BaseFragmentActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabStrip)
    GradientTabStrip tabStrip;

    /**
     * The city used by the home feed's 同城 filter: the user's own, as their profile holds it.
     */
    public String city = "";

    List<Fragment> fragments = new ArrayList<>();
    GradientTabStripAdapter adapter;
    FragmentAverageUserMe fragmentAverageUserMe;
    FragmentDesignersMe fragmentDesignersMe;
    /**
     * The page shown, to come back to when the centre tab is chosen.
     */
    int current = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        fragments.add(new FragmentHome());
        fragments.add(new FragmentChat());
        fragments.add(new Fragment());
        fragments.add(new FragmentFind());
        fragments.add(getMeFragment());
        adapter = new GradientTabStripAdapter(getSupportFragmentManager(), fragments) {
            // Each Me fragment has its own id, so a switch builds the other one in place.
            @Override
            public long getItemId(int position) {
                return position == 4 && fragments.get(4) == fragmentDesignersMe ? 5 : position;
            }

            @Override
            public int getItemPosition(Object object) {
                return fragments.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
            }
        };
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
        tabStrip.bindViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 2) {
                    // Posted, so the pager has finished selecting before it goes back.
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(current, false);
                        }
                    });
                    showPost();
                } else {
                    current = position;
                }
            }
        });
        AppUtil.getApiClient(ac).centerData(ac.memid, ac.memid, ac.access_token == null ? "" : ac.access_token, new ApiCallback() {
            @Override
            public void onApiStart(String tag) {
            }

            @Override
            public void onApiLoading(long count, long current, String tag) {
            }

            @Override
            public void onApiSuccess(NetResult res, String tag) {
                CenterDataBean bean = (CenterDataBean) res;
                if (res.isOK() && bean.getData() != null && bean.getData().size() > 0 && bean.getData().get(0).getCity() != null) {
                    city = bean.getData().get(0).getCity();
                }
            }

            @Override
            public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
            }

            @Override
            public void onParseError(String tag) {
            }
        });
    }

    private Fragment getMeFragment() {
        if ("2".equals(ac.userType)) {
            if (fragmentDesignersMe == null)
                fragmentDesignersMe = new FragmentDesignersMe();
            return fragmentDesignersMe;
        }
        if (fragmentAverageUserMe == null)
            fragmentAverageUserMe = new FragmentAverageUserMe();
        return fragmentAverageUserMe;
    }

    /**
     * Puts the right fragment at index. Only the Me page (4) has a choice, made by ac.userType;
     * the page shown does not change.
     */
    public void doShowFragment(int index) {
        if (index == 4 && fragments.get(4) != getMeFragment()) {
            fragments.set(4, getMeFragment());
            // Posted: the caller is often the Me page being replaced, still filling its views.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @OnClick(R.id.tvPost)
    public void onViewClicked() {
        showPost();
    }

    private void showPost() {
        new AlertDialog.Builder(this).setItems(new String[]{"发动态", "提问题"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (!ac.isLogin()) {
                    ac.infoLogin();
                } else {
                    UIHelper.jump(_activity, which == 0 ? ActivityPostDynamic.class : ActivityPostQuestions.class);
                }
            }
        }).show();
    }
}
