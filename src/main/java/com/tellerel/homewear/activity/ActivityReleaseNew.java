/*
 * Collects a new work (title, description, pictures, style and space) and posts it with addworks.
 * The style and space choices come from two server lists that are fetched at start and shown in
 * lazily built drop-down popups, which write the picked value into style or space. Pictures arrive
 * from the album under request code 1002 and go into pics ahead of the trailing add tile that the
 * grid adapter shows. One callback routes the two lookups and the post by tag, and a successful
 * post notifies the profile pages and closes.
 */
package com.tellerel.homewear.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellerel.homewear.R;
import com.tellerel.homewear.adapter.AdapterPostDyPics;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.FindStyleBean;
import com.tellerel.homewear.widght.InnerGridView;
import com.tellerel.homewear.widght.popupwindow.OnItemClickListener;
import com.tellerel.homewear.widght.popupwindow.PopFindSpace;
import com.tellerel.homewear.widght.popupwindow.PopFindStyle;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布作品：标题、简介、图片、风格、空间（addworks）
 */
public class ActivityReleaseNew extends BaseActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.innerGridView)
    InnerGridView innerGridView;
    @BindView(R.id.llStyle)
    LinearLayout llStyle;
    @BindView(R.id.tvStyle)
    TextView tvStyle;
    @BindView(R.id.llSpace)
    LinearLayout llSpace;
    @BindView(R.id.tvSpace)
    TextView tvSpace;

    /**
     * Picked paths, always ending with the empty add tile, as AdapterPostDyPics keeps it.
     */
    ArrayList<String> pics = new ArrayList<>();
    /**
     * Built on the same pics list object, so changes to pics show after notifyDataSetChanged.
     */
    AdapterPostDyPics adapterPostDyPics;
    /**
     * Filled in place by the callback; the popups are built on these same list objects.
     */
    List<FindStyleBean.DataBean> styleList = new ArrayList<>();
    List<FindStyleBean.DataBean> spaceList = new ArrayList<>();
    /**
     * Built on the first tap that finds a loaded list, then reused.
     */
    PopFindStyle popFindStyle;
    PopFindSpace popFindSpace;
    /**
     * The values picked in the popups, sent as they are, as the Find filters send them.
     */
    String style = "";
    String space = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_releasenew);
        ButterKnife.bind(this);
        topbar.setTitle("发布作品");
        topbar.setLeftText("取消", UIHelper.finish(_activity));
        topbar.setRightText("发布", listener);
        // The empty string is the add tile; it goes in before any picture so it stays last.
        pics.add("");
        adapterPostDyPics = new AdapterPostDyPics(_activity, pics);
        innerGridView.setAdapter(adapterPostDyPics);
        // Both lists are fetched at start so the popups are usually ready on first tap.
        AppUtil.getApiClient(ac).Findstyle(callback);
        AppUtil.getApiClient(ac).Findspace(callback);
    }

    @OnClick({R.id.llStyle, R.id.llSpace})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llStyle:
                // With no list yet, the tap only fetches again and shows nothing; a later tap
                // opens the popup.
                if (styleList.size() == 0) {
                    AppUtil.getApiClient(ac).Findstyle(callback);
                    break;
                }
                if (popFindStyle == null) {
                    popFindStyle = new PopFindStyle(_activity, styleList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new OnItemClickListener() {
                        @Override
                        public void doNext(int index, String content) {
                            popFindStyle.dismiss();
                            // content is the value sent to addworks; the row's name is only the
                            // label shown.
                            style = content;
                            tvStyle.setText(styleList.get(index).getName());
                        }
                    });
                    // A background together with outside-touchable and focusable lets a tap
                    // outside close the popup.
                    popFindStyle.setBackgroundDrawable(new BitmapDrawable(null, ""));
                    popFindStyle.setOutsideTouchable(true);
                    popFindStyle.setFocusable(true);
                }
                // Shown under its row each time, even when it was built earlier.
                popFindStyle.showAsDropDown(llStyle);
                break;
            case R.id.llSpace:
                if (spaceList.size() == 0) {
                    AppUtil.getApiClient(ac).Findspace(callback);
                    break;
                }
                if (popFindSpace == null) {
                    // Same setup as the style popup, but writing space and tvSpace.
                    popFindSpace = new PopFindSpace(_activity, spaceList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new OnItemClickListener() {
                        @Override
                        public void doNext(int index, String content) {
                            popFindSpace.dismiss();
                            space = content;
                            tvSpace.setText(spaceList.get(index).getName());
                        }
                    });
                    popFindSpace.setBackgroundDrawable(new BitmapDrawable(null, ""));
                    popFindSpace.setOutsideTouchable(true);
                    popFindSpace.setFocusable(true);
                }
                popFindSpace.showAsDropDown(llSpace);
                break;
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in order and only the first missing item is shown.
            if (etTitle.getText().toString().trim().equals("")) {
                RxToast.error(_activity, "请输入作品标题").show();
            } else if (pics.size() < 2) {
                RxToast.error(_activity, "请添加作品图片").show();
            } else if (style.equals("")) {
                RxToast.error(_activity, "请选择风格").show();
            } else if (space.equals("")) {
                RxToast.error(_activity, "请选择空间").show();
            } else {
                // addworks skips the empty add tile.
                AppUtil.getApiClient(ac).addworks(etTitle.getText().toString().trim(), etContent.getText().toString(),
                        pics, style, space, callback);
            }
        }
    };

    /**
     * The loading dialog appears only for the post, so the background lookups never flash it,
     * while every reply still hides it.
     */
    ApiCallback callback = new ApiCallback() {
        @Override
        public void onApiStart(String tag) {
            if (tag.equals("addworks"))
                showLoadingDlg();
        }

        @Override
        public void onApiLoading(long count, long current, String tag) {
            if (tag.equals("addworks"))
                showLoadingDlg();
        }

        @Override
        public void onApiSuccess(NetResult res, String tag) {
            hideLoadingDlg();
            if (res.isOK()) {
                if (tag.equals("Findstyle") || tag.equals("Findspace")) {
                    FindStyleBean bean = (FindStyleBean) res;
                    // The tag picks which list to fill, since both replies use FindStyleBean.
                    List<FindStyleBean.DataBean> target = tag.equals("Findstyle") ? styleList : spaceList;
                    // The popups keep the list they were built with, so it is filled in place.
                    if (bean.getData() != null && target.size() == 0) {
                        target.addAll(bean.getData());
                    }
                } else if (tag.equals("addworks")) {
                    RxToast.success(_activity, "发布成功").show();
                    // The same broadcast the profile editor sends, so pages listening for it
                    // reload.
                    sendBroadcast(new Intent("android.intent.action.PersonalInfoRefreshBroadCast"));
                    finish();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002: the album opened by the add tile.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> datalist = data.getStringArrayListExtra("dataList");
            if (datalist != null) {
                for (String path : datalist) {
                    // A path already in the list is skipped, so picking the same picture twice
                    // adds it once.
                    if (!pics.contains(path)) {
                        // Inserting at size-1 keeps the add tile last: ["a", ""] becomes ["a",
                        // "b", ""].
                        pics.add(pics.size() - 1, path);
                    }
                }
                adapterPostDyPics.notifyDataSetChanged();
            }
        }
    }
}
