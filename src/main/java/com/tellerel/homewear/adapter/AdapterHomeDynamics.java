/*
 * Binds home-feed entries of the dynamic (post) kind into list rows and handles the actions each
 * row offers. For each entry, convert sets the name, topic and avatar, and links each @mention in
 * the text to the mentioned member's page. It also fills the picture grid and shows the like state
 * and sends like toggles. When the dynamic forwards an article or another dynamic, it shows the
 * forwarded block instead of the row's own grid. A per-row menu shields the dynamic or its author,
 * or opens a report screen; both shield requests share the callback field, which shows a loading
 * dialog and asks the home fragment to refresh after an OK answer with data. The menu actions and
 * liking require a logged-in user and otherwise call infoLogin.
 */
package com.tellerel.homewear.adapter;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityArticlesDetail;
import com.tellerel.homewear.activity.ActivityDesignerPersonalCenter;
import com.tellerel.homewear.activity.ActivityDynamicDetails;
import com.tellerel.homewear.activity.ActivityForwarding;
import com.tellerel.homewear.activity.ActivityGeneralPersonalCenter;
import com.tellerel.homewear.activity.ActivityTipOff;
import com.tellerel.homewear.activity.ActivityZoomPictures;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.HomeDataBean;
import com.tellerel.homewear.bean.SuccessOrCancelBean;
import com.tellerel.homewear.fragment.main.FragmentHome;
import com.tellerel.homewear.widght.InnerGridView;
import com.tellerel.homewear.widght.popupwindow.OnItemClickListener;
import com.tellerel.homewear.widght.popupwindow.PopMainHomeManagement;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.app.AppContext;
import com.dravilio.base.base.BaseFragmentActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.Func;
import com.dravilio.base.util.UIHelper;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;
import java.util.List;

public class AdapterHomeDynamics extends BaseQuickAdapter<HomeDataBean.DataBean.ListBean> {

    BaseFragmentActivity context;
    AppContext ac;
    /**
     * Refreshed after a shield request succeeds, so the feed reloads without the shielded content.
     */
    FragmentHome fragmentHome;

    /**
     * The activity's Application must be an AppContext. A BaseFragmentActivity is needed because
     * the shield callback uses its loading dialog.
     */
    public AdapterHomeDynamics(List<HomeDataBean.DataBean.ListBean> data, BaseFragmentActivity context, FragmentHome fragmentHome) {
        super(R.layout.item_homedata_rvtwo, data);
        this.context = context;
        this.ac = (AppContext) context.getApplication();
        this.fragmentHome = fragmentHome;

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final HomeDataBean.DataBean.ListBean homeDataBean) {

        baseViewHolder.setOnClickListener(R.id.ivSelectMore, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // A fresh menu view and popup are built on every tap; nothing is reused between
                // taps or rows.
                View upView = LayoutInflater.from(context).inflate(R.layout.spinner_notice, null);
                // The entry's current is_shield and is_shield_user values are handed to the popup,
                // which reports the chosen item through doNext.
                final PopMainHomeManagement popupWindow = new PopMainHomeManagement(context, upView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, homeDataBean.getIs_shield(), homeDataBean.getIs_shield_user());
                // 需要设置一下此参数，点击外边可消失
                popupWindow.setFocusable(true);

                popupWindow.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void doNext(int position, String text) {

                        Bundle b = new Bundle();

                        // The menu closes before any action is taken, including when the user is
                        // not logged in.
                        popupWindow.dismiss();

                        if (ac.isLogin()) {
                            // Position 0 shields this dynamic by its id, position 1 shields its
                            // author by uid, and position 2 opens the report screen with the id,
                            // nickname and title; other positions do nothing. Both shield calls
                            // report through the shared callback field.
                            if (position == 0) {
                                AppUtil.getApiClient(ac).shield(homeDataBean.getId() + "", callback);
                            } else if (position == 1) {
                                AppUtil.getApiClient(ac).shielduser(homeDataBean.getUid() + "", callback);
                            } else if (position == 2) {
                                b.putString("id", homeDataBean.getId() + "");
                                b.putString("name", homeDataBean.getNickname());
                                b.putString("title", homeDataBean.getTitle());
                                UIHelper.jump(context, ActivityTipOff.class, b);
                            }
                        } else {
                            ac.infoLogin();
                        }

                    }
                });

                popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
                // The menu drops below the three-dot button, shifted 90dp to the left and 5dp
                // down, converted to pixels for the screen density.
                popupWindow.showAsDropDown(v, -Func.Dp2Px(context, 90), Func.Dp2Px(context, 5));

            }

        });

        baseViewHolder.setText(R.id.tvName, homeDataBean.getNickname() == null ? "" : homeDataBean.getNickname())
                .setText(R.id.tvTopic, homeDataBean.getTopic() == null ? "" : homeDataBean.getTopic());

        ImageView imageView = baseViewHolder.getView(R.id.ivHead);
        // Unlike the article adapter, the avatar URL is passed through as it is, including null.
        ac.setImage(imageView, homeDataBean.getHeadimage());

        baseViewHolder.setOnClickListener(R.id.root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("id", homeDataBean.getId() + "");
                // A tap anywhere on the row opens the dynamic detail screen; the id travels as a
                // String.
                UIHelper.jump(context, ActivityDynamicDetails.class, b);
            }
        });

        baseViewHolder.setOnClickListener(R.id.llForwarding, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The forwarding screen gets this entry's id as forward_id, together with its
                // title, author nickname and avatar, so the new post can quote it.
                b.putString("forward_id", homeDataBean.getId() + "");
                b.putString("title", homeDataBean.getTitle());
                b.putString("nickName", homeDataBean.getNickname());
                b.putString("ivHead", homeDataBean.getHeadimage());
                UIHelper.jump(context, ActivityForwarding.class, b);
            }
        });


        // Both grids and the forward title view are fetched up front; the forward views are filled
        // only when the dynamic carries a forward.
        InnerGridView gridView = baseViewHolder.getView(R.id.gvPicture);

        InnerGridView gvForwardPicture = baseViewHolder.getView(R.id.gvForwardPicture);
        TextView tvForwardtitle = baseViewHolder.getView(R.id.tvForwardtitle);

        TextView tvContent = baseViewHolder.getView(R.id.tvContent);

        // Mentions are linked only when the dynamic has at least one member and the title is
        // non-empty; otherwise the title is shown as plain text below.
        if (homeDataBean.getDynamic() != null && homeDataBean.getDynamic().getMembers() != null && homeDataBean.getDynamic().getMembers().size() > 0 && homeDataBean.getTitle() != null && !homeDataBean.getTitle().equals("")) {
            String title = homeDataBean.getTitle();

            // make every @mention in the text link to that member's page
            SpannableString sp = new SpannableString(title);
            for (int i = 0; i < homeDataBean.getDynamic().getMembers().size(); i++) {
                // Only the first occurrence of each "@nickname" is linked, since indexOf returns
                // the first match. For the title "hi @Ann look" and member Ann, start is 3 and end
                // is 3 + 3 + 1 = 7, so the span covers "@Ann" including the at sign.
                if (title.contains("@" + homeDataBean.getDynamic().getMembers().get(i).getNickname())) {
                    final HomeDataBean.DataBean.ListBean.DynamicBean.MembersBean membersBean = homeDataBean.getDynamic().getMembers().get(i);
                    int start = homeDataBean.getTitle().indexOf("@" + homeDataBean.getDynamic().getMembers().get(i).getNickname());
                    int end = start + homeDataBean.getDynamic().getMembers().get(i).getNickname().length() + 1;

                    // After contains has matched, start is at least 0 and end lies past it, so
                    // this check passes for every member found.
                    if (start >= 0 && end >= 0 && end >= start) {
                        sp.setSpan(new ClickableSpan() {
                            public void updateDrawState(android.text.TextPaint ds) {//自定义Clickable外观
                                super.updateDrawState(ds);
                                ds.setColor(Color.BLUE);//设置可点击的文字颜色
                                ds.setUnderlineText(false); //设置下划线
                            }

                            @Override
                            public void onClick(View widget) {//点击处理的方法
                                Bundle b = new Bundle();
                                b.putString("uid", membersBean.getId() + "");
                                // Member type "1" opens the general user's page and "2" the
                                // designer's page, both with the member id as uid; any other type
                                // leaves the tap without effect.
                                if (membersBean.getType().equals("1")) {
                                    UIHelper.jump(context, ActivityGeneralPersonalCenter.class, b);
                                } else if (membersBean.getType().equals("2")) {
                                    UIHelper.jump(context, ActivityDesignerPersonalCenter.class, b);
                                }
                            }
                        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            // LinkMovementMethod routes taps on the text to the ClickableSpan handlers; without it
            // the mentions would be coloured but not clickable.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setText(sp);
        } else {
            tvContent.setText(homeDataBean.getTitle() == null ? "" : homeDataBean.getTitle());
        }

        LinearLayout llFromForward = baseViewHolder.getView(R.id.llFromForward);

        if (homeDataBean.getDynamic() != null) {
            // Grid visibility is set in both branches because rows are recycled, and a previous
            // entry may have left the grid visible.
            if (homeDataBean.getDynamic().getImages() != null && homeDataBean.getDynamic().getImages().size() > 0) {
                gridView.setVisibility(View.VISIBLE);
                // A new picture adapter is created on every bind, using the dynamic's image list.
                AdapterHomeArticlesPics adapter = new AdapterHomeArticlesPics(homeDataBean.getDynamic().getImages(), context, ac);
                gridView.setAdapter(adapter);
            } else {
                gridView.setVisibility(View.GONE);
            }

            final CheckBox cbThumb = baseViewHolder.getView(R.id.cbThumb);
            // An isthumb of "0" means not liked; any other value is shown as liked.
            if (homeDataBean.getDynamic().getIsthumb().equals("0")) {
                cbThumb.setChecked(false);
                cbThumb.setText("点赞");
                cbThumb.setTextColor(Color.parseColor("#445C64"));
            } else {
                cbThumb.setChecked(true);
                cbThumb.setText("取消赞");
                cbThumb.setTextColor(Color.parseColor("#FF6213"));
            }
            // Logged-out users get a disabled checkbox; the click handler still checks login again
            // and calls infoLogin.
            if (ac.isLogin()) {
                cbThumb.setEnabled(true);
            } else {
                cbThumb.setEnabled(false);
            }
            baseViewHolder.setOnClickListener(R.id.cbThumb, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ac.isLogin()) {
                        // The server's reply decides the final state: status "0" means unliked and
                        // "1" means liked. This row's checkbox and its bean are updated; the list is
                        // not reloaded.
                        AppUtil.getApiClient(ac).thumb(homeDataBean.getId() + "", ac.memid, new ApiCallback() {
                            @Override
                            public void onApiStart(String tag) {

                            }

                            @Override
                            public void onApiLoading(long count, long current, String tag) {

                            }

                            @Override
                            public void onApiSuccess(NetResult res, String tag) {

                                //返回则刷新界面
                                if (res.isOK()) {
                                    SuccessOrCancelBean bean = (SuccessOrCancelBean) res;
                                    // The reply must hold at least one data entry; an empty answer
                                    // leaves the checkbox and the bean as they are.
                                    if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                                        if (bean.getData().get(0).getStatus().equals("0")) {
                                            RxToast.success(context, "取消点赞").show();
                                            homeDataBean.getDynamic().setIsthumb("0");
                                            cbThumb.setChecked(false);
                                            cbThumb.setText("点赞");
                                            cbThumb.setTextColor(Color.parseColor("#445C64"));

                                        } else if (bean.getData().get(0).getStatus().equals("1")) {
                                            RxToast.success(context, "点赞成功").show();
                                            homeDataBean.getDynamic().setIsthumb("1");
                                            cbThumb.setChecked(true);
                                            cbThumb.setText("取消赞");
                                            cbThumb.setTextColor(Color.parseColor("#FF6213"));

                                        }
                                    }

                                } else {
                                    // A not-OK reply only shows the server message and does not
                                    // change the checkbox.
                                    RxToast.error(context, res.getMessage()).show();
                                }
                            }

                            @Override
                            public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
                                // The like was not recorded: undo the tap's toggle.
                                cbThumb.setChecked(!cbThumb.isChecked());
                            }

                            @Override
                            public void onParseError(String tag) {

                            }
                        });
                    } else {
                        ac.infoLogin();
                    }


                }
            });


            // The icon span is built for every dynamic but used only when a forward exists and the
            // dynamic has its own images, where it is appended to the content text below.
            String iconPlaceholder = "[picture]";
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_main_fine_y);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            SpannableString spanString = new SpannableString(iconPlaceholder);

            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            spanString.setSpan(span, 0, iconPlaceholder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // A forward switches the row to the quoted layout: the forward block is shown and the
            // row's own grid is hidden, with the row's images reachable through the link appended
            // to the content.
            if (homeDataBean.getDynamic().getForward() != null) {

                llFromForward.setVisibility(View.VISIBLE);

                gridView.setVisibility(View.GONE);

                llFromForward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forward type "0" is an article and opens the article detail; "1" is a
                        // dynamic and opens the dynamic detail. Each gets the forwarded id, and
                        // other types do nothing.
                        if (homeDataBean.getDynamic().getForward().getType().equals("0")) {
                            Bundle b = new Bundle();
                            b.putString("id", homeDataBean.getDynamic().getForward().getId());
                            UIHelper.jump(context, ActivityArticlesDetail.class, b);
                        } else if (homeDataBean.getDynamic().getForward().getType().equals("1")) {
                            Bundle b = new Bundle();
                            b.putString("id", homeDataBean.getDynamic().getForward().getId());
                            UIHelper.jump(context, ActivityDynamicDetails.class, b);
                        }

                    }
                });

                // An article forward carries one image, wrapped in a list for the grid. A dynamic
                // forward carries a list. Without images the grid is emptied.
                gvForwardPicture.setAdapter(null);
                if (homeDataBean.getDynamic().getForward().getType().equals("0")) {//文章转发
                    if (homeDataBean.getDynamic().getForward().getImage() != null) {
                        List<String> paths = new ArrayList<>();
                        paths.add(homeDataBean.getDynamic().getForward().getImage());

                        AdapterHomeArticlesPics adapterHomeArticlesPics = new AdapterHomeArticlesPics(paths, context, ac);
                        gvForwardPicture.setAdapter(adapterHomeArticlesPics);
                    }
                } else if (homeDataBean.getDynamic().getForward().getType().equals("1")) {//动态转发
                    //图片
                    if (homeDataBean.getDynamic().getForward().getImages() != null && homeDataBean.getDynamic().getForward().getImages().size() > 0) {
                        AdapterHomeArticlesPics adapterHomeArticlesPics = new AdapterHomeArticlesPics(homeDataBean.getDynamic().getForward().getImages(), context, ac);
                        gvForwardPicture.setAdapter(adapterHomeArticlesPics);
                    }
                }
                // The forwarder's nickname, or an empty string, is followed by a full-width colon
                // and coloured orange by the span. The forwarded title is then appended in plain
                // style, e.g. "Ann：My room".
                String from = (homeDataBean.getDynamic().getForward().getNickname() == null ? "" : homeDataBean.getDynamic().getForward().getNickname()) + "：";
                SpannableString sp = new SpannableString(from);
                sp.setSpan(new ClickableSpan() {
                    public void updateDrawState(android.text.TextPaint ds) {//自定义Clickable外观
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#FC9425"));//设置可点击的文字颜色
                        ds.setUnderlineText(false); //设置下划线
                    }

                    @Override
                    public void onClick(View widget) {//点击处理的方法
                    }
                }, 0, from.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvForwardtitle.setText(sp);
                tvForwardtitle.append(homeDataBean.getDynamic().getForward().getTitle() == null ? "" : homeDataBean.getDynamic().getForward().getTitle());

                // The content becomes the title, a space, the icon, a space and the orange "查看图片"
                // link. Tapping the link opens the zoom viewer with the dynamic's own image list
                // under "imgs".
                if (homeDataBean.getDynamic().getImages() != null && homeDataBean.getDynamic().getImages().size() > 0) {
                    tvContent.append(" ");
                    tvContent.append(spanString);

                    String viewPicturesText = "查看图片";
                    SpannableString ss = new SpannableString(viewPicturesText);
                    ss.setSpan(new ClickableSpan() {
                        public void updateDrawState(android.text.TextPaint ds) {//自定义Clickable外观
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#FC9425"));//设置可点击的文字颜色
                            ds.setUnderlineText(false); //设置下划线
                        }

                        @Override
                        public void onClick(View widget) {//点击处理的方法
                            Bundle b = new Bundle();
                            b.putStringArrayList("imgs", (ArrayList<String>) homeDataBean.getDynamic().getImages());
                            UIHelper.jump(context, ActivityZoomPictures.class, b);
                        }
                    }, 0, viewPicturesText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Set here too, because the mention branch above may not have run for this
                    // entry.
                    tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    tvContent.append(" ");
                    tvContent.append(ss);
                }

            } else {
                // Without a forward, the forward block is hidden; the dynamic's own grid keeps
                // the visibility set above.
                llFromForward.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Shared by both shield requests from the row menu, so one callback serves every row; it tells
     * the two requests apart by the tag, "shield" or "shielduser".
     */
    ApiCallback callback = new ApiCallback() {
        @Override
        public void onApiStart(String tag) {
            // The loading dialog is shown at the start and on each progress report, and hidden on
            // success, failure and parse error.
            context.showLoadingDlg();
        }

        @Override
        public void onApiLoading(long count, long current, String tag) {
            context.showLoadingDlg();
        }

        @Override
        public void onApiSuccess(NetResult res, String tag) {
            context.hideLoadingDlg();

            // A not-OK result shows the server message; an OK result with any other tag is
            // ignored.
            if (res.isOK()) {

                if (tag.equals("shield")) {
                    SuccessOrCancelBean bean = (SuccessOrCancelBean) res;
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                        // Status "0" means the shield was lifted and "1" that it was set. The home
                        // fragment refreshes in both cases, and for any other status too, as long
                        // as the data list is not empty.
                        if (bean.getData().get(0).getStatus().equals("0")) {
                            RxToast.success(context, "取消屏蔽成功").show();
                        } else if (bean.getData().get(0).getStatus().equals("1")) {
                            RxToast.success(context, "屏蔽动态成功").show();
                        }
                        fragmentHome.onRefresh();
                    }
                } else if (tag.equals("shielduser")) {
                    SuccessOrCancelBean bean = (SuccessOrCancelBean) res;
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                        if (bean.getData().get(0).getStatus().equals("0")) {
                            RxToast.success(context, "取消屏蔽成功").show();
                        } else if (bean.getData().get(0).getStatus().equals("1")) {
                            RxToast.success(context, "屏蔽用户成功").show();
                        }
                        fragmentHome.onRefresh();
                    }
                }

            } else {
                RxToast.error(context, res.getMessage()).show();
            }

        }

        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
            // A failure only closes the dialog; no message is shown and the feed is not refreshed.
            context.hideLoadingDlg();
        }

        @Override
        public void onParseError(String tag) {
            context.hideLoadingDlg();
        }
    };
}
