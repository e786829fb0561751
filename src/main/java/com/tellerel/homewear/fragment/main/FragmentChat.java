/*
 * Builds the communication tab: a top bar, three entry rows that open search, contacts and
 * stranger letters, and below them the conversation list hosted as a child fragment. Each time the
 * tab resumes while logged in, it asks the API client for invite counts. The shared callback field
 * receives the answer and toggles the two red dots and the letter count. Views are bound in
 * onCreateView and unbound in onDestroyView, so the callback can run after unbinding and must
 * check the bound fields before touching them.
 */
package com.tellerel.homewear.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityAddFriends;
import com.tellerel.homewear.activity.ActivityContacts;
import com.tellerel.homewear.activity.ActivityStrangeLetters;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.InviteNumBean;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseFragment;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * 通信：搜索、联系人、陌生人私信（未读数和红点），下面是会话列表
 */
public class FragmentChat extends BaseFragment {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.llContacts)
    LinearLayout llContacts;
    @BindView(R.id.ivRed1)
    ImageView ivRed1;
    @BindView(R.id.llLetters)
    LinearLayout llLetters;
    @BindView(R.id.tvLetterNum)
    TextView tvLetterNum;
    @BindView(R.id.ivRed2)
    ImageView ivRed2;
    @BindView(R.id.fl_conversationlist)
    FrameLayout fl_conversationlist;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Kept from the bind call in onCreateView so that onDestroyView can release exactly that
     * binding.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chat, container, false);
        // Binding has to happen before the top bar is used on the next line, since the annotated
        // fields are null until then.
        unbinder = ButterKnife.bind(this, v);
        topbar.setTitle("通信");
        // The conversations are a child fragment inside this page.
        if (getChildFragmentManager().findFragmentById(R.id.fl_conversationlist) == null) {
            // When the fragment is re-created, the child fragment manager restores the earlier
            // list into the container, so adding one unconditionally would stack a second list
            // over it.
            getChildFragmentManager().beginTransaction().add(R.id.fl_conversationlist, new ConversationListFragment()).commit();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The counts are asked again each time the page comes back.
        if (ac.isLogin()) {
            // The result arrives in the callback field below. While logged out nothing is
            // requested, so the dots keep whatever they last showed.
            AppUtil.getApiClient(ac).inviteNum(callback);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields back to null, which is what the null check in
        // onApiSuccess detects.
        unbinder.unbind();
    }

    @OnClick({R.id.tvSearch, R.id.llContacts, R.id.llLetters})
    public void onViewClicked(View view) {
        // Only the three ids registered in the annotation reach here, and each one opens its
        // screen with no extras.
        switch (view.getId()) {
            case R.id.tvSearch:
                UIHelper.jump(_activity, ActivityAddFriends.class);
                break;
            case R.id.llContacts:
                UIHelper.jump(_activity, ActivityContacts.class);
                break;
            case R.id.llLetters:
                UIHelper.jump(_activity, ActivityStrangeLetters.class);
                break;
        }
    }

    /**
     * Only onApiSuccess acts. Start, progress, failure and parse errors are ignored, which leaves
     * the views as they were.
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
            // The views are gone when the answer comes after the page was destroyed.
            if (!res.isOK() || tvLetterNum == null) {
                return;
            }
            // The tag is checked before the cast, so another request's result is never cast.
            // Because && short-circuits, a null or empty data list is skipped, and only the first
            // entry is ever read.
            if (tag.equals("inviteNum") && ((InviteNumBean) res).getData() != null && ((InviteNumBean) res).getData().size() > 0) {
                // Friend and group invitations waiting put the red dot on contacts; letterNum would
                // also count notices and invitations, so the letters row shows strange_num.
                InviteNumBean.DataBean bean = ((InviteNumBean) res).getData().get(0);
                // For example, 0 friend invitations and 2 group invitations sum to 2, so the
                // contacts dot shows; when both are zero the dot is hidden.
                ivRed1.setVisibility(bean.getFriend_invitation() + bean.getGroup_invitation_count() > 0 ? View.VISIBLE : View.GONE);
                int num = bean.getStrange_num();
                // Concatenating with an empty string turns the int into text. A 0 is written too,
                // but the next line hides it.
                tvLetterNum.setText(num + "");
                tvLetterNum.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
                // The letters dot follows the same rule as the count, so both show for 3 and both
                // hide for 0.
                ivRed2.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
        }

        @Override
        public void onParseError(String tag) {
        }
    };
}
